/*
 * Static holder for the logged-in user and visitor info. isLoggedIn is true only while
 * currentUserInfo is set, and resolveUserInfo falls back to LoginSession when it is not. clear
 * resets both fields and the current role id. The remaining helpers read a UserInfo:
 * getDisplayName and getLoginAccount return the first field in a fixed order that
 * CheckUtil.checkNull does not flag, and toLoginInfo copies a subset into a new UserInfo with
 * WxInfo fields packed as JSON into extra.
 */
package com.calvira.sdk.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VisitorUserInfo;
import com.calvira.sdk.entity.WxInfo;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.util.common.CheckUtil;

/**
 * 维护当前登录用户信息和游客信息。
 */
public abstract class UserSessionManager {
    /**
     * Null means no login; FloatViewManager reads this through isLoggedIn.
     */
    private static UserInfo currentUserInfo;

    /**
     * Returns false only when both names are non-empty and differ: current "a" with input "b"
     * gives false, while an empty input or no current user gives true.
     */
    public static boolean isCurrentLoginName(String loginName) {
        if (TextUtils.isEmpty(loginName)) {
            return true;
        }
        UserInfo currentUserInfo = getCurrentUserInfo();
        if (currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.getLoginName())) {
            return loginName.equals(currentUserInfo.getLoginName());
        }
        return true;
    }

    public static VisitorUserInfo getVisitorUserInfo() {
        return visitorUserInfo;
    }

    /**
     * Reset to null by clear.
     */
    private static VisitorUserInfo visitorUserInfo;

    /**
     * The fallback is not stored, so isLoggedIn stays false even when LoginSession supplies a
     * user.
     */
    public static UserInfo resolveUserInfo() {
        if (currentUserInfo != null) {
            return currentUserInfo;
        }
        return LoginSession.getCurrentUser();
    }

    public static boolean isLoggedIn() {
        return currentUserInfo != null;
    }

    /**
     * 清除登录用户信息和游客信息。
     */
    public static void clear() {
        currentUserInfo = null;
        visitorUserInfo = null;
        // The role the gift center bound belongs to this session.
        SdkConstants.currentRoleId = "";
    }

    /**
     * Order: showName, new bound mobile, input mobile, input email, then loginName. userInfo must
     * not be null, since its fields are read directly.
     */
    public static String getDisplayName(UserInfo userInfo) {
        if (!CheckUtil.checkNull(userInfo.showName)) {
            return userInfo.showName;
        }
        if (!CheckUtil.checkNull(userInfo.getNewBindMobileNo())) {
            return userInfo.getNewBindMobileNo();
        }
        if (!CheckUtil.checkNull(userInfo.getInputMobileNo())) {
            return userInfo.getInputMobileNo();
        }
        if (!CheckUtil.checkNull(userInfo.getInputBindEmail())) {
            return userInfo.getInputBindEmail();
        }
        return userInfo.getLoginName();
    }

    /**
     * Copies nine fields one to one, with wxNickName going to nickName.
     */
    private static WxInfo toWxInfo(UserInfo result) {
        WxInfo wxInfo = new WxInfo();
        wxInfo.setSex(result.getSex());
        wxInfo.setCity(result.getCity());
        wxInfo.setCountry(result.getCountry());
        wxInfo.setProvince(result.getProvince());
        wxInfo.setHeadImg(result.getHeadImg());
        wxInfo.setNickName(result.getWxNickName());
        wxInfo.setOpenId(result.getOpenId());
        wxInfo.setSessionKey(result.getSessionKey());
        wxInfo.setUnionId(result.getUnionId());
        return wxInfo;
    }

    /**
     * Passing null makes isLoggedIn false, which also hides the float ball on its next update.
     */
    public static void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public static UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * A null result yields an empty UserInfo with extra unset; typeId is copied into loginType.
     */
    public static UserInfo toLoginInfo(UserInfo result) {
        UserInfo userInfo = new UserInfo();
        if (result != null) {
            userInfo.setUserNo(result.getUserNo());
            userInfo.setLoginName(result.getLoginName());
            userInfo.setToken(result.getToken());
            userInfo.setLoginType(result.getTypeId());
            userInfo.setIsRegister(result.getIsRegister());
            userInfo.setAge(result.getAge());
            WxInfo wxInfo = toWxInfo(result);
            userInfo.setExtra(new Gson().toJson(wxInfo));
        }
        return userInfo;
    }

    /**
     * Same fallback as getDisplayName but without showName and the new bound mobile; userInfo must
     * not be null.
     */
    public static String getLoginAccount(UserInfo userInfo) {
        if (!CheckUtil.checkNull(userInfo.getInputMobileNo())) {
            return userInfo.getInputMobileNo();
        }
        if (!CheckUtil.checkNull(userInfo.getInputBindEmail())) {
            return userInfo.getInputBindEmail();
        }
        return userInfo.getLoginName();
    }

}
