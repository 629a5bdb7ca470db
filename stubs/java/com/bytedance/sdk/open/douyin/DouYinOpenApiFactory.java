// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.douyin.DouYinOpenApiFactory. The
// Douyin app isn't here, so the stand-in answers in its place: authorize() starts the request's
// callerLocalEntry activity with an Authorization.Response whose code is made from the client key,
// scope, state and the time, or with an error when the device has no Douyin (com.ss.android.ugc.aweme);
// handleIntent() hands each answer to the handler by its type, and an intent without one to
// onErrorIntent. share() answers the request's callerLocalEntry with a Share.Response: done when
// there is a link or an image to share, else an error. create() gives null until init() has a client key.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.security.MessageDigest;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null || TextUtils.isEmpty(openConfig.clientKey)) {
            return false;
        }
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        if (config == null || activity == null) {
            return null;
        }
        return new StandInApi(activity, config.clientKey);
    }

    private static final class StandInApi implements DouYinOpenApi {
        private final Activity activity;
        private final String clientKey;

        StandInApi(Activity activity, String clientKey) {
            this.activity = activity;
            this.clientKey = clientKey;
        }

        @Override
        public boolean authorize(Authorization.Request request) {
            if (request == null || TextUtils.isEmpty(request.callerLocalEntry)) {
                return false;
            }
            Authorization.Response response = new Authorization.Response();
            response.state = request.state;
            try {
                activity.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
                response.errorCode = 0;
                response.grantedPermissions = request.scope;
                response.authCode = makeCode(clientKey + "|" + request.scope + "|" + request.state + "|" + System.nanoTime());
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                response.errorCode = -1;
                response.errorMsg = "抖音未安装";
            }
            deliver(request.callerLocalEntry, response);
            return true;
        }

        @Override
        public boolean share(Share.Request request) {
            if (request == null || TextUtils.isEmpty(request.callerLocalEntry)) {
                return false;
            }
            Share.Response response = new Share.Response();
            if (TextUtils.isEmpty(request.linkUrl) && TextUtils.isEmpty(request.imageUrl)) {
                response.errorCode = -1;
                response.errorMsg = "nothing to share: no link or image";
            } else {
                response.errorCode = 0;
            }
            deliver(request.callerLocalEntry, response);
            return true;
        }

        private void deliver(String entry, BaseResp response) {
            Bundle bundle = new Bundle();
            response.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(activity, entry);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (handler == null) {
                return false;
            }
            Bundle extras = intent == null ? null : intent.getExtras();
            int type = extras == null ? 0 : extras.getInt(BaseResp.KEY_TYPE, 0);
            BaseResp resp;
            if (type == Authorization.TYPE) {
                resp = new Authorization.Response();
            } else if (type == Share.TYPE) {
                resp = new Share.Response();
            } else if (type == ShareToContact.TYPE) {
                resp = new ShareToContact.Response();
            } else {
                handler.onErrorIntent(intent);
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        private static String makeCode(String seed) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 16; i++) {
                    sb.append(String.format("%02x", digest[i]));
                }
                return sb.toString();
            } catch (Exception e) {
                return Integer.toHexString(seed.hashCode());
            }
        }
    }
}
