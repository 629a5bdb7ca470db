/*
 * Holds the process-wide cache of remembered login accounts, the mobile area codes and the loaded
 * config parameters, plus pending order requests stored as JSON. Call init first: it does a
 * one-time copy of accounts from the database, reads the saved account list into memory, parses
 * area codes from the Config and loads the config parameters. Account changes edit the in-memory
 * list and then rewrite the whole list to preferences, with the newest account at the end. Order
 * requests are never held in memory; each order method reads the stored list, changes it and
 * writes it back.
 */
package com.calvira.sdk.util.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.XJConfigParam;
import com.calvira.sdk.entity.XJMobileAreaCode;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.JsonUtil;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.db.UserInfoDao;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.security.ConfigLoader;

import java.util.ArrayList;
import java.util.List;

public class UserCache {
    private final static String TAG = "a";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UserCache instance = new UserCache();
    /**
     * Ordered from oldest to newest: addLoginUser appends, and readers walk backwards to see the
     * newest first. It stays empty until init runs.
     */
    private List loginUsers = new ArrayList<>();
    /**
     * loadAreaCodes refills this same list in place, so callers that keep a reference see the new
     * codes.
     */
    public List mobileAreaCodes = new ArrayList<>();
    public XJConfigParam xjConfigParam;

    private UserCache() {
    }

    /**
     * Null or empty input gives an empty list instead of reaching the JSON converter.
     */
    private List parseAreaCodes(String mobileAreaCodeStr) {
        if (TextUtils.isEmpty(mobileAreaCodeStr)) {
            return new ArrayList();
        }
        return ConvertUtil.fromJsonToList(mobileAreaCodeStr, XJMobileAreaCode.class);
    }

    public static UserCache getInstance() {
        return instance;
    }

    private void loadLoginUsers(Context context) {
        // Migration must run before the read, so that on a first run the users it copied from the
        // database are the ones loaded.
        migrateLoginUsers(context);
        List users = readLoginUsers(context);
        loginUsers.clear();
        loginUsers.addAll(users);
    }

    private void migrateLoginUsers(Context context) {
        // The preference flag makes migration one-shot; once it is set, later calls return without
        // touching the database.
        boolean needMigrate = !ChannelPreferences.getInstance(context).getBoolean("xj_has_load_db_login_user_list", false) ;
        if (!needMigrate) {
            return;
        }

        UserInfoDao dao = new UserInfoDao(context);
        List<UserInfo> userInfos = dao.queryRecentUsers();
        dao.close();
        // Each migrated account gets a type id: PHONE when its entered mobile number passes the
        // phone check, otherwise NORMAL.
        for (UserInfo userInfo : userInfos) {
            if (CheckUtil.isPhoneNumberValid(userInfo.getInputMobileNo())) {
                userInfo.setTypeId("" + LoginType.PHONE.getLoginType());
            } else {
                userInfo.setTypeId("" + LoginType.NORMAL.getLoginType());
            }
        }

        ChannelPreferences.getInstance(context).putBoolean("xj_has_load_db_login_user_list", true);
        String userListStr = JsonUtil.toJson(userInfos);
        // This overwrites any list already stored under the key with the migrated database users.
        ChannelPreferences.getInstance(context).putString("xj_all_login_user_list", userListStr);
    }

    private void saveLoginUsers(Context context) {
        String userListStr = JsonUtil.toJson(loginUsers);
        ChannelPreferences.getInstance(context).putString("xj_all_login_user_list", userListStr);
    }

    /**
     * Returns a new list, newest first, and always skips visitor accounts (visitor "100"). A null
     * loginType matches every type. Example: stored [A, B, C] with B a visitor and a null type
     * gives [C, A].
     */
    public List getLoginUsers(LoginType loginType) {
        List users = new ArrayList<>();
        if (loginUsers.isEmpty()) {
            return users;
        }

        for (int i = loginUsers.size() - 1; i >= 0; i--) {
            UserInfo userInfo = (UserInfo) loginUsers.get(i);
            if (loginType == null) { // null 表示所有类型的登录用户
                if (!"100".equals(userInfo.getVisitor())) {
                    users.add(userInfo);
                }
            } else {
                if (userInfo.getTypeId().equals("" + loginType.getLoginType()) && !"100".equals(userInfo.getVisitor())) {
                    users.add(userInfo);
                }
            }
        }

        return users;
    }

    /**
     * With hasVisitor true, the newest account is returned whatever it is. With false, the newest
     * non-visitor is returned, or null if every account is a visitor.
     */
    public UserInfo getLastUser(Context context, boolean hasVisitor) {
        if (loginUsers.isEmpty()) {
            return null;
        }

        for (int i = loginUsers.size() - 1; i >= 0; i--) {
            UserInfo userInfo = (UserInfo) loginUsers.get(i);
            if (hasVisitor) {
                return userInfo;
            } else if (!"100".equals(userInfo.getVisitor())) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Removing before appending moves an account with the same userNo to the end, making it newest
     * and keeping userNo unique. Example: [A, B, C] plus B gives [A, C, B].
     */
    public synchronized void addLoginUser(Context context, UserInfo userInfo) {
        removeLoginUser(context, userInfo);
        loginUsers.add(userInfo);
        saveLoginUsers(context);
    }

    public void removeCurrentUser(Context context) {
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        if (userInfo == null) {
            return;
        }
        removeLoginUser(context, userInfo);
    }

    /**
     * Only the first entry with a matching userNo is removed. The list is saved even when nothing
     * matched, but an empty list returns early without writing.
     */
    public synchronized void removeLoginUser(Context context, UserInfo userInfo) {
        if (loginUsers.isEmpty()) {
            return;
        }
        for (int i = 0; i < loginUsers.size(); i++) {
            UserInfo infoTemp = (UserInfo) loginUsers.get(i);
            if (infoTemp.getUserNo().equals(userInfo.getUserNo())) {
                loginUsers.remove(infoTemp);
                // Stopping here avoids stepping past the element that shifted into slot i after
                // the removal.
                break;
            }
        }
        saveLoginUsers(context);
    }

    private List readLoginUsers(Context context) {
        String userListStr = ChannelPreferences.getInstance(context).getString("xj_all_login_user_list");
        if (TextUtils.isEmpty(userListStr)) {
            return new ArrayList();
        }

        return parseLoginUsers(userListStr);
    }

    private List parseLoginUsers(String userListStr) {
        if (TextUtils.isEmpty(userListStr)) {
            return new ArrayList();
        }
        // The parameterized TypeToken makes Gson build UserInfo elements; without it, elements
        // would come back as generic maps and the casts in the readers would fail.
        return (List) new Gson().fromJson(userListStr, TypeToken.getParameterized(List.class, UserInfo.class).getType());
    }

    /**
     * Scans from oldest to newest, so the oldest visitor entry is returned, or null if there is
     * none.
     */
    public UserInfo getVisitorUser() {
        for (int i = 0; i < loginUsers.size(); i++) {
            UserInfo userInfo = (UserInfo) loginUsers.get(i);
            if ("100".equals(userInfo.getVisitor())) {
                return userInfo;
            }
        }

        return null;
    }

    public void init(Context context, Config config) {
        loadLoginUsers(context);
        loadAreaCodes(config);
        this.xjConfigParam = ConfigLoader.loadConfig(context, SdkConstants.platformType);
    }

    public void loadAreaCodes(Config config) {
        String configParam = config.mobileAreaCodes;
        // An empty config string leaves the current codes untouched instead of clearing them.
        if (!TextUtils.isEmpty(configParam)) {
            this.mobileAreaCodes.clear();
            this.mobileAreaCodes.addAll(parseAreaCodes(configParam));
        }
    }

    /**
     * Reads the stored orders fresh from preferences on every call; an empty or missing value
     * gives a new empty list.
     */
    public List getOrderRequests(Context context) {
        String json = ChannelPreferences.getInstance(context).getString("per_order_no");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, TypeToken.getParameterized(List.class, BuildOrderRequest.class).getType());
        }
        return new ArrayList();
    }

    public void addOrderRequest(Context context, BuildOrderRequest orderRequest) {
        LogManager.getLogger(false).i(TAG, "添加本地预订单：当前订单号为：" + orderRequest.getCompanyOrderNo());

        // Orders are de-duplicated by company order number: if one is already stored, the method
        // returns without writing.
        List orderRequests = getOrderRequests(context);
        for (Object orderRequest1 : orderRequests) {
            if (((BuildOrderRequest) orderRequest1).getCompanyOrderNo().equals(orderRequest.getCompanyOrderNo())) {
                return;
            }
        }
        orderRequests.add(orderRequest);
        saveOrderRequests(context, orderRequests);
    }


    public void saveOrderRequests(Context context, List orderRequests) {
        ChannelPreferences.getInstance(context).putString("per_order_no", new Gson().toJson(orderRequests, TypeToken.getParameterized(List.class, BuildOrderRequest.class).getType()));
    }

    public void removeOrderRequest(Context context, BuildOrderRequest orderRequest) {
        LogManager.getLogger(false).i(TAG, "移除本地预订单：当前订单号为：" + orderRequest.getCompanyOrderNo());

        // Keeps every order whose number differs, so all matches are dropped, and saves even when
        // nothing matched.
        List orderRequests = getOrderRequests(context);
        List temps = new ArrayList();
        for (Object orderRequest1 : orderRequests) {
            if (!((BuildOrderRequest) orderRequest1).getCompanyOrderNo().equals(orderRequest.getCompanyOrderNo())) {
                temps.add(orderRequest1);
            }
        }
        saveOrderRequests(context, temps);
    }

    public void updatePayType(Context context, BuildOrderRequest buildOrderRequest) {
        List orders = getOrderRequests(context);
        // Every stored order with the same number gets the new pay type, and the list is written
        // back even if none matched.
        for (Object order : orders) {
            BuildOrderRequest orderRequest = (BuildOrderRequest) order;
            if (orderRequest.getCompanyOrderNo().equals(buildOrderRequest.getCompanyOrderNo())) {
                orderRequest.setPayType(buildOrderRequest.getPayType());
                LogManager.getLogger(false).i(TAG, "修改本地预订单支付类型：当前订单号为：" + buildOrderRequest.getCompanyOrderNo() + " , 支付类型:" + orderRequest.getPayType());
            }
        }
        saveOrderRequests(context, orders);
    }
}
