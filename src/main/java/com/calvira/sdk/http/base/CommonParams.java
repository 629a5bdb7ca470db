/*
 * Holds the shared parameters sent with SDK requests: device identifiers, version strings, session
 * values (login name, token, user number) and several flag-like values, all kept as strings. It is
 * a plain mutable bean with no validation, so a new instance has every field null. NetworkApi
 * sends such empty instances to several configuration endpoints. setImei is the only member that
 * reads a global setting, so what getImei returns depends on SdkConstants at the moment the setter
 * ran.
 */
package com.calvira.sdk.http.base;

import com.calvira.sdk.constant.SdkConstants;

import java.io.Serializable;

public class CommonParams implements Serializable {

  /**
   * Because this id stays fixed, Java serialization still accepts instances written before a field
   * was added, and the added field reads back as null.
   */
  private static final long serialVersionUID = 4214237185724362537L;

  private String  apiVersionNumber;
  private String  devicemodel;
  private String  gameVersionCode;
  private String  idfa;
  private String  imei;
  private String  introduction;
  /**
   * isCall, isLightsensing, isMessage and isSimulator are strings, not booleans. This class puts
   * no limit on which strings they may hold.
   */
  private String  isCall;
  private String  isLightsensing;
  private String  isMessage;
  private String  isSimulator;
  private String  loginName;
  private String  mac;
  /**
   * CommonParams 匿名设备号
   */
  private String  oaid;
  /**
   * NetworkApi copies a non-empty config overseaIpStatus into its login and registration requests.
   * A CommonParams built directly leaves this null unless the setter is called.
   */
  private String  overseaIpStatus;
  private String  pid;
  private String  platform;
  private String  processId;
  private String  sdkVersion;
  private String  sdkVersionNumber;
  private String  svnVersion;
  private String  systemId;
  private String  token;
  private String  unionPid;
  private String  userNo;
  private String  versionCode;
  /**
   * CommonParams 游客ID
   */
  private String  visitor;

  public String getApiVersionNumber() {
    return this.apiVersionNumber;
  }

  public String getDevicemodel() {
    return this.devicemodel;
  }

  public String getGameVersionCode() {
    return this.gameVersionCode;
  }

  public String getIdfa() {
    return this.idfa;
  }

  public String getImei() {
    return this.imei;
  }

  public String getIntroduction() {
    return this.introduction;
  }

  public String getIsCall() {
    return this.isCall;
  }

  public String getIsLightsensing() {
    return this.isLightsensing;
  }

  public String getIsMessage() {
    return this.isMessage;
  }

  public String getIsSimulator() {
    return this.isSimulator;
  }

  public String getLoginName() {
    return this.loginName;
  }

  public String getMac() {
    return this.mac;
  }

  public String getOaid() {
    return this.oaid;
  }

  public String getOverseaIpStatus() {
    return this.overseaIpStatus;
  }

  public String getPid() {
    return this.pid;
  }

  public String getPlatform() {
    return this.platform;
  }

  public String getProcessId() {
    return this.processId;
  }

  public String getSdkVersion() {
    return this.sdkVersion;
  }

  public String getSdkVersionNumber() {
    return this.sdkVersionNumber;
  }

  public String getSvnVersion() {
    return this.svnVersion;
  }

  public String getSystemId() {
    return this.systemId;
  }

  public String getToken() {
    return this.token;
  }

  public String getUnionPid() {
    return this.unionPid;
  }

  public String getUserNo() {
    return this.userNo;
  }

  public String getVersionCode() {
    return this.versionCode;
  }

  public String getVisitor() {
    return this.visitor;
  }

  public void setApiVersionNumber(String apiVersionNumber) {
    this.apiVersionNumber = apiVersionNumber;
  }

  public void setDevicemodel(String devicemodel) {
    this.devicemodel = devicemodel;
  }

  public void setGameVersionCode(String gameVersionCode) {
    this.gameVersionCode = gameVersionCode;
  }

  /**
   * The value is stored as given. The device-info setting that setImei checks is not read here,
   * nor in setMac or setOaid.
   */
  public void setIdfa(String idfa) {
    this.idfa = idfa;
  }

  /**
   * The setting is read when this setter is called, not when the request is sent. A value stored
   * before the setting changes stays as it was.
   */
  public void setImei(String imei) {
    if (SdkConstants.isNotSendDeviceInfo()) {
      // Stores an empty string instead of null, so getImei returns "" rather than null while the
      // setting is on.
      this.imei = "";
    } else {
      this.imei = imei;
    }
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public void setIsCall(String isCall) {
    this.isCall = isCall;
  }

  public void setIsLightsensing(String isLightsensing) {
    this.isLightsensing = isLightsensing;
  }

  public void setIsMessage(String isMessage) {
    this.isMessage = isMessage;
  }

  public void setIsSimulator(String isSimulator) {
    this.isSimulator = isSimulator;
  }

  public void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setOaid(String oaid) {
    this.oaid = oaid;
  }

  public void setOverseaIpStatus(String overseaIpStatus) {
    this.overseaIpStatus = overseaIpStatus;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setProcessId(String processId) {
    this.processId = processId;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setSdkVersionNumber(String sdkVersionNumber) {
    this.sdkVersionNumber = sdkVersionNumber;
  }

  public void setSvnVersion(String svnVersion) {
    this.svnVersion = svnVersion;
  }

  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUnionPid(String unionPid) {
    this.unionPid = unionPid;
  }

  public void setUserNo(String userNo) {
    this.userNo = userNo;
  }

  public void setVersionCode(String versionCode) {
    this.versionCode = versionCode;
  }

  public void setVisitor(String visitor) {
    this.visitor = visitor;
  }
}
