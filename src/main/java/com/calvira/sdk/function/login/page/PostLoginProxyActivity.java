/*
 * Works as a screen with no layout that continues login once it is in front. When it resumes with
 * no LoginSession it finishes itself; on its first resume with a session it runs third-party
 * channel login when the intent flag is true, and otherwise resumes the session's post-login flow.
 * The public launch always sets that flag to true, and the private overload chooses a live
 * Activity to start it from.
 */
package com.calvira.sdk.function.login.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.channel.ThirdPartyChannelAdapter;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 登录后代理 Activity。
 * <p>
 * 不加载布局；首次 onResume 时继续渠道登录或登录流程，没有活跃 session 时自行关闭。
 */
public class PostLoginProxyActivity extends BaseLoginActivity {

    /**
     * Key for the flag that onResume reads, defaulting to false when absent.
     */
    private static final String EXTRA_CHANNEL_LOGIN = "extra_channel_login";

    /**
     * Set on the first resume with a session, so later resumes only recheck the session and never
     * start the flow twice.
     */
    private boolean launched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有活跃 session 时直接关闭
        if (!LoginSession.hasSession()) {
            LogManager.getDefaultLogger().i("PostLoginProxy", "Session 已结束，代理 Activity 自行关闭");
            finish();
            return;
        }
        // 仅在首次 resume 时触发后续流程
        if (launched) {
            return;
        }
        launched = true;

        if (getIntent().getBooleanExtra(EXTRA_CHANNEL_LOGIN, false)) {
            ThirdPartyChannelAdapter.getInstance().loginWithChannel(this);
        } else {
            LoginSession.current().getFlow().resumePostLogin();
        }
    }

    @Override
    public void onLoginSuccess(UserInfo data, String message) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onBack() {
    }

    @Override
    protected String getLayoutName() {
        // Returns no layout name, so this page has no views of its own.
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    /**
     * 启动代理 Activity。
     *
     * @param launcher 用于启动 Activity 的上下文；为 null 或正在结束时改用 ActivityStack 当前 Activity。
     */
    public static void launch(Activity launcher) {
        launch(launcher, true);
    }

    private static void launch(Activity launcher, boolean channelLogin) {
        // A null or finishing launcher falls back to the stack's current Activity. If that is also
        // unusable, the launch is logged and dropped.
        if (launcher == null || launcher.isFinishing()) {
            launcher = ActivityStackManager.getInstance().getActivity();
        }
        if (launcher == null || launcher.isFinishing()) {
            LogManager.getDefaultLogger().e("PostLoginProxy", "launch: 无可用 launcher");
            return;
        }
        Intent intent = new Intent(launcher, PostLoginProxyActivity.class);
        intent.putExtra(EXTRA_CHANNEL_LOGIN, channelLogin);
        launcher.startActivity(intent);
    }
}
