/*
 * A single registry that maps each LoginType to its LoginImp and routes login requests to it. The
 * eager singleton fills the map in its constructor. startLogin and signIn then look up the
 * implementation for a type, apply a one-second click guard and record the type in currentType.
 * retryLogin and resetLogin(false) later reuse that recorded type, while initChannel,
 * onActivityResult and onDestroy are fanned out to every registered implementation. Its own
 * startLogin, isEnableStart and showLoginPage do no work, and the typed entry points take their
 * place.
 */
package com.calvira.sdk.function.login;

import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.imp.AliLoginImp;
import com.calvira.sdk.function.login.imp.AutoLoginImp;
import com.calvira.sdk.function.login.imp.BtBoxLoginImp;
import com.calvira.sdk.function.login.imp.DouYinLogin;
import com.calvira.sdk.function.login.imp.EmailLoginImp;
import com.calvira.sdk.function.login.imp.LoginImp;
import com.calvira.sdk.function.login.imp.NormalLoginImp;
import com.calvira.sdk.function.login.imp.NormalUserLogin;
import com.calvira.sdk.function.login.imp.PhoneLoginImp;
import com.calvira.sdk.function.login.imp.TapTapLogin;
import com.calvira.sdk.function.login.imp.VisitorLogin;
import com.calvira.sdk.function.login.imp.WeiXinLogin;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.util.common.ClickGuard;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录流程管理类
 *
 */
public class LoginManager implements LoginImp{
    /**
     * Created at class load, so the registry is filled before getInstance can return it.
     */
    private static LoginManager instance = new LoginManager();

    private String logTag = this.getClass().getSimpleName();


    /**
     * A raw map from LoginType to LoginImp, so every read casts to LoginImp. HashMap iteration
     * order is unspecified, so fan-outs reach the implementations in no fixed order.
     */
    private Map loginImps = new HashMap();

    /**
     * Written by signIn on every call, even when the click guard or an unregistered type stops the
     * start. It is null until the first signIn.
     */
    private LoginType currentType;

    private LoginManager(){registerLoginImps();}
    public static LoginManager getInstance(){return instance;}

    /**
     * An unregistered type counts as disabled; otherwise the implementation's own config check
     * decides.
     */
    public boolean isTypeEnabled(LoginType type) {
        if(loginImps.containsKey(type)){
            return ((LoginImp)loginImps.get(type)).isEnableStart();
        }
        return false;
    }

    // 重置当前登录方式
    public void retryLogin() {
        // Before any signIn, currentType is null, and resetType(null) then resets every
        // implementation instead of one.
        resetType(currentType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Collection iter = loginImps.values();
        Iterator iterator = iter.iterator();
        while (iterator.hasNext()){
            LoginImp loginImp = (LoginImp) iterator.next();
            loginImp.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy() {
        Collection iter = loginImps.values();
        Iterator iterator = iter.iterator();
        while (iterator.hasNext()){
            LoginImp loginImp = (LoginImp) iterator.next();
            loginImp.onDestroy();
        }
    }

    /**
     * The manager never starts a login through this signature and always returns false; callers
     * use startLogin(LoginType, ...).
     */
    @Override
    public boolean startLogin(BaseLoginActivity activity, UserInfo info) {
        return false;
    }

    @Override
    public boolean isEnableStart() {
        return false;
    }

    @Override
    public void showLoginPage(BaseLoginActivity activity, UserInfo info) {

    }

    // 注册各登录方式的实现
    private void registerLoginImps(){
        // taptap 登录
        loginImps.put(LoginType.TAPTAP, new TapTapLogin(LoginType.TAPTAP));
        loginImps.put(LoginType.WEIXIN, new WeiXinLogin(LoginType.WEIXIN));
        // 普通登录方式
        loginImps.put(LoginType.NORMAL, new NormalLoginImp(LoginType.NORMAL));

        loginImps.put(LoginType.PHONE, new PhoneLoginImp(LoginType.PHONE));
        loginImps.put(LoginType.EMAIL, new EmailLoginImp(LoginType.EMAIL));
        loginImps.put(LoginType.AUTO, new AutoLoginImp(LoginType.AUTO));
        loginImps.put(LoginType.BtBox, new BtBoxLoginImp(LoginType.BtBox));
        // visitor
        loginImps.put(LoginType.VISITOR, new VisitorLogin(LoginType.VISITOR));
        loginImps.put(LoginType.DOUYIN, new DouYinLogin(LoginType.DOUYIN));
        loginImps.put(LoginType.ALI, new AliLoginImp(LoginType.ALI));
        // Each type maps to a new instance built with that same type, and TEST_ACCOUNT is served
        // by NormalUserLogin. A repeated key would replace the earlier entry.
        loginImps.put(LoginType.TEST_ACCOUNT, new NormalUserLogin(LoginType.TEST_ACCOUNT));
    }

    @Override
    public void resetLogin(boolean showTip) {
        // showTip true resets every implementation, and false resets only currentType. Either way
        // each implementation receives resetLogin(true), so showTip chooses the scope and is not
        // passed on.
        if (showTip) {
            cancelAll();
        } else {
            resetType(currentType);
        }
    }

    public void resetType(LoginType type) {      //重置登录
        resetLogin(type);
    }

    /**
     * 重置登录，type 为 null 时重置全部
     */
    private void resetLogin(LoginType type) {
        if (type == null) {
            Collection iter = loginImps.values();
            Iterator iterator = iter.iterator();
            while (iterator.hasNext()) {
                LoginImp loginImp = (LoginImp) iterator.next();
                loginImp.resetLogin(true);
            }
            return;
        }

        // A type with no registered implementation is ignored.
        LoginImp loginImp = (LoginImp) loginImps.get(type);
        if (loginImp != null) {
            loginImp.resetLogin(true);
        }
    }


    @Override
    public void initChannel(Context context, Config config) {
        Collection iter = loginImps.values();
        Iterator iterator = iter.iterator();
        while (iterator.hasNext()) {
            LoginImp loginImp = (LoginImp) iterator.next();
            loginImp.initChannel(context, config);
        }
    }

    /**
     * 启动登录
     */
    public boolean startLogin(LoginType type, BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
        // The session flag and type are written only when a session exists. The login is attempted
        // either way, always with the click guard on.
        if (LoginSession.hasSession()) {
            LoginSession.setFlag(false);
            LoginSession.setLoginType(type);
        }
        return signIn(type, baseLoginActivity, userInfo, true);
    }

    /**
     * 登录动作、流程控制
     * @param type                  LoginType.TAPTAP 等
     * @return true: 已经启动              false: 未启动
     */
    public boolean signIn(LoginType type, BaseLoginActivity baseLoginActivity, UserInfo userInfo, boolean retry) {
        currentType = type;
        LogManager.getLogger(false).logFormat(logTag, "signIn(LoginType [{0}], Activity [{1}], UserInfo [{2}])", type, baseLoginActivity, userInfo);

        // 需要时检测点击频率，判断是否可以启动登录
        boolean canStart = true;
        // With retry false the guard is skipped and the start goes straight to the implementation.
        if (retry) {
            canStart = canStartSignIn();
        }
        // 可以继续启动
        if (canStart) {
            LogManager.getLogger(false).logFormat(logTag, "signIn() :type [{0}]", type);
            if(loginImps.containsKey(type)){
                LoginImp loginImp = (LoginImp) loginImps.get(type);
                // The implementation's result is passed through unchanged. NormalLoginImp, for
                // example, returns false even after opening its own page.
                return loginImp.startLogin(baseLoginActivity,userInfo);
            }
        }
        return false;
    }

    // 打开对应登录方式的页面
    public void openLoginPage(LoginType type, BaseLoginActivity baseLoginActivity, UserInfo userInfo) {
        // Unregistered types are ignored without any log.
        if (loginImps.containsKey(type)) {
            LoginImp loginImp = (LoginImp) loginImps.get(type);
            loginImp.showLoginPage(baseLoginActivity, userInfo);
        }
    }

    // 取消全部登录
    public void cancelAll() {
        resetLogin(null);
    }

    /**
     * 防止快速重复点击
     * @return true: 可以启动              false: 点击太快
     */
    private boolean canStartSignIn() {
        // The guard key is the same for every login type, so a second start of any type within
        // 1000 ms is refused.
        if (ClickGuard.isFastClick("channel_sign_in", 1000L)) {
            LogManager.getDefaultLogger().i(logTag, "点击太快了");
            return false;
        }
        return true;
    }
}
