/*
 * Static facade over the Retrofit ApiService. Most methods forward a request to one endpoint,
 * often under a different name, and return the service's Call for the caller to execute or
 * enqueue. Several methods pass a fresh CommonParams whose fields are all null. Login is the only
 * chained flow: login may check a game activation code, checkRemoteLogin may ask the server about
 * remote login, and selectLoginCall picks SMS, one-click or password login, with each step
 * composed onto the previous future. Methods that carry passwords rewrite those fields on the
 * caller's request object before sending it.
 */
package com.calvira.sdk.http.network;

import android.text.TextUtils;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.RemoteLogin;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.AuthLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.http.request.ConfirmActCodeRequest;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.function.http.request.GetUserCoinRequest;
import com.calvira.sdk.function.http.request.ReceiveGiftRequest;
import com.calvira.sdk.function.security.CryptoHolder;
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
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.security.HashUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import retrofit2.Call;

public abstract class NetworkApi {

  /**
   * Every method shares this one ApiService, built when the class is initialised from the Retrofit
   * instance that DefaultRetrofitFactory creates. If that construction throws, the first use of
   * NetworkApi fails with ExceptionInInitializerError.
   */
  private static ApiService apiService = DefaultRetrofitFactory.getInstance().createRetrofit().create(ApiService.class);
  /**
   * Tag passed to the default logger by login.
   */
  private static String     logTag     = "a";

  public static Call queryBaseInfo() {
    CommonParams commonParams = new CommonParams();
    return apiService.getServiceSwitch(commonParams);
  }

  public static Call queryMyGiftList(GetServerGameRoleInfoRequest request) {
    return apiService.getMyGiftList(request);
  }

  public static Call queryCommonStatus() {
    CommonParams commonParams = new CommonParams();
    return apiService.onlineTimeReport(commonParams);
  }

  public static Call queryCommonConfig() {
    CommonParams commonParams = new CommonParams();
    return apiService.onlineTimeHeartbeat(commonParams);
  }

  /**
   * Each voiceCheat method sends a VoiceCheatRequest to a different team-room endpoint; this one
   * goes to selectTeamRoom.
   */
  public static Call voiceCheatCheck(VoiceCheatRequest request) {
    return apiService.selectTeamRoom(request);
  }

  public static Call voiceCheatSubmit(VoiceCheatRequest request) {
    return apiService.closeTeamRoomWheat(request);
  }

  public static Call queryUserInfo(UserInfoRequest request) {
    return apiService.getUserDevice(request);
  }

  public static Call activateDevice(DeviceActiveRequest request) {
    return apiService.activateDevice(request);
  }

  public static Call queryHeaderConfig(CommonParams commonParams) {
    return apiService.getWebGameConfig(commonParams);
  }

  /**
   * With no current user, the request goes out with loginName, token and userNo unset. Otherwise
   * those three values are copied from the session before cancelApp is called.
   */
  public static Call getCurrentUserInfo() {
    UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
    UserInfoRequest request = new UserInfoRequest();
    if (userInfo != null) {
      request.setLoginName(userInfo.getLoginName());
      request.setToken(userInfo.getToken());
      request.setUserNo(userInfo.getUserNo());
    }
    return apiService.cancelApp(request);
  }

  /**
   * The request must hold the plain password, because it is replaced in place with HashUtil.hash
   * of it, encrypted by CryptoHolder. Passing the same request again would hash the already
   * encrypted value. SdkConstants.config must be set before this is called, since it is
   * dereferenced without a null check.
   */
  public static CompletableFuture login(final UserInfoRequest request) {
    LogManager.getDefaultLogger().d(logTag, "login");
    String loginPwd = request.getLoginPwd();
    String pwdEnhance = HashUtil.hash(loginPwd);
    request.setLoginPwd(CryptoHolder.getInstance().encrypt(pwdEnhance));

    final Config config = SdkConstants.config;
    LogManager.getDefaultLogger().d(logTag, "config not null");
    // An empty or null overseaIpStatus in the config leaves the request's own value untouched.
    if (!TextUtils.isEmpty(config.overseaIpStatus)) {
      request.setOverseaIpStatus(config.overseaIpStatus);
    }
    // When the activation gate is on, the activation check runs first. A passing check (code 100)
    // continues with the remote-login check and selectLoginCall.
    if ("100".equals(config.gameActivationCodeStatus)) {
      GameActivationCodeRequest gameActivationRequest = new GameActivationCodeRequest();
      gameActivationRequest.setCheckType("100");
      gameActivationRequest.setLoginName(request.getLoginId());
      // thenCompose runs once the activation reply arrives. An exception thrown in the function
      // completes the returned future exceptionally, wrapped in a CompletionException, and the
      // later checks never run.
      return apiService.checkGameActivationCodeAsync(gameActivationRequest).thenCompose(new Function<DataResponse, CompletionStage<Object>>() {
        public CompletionStage handleResponse(DataResponse response) {
          int code = response.code;
          if (code == 100) {
            return checkRemoteLogin(request, config);
          }
          // Codes 101 to 199 are activation failures and are reported as CODE_ACTIVATION. Any
          // other code becomes error 20002. For example, code 150 yields CODE_ACTIVATION with the
          // server message, while 200 or 99 yields 20002.
          if (100 < code && code < 200) {
            throw new AuthLoginException(AuthLoginException.CODE_ACTIVATION, response.msg);
          }
          throw new AuthLoginException(20002, response.msg);
        }

        // apply only delegates to handleResponse, whose raw return type lets it pass on the
        // untyped future from checkRemoteLogin.
        @Override
        public CompletionStage<Object> apply(DataResponse response) {
          return handleResponse(response);
        }
      });
    }
    // With the activation gate off, login goes straight to the remote-login check.
    return checkRemoteLogin(request, config);
  }

  /**
   * remoteLogin is called only when config.remoteLoginState is "100", the request's
   * isValidRemoteCodeSuc is false, and its type is not the test account. For example, state "100"
   * with isValidRemoteCodeSuc true skips the server check and goes to selectLoginCall. getTypeId
   * must not be null, since equals is called on it.
   */
  private static CompletableFuture checkRemoteLogin(final UserInfoRequest request, final Config config) {
    if ("100".equals(config.remoteLoginState)) {
      if (!request.isValidRemoteCodeSuc) {
        if (!request.getTypeId().equals("" + LoginType.TEST_ACCOUNT.getLoginType())) {
          return apiService.remoteLogin(request).thenCompose(new Function<DataResponse<RemoteLogin>, CompletionStage<Object>>() {
            public CompletionStage handleResponse(DataResponse<RemoteLogin> remoteLoginDataResponse) {
              // A reply code other than 100 fails the flow with XJNetworkException 20002 before
              // data is read. When the code is 100, data must be present, because isRemoteLogin is
              // read from it directly.
              if (remoteLoginDataResponse.code != 100) {
                throw new XJNetworkException(20002, remoteLoginDataResponse.msg);
              }
              RemoteLogin remoteLogin = remoteLoginDataResponse.data;
              // Only "100" stops the login with CODE_REMOTE_LOGIN. Any other value, null included,
              // continues to selectLoginCall.
              if ("100".equals(remoteLogin.isRemoteLogin)) {
                throw new AuthLoginException(AuthLoginException.CODE_REMOTE_LOGIN, remoteLoginDataResponse.msg);
              }
              return selectLoginCall(request);
            }

            @Override
            public CompletionStage<Object> apply(DataResponse<RemoteLogin> remoteLoginDataResponse) {
              return handleResponse(remoteLoginDataResponse);
            }
          });
        }
      }
    }
    return selectLoginCall(request);
  }

  public static Call voiceCheatVerify(VoiceCheatRequest request) {
    return apiService.leaveTeamRoom(request);
  }

  public static Call reportActivationNum(ActivationNumRequest request) {
    return apiService.reportActivationNum(request);
  }

  public static Call buildOrder(BuildOrderRequest request) {
    return apiService.buildAndroidPayOrder(request);
  }

  /**
   * Takes the same BuildOrderRequest type as buildOrder but sends it to googlePaymentCallback.
   */
  public static Call submitOrder(BuildOrderRequest request) {
    return apiService.googlePaymentCallback(request);
  }

  /**
   * The checks run in order. A VALID_CODE type with a non-empty verificationCode uses smsLogin,
   * and an ALI type with a non-empty access token uses oneClickLogin. Anything else falls back to
   * password login; for example, VALID_CODE with an empty code goes to apiService.login.
   */
  private static CompletableFuture selectLoginCall(UserInfoRequest request) {
    if (request.getTypeId().equals("" + LoginType.VALID_CODE.getLoginType()) && !TextUtils.isEmpty(request.verificationCode)) {
      return apiService.smsLogin(request);
    }
    if (request.getTypeId().equals("" + LoginType.ALI.getLoginType()) && !TextUtils.isEmpty(request.getAccessToken())) {
      return apiService.oneClickLogin(request);
    }
    return apiService.login(request);
  }

  public static Call getOrderNo(OrderNoRequest request) {
    return apiService.getOrderPayStatus(request);
  }

  /**
   * The password gets the same hash-then-encrypt treatment as in login, overwriting the request's
   * field, and sourceid is set from SdkConstants.introduction. A null config is tolerated here and
   * only skips setting overseaIpStatus.
   */
  public static Call checkRegisterLimit(CheckRegisterLimitRequest request) {
    String loginPwd = request.getLoginPwd();
    String pwdEnhance = HashUtil.hash(loginPwd);
    request.setLoginPwd(CryptoHolder.getInstance().encrypt(pwdEnhance));
    request.setSourceid(SdkConstants.introduction);
    Config config = SdkConstants.config;
    if (config != null) {
      if (!TextUtils.isEmpty(config.overseaIpStatus)) {
        request.setOverseaIpStatus(config.overseaIpStatus);
      }
    }
    return apiService.checkRegisterLimit(request);
  }

  public static Call reportShare(XJShareRequest request) {
    return apiService.shareUsers(request);
  }

  public static Call voiceCheatResult(VoiceCheatRequest request) {
    return apiService.joinTeamRoom(request);
  }

  public static Call submitCertification(CertificationRequest request) {
    return apiService.validRealNameAuth(request);
  }

  public static Call queryGiftList(GetServerGameRoleInfoRequest request) {
    return apiService.getGiftList(request);
  }

  public static Call sendShare(XJShareRequest request) {
    return apiService.getGameShareConfig(request);
  }

  public static Call sendVoiceCheat(VoiceCheatRequest request) {
    return apiService.getTeamRoomMembers(request);
  }

  /**
   * Prepares the password, sourceid and overseaIpStatus exactly as checkRegisterLimit does, so the
   * request must hold the plain password.
   */
  public static Call register(RegisterRequest request) {
    String loginPwd = request.getLoginPwd();
    String pwdEnhance = HashUtil.hash(loginPwd);
    request.setLoginPwd(CryptoHolder.getInstance().encrypt(pwdEnhance));
    request.setSourceid(SdkConstants.introduction);
    Config config = SdkConstants.config;
    if (config != null) {
      if (!TextUtils.isEmpty(config.overseaIpStatus)) {
        request.setOverseaIpStatus(config.overseaIpStatus);
      }
    }
    return apiService.register(request);
  }

  public static Call queryAppSettings(CommonParams commonParams) {
    return apiService.getAreaCode(commonParams);
  }

  public static Call getThirdUserInfo(GetThirdUserInfoRequest request) {
    return apiService.getThirdUserInfo(request);
  }


  /**
   * NEW is validated through validateVerifyCode and REMOTE through validRemoteVerifyCode. Every
   * other type, LOGIN_REG included, goes through validVerCode. A null type throws
   * NullPointerException from the switch.
   */
  public static Call validVerifyCode(ValidCodeType validCodeType, ValidVerifyCodeRequest request) {
    switch (validCodeType){
      case NEW:
        return apiService.validateVerifyCode(request);
      case REMOTE:
        return apiService.validRemoteVerifyCode(request);
      default:
        return apiService.validVerCode(request);
    }
  }

  /**
   * Here LOGIN_REG, not NEW, selects getNewVerifyCode, and REMOTE selects getRemoteVerifyCode. Any
   * other type, NEW included, uses getVerifyCode, and a null type throws NullPointerException.
   */
  public static Call sendVerifyCode(ValidCodeType validCodeType, VerifyCodeRequest request) {
    switch (validCodeType){
      case LOGIN_REG:
        return apiService.getNewVerifyCode(request);
      case REMOTE:
        return apiService.getRemoteVerifyCode(request);
      default:
        return apiService.getVerifyCode(request);
    }
  }

  public static Call activateGameCode(GameActivationCodeRequest request){
    return apiService.checkGameActivationCode(request);
  }

  /**
   * Both passwords are hashed but not encrypted, unlike in login. An empty or null old password is
   * sent as it is, while the new password is always hashed.
   */
  public static Call updatePassword(UpdatePwdRequest request){
    if (!TextUtils.isEmpty(request.getLoginPwd())) {
      request.setLoginPwd(HashUtil.hash(request.getLoginPwd()));
    }
    request.setNewLoginPwd(HashUtil.hash(request.getNewLoginPwd()));
    return apiService.updatePassword(request);
  }

  public static Call voiceCheatQuery(VoiceCheatRequest request){
    return apiService.kickOutTeamRoom(request);
  }

  public static Call getUserGameRole(UserGameRoleRequest request){
    return apiService.submitUserGameRole(request);
  }

  public static Call certification(CertificationRequest request){
    return apiService.updateIdCard(request);
  }

  public static Call getGameRoleInfo(GetServerGameRoleInfoRequest request){
    return apiService.getServerGameRoleInfo(request);
  }

  public static Call bindPhone(BindPhoneRequest request){
    return apiService.bindPhone(request);
  }

  /**
   * The token is handed to the service as its own argument rather than inside the request.
   */
  public static Call confirmActCode(String token, ConfirmActCodeRequest request){
    return apiService.confirmActCode(token, request);
  }

  public static Call receiveGift(ReceiveGiftRequest request){
    return apiService.receiveGift(request);
  }
  public static Call getUserCoin(GetUserCoinRequest request){
    return apiService.getUserCoin(request);
  }

  /**
   * sendShare uses getGameShareConfig and reportShare uses shareUsers, while this method sends the
   * same XJShareRequest type to callbackShareConfig.
   */
  public static Call share(XJShareRequest request){
    return apiService.callbackShareConfig(request);
  }

  public static Call submitQuestion(QuestionRequest request){
    return apiService.submitFeedback(request);
  }

  public static Call createTeamRoom(VoiceCheatRequest request){
    return apiService.createTeamRoom(request);
  }
}
