/*
 * Holds one account's login, profile, binding and third-party sign-in data as a serializable,
 * cloneable record. An instance is built empty, from an XJUserInfo, or by copying another UserInfo
 * with or without its password, and is then read and changed through getters, setters and public
 * fields. equals compares only the login name and password. hasBindMobileNo and isRegister turn
 * stored values into flags, and setAreaCode fills in a default area code. Some data lives in
 * public fields and some in private fields with accessors, and the constructors write to both
 * kinds.
 */
package com.calvira.sdk.entity;

import android.text.TextUtils;

import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.util.common.CheckUtil;

import java.io.Serializable;

/**
 * Implementing Cloneable lets the clone override below call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class UserInfo implements Serializable, Cloneable {
    /**
     * This is a fixed stream identifier; changing it makes instances serialized before the change
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3528525511312064185L;
    private String loginName;
    public int onlineTime;
    private String thirdpartyNo;
    public boolean isRemote;
    private String userNo;
    private String typeId;
    private String areaCode;
    public String loginType;
    public String showName;
    public String oneClickLoginParams;
    public String code;
    public String accessToken;
    /**
     * This field is distinct from the public nickName field: the XJUserInfo constructor fills this
     * one, and getNickname and getNickName return different fields.
     */
    private String nickname;
    public String extra;
    private String avatar;
    private String inputBindEmail;
    private String gameId;
    public String nickName;
    public String openId;
    public String sessionKey;
    private String gameName;
    private String lastLoginTime;
    private String isCertification;
    private String minorAccessReminder;
    private String isPhoneLogin;
    private String verifyCode;
    private String inputMobileNo;
    private String token;
    private int age;
    /**
     * isRegister() compares this value with 100, so the default 0 reads as not registered.
     */
    private int isRegister;
    private String whetherAdult;
    private String onlineStatus;
    private String visitor;
    private String overseaUser;
    public String unionId;
    private String newBindEmail;
    public String wxNickName;
    private String newBindMobileNo;
    private boolean isValidRemoteCodeSuc;
    private String loginPwd;
    private String vipGrade;
    public String sex;
    public String city;
    public String country;
    public String province;
    public String headImg;
    public boolean hasChangePwd;


    /**
     * These assignments match the field defaults; loginName starts as "" rather than null, which
     * lets equals on a fresh instance reach the name comparison instead of returning false early.
     */
    public UserInfo() {
        this.loginName = "";
        this.isRemote = false;
    }

    /**
     * Fields are mapped by different names: the source token goes to accessToken, not token, and
     * nickName goes to the private nickname. A null argument throws NullPointerException on the
     * first read.
     */
    public UserInfo(XJUserInfo xjUserInfo) {
        // These two defaults repeat the no-argument constructor; loginName is overwritten just
        // below, so a null loginName in the source ends up null here.
        this.loginName = "";
        this.isRemote = false;
        this.userNo = xjUserInfo.userNo;
        this.loginName = xjUserInfo.loginName;
        // Concatenating with "" turns typeId into text whatever its type, so 2 becomes "2".
        this.typeId = xjUserInfo.typeId + "";
        this.thirdpartyNo = xjUserInfo.thirdPartyNo;
        // The area code is assigned directly, bypassing setAreaCode, so a missing value stays as
        // given instead of becoming "86".
        this.areaCode = xjUserInfo.areaCode;
        this.accessToken = xjUserInfo.token;
        this.code = xjUserInfo.code;
        this.nickname = xjUserInfo.nickName;
    }

    /**
     * Copies most profile, binding and third-party fields. typeId, thirdpartyNo, code, extra,
     * isRegister, verifyCode, vipGrade, onlineTime, showName, oneClickLoginParams, hasChangePwd
     * and isValidRemoteCodeSuc are not copied and keep their defaults, and isRemote is reset to
     * false.
     */
    public UserInfo(UserInfo userInfo, boolean copyPassword) {
        this.loginName = "";
        this.isRemote = false;
        this.userNo = userInfo.getUserNo();
        this.loginName = userInfo.getLoginName();
        this.avatar = userInfo.getAvatar();
        this.newBindMobileNo = userInfo.getNewBindMobileNo();
        this.inputMobileNo = userInfo.getInputMobileNo();
        this.token = userInfo.getToken();
        this.gameId = userInfo.getGameId();
        this.gameName = userInfo.getGameName();
        this.nickname = userInfo.getNickname();
        this.lastLoginTime = userInfo.getLastLoginTime();
        this.isCertification = userInfo.getIsCertification();
        this.onlineStatus = userInfo.getOnlineStatus();
        this.whetherAdult = userInfo.getWhetherAdult();
        this.age = userInfo.getAge();
        this.minorAccessReminder = userInfo.getMinorAccessReminder();
        this.visitor = userInfo.getVisitor();
        this.areaCode = userInfo.getAreaCode();
        this.isPhoneLogin = userInfo.getIsPhoneLogin();
        this.overseaUser = userInfo.getOverseaUser();
        this.newBindEmail = userInfo.getNewBindEmail();
        this.inputBindEmail = userInfo.getInputBindEmail();
        // With copyPassword false, loginPwd stays null, and equals then treats the copy as
        // matching any object with the same login name.
        if (copyPassword) {
            this.loginPwd = userInfo.getLoginPwd();
        }
        // loginType is filled from the source's typeId, not its loginType, and this copy's own
        // typeId stays null.
        this.loginType = userInfo.getTypeId();
        this.sex = userInfo.getSex();
        this.city = userInfo.getCity();
        this.country = userInfo.getCountry();
        this.province = userInfo.getProvince();
        this.headImg = userInfo.getHeadImg();
        this.nickName = userInfo.getNickName();
        this.openId = userInfo.getOpenId();
        this.sessionKey = userInfo.getSessionKey();
        this.unionId = userInfo.getUnionId();
        this.wxNickName = userInfo.getWxNickName();
        // The value is read straight from the public field because accessToken has no getter.
        this.accessToken = userInfo.accessToken;
    }

    /**
     * Object.clone makes a field-by-field copy, so both objects share the same String references;
     * the return type is Object, so callers must cast the result.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Only loginName and loginPwd take part in the comparison. The cast has no type check, so an
     * argument of another class throws ClassCastException instead of returning false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        UserInfo userInfo = (UserInfo) obj;
        String loginName = userInfo.getLoginName();
        String ownLoginName = this.loginName;
        // A null login name on this object makes every comparison with a different object false,
        // even against one whose name is also null.
        if (ownLoginName == null) {
            return false;
        }
        if (ownLoginName.equals(loginName)) {
            String loginPwd = userInfo.getLoginPwd();
            String ownLoginPwd = this.loginPwd;
            // A null password on this object accepts any password on the other side. For example,
            // if a has name "u" and password null and b has "u" and "x", a.equals(b) is true but
            // b.equals(a) is false, because "x".equals(null) is false.
            return ownLoginPwd == null || ownLoginPwd.equals(loginPwd);
        }
        return false;
    }

    public int getAge() {
        return this.age;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCity() {
        return this.city;
    }

    public String getCode() {
        return this.code;
    }

    public String getCountry() {
        return this.country;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getInputBindEmail() {
        return this.inputBindEmail;
    }

    public String getInputMobileNo() {
        return this.inputMobileNo;
    }

    public String getIsCertification() {
        return this.isCertification;
    }

    public String getIsPhoneLogin() {
        return this.isPhoneLogin;
    }

    public int getIsRegister() {
        return this.isRegister;
    }

    public String getLastLoginTime() {
        return this.lastLoginTime;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getLoginPwd() {
        return this.loginPwd;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public String getMinorAccessReminder() {
        return this.minorAccessReminder;
    }

    public String getNewBindEmail() {
        return this.newBindEmail;
    }

    public String getNewBindMobileNo() {
        return this.newBindMobileNo;
    }

    /**
     * Returns the public nickName field; getNickname below returns the separate private nickname.
     */
    public String getNickName() {
        return this.nickName;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOnlineStatus() {
        return this.onlineStatus;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getOverseaUser() {
        return this.overseaUser;
    }

    public String getProvince() {
        return this.province;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getSex() {
        return this.sex;
    }

    public String getThirdpartyNo() {
        return this.thirdpartyNo;
    }

    public String getToken() {
        return this.token;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public String getUnionId() {
        return this.unionId;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public String getVipGrade() {
        return this.vipGrade;
    }

    public String getVisitor() {
        return this.visitor;
    }

    public String getWhetherAdult() {
        return this.whetherAdult;
    }

    public String getWxNickName() {
        return this.wxNickName;
    }

    /**
     * Null, "" and the literal text "null" all count as no bound number, while "123" gives true.
     */
    public boolean hasBindMobileNo() {
        return !TextUtils.isEmpty(this.newBindMobileNo) && !this.newBindMobileNo.equals("null");
    }

    /**
     * The result is true only for exactly 100; 0 (the default) and any other code give false.
     */
    public boolean isRegister() {
        return this.isRegister == 100;
    }

    public boolean isValidRemoteCodeSuc() {
        return this.isValidRemoteCodeSuc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Whenever CheckUtil.checkNull reports the argument, "86" is stored instead. The constructors
     * assign areaCode directly and skip this default.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = CheckUtil.checkNull(areaCode) ? "86" : areaCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setInputBindEmail(String inputBindEmail) {
        this.inputBindEmail = inputBindEmail;
    }

    public void setInputMobileNo(String inputMobileNo) {
        this.inputMobileNo = inputMobileNo;
    }

    public void setIsCertification(String isCertification) {
        this.isCertification = isCertification;
    }

    public void setIsPhoneLogin(String isPhoneLogin) {
        this.isPhoneLogin = isPhoneLogin;
    }

    /**
     * Stores the raw code that isRegister() compares with 100.
     */
    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    /**
     * This setter is independent of setTypeId; only the copy constructor links the two, by moving
     * typeId into loginType.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMinorAccessReminder(String minorAccessReminder) {
        this.minorAccessReminder = minorAccessReminder;
    }

    public void setNewBindEmail(String newBindEmail) {
        this.newBindEmail = newBindEmail;
    }

    public void setNewBindMobileNo(String newBindMobileNo) {
        this.newBindMobileNo = newBindMobileNo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOverseaUser(String overseaUser) {
        this.overseaUser = overseaUser;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setThirdpartyNo(String thirdpartyNo) {
        this.thirdpartyNo = thirdpartyNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setValidRemoteCodeSuc(boolean isValidRemoteCodeSuc) {
        this.isValidRemoteCodeSuc = isValidRemoteCodeSuc;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    public void setWhetherAdult(String whetherAdult) {
        this.whetherAdult = whetherAdult;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    /**
     * Lists only the named fields. Public fields such as accessToken, openId, unionId, city and
     * headImg are left out, and so are the login password and token, as the string goes to logs;
     * every value, including int ones like age, is wrapped in single quotes.
     */
    public String toString() {
        return "UserInfo{" + "userNo='" + this.userNo + "', loginName='" + this.loginName + "', isRegister='" + this.isRegister + "', loginType='" + this.loginType + "', extra='" + this.extra + "', avatar='" + this.avatar + "', inputMobileNo='" + this.inputMobileNo + "', newBindMobileNo='" + this.newBindMobileNo + "', gameId='" + this.gameId + "', gameName='" + this.gameName + "', lastLoginTime='" + this.lastLoginTime + "', nickname='" + this.nickname + "', isCertification='" + this.isCertification + "', onlineStatus='" + this.onlineStatus + "', whetherAdult='" + this.whetherAdult + "', age='" + this.age + "', minorAccessReminder='" + this.minorAccessReminder + "', visitor='" + this.visitor + "', typeId='" + this.typeId + "', thirdpartyNo='" + this.thirdpartyNo + "', areaCode='" + this.areaCode + "', isPhoneLogin='" + this.isPhoneLogin + "', newBindEmail='" + this.newBindEmail + "', inputBindEmail='" + this.inputBindEmail + "'}";
    }
}
