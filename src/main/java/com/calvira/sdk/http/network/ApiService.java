/*
 * Declares the backend endpoints as a Retrofit interface for the instance built by
 * DefaultRetrofitFactory. Each method is a POST to one path: the Gson converter turns its request
 * object into JSON, then EncryptInterceptor adds the common fields, encrypts the result and sends
 * it as a single rBody form field. Replies are parsed into DataResponse wrappers, and the data
 * type differs per endpoint. Call results fit RequestManager.addCall or enqueueWithListener, and
 * CompletableFuture results fit addFuture; addCall and addFuture accept only reply code 100 as
 * success. The leading slash on each path makes it resolve from the host root, dropping any path
 * segment of the base URL.
 */
package com.calvira.sdk.http.network;

import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.entity.RemoteLogin;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.function.http.request.ConfirmActCodeRequest;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.function.http.request.GetUserCoinRequest;
import com.calvira.sdk.function.http.request.ReceiveGiftRequest;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GetUserDeviceDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.http.base.CommonParams;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.DeviceActiveRequest;
import com.calvira.sdk.http.request.GameActivationCodeRequest;
import com.calvira.sdk.http.request.OrderNoRequest;
import com.calvira.sdk.http.request.QuestionRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.request.XJShareRequest;
import com.calvira.sdk.http.request.login.CheckRegisterLimitRequest;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.request.login.third.GetThirdUserInfoRequest;
import com.calvira.sdk.http.request.update.BindPhoneRequest;
import com.calvira.sdk.http.request.update.CertificationRequest;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.CertificationResponse;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.channel.ChannelConsumeInfo;
import com.calvira.sdk.http.response.channel.ChannelNativeOrderInfo;
import com.calvira.sdk.http.response.login.CheckRegisterLimitResponse;
import com.calvira.sdk.http.response.update.UpdatePwdResponse;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit 接口定义，对应后端 API 路径。
 */
public interface ApiService {

	// ===== 公共接口 (/public/) =====

	/** 设备激活上报 */
	@POST("/public/deviceActive.jhtml")
	Call<DataResponse<Object>> activateDevice(@Body DeviceActiveRequest request);

	/**
	 * Sends a bare CommonParams body, so the payload is whatever CommonParams serializes plus the
	 * fields that RequestParams.buildParams adds. The data comes back as a list of DictArea
	 * entries inside the DataResponse.
	 */
	@POST("/public/getAreaCode.jhtml")
	Call<DataResponse<List<DictArea>>> getAreaCode(@Body CommonParams request);

	/**
	 * Shares its path with checkGameActivationCodeAsync; this form returns a Call, which does
	 * nothing until it is enqueued or executed. The data is untyped Object, so only the reply code
	 * and message tell the caller the outcome. Unlike most paths here it has no .jhtml suffix, so
	 * copy the path exactly when adding a variant.
	 */
	@POST("/public/checkGameActivationCode")
	Call<DataResponse<Object>> checkGameActivationCode(@Body GameActivationCodeRequest request);



	/**
	 * This heartbeat and onlineTimeReport both send only CommonParams and expect untyped Object
	 * data, so callers can act on nothing but the reply code and message. The server tells the two
	 * apart by path alone.
	 */
	@POST("/public/onlineTimeHeartRequest.jhtml")
	Call<DataResponse<Object>> onlineTimeHeartbeat(@Body CommonParams request);

	/**
	 * Has the same body and reply shape as the heartbeat above. Because the request types match,
	 * the client does not catch a call to the wrong one of the two.
	 */
	@POST("/public/onlineTimeRequest.jhtml")
	Call<DataResponse<Object>> onlineTimeReport(@Body CommonParams request);



	/**
	 * Feedback is encrypted like every JSON body. EncryptInterceptor lets only multipart bodies
	 * through untouched, so switching this to a multipart upload would send its parts unencrypted
	 * and without the common fields.
	 */
	@POST("/public/userFeedBackLog.jhtml")
	Call<DataResponse<Object>> submitFeedback(@Body QuestionRequest request);

	/** 上报激活数量 */
	@POST("/web/actNum.jhtml")
	Call<DataResponse<Object>> reportActivationNum(@Body ActivationNumRequest request);

	/**
	 * Uses the same path as checkGameActivationCode but returns a CompletableFuture that
	 * Retrofit's adapter starts as soon as the method is called. Passing it to
	 * RequestManager.addFuture registers it for cancelAll and applies the code 100 check; a future
	 * left outside addFuture is neither tracked nor checked.
	 */
	@POST("/public/checkGameActivationCode")
	CompletableFuture<DataResponse<Object>> checkGameActivationCodeAsync(@Body GameActivationCodeRequest request);

	/**
	 * 构建安卓支付订单
	 */
	@POST("/overseas/androidPayOrder.jhtml")
	Call<DataResponse<ChannelNativeOrderInfo>> buildAndroidPayOrder(@Body BuildOrderRequest request);
	/** 查询订单支付状态 */
	@POST("/gateway/getOrderPayStatusV2.jhtml")
	Call<DataResponse<Object>> getOrderPayStatus(@Body OrderNoRequest request);

	/** 提交用户游戏角色信息 */
	@POST("/web/submitUserGameRole.jhtml")
	Call<DataResponse<Object>> submitUserGameRole(@Body UserGameRoleRequest request);

	/** 校验短信验证码（新版） */
	@POST("/web/validVerCodeNew.jhtml")
	Call<DataResponse<ValidVerifyCode>> validateVerifyCode(@Body ValidVerifyCodeRequest request);

	/** 获取短信验证码 */
	@POST("/web/getVerifyCode.jhtml")
	Call<DataResponse<VerifyCode>> getVerifyCode(@Body VerifyCodeRequest request);


	/** 开黑房成员查询 */
	@POST("/web/teamRoomNumByRoomId.jhtml")
	Call<DataResponse<List<VoiceMemberUserInfo>>> getTeamRoomMembers(@Body VoiceCheatRequest request);


	/** 获取游戏分享配置 */
	@POST("/web/gameShareCfg.jhtml")
	Call<DataResponse<XJShareInfo>> getGameShareConfig(@Body XJShareRequest request);

	/** 检测注册限制 */
	@POST("/web/checkRegisterLimit.jhtml")
	Call<DataResponse<CheckRegisterLimitResponse>> checkRegisterLimit(@Body CheckRegisterLimitRequest request);

	/** 注册新用户 */
	@POST("/web/reg.jhtml")
	Call<DataResponse<UserInfo>> register(@Body RegisterRequest request);

	/** 注销应用用户数据 */
	@POST("/web/appHCancel")
	Call<DataResponse<Object>> cancelApp(@Body UserInfoRequest request);

	/** 获取第三方账号用户信息 */
	@POST("/web/getThirdUserInfo.jhtml")
	Call<DataResponse<UserInfo>> getThirdUserInfo(@Body GetThirdUserInfoRequest request);

	/** 绑定手机号 */
	@POST("/web/bindingPhone.jhtml")
	Call<DataResponse<Object>> bindPhone(@Body BindPhoneRequest request);

	/** 实名认证 */
	@POST("/web/validRealNameAuth.jhtml")
	Call<DataResponse<Object>> validRealNameAuth(@Body CertificationRequest request);

	/** 修改密码 */
	@POST("/web/updatePwdByName.jhtml")
	Call<DataResponse<UpdatePwdResponse>> updatePassword(@Body UpdatePwdRequest request);

	/**
	 * Has no fixed path: the url argument is resolved against the base URL at call time. A
	 * relative value stays on the configured host, while an absolute one can reach another host.
	 * The body still goes through EncryptInterceptor like every other request.
	 */
	@POST
	Call<DataResponse<Object>> confirmActCode(@Url String url,@Body ConfirmActCodeRequest request);

	/** 异步验证码登录 (CompletableFuture 返回泛型) */
	@POST("/web/smsLogin.jhtml")
	CompletableFuture<DataResponse<UserInfo>> smsLogin(@Body UserInfoRequest request);

	/** 获取服务器角色信息 */
	@POST("/web/getServerGameRoleInfo.jhtml")
	Call<DataResponse<GetServerGameRoleInfoDataResponse>> getServerGameRoleInfo(@Body GetServerGameRoleInfoRequest request);

	/** 获取web游戏配置 */
	@POST("/web/webGameConfig.jhtml")
	Call<DataResponse<String>> getWebGameConfig(@Body CommonParams request);

	/** google支付回调 */
	@POST("/gateway/googlePaymentCallback.jhtml")
	Call<DataResponse<ChannelConsumeInfo>> googlePaymentCallback(@Body BuildOrderRequest request);

	/** 校验短信验证码 */
	@POST("/web/validVerCode.jhtml")
	Call<DataResponse<ValidVerifyCode>> validVerCode(@Body ValidVerifyCodeRequest request);

	/** 获取短信验证码（新版） */
	@POST("/web/newGetVerifyCode.jhtml")
	Call<DataResponse<VerifyCode>> getNewVerifyCode(@Body VerifyCodeRequest request);

	/** 开黑房查询 */
	@POST("/web/teamRoomSelect.jhtml")
	Call<DataResponse<List<VoiceCheat>>> selectTeamRoom(@Body VoiceCheatRequest request);

	/** 分享用户上报 */
	@POST("/web/shareUsers.jhtml")
	Call<DataResponse<Object>> shareUsers(@Body XJShareRequest request);

	/** 修改身份证信息 */
	@POST("/web/desIdCardUpdate.jhtml")
	Call<DataResponse<CertificationResponse>> updateIdCard(@Body CertificationRequest request);

	/** 异步远程登录 (CompletableFuture 返回泛型) */
	@POST("/web/remoteLogin.jhtml")
	CompletableFuture<DataResponse<RemoteLogin>> remoteLogin(@Body UserInfoRequest request);

	/** 礼包列表 */
	@POST("/web/giftList.jhtml")
	Call<DataResponse<List<GiftDataResponse>>> getGiftList(@Body GetServerGameRoleInfoRequest request);

	/** 获取服务开关配置 */
	@POST("/public/serviceSwitch.jhtml")
	Call<DataResponse<Config>> getServiceSwitch(@Body CommonParams request);

	/** 校验远程验证码 */
	@POST("/web/validRemoteVerCode.jhtml")
	Call<DataResponse<ValidVerifyCode>> validRemoteVerifyCode(@Body ValidVerifyCodeRequest request);

	/** 获取远程验证码 */
	@POST("/web/getRemoteVerifyCode.jhtml")
	Call<DataResponse<VerifyCode>> getRemoteVerifyCode(@Body VerifyCodeRequest request);

	/** 开黑房关闭麦位 */
	@POST("/web/teamRoomClosedWheat.jhtml")
	Call<DataResponse<VoiceCheat>> closeTeamRoomWheat(@Body VoiceCheatRequest request);

	/** 分享回调配置 */
	@POST("/web/callbackShareCfg.jhtml")
	Call<DataResponse<Object>> callbackShareConfig(@Body XJShareRequest request);



	/** 开黑房加入 */
	@POST("/web/teamRoomJoin.jhtml")
	Call<DataResponse<List<VoiceMemberUserInfo>>> joinTeamRoom(@Body VoiceCheatRequest request);

	/** 领取礼包 */
	@POST("/web/receiveGift.jhtml")
	Call<DataResponse<Object>> receiveGift(@Body ReceiveGiftRequest request);

	/** 我的礼包列表 */
	@POST("/web/myGiftList.jhtml")
	Call<DataResponse<List<GiftDataResponse>>> getMyGiftList(@Body GetServerGameRoleInfoRequest request);

	/** 获取用户设备信息 */
	@POST("/web/getUserDevice.jhtml")
	Call<DataResponse<List<GetUserDeviceDataResponse>>> getUserDevice(@Body UserInfoRequest request);

	/** 异步登录 (CompletableFuture 返回泛型) */
	@POST("/web/login.jhtml")
	CompletableFuture<DataResponse<UserInfo>> login(@Body UserInfoRequest request);

	/** 开黑房踢出 */
	@POST("/web/teamRoomKickOut.jhtml")
	Call<DataResponse<VoiceCheat>> kickOutTeamRoom(@Body VoiceCheatRequest request);

	/** 异步一键登录 (CompletableFuture 返回泛型) */
	@POST("/web/oneClickLogin.jhtml")
	CompletableFuture<DataResponse<UserInfo>> oneClickLogin(@Body UserInfoRequest request);

	/** 开黑房主动退出 */
	@POST("/web/teamRoomOut.jhtml")
	Call<DataResponse<VoiceCheat>> leaveTeamRoom(@Body VoiceCheatRequest request);

	/** 开黑房创建 */
	@POST("/web/teamRoomCreate.jhtml")
	Call<DataResponse<VoiceCheat>> createTeamRoom(@Body VoiceCheatRequest request);

	/** 获取用户币值 */
	@POST("/web/getUserCoin.jhtml")
	Call<DataResponse<String>> getUserCoin(@Body GetUserCoinRequest request);
}
