/*
 * Order-creation request parameters on top of CommonParams, covering amount, card, voucher, game,
 * role, server, user and store purchase fields. Two accessor pairs share storage:
 * getChannelOrderId/setChannelOrderId and getGoogleOrderId/setGoogleOrderId both read and write
 * googleOrderId. getPayType falls back to "pay" when unset. toString prints most fields plus the
 * login name and user number from CommonParams. It leaves out payType, googleOrderId,
 * googleProductId, purchaseData, dataSignature, purchaseToken, isNative, screenType and
 * ignoreProductId.
 */
package com.calvira.sdk.http.request;

import android.text.TextUtils;

import com.calvira.sdk.http.base.CommonParams;

public class BuildOrderRequest extends CommonParams {
    private static final long serialVersionUID = 3063832063600908904L;
    /**
     * A whole-number long with no unit conversion done in this class.
     */
    private long amount;
    private String bank;
    private String cardAmount;
    private String cardNum;
    private String cardPwd;
    private String cps;
    private String deduction;
    private String extra;
    private String gamersGrade;
    private String gamersRole;
    private String name;
    private String order;
    private String orderTypeCode;
    private String payMethod;
    private String productName;
    private String serverNum;
    private long volumeId;
    private String volumeKey;
    private String payType;
    /**
     * The field name starts with a capital letter. Its accessors are getCompanyOrderNo and
     * setCompanyOrderNo, and toString labels it CompanyOrderNo.
     */
    private String CompanyOrderNo;//外部订单号
    private String googleOrderId;
    private String purchaseData;//谷歌支付返回purchaseData字段
    private String dataSignature;//谷歌支付返回dataSignature字段
    private int isNative;
    private String loginId;//登录id
    private String productId;//商品对应id
    private String serverName;
    private String userCount;//主账户数量
    private String companyGameId;
    private String companyGamePid;
    private String gameId;
    private String gameName;
    private String gamersRoleId;

    private String resourceId;
    private String purchaseToken;

    /**
     * Public with no accessors, so callers read and write it directly. toString omits it.
     */
    public int screenType;
    /**
     * Defaults to false until setIgnoreProductId is called.
     */
    private boolean ignoreProductId = false;

    public long getAmount() {
        return amount;
    }

    public String getBank() {
        return bank;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    /**
     * Returns googleOrderId, the same value as getGoogleOrderId.
     */
    public String getChannelOrderId() {
        return googleOrderId;
    }

    public String getCompanyGameId() {
        return companyGameId;
    }

    public String getCompanyGamePid() {
        return companyGamePid;
    }

    public String getCompanyOrderNo() {
        return CompanyOrderNo;
    }

    /**
     * The field is declared near the end of the class, next to googleProductId.
     */
    public String getCompanyServerName() {
        return companyServerName;
    }

    public String getCps() {
        return cps;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getExtra() {
        return extra;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamersGrade() {
        return gamersGrade;
    }

    public String getGamersRole() {
        return gamersRole;
    }

    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public int getIsNative() {
        return isNative;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    /**
     * A null or empty payType returns "pay", and any other value is returned as stored; for
     * example "sub" gives "sub".
     */
    public String getPayType() {
        if(TextUtils.isEmpty(payType)) {
            return "pay";
        } else {
            return payType;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public String getUserCount() {
        return userCount;
    }

    public long getVolumeId() {
        return volumeId;
    }

    public String getVolumeKey() {
        return volumeKey;
    }

    public boolean isIgnoreProductId() {
        return ignoreProductId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    /**
     * Writes googleOrderId, so it overwrites any value set through setGoogleOrderId, and the
     * reverse is also true.
     */
    public void setChannelOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setCompanyGameId(String companyGameId) {
        this.companyGameId = companyGameId;
    }

    public void setCompanyGamePid(String companyGamePid) {
        this.companyGamePid = companyGamePid;
    }

    public void setCompanyOrderNo(String companyOrderNo) {
        this.CompanyOrderNo = companyOrderNo;
    }

    public void setCompanyServerName(String companyServerName) {
        this.companyServerName = companyServerName;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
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

    public void setGamersGrade(String gamersGrade) {
        this.gamersGrade = gamersGrade;
    }

    public void setGamersRole(String gamersRole) {
        this.gamersRole = gamersRole;
    }

    public void setGamersRoleId(String gamersRoleId) {
        this.gamersRoleId = gamersRoleId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public void setIgnoreProductId(boolean ignoreProductId) {
        this.ignoreProductId = ignoreProductId;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setVolumeId(long volumeId) {
        this.volumeId = volumeId;
    }

    public void setVolumeKey(String volumeKey) {
        this.volumeKey = volumeKey;
    }

    /**
     * Declared after the methods, which Java allows; these fields are part of each instance like
     * the ones above.
     */
    private String googleProductId;
    private String companyServerName;

    @Override
    public String toString() {
        // Built by string concatenation, so an unset field prints as null and unset numbers print
        // as 0. getLoginName and getUserNo come from CommonParams.
        return "BuildOrderRequest{" +
                "name='" + name + '\'' +
                ", orderTypeCode='" + orderTypeCode + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", bank='" + bank + '\'' +
                ", gamersRole='" + gamersRole + '\'' +
                ", gamersGrade='" + gamersGrade + '\'' +
                ", extra='" + extra + '\'' +
                ", amount=" + amount +
                ", cps='" + cps + '\'' +
                ", order='" + order + '\'' +
                ", productName='" + productName + '\'' +
                ", cardAmount='" + cardAmount + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", cardPwd='" + cardPwd + '\'' +
                ", volumeId=" + volumeId +
                ", volumeKey='" + volumeKey + '\'' +
                ", deduction='" + deduction + '\'' +
                ", payMethod='" + payMethod + '\'' +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", companyGamePid='" + companyGamePid + '\'' +
                ", productId='" + productId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", userCount='" + userCount + '\'' +
                ", companyGameId='" + companyGameId + '\'' +
                ", loginId='" + loginId + '\'' +
                ", CompanyOrderNo='" + CompanyOrderNo + '\'' +
                ", serverName='" + serverName + '\'' +
                ", companyServerName='" + companyServerName + '\'' +
                ", gamersRoleId='" + gamersRoleId + '\'' +
                ", loginName='" + getLoginName() + '\'' +
                ", userNo='" + getUserNo() + '\'' +
                '}';
    }
}
