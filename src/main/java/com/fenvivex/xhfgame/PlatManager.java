/*
 * Bridges a Unity game to the XJGame platform SDK and to a few Android device services. Unity
 * calls the static methods to run authorization, login, payment, role reporting, ads, sharing and
 * lifecycle forwarding. SDK callbacks and lifecycle events go back to Unity through
 * SendMessageToUnity as a request id plus an optional JSON payload. The methods share static
 * state: the current Activity and Application, the authorization flag, the last logged-in user and
 * the device id. onCreate must run first because it sets CurrentApp and the vibrator.
 * onAuthorization sets CurrentActivity, which login, pay, ads, sharing and the package-info reader
 * all depend on.
 */
package com.fenvivex.xhfgame;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.mai.oaid.helper.OAIDError;
import com.mai.oaid.helper.OAIDHelper;
import com.unity3d.player.UnityPlayer;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.XJAdGravity;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.XJShareType;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.ExitCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.constant.ScreenType;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.XJGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatManager {

    /**
     * Assigned only in onAuthorization, so it is null before authorization starts; every call that
     * passes it to XJGame or FileHelper depends on that order.
     */
    public static Activity CurrentActivity;

    /**
     * Assigned in onCreate and used for the OAID lookup, gallery saving, clipboard access and
     * toasts.
     */
    public static Application CurrentApp;

    private static final Logger log = Logger.getLogger(PlatManager.class);

    public static String Tag = "PlatManager";

    /**
     * Read once in onCreate and handed to XJGame.setDebugMode; changing it afterwards does not
     * reach the SDK through this code.
     */
    public static boolean Debug = false;

    /**
     * Sent as the string "screentype" in the authorization map, so it must be set before
     * onAuthorization runs.
     */
    public static int ScreenOrient = ScreenType.SCREEN_PORTRAIT;

    public static boolean FullScreen = true;

    public static String GameName = "小城食光";

    /**
     * False until an authorization callback arrives; onAuthSuccess sets it true and onAuthFailed
     * sets it false again.
     */
    public static Boolean AuthState = false;

    /**
     * Stays empty until the OAID callback or the AppHelper fallback fills it; GetDeviceId can fill
     * it lazily.
     */
    public static String DeviceId = "";

    /**
     * Zero means InitDeviceId has not run yet; GetDeviceId measures its 500 ms grace period from
     * this timestamp.
     */
    public static long DeviceIdInitStarTime = 0;

    /**
     * Holds the user from the most recent onLoginSuccess; Pay and SetRoleInfo add the user number
     * and login name only when this is non-null.
     */
    private static UserInfo LoginData;

    /**
     * Every message to Unity is wrapped as {"requestId": id, "msg": payload}, where msg holds the
     * payload serialized as a string, not as a nested object. For example, key code 4 becomes
     * {"requestId":"onKeyDown","msg":"{\"keyCode\":4}"}, so Unity must parse msg a second time. A
     * null payload becomes "msg":"".
     */
    public static void SendMessageToUnity(String requestId, JSONObject msg)
    {
        if (msg != null){
            Log.d(Tag,"SendMessageToUnity调用成功！requestId:"+requestId + " msg:" + msg.toString());
        }else{
            Log.d(Tag,"SendMessageToUnity调用成功！requestId:"+requestId + " msg:");
        }
        JSONObject jsonValue;
        jsonValue = new JSONObject();
        try {
            jsonValue.put("requestId", requestId);
            if (msg != null){
                jsonValue.put("msg", msg.toString());
            }else{
                jsonValue.put("msg", "");
            }
        } catch (JSONException e) {
            if (e.getMessage() != null) {
                Log.e(Tag, e.getMessage());
            }
        }
        // The GameObject name "SdkManager" and method name "OnOperationResponce" must match the
        // Unity scene exactly, including spelling, or the message is dropped on the Unity side.
        UnityPlayer.UnitySendMessage("SdkManager", "OnOperationResponce", jsonValue.toString());
    }

    /**
     * Call this from Application startup before anything else: it registers the SDK with platform
     * type HF and caches the vibrator that Vibrate needs.
     */
    public static void onCreate(Application application)
    {
        CurrentApp = application;
        XJGame.setDebugMode(Debug);
        XJGame.onCreate(application, XJPlatformType.XJ_PLATFORM_TYPE_HF);
        vibrator = (Vibrator) CurrentApp.getSystemService(Context.VIBRATOR_SERVICE);
    }

    //SDK授权
    public static void onAuthorization(Activity mContext)
    {
        CurrentActivity = mContext;
        String gamePid = GetGamePid();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("screentype", ScreenOrient + "");
        hashMap.put("fullScreen", FullScreen + "");
        // The same GamePid value is sent as both "pid" and "gameid".
        hashMap.put("pid", gamePid);
        hashMap.put("gameid", gamePid);
        hashMap.put("gameName", GameName);
        XJGame.authorization(mContext,hashMap, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                // Device id resolution starts on both success and failure, so login payloads can
                // carry a device id either way. Analytics initialization happens only on success.
                InitDeviceId(mContext);
                AuthState = true;
                Log.i(Tag, "授权成功");
                SendMessageToUnity("onAuthSuccess", null);
                TDAnalyticsManager.Init(mContext);
            }

            @Override
            public void onAuthFailed(String msg) {
                AuthState = false;
                Log.i(Tag, "授权失败:" + msg);
                InitDeviceId(mContext);
                SendMessageToUnity("onAuthFailed", null);
            }

            @Override
            public void onTrackEvents(String key, String data) {
                Log.i("onTrackEvents", "Track事件");
                // SDK tracking events are passed to TrackEvent, which only logs them.
                TrackEvent(key, data);
            }

            @Override
            public void onLogout() {
                Log.i(Tag, "sdk账号登出");
                SendMessageToUnity("onLogoutSuccess", null);
            }

            @Override
            public void onCancellationAccount() {

            }
        });
    }

    //登录
    public static void Login() {
        XJGame.login(CurrentActivity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                LoginData = userInfo;
                JSONObject jsonValue;
                jsonValue = new JSONObject();
                try {
                    jsonValue.put("userNo", userInfo.getUserNo());
                    jsonValue.put("token", userInfo.getToken());
                    jsonValue.put("loginName", userInfo.getLoginName());
                    jsonValue.put("gamePid", GetGamePid());
                    jsonValue.put("device", GetDeviceId());
                    jsonValue.put("plat", "Android");
                } catch (JSONException e) {
                    if (e.getMessage() != null) {
                        Log.e(Tag, e.getMessage());
                    }
                }

                // The register analytics event is sent only for newly created accounts. A
                // JSONException there is rethrown unchecked inside the callback, so onLoginSuccess
                // is not sent to Unity in that case.
                if(userInfo.isRegister()){
                    try {
                        TDAnalyticsManager.TDTrackInner("register","sdk注册账号");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                SendMessageToUnity("onLoginSuccess", jsonValue);
            }

            @Override
            public void onLoginFail() {
                SendMessageToUnity("onLoginFail", null);
            }

            @Override
            public void onLoginCancel() {
                SendMessageToUnity("onLoginCancel", null);
            }
        });
    }

    // 图片分享
    public void ShareImage( XJSharePlatform platform,  String title,  String descri, String imageUrl) {
        XJGame.getShareLink(new XJOnGetShareLinkListener() {
            @Override
            public void onGetShareUrlSuc(String s) {
                if(!imageUrl.equals("")){
                    ImageShare(s, platform, title, descri,imageUrl);
                }else{
                    LinkShare(s, platform, title, descri);
                }
            }

            @Override
            public void onGetShareUrlFail(String s) {
            }
        });

    }

    /**
     * Builds an image-type share carrying the fetched link, title, description and image URL.
     * Share success, cancel and error do not reach Unity.
     */
    private void ImageShare(String url, XJSharePlatform platform, String title, String descri, String imageUrl){
        XJShareInfo shareInfo = new XJShareInfo();
        shareInfo.shareType = XJShareType.SHARE_TYPE_IMAGE.getType();
        shareInfo.shareUrl = url;
        shareInfo.title = title;
        shareInfo.imageUrl = imageUrl;
        shareInfo.description = descri;
        XJGame.onShare(CurrentActivity, platform, shareInfo, new XJOnShareListener() {
            @Override
            public void onShareSuc() {

            }

            @Override
            public void onShareCancel() {

            }

            @Override
            public void onShareError(XJBaseException e) {

            }
        });
    }

    /**
     * Same as ImageShare but uses the link share type and sets no image URL.
     */
    private void LinkShare(String url, XJSharePlatform platform, String title, String descri){
        XJShareInfo shareInfo = new XJShareInfo();
        shareInfo.shareType = XJShareType.SHARE_TYPE_LINK.getType();
        shareInfo.shareUrl = url;
        shareInfo.title = title;
        shareInfo.description = descri;
        XJGame.onShare(CurrentActivity, platform, shareInfo, new XJOnShareListener() {
            @Override
            public void onShareSuc() {

            }

            @Override
            public void onShareCancel() {

            }

            @Override
            public void onShareError(XJBaseException e) {

            }
        });
    }

    //支付
    public static void Pay(String jsonContent) throws JSONException {
        JSONObject params = new JSONObject(jsonContent);

        String orderMoney = params.getString("OrderMoney");
        params.getString("OrderUsdMoney");
        String orderNo = params.getString("OrderNo");
        String level = params.getString("Level");
        String roleName = params.getString("RoleName");
        String _RoleId = params.getString("RoleId");
        String serverId = params.getString("ZoneID");
        String serverName = params.getString("ZoneName");
        String productName = params.getString("ProductName");
        String productId = params.getString("ProductId");
        String billingPoint = params.getString("BillingPoint");
        params.getString("ProductType");

        // The extra field is sent as JSON text such as {"productId":"p1","gamersRoleId":"r9"}.
        Map<String, String> extra = new HashMap<>();
        extra.put("productId", productId);
        extra.put("gamersRoleId", _RoleId);
        JSONObject extraJson = new JSONObject(extra);

        BuildOrderRequest buildOrderRequest = new BuildOrderRequest();
        // OrderMoney must be a whole-number string: "600" parses, while "6.00" throws
        // NumberFormatException before the SDK is called.
        buildOrderRequest.setAmount(Long.parseLong(orderMoney)); //金额
        buildOrderRequest.setCompanyOrderNo(orderNo); //cp自己的订单号
        buildOrderRequest.setGamersRole(roleName); //游戏角色
        buildOrderRequest.setProductName(productName); //商品名
        buildOrderRequest.setServerNum(serverId); //服号
        buildOrderRequest.setExtra(extraJson.toString()); //拓展字段
        buildOrderRequest.setServerName(serverName); //服名
        buildOrderRequest.setGamersRoleId(_RoleId); //游戏角色id
        buildOrderRequest.setGamersGrade(level); //角色级别
        // The SDK's product id is filled from BillingPoint; the game's ProductId travels only
        // inside the extra JSON.
        buildOrderRequest.setProductId(billingPoint); //自认计费点
        if (LoginData != null) {
            buildOrderRequest.setUserNo(LoginData.getUserNo());
            buildOrderRequest.setLoginName(LoginData.getLoginName());
        }

        XJGame.pay(CurrentActivity, buildOrderRequest, new PayCallBack() {
            @Override
            public void onSuccess() {
                Log.i(Tag, "支付成功");
                SendMessageToUnity("onPaySuccess", null);
            }

            // Unity receives the SDK error code and short message as ErrorCode and ErrorMsg.
            @Override
            public void onFailed(XJPayException e) {
                Log.i(Tag, "支付失败");
                JSONObject jsonValue;
                jsonValue = new JSONObject();
                try {
                    jsonValue.put("ErrorCode", e.getErrorCode());
                    jsonValue.put("ErrorMsg", e.getSimpleMsg());
                } catch (JSONException ex) {
                    if (ex.getMessage() != null) {
                        Log.e(Tag, ex.getMessage());
                    }
                }
                SendMessageToUnity("onPayFailed", jsonValue);
            }

            @Override
            public void onCancel() {
                Log.i(Tag, "支付取消");
                SendMessageToUnity("onPayCancel", null);
            }
        });
    }

    //上报角色基本信息
    public static void SetRoleInfo(String jsonContent) throws JSONException {
        Log.i(Tag,"--------SetRoleInfo=" + jsonContent);
        JSONObject params = new JSONObject(jsonContent);
        String level = params.getString("Level");
        String roleName = params.getString("RoleName");
        String zoneId = params.getString("ZoneID");
        String zoneName = params.getString("ZoneName");
        String roleId = params.getString("RoleId");

        UserGameRoleRequest userGameRoleRequest = new UserGameRoleRequest();
        userGameRoleRequest.setGamersGrade(level); //角色等级
        userGameRoleRequest.setGamersRole(roleName); //游戏角色名
        userGameRoleRequest.setGamersRoleId(roleId); //游戏角色id
        userGameRoleRequest.setServerNum(zoneId); //服号
        userGameRoleRequest.setServerName(zoneName); //服名
        userGameRoleRequest.setGameId(GetGamePid());
        userGameRoleRequest.setPid(GetGamePid());
        if (LoginData != null) {
            userGameRoleRequest.setLoginName(LoginData.getLoginName());
            userGameRoleRequest.setUserNo(LoginData.getUserNo());
        }
        Log.i(Tag,"--------submitUserGameRole=" + userGameRoleRequest.toString());
        XJGame.submitUserGameRole(CurrentActivity, userGameRoleRequest);
    }

    //返回授权状态
    public static boolean GetAuthState() {
        return AuthState;
    }

    //获取设备号
    public static void InitDeviceId(Context ctx) {
        DeviceIdInitStarTime = System.currentTimeMillis();
        OAIDHelper.get()
                .useSdk(true)
                .init(
                        CurrentApp,
                        new OAIDHelper.InitListener() {
                            @Override
                            public void onSuccess(String oaid) {
                                Log.d(Tag, "GetDeviceId " + "on init oaid success: " + oaid);
                                DeviceId = oaid;
                            }

                            @Override
                            public void onFailure(OAIDError error) {
                                Log.e(Tag,"GetDeviceId " + "on init oaid error: " + error);
                                DeviceId = AppHelper.GetDeviceId(ctx);
                                Log.d(Tag, "GetDeviceId " + "onFailure: " + DeviceId);
                            }
                        });
    }

    /**
     * Returns the cached id. When it is still empty and the lookup started more than 500 ms ago,
     * it fills the id from AppHelper using CurrentActivity. Example: with the lookup started at
     * t=1000, a call at t=1300 returns "", while a call at t=1600 returns and caches the AppHelper
     * id. A later OAID success then overwrites it. Before InitDeviceId has run, the start time is
     * 0 and the result stays empty.
     */
    public static String GetDeviceId(){
        if (DeviceId == null || DeviceId.equals("") || DeviceId.length()<=0){
            long curTime = System.currentTimeMillis();
            if (DeviceIdInitStarTime>0 && (curTime-DeviceIdInitStarTime)>500){
                DeviceId = AppHelper.GetDeviceId(CurrentActivity);
            }
        }
        return DeviceId;
    }

    /**
     * Re-reads and re-parses PackageInfo.txt on every call; a missing GamePid key surfaces as a
     * RuntimeException.
     */
    private static String GetGamePid(){
        try {
            JSONObject jsonObject = GetPackageInfo();
            return jsonObject.getString("GamePid");
        } catch (JSONException e) {
            Log.e(Tag,"GetGamePid: ",e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads PackageInfo.txt through FileHelper using CurrentActivity. Malformed JSON is turned
     * into an unchecked exception, so callers cannot continue with default values.
     */
    public static JSONObject GetPackageInfo(){
        try {
            String txt = FileHelper.getTxtContent(CurrentActivity, "PackageInfo.txt");
            return new JSONObject(txt);
        }catch (JSONException e){
            Log.e(Tag,"GetPackageInfo: ",e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Only logs; Unity learns about SDK logouts through the onLogout authorization callback, not
     * from here.
     */
    public static void Logout()
    {
        Log.i(Tag, "登出");
    }

    /**
     * Unity receives onExit only if the SDK invokes its exit callback.
     */
    public static void Exit()
    {
        XJGame.exit(CurrentActivity, new ExitCallBack() {
            @Override
            public void onExit() {
                SendMessageToUnity("onExit", null);
            }
        });
    }

    /**
     * The SDK is resumed before Unity is notified; onPause uses the reverse order, notifying Unity
     * before pausing the SDK.
     */
    public static void onResume() {
        Log.i(Tag, "onResume");
        XJGame.onResume(CurrentActivity);
        SendMessageToUnity("onResume", null);
    }

    public static void onPause() {
        Log.i(Tag, "onPause");
        SendMessageToUnity("onPause", null);
        XJGame.onPause(CurrentActivity);
    }

    /**
     * Like onStart, onStop and onRestart, this only notifies Unity; the SDK receives nothing here.
     */
    public static void onDestroy() {
        Log.i(Tag, "onDestroy");
        SendMessageToUnity("onDestroy", null);
    }

    public static void onStart() {
        Log.i(Tag, "onStart");
        SendMessageToUnity("onStart", null);
    }

    public static void onStop() {
        Log.i(Tag, "onStop");
        SendMessageToUnity("onStop", null);
    }

    public static void onRestart() {
        Log.i(Tag, "onRestart");
        SendMessageToUnity("onRestart", null);
    }

    /**
     * Unity gets only the two codes; the Intent is passed to the SDK alone.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(Tag, "onActivityResult");
        JSONObject jsonValue;
        jsonValue = new JSONObject();
        try {
            jsonValue.put("requestCode", requestCode);
            jsonValue.put("resultCode", resultCode);
        } catch (JSONException e) {
            if (e.getMessage() != null) {
                Log.e(Tag, e.getMessage());
            }
        }
        SendMessageToUnity("onActivityResult", jsonValue);
        XJGame.onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle savedInstanceState) {
        Log.i(Tag, "onSaveInstanceState");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.i(Tag, "onConfigurationChanged");
        XJGame.onConfigurationChanged(CurrentActivity,newConfig);
    }

    public static void onNewIntent(Intent intent) {
        Log.i(Tag, "onNewIntent");
    }

    /**
     * Every key code is reported to Unity first. Back opens the SDK exit flow and is consumed,
     * Home is also consumed, and any other key returns false so the activity's default handling
     * continues.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {

        JSONObject jsonValue;
        jsonValue = new JSONObject();
        try {
            jsonValue.put("keyCode", keyCode);
        } catch (JSONException e) {
            if (e.getMessage() != null) {
                Log.e(Tag, e.getMessage());
            }
        }
        SendMessageToUnity("onKeyDown", jsonValue);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlatManager.Exit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return false;
    }
    //检查基本权限
    public static boolean CheckPermissionIsOpen()
    {
        if (!CheckPermissionIsOpenOne(Manifest.permission.INTERNET)) return false;

        return true;
    }
    /**
     * A RuntimeException from the check, for example when CurrentActivity is null, counts as not
     * granted.
     */
    public static boolean CheckPermissionIsOpenOne(String permissionId){
        try{
            int perm = ActivityCompat.checkSelfPermission(CurrentActivity, permissionId);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                Log.i(Tag, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED " + perm);
                return false;
            } else {
                Log.d(Tag, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
            }
        }catch (RuntimeException er){
            Log.e(Tag, "CheckPermissionIsOpen:"+er.getMessage());
            return false;
        }
        return true;
    }
    //注册广告
    public static void RegisterBatchRewardsAds(String params) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        JSONArray _V = jsonObject.getJSONArray("_v");

        for(int i = 0 ; i < _V.length() ;i++)
        {
            String v = _V.getString(i);
            RegisterRewardAds(v);
        }
    }
    /**
     * Same batch format as the reward version, applied to banner placements.
     */
    public static void RegisterBatchBannerAds(String params) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        JSONArray _V = jsonObject.getJSONArray("_v");

        for(int i = 0 ; i < _V.length() ;i++)
        {
            String v = _V.getString(i);
            RegisterBannerAds(v);
        }
    }
    /**
     * Same batch format as the reward version, applied to interstitial placements.
     */
    public static void RegisterBatchInterstitialAds(String params) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        JSONArray _V = jsonObject.getJSONArray("_v");

        for(int i = 0 ; i < _V.length() ;i++)
        {
            String v = _V.getString(i);
            RegisterInterstitialAds(v);
        }
    }
    /**
     * Each ad callback is forwarded as a bare request id with no payload. Interstitial ads send
     * the same ids, so Unity cannot tell from the message which ad type or placement raised it.
     */
    public static void RegisterRewardAds(String params)
    {
        XJGame.registerAds(CurrentActivity, XJAdType.AD_TYPE_REWARD_VIDEO, params, new OnCalviRaAdsListener() {
            @Override
            public void onLoadSuc(XJRewardItem item) {
                SendMessageToUnity("onLoadSuc", null);
            }

            @Override
            public void onLoadFailed(AdsException e) {
                SendMessageToUnity("onLoadFailed", null);
            }

            @Override
            public void onDisplaySuc(XJRewardItem item) {
                SendMessageToUnity("onDisplaySuc", null);
            }

            @Override
            public void onDisplayFailed(AdsException e) {
                SendMessageToUnity("onDisplayFailed", null);
            }

            @Override
            public void onAdReward(XJRewardItem item) {
                SendMessageToUnity("onAdReward", null);
            }

            @Override
            public void onAdClose(XJRewardItem item) {
                SendMessageToUnity("onAdClose", null);
            }
        });
    }
    public static void RegisterInterstitialAds(String params)
    {
        XJGame.registerAds(CurrentActivity, XJAdType.AD_TYPE_INTERSTITIAL, params, new OnCalviRaAdsListener() {
            @Override
            public void onLoadSuc(XJRewardItem item) {
                SendMessageToUnity("onLoadSuc", null);
            }

            @Override
            public void onLoadFailed(AdsException e) {
                SendMessageToUnity("onLoadFailed", null);
            }

            @Override
            public void onDisplaySuc(XJRewardItem item) {
                SendMessageToUnity("onDisplaySuc", null);
            }

            @Override
            public void onDisplayFailed(AdsException e) {
                SendMessageToUnity("onDisplayFailed", null);
            }

            @Override
            public void onAdReward(XJRewardItem item) {
                SendMessageToUnity("onAdReward", null);
            }

            @Override
            public void onAdClose(XJRewardItem item) {
                SendMessageToUnity("onAdClose", null);
            }
        });
    }
    /**
     * Banner load and display events use ids prefixed with onAd, but onAdReward and onAdClose are
     * the same ids the other ad types send.
     */
    public static void RegisterBannerAds(String params)
    {
        XJGame.registerAds(CurrentActivity, XJAdType.AD_TYPE_BANNER, params, new OnCalviRaAdsListener() {
            @Override
            public void onLoadSuc(XJRewardItem item) {
                SendMessageToUnity("onAdLoadSuc", null);
            }

            @Override
            public void onLoadFailed(AdsException e) {
                SendMessageToUnity("onAdLoadFailed", null);
            }

            @Override
            public void onDisplaySuc(XJRewardItem item) {
                SendMessageToUnity("onAdDisplaySuc", null);
            }

            @Override
            public void onDisplayFailed(AdsException e) {
                SendMessageToUnity("onAdDisplayFailed", null);
            }

            @Override
            public void onAdReward(XJRewardItem item) {
                SendMessageToUnity("onAdReward", null);
            }

            @Override
            public void onAdClose(XJRewardItem item) {
                SendMessageToUnity("onAdClose", null);
            }
        });
    }
    /**
     * Passes a null position; only banners supply layout here.
     */
    public static void ShowRewardAds(String params)
    {
        XJGame.showAds(CurrentActivity, XJAdType.AD_TYPE_REWARD_VIDEO, params, null);
    }
    public static void ShowInterstitialAds(String params)
    {
        XJGame.showAds(CurrentActivity, XJAdType.AD_TYPE_INTERSTITIAL, params, null);
    }
    /**
     * The banner is centred, 200 px tall and as wide as the display in pixels, so its physical
     * height varies with screen density.
     */
    public static void ShowBannerAds(String params)
    {
        XJAdPosition position = new XJAdPosition();
        position.gravity = XJAdGravity.AD_BANNER_GRAVITY_MIDDLE;
        position.height = 200; //广告view的高
        position.width = CurrentActivity.getResources().getDisplayMetrics().widthPixels; //广告的宽 默认全屏 单位是px
        XJGame.showAds(CurrentActivity, XJAdType.AD_TYPE_BANNER, params, position);
    }
    public static String RequestPackageInfo(){
        return "";
    }
    //平台渠道代号
    public static void GetPlatChannelCode() {
        Log.d(Tag, "GetPlatChannelCode");
    }
    //打点日志
    public static void TrackEvent(String key, String params){
        Log.i(Tag, "TrackEvent:"+key + " argc:" + params);
    }

    //保存到系统相册
    public static void SaveToPhoto(String albumName,String imgName){
        //从私有目录读取文件
        File sourceFile = new File(CurrentApp.getExternalFilesDir(null), imgName);
        if(!sourceFile.exists()){
            return;
        }
        ContentResolver resolver = CurrentApp.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, imgName);
        contentValues.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");

        //设置目标目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 (API 29)及以上
            contentValues.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // On Android 10 and later the entry is marked pending, so other apps do not see a
            // half-written image until the flag is cleared after the copy.
            contentValues.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1);
        }

        //写入系统相册
        Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // A null insert result means no gallery entry was created, and the method returns without
        // copying.
        if (uri != null) {
            try
            {
                try (OutputStream outputStream = resolver.openOutputStream(uri);
                     FileInputStream fis = new FileInputStream(sourceFile)) {
                    // Copies in 8 KB chunks until read returns -1; both streams are closed by
                    // try-with-resources before the pending flag is cleared.
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.clear();
                    contentValues.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(uri, contentValues, null, null);
                }
            }
            catch (Exception ex)
            {
                // Failures are printed and the unfinished gallery entry is removed; nothing is
                // reported to Unity.
                ex.printStackTrace();
                resolver.delete(uri, null, null);
            }
        }
    }
    //复制内容到剪切板
    public static void CopyToClipboard(String text,boolean isToast) {
        try {
            ClipboardManager clipboard = (ClipboardManager) CurrentApp.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            
            if (isToast) {
                Toast.makeText(CurrentApp, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isToast) {
                Toast.makeText(CurrentApp, "复制失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //获取剪切板
    public static String GetTextFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) CurrentApp.getSystemService(Context.CLIPBOARD_SERVICE);

        // 检查剪切板是否有内容
        if (clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(CurrentApp);
                return text.toString();
            }
        }
        return null;
    }

    /**
     * Set in onCreate; stays null if onCreate never ran, and Vibrate then does nothing.
     */
    private static Vibrator vibrator;
    /**
     * On API 26 and later this builds a one-shot effect at default amplitude, which throws
     * IllegalArgumentException for zero or negative durations. Older versions use the
     * duration-only vibrate call. Nothing happens when the device has no vibrator.
     */
    public static void Vibrate(long milliseconds) {
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(vibrationEffect);
            } else {
                // 兼容旧版本
                vibrator.vibrate(milliseconds);
            }
        }
    }



    public static void LogPostCatch(String message) {
    }
}
