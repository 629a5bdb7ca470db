/*
 * Coordinates sharing for the SDK. init runs only when the game config's gameShareStatus is 100:
 * it loads share settings, takes a share code from the clipboard and fills a map of platform
 * handlers keyed by platform type. showShareDialog offers the map's keys in a dialog and passes
 * the pick to doShare, which checks status, registration, initialization and login, reports the
 * platform, then starts the handler and relays its callbacks to the caller. getShareUrl and
 * reportShareCode each send one request through the shared RequestManager, and onActivityResult
 * forwards results to every registered handler.
 */
package com.calvira.sdk.function.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.ReflectionFactory;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.task.ShareResultReportTask;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.XJShareRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.common.AppUtils;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ShareManager extends ReflectionFactory {

    /**
     * Static and written in this class only by readClipboardShareCode; it stays null when no
     * matching clipboard text was found, and reportShareCode then sends nothing.
     */
    public static String shareCode;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ShareManager instance = new ShareManager();

    protected RequestManager httpClient = new RequestManager();
    public String logTag = getClass().getSimpleName();

    //app配置信息
    private Config gameConfig;

    private Context context;

    /**
     * Maps platform.getType() to its ICalviRaShare handler; because put replaces entries, running
     * init again swaps handlers of the same type instead of adding duplicates.
     */
    private static Map shareMap = new HashMap();

    private XJShareInfo shareInfo;

    /**
     * Becomes true only once registerPlatforms has run, which requires init to pass its status
     * check; doShare refuses to share before that.
     */
    private boolean initialized = false;

    private ShareManager() {
    }

    /**
     * Platforms with no config or no buildable handler are skipped silently, so the map may end up
     * with fewer than six entries, yet initialized is still set even if it is empty.
     */
    private void registerPlatforms() {
        registerPlatform(XJSharePlatform.SHARE_PLATFORM_WX);
        registerPlatform(XJSharePlatform.SHARE_PLATFORM_WB);
        registerPlatform(XJSharePlatform.SHARE_PLATFORM_LINK);
        registerPlatform(XJSharePlatform.SHARE_PLATFORM_XHS);
        registerPlatform(XJSharePlatform.SHARE_PLATFORM_DY);
        registerPlatform(XJSharePlatform.SHARE_PLATFORM_QQ);
        initialized = true;
    }

    //上报分享码
    public void reportShareCode() {
        LogManager.getDefaultLogger().log("注册成功开始上报分享码：" + shareCode);
        // A null or empty code returns before any request is built.
        if (TextUtils.isEmpty(shareCode)) {
            return;
        }
        XJShareRequest request = new XJShareRequest();
        request.shareCode = shareCode;
        // Failures are ignored and success only logs the response code, so callers get no result
        // from this report.
        httpClient.addCall(NetworkApi.reportShare(request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((DataResponse) response);
            }

            @Override
            public void onError(XJNetworkException exception) {
            }

            public void handleResponse(DataResponse response) {
                if (response != null) {
                    LogManager.getDefaultLogger().log("注册成功开始上报分享码结果：" + response.code);
                }
            }
        });
    }

    private void readClipboardShareCode() {
        String code = AppUtils.getClipboardContent(context);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The trimmed text must begin with "shareCode"; for example "  shareCode123 " is stored as
        // "shareCode123", while "abc" leaves any earlier value untouched.
        if (code.trim().startsWith("shareCode")) {
            shareCode = code.trim();
        }
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * gameConfig must be non-null; a status other than 100 returns before context is stored, so no
     * platform is registered and doShare stays blocked.
     */
    public void init(Context context, Config gameConfig) {
        if (gameConfig.gameShareStatus != 100) {
            return;
        }
        // Must run before registerPlatforms, because registerPlatform and checkShareConfig read
        // per-platform settings through SdkConstants.getShareConfig.
        SdkConstants.loadShareConfig();
        this.gameConfig = gameConfig;
        this.context = context;
        readClipboardShareCode();
        registerPlatforms();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The raw map is cast to ICalviRaShare values, matching what registerPlatform stores.
        for (ICalviRaShare share : (Collection<ICalviRaShare>) shareMap.values()) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks SdkConstants.config rather than the gameConfig saved by init; if that config is null
     * or its status is not 100, it returns without calling the listener.
     */
    public void getShareUrl(final XJOnGetShareLinkListener listener) {
        Config config = SdkConstants.config;
        if (config == null) {
            LogManager.getDefaultLogger().e(logTag, "");
            return;
        }
        if (100 != config.gameShareStatus) {
            LogManager.getDefaultLogger().e(logTag, "");
            return;
        }
        XJShareRequest request = new XJShareRequest();
        httpClient.addCall(NetworkApi.sendShare(request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((DataResponse) response);
            }

            @Override
            public void onError(XJNetworkException exception) {
                ToastUtil.showToast(exception.getMessage(), context);
                EventPoint.Holder.getInstance().trackNamedEvent(logTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "getShareUrl", "msg = " + exception.getMessage());
            }

            public void handleResponse(DataResponse response) {
                // A successful payload is kept in the shareInfo field, replacing any earlier one.
                XJShareInfo info = (XJShareInfo) response.data;
                if (info != null) {
                    shareInfo = info;
                    String shareUrl = shareInfo.shareUrl;
                    try {
                        // Undoes percent-encoding, so "a%2Fb" becomes "a/b"; UTF-8 is a charset
                        // every Java runtime must support, so the checked exception is only
                        // rethrown unchecked.
                        shareUrl = URLDecoder.decode(shareInfo.shareUrl, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                    if (listener != null) {
                        LogManager.getDefaultLogger().i(logTag, "获取分享链接成功");
                        EventPoint.Holder.getInstance().trackNamedEvent(logTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "获取分享链接成功", "getShareUrl", "");
                        listener.onGetShareUrlSuc(shareUrl);
                    }
                } else if (listener != null) {
                    LogManager.getDefaultLogger().e(logTag, "");
                    EventPoint.Holder.getInstance().trackNamedEvent(logTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "getShareUrl", "");
                    listener.onGetShareUrlFail("");
                }
            }
        });
    }

    /**
     * Handlers are built by class name through the inherited createInstance; a platform with no
     * case leaves share null, which checkShareConfig then rejects.
     */
    private void registerPlatform(XJSharePlatform platform) {
        CalviRaShareConfigInfo shareConfig = SdkConstants.getShareConfig(platform);
        if (shareConfig == null) {
            return;
        }
        ICalviRaShare share = null;
        switch (platform) {
            case SHARE_PLATFORM_WX:
                share = (ICalviRaShare) createInstance("");
                break;
            case SHARE_PLATFORM_WB:
                share = (ICalviRaShare) createInstance("");
                break;
            case SHARE_PLATFORM_DY:
                share = (ICalviRaShare) createInstance("com.calvira.sdk.share.CalviRaShareDYImp");
                break;
            case SHARE_PLATFORM_QQ:
                share = (ICalviRaShare) createInstance("");
                break;
            case SHARE_PLATFORM_LINK:
                //copy link
                share = (ICalviRaShare) createInstance("");
                break;
            default:
                break;
        }
        // checkShareConfig declares no throws clause, so BaseXJException is unchecked; catching it
        // here skips the platform and ensures init is only called on a non-null handler.
        try {
            checkShareConfig(share, platform);
        } catch (BaseXJException e) {
            e.printStackTrace();
            return;
        }
        share.init(context, shareConfig);
        shareMap.put(platform.getType(), share);
    }

    /**
     * Throws when the handler is null or the platform's config is missing, and reads the config
     * again instead of reusing the caller's copy.
     */
    private void checkShareConfig(ICalviRaShare share, XJSharePlatform platform) {
        if (share == null) {
            throw new BaseXJException(String.format("", "" + platform));
        }
        CalviRaShareConfigInfo wx_config = SdkConstants.getShareConfig(platform);
        if (wx_config == null) {
            throw new BaseXJException("分享配置不能为空，请检测页面服务开关");
        }
    }

    /**
     * Both listener and shareInfo are checked before the dialog opens; later the chosen scene is
     * written into the caller's own shareInfo object before doShare runs.
     */
    public void showShareDialog(final Activity activity, final XJShareInfo shareInfo, final XJOnShareListener listener) {
        if (listener == null) {
            LogManager.getDefaultLogger().e(logTag, "请传listener");
            return;
        }
        if (shareInfo == null) {
            LogManager.getDefaultLogger().e(logTag, "");
            return;
        }

        ShareDialog.showDialog(activity, shareMap.keySet(), shareInfo, new ShareDialog.ShareCallback() {
            @Override
            public void onShare(XJSharePlatform platform, int scene) {
                shareInfo.scene = scene;
                doShare(platform, activity, shareInfo, listener);
            }
        });
    }

    /**
     * Guards run in order: share status, registered handler, initialized flag, then logged-in
     * user; any failing guard returns without calling shareListener.
     */
    public void doShare(final XJSharePlatform platform, Activity activity, XJShareInfo shareInfo, final XJOnShareListener shareListener) {
        if (100 != SdkConstants.config.gameShareStatus) {
            LogManager.getDefaultLogger().e(logTag, "");
            return;
        }
        ICalviRaShare share = (ICalviRaShare) shareMap.get(platform.getType());
        if (share == null) {
            return;
        }
        if (!initialized) {
            return;
        }

        if (UserSessionManager.getCurrentUserInfo() == null) {
            LogManager.getLogger(true).e("登录后才可以分享！");
            return;
        }

        LogManager.getDefaultLogger().d("开始分享，开始上报结果：" + platform);

        // The platform is reported before startShare, so it is reported even if the user later
        // cancels or the share fails.
        ShareResultReportTask.reportShareResult(platform);

        // The wrapper logs and tracks each outcome, then forwards it to shareListener when one was
        // given.
        share.startShare(activity, shareInfo, new XJOnShareListener() {
            @Override
            public void onShareCancel() {
                LogManager.getDefaultLogger().record("");
                EventPoint.Holder.getInstance().trackNamedEvent(logTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "startShare", "");
                if (shareListener != null) {
                    shareListener.onShareCancel();
                }
            }

            @Override
            public void onShareError(XJBaseException e) {
                LogManager.getDefaultLogger().recordError("", e.getSimpleMsg());
                EventPoint.Holder.getInstance().trackNamedEvent(logTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "startShare", "code = " + e.getErrorCode() + "msg = " + e.getSimpleMsg());
                if (shareListener != null) {
                    shareListener.onShareError(e);
                }
            }

            @Override
            public void onShareSuc() {
                // The caller is told of success before the toast: the link platform gets one
                // toast, other platforms except WX get another, and WX gets none.
                if (shareListener != null) {
                    shareListener.onShareSuc();
                }
                LogManager.getDefaultLogger().record("");
                EventPoint.Holder.getInstance().trackNamedEvent(logTag, EventPoint.ActionType.ACTION_TYPE_CALLBACK, "", "startShare", "");
                if (platform == XJSharePlatform.SHARE_PLATFORM_LINK) {
                    ToastUtil.showToast("", context);
                } else if (platform != XJSharePlatform.SHARE_PLATFORM_WX) {
                    ToastUtil.showToast("", context);
                }
            }
        });
    }
}
