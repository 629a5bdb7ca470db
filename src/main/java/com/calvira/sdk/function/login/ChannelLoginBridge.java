/*
 * Turns a channel's XJUserInfo into the UserInfo the server login expects, then hands it to the
 * LoginFlow held by LoginSession. login converts the fields first. When the channel only supplied
 * a code, a GetThirdUserInfoRequest goes out through RequestManager, and the server login starts
 * from its response callback instead of at once. Both paths end in completeLogin, which binds the
 * current page to the session before submitting. A LoginSession must already exist, or login fails
 * early.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.text.TextUtils;

import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.login.third.GetThirdUserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.security.SecureRandom;
import java.util.Date;

/**
 * 渠道登录结果桥接器。
 *
 * <p>负责渠道登录成功后的统一处理：
 * <ol>
 *   <li>对 XJUserInfo 进行字段转换，构建服务端登录所需的 UserInfo</li>
 *   <li>处理需要异步获取三方 ID 的场景</li>
 *   <li>调用 LoginFlow 进行统一的服务端登录</li>
 * </ol>
 */
public final class ChannelLoginBridge {

	/**
	 * Built once per class load and shared by every initial password this class generates.
	 */
	private static final SecureRandom PWD_RANDOM = new SecureRandom();
	
	/**
	 * A null userInfo returns without touching the callback, while a missing session reports
	 * onLoginFail. After that the callback is used only if the third-party lookup fails, because
	 * completeLogin takes no callback.
	 */
	public void login(Activity activity, XJUserInfo userInfo, LoginCallBack callBack) {
		if (userInfo == null) {
			return;
		}
		if (!LoginSession.hasSession()) {
			LogManager.getDefaultLogger().e(
					"ChannelPackBridge", "loginToServer: Session 未创建，跳过");
			if(callBack != null) {
				callBack.onLoginFail();
			}
			return;
		}
		// 转换字段构建 UserInfo
		UserInfo userInfoObject = buildUserInfo(userInfo);
    // 三方 ID 异步解析
		if (userInfo.needResolveThirdPartyNo()) {
			// The conversion runs before this branch, so the async path already carries the
			// generated login name and password. Only the third-party number is filled in later.
			resolveThirdPartyAndLogin(activity, userInfoObject, userInfo, callBack);
		} else {
			completeLogin(activity, userInfoObject);
		}
	}

	/**
	 * 通过渠道回调的 code 向后端获取用户三方 ID。
	 * 有返回数据时回写 thirdpartyNo 并继续登录，失败时回调 onLoginFail。
	 */
	private void resolveThirdPartyAndLogin(Activity activity, final UserInfo userInfoObject, XJUserInfo userInfo, final LoginCallBack callBack) {
		GetThirdUserInfoRequest request = new GetThirdUserInfoRequest();
		// The code comes from the channel object, but the type id is read back from the converted
		// UserInfo, so both describe the same login type.
		request.setCode(userInfo.resolveThirdPartyCode());
		request.setTypeId(userInfoObject.getTypeId());

		RequestManager.getInstance().addCall(
				NetworkApi.getThirdUserInfo(request),
				new RequestManager.ResultCallback() {
					@Override
					public void onSuccess(Object result) {
						// handleResponse is a plain method on this anonymous callback, not an
						// override, and onSuccess is its only caller.
						handleResponse((DataResponse) result);
					}

					public void handleResponse(DataResponse datas) {
						// A null response or null data still goes on to login, keeping whatever
						// thirdpartyNo buildUserInfo copied from the channel, which may be none.
						if (datas != null && datas.data != null) {
							UserInfo returned = (UserInfo) datas.data;
							userInfoObject.setThirdpartyNo(returned.getThirdpartyNo());
						}
						completeLogin(activity, userInfoObject);
					}

					@Override
					public void onError(XJNetworkException e) {
						// Only this failure path reports to the caller. The failure is also
						// tracked with the exception message, or an empty string when e is null.
						if(callBack != null) {
							callBack.onLoginFail();
						}
						// 上报获取三方 id 失败
						EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,"渠道登录-获取三方id失败", "channel_third_id_fail", e != null ? e.getMessage() : "");
					}
				});
	}

	/**
	 * 三方 ID 就绪后完成登录：绑定登录页面 + 启动服务端登录。
	 */
	private void completeLogin(Activity activity, final UserInfo userInfoObject) {
		// Any other Activity type is not attached, and the server login still goes ahead.
		if (activity instanceof BaseLoginActivity) {
			LoginSession.attachActivity((BaseLoginActivity) activity);
		}
		// Without a LoginFlow on the session, nothing is submitted and no callback fires.
		LoginFlow loginFlow = LoginSession.getLoginFlow();
		if (loginFlow != null) {
			loginFlow.submitServerLogin(userInfoObject, false);
		}
	}

	/**
	 * 将 XJUserInfo 转换为 UserInfo。
	 *
	 * <p>主要职责：
	 * <ul>
	 *   <li>类型映射：typeId, thirdPartyNo, token</li>
	 *   <li>默认值填充：nickName → showName（默认"登录中"）</li>
	 *   <li>生成临时账号：loginName = 3位大写随机字符 + 时间串后7位</li>
	 *   <li>生成初始密码：初始密码 = 13位随机数字</li>
	 * </ul>
	 */
	private UserInfo buildUserInfo(XJUserInfo info) {
		UserInfo result = new UserInfo();
		result.setTypeId(String.valueOf(info.typeId));
		if (!TextUtils.isEmpty(info.thirdPartyNo)) {
			result.setThirdpartyNo(info.thirdPartyNo);
		}
		// A non-empty token wins, and the channel code is used as the token only when the token is
		// empty.
		if (!TextUtils.isEmpty(info.token)) {
			result.setToken(info.token);
		} else if (!TextUtils.isEmpty(info.code)) {
			result.setToken(info.code);
		}
		result.showName = TextUtils.isEmpty(info.nickName) ? "登录中" : info.nickName;

		// 生成临时账号和密码
		String timeStamp = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
		String randomChars = "" + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter();
		// The timestamp has 14 characters, so substring(7) keeps the last seven: the last day
		// digit, then hours, minutes and seconds. At 10:30:45 on a day ending in 5 the suffix is
		// 5103045. Three upper-cased random characters plus those seven make a 10-character login
		// name.
		result.setLoginName((randomChars).toUpperCase() + timeStamp.substring(7));
		result.setLoginPwd(generateInitialPassword());
		return result;
	}

	private static String generateInitialPassword() {
		StringBuilder sb = new StringBuilder(13);
		// The first digit is 1 + nextInt(9), so 1 to 9 and never a leading zero. The loop then
		// adds 12 digits from 0 to 9, for 13 digits in all.
		sb.append(1 + PWD_RANDOM.nextInt(9));
		for (int i = 1; i < 13; i++) {
			sb.append(PWD_RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
