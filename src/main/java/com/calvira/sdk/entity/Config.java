/*
 * Holds a flat set of status flags, identifiers, URLs and keys as public, mutable fields with no
 * methods, so any code holding an instance reads or overwrites them directly. Most String fields
 * start as "" so reading one before it is filled yields empty text rather than null.
 * visitorLoginStatus, discountOff, dyloginAppid, teamRoomAppId and appKeySecret start as null, and
 * every int field starts at 0. Only userCertificationStatus and loginCertificationStatus start
 * with non-empty text, "100".
 */
package com.calvira.sdk.entity;

/**
 * There is no explicit constructor, so the default one runs the field initializers below and an
 * instance needs no further setup before its fields are read.
 */
public class Config {

    /**
     * Because the field starts as "", calling a String method such as equals on it does not throw
     * until something assigns null to it.
     */
    public String bindPhoneStatus = "";
    public String actionCodeStatus = "";
    public String gameShareList = "";
    public String mobileAreaCodes = "";
    /**
     * Unlike its neighbours this field is left null, so calling a method on it before assignment
     * throws NullPointerException; put the constant on the left of equals or test for null first.
     */
    public String visitorLoginStatus;
    public String discountOff;
    /**
     * As an int its unset value reads 0 rather than empty text, so it is not checked the same way
     * as the String status fields around it.
     */
    public int discountStatus;
    public String customServiceStatus = "";
    public String noPhoneLoginStatus = "";
    public String phoneLoginStatus = "";
    public String noPhoneRegisterStatus = "";
    public String phoneRegisterStatus = "";
    public String emailRegisterStatus = "";
    public String emailRegularExpression = "";
    public String kuaiShouStatus = "";
    public String kuaiShouAppId = "";
    public String kuaiShouAppName = "";
    public String kuaiShouAppChannel = "";
    public int gameShareStatus;
    public String guangDianTongStatisticsStatus = "";
    public String guangDianTongActionSetId = "";
    public String guangDianTongAppSecretKey = "";
    public String noticeStatus = "";
    public String pictureCodeStatus = "";
    public String qqLoginStatus = "";
    public int showHeartCoins;
    public String qqRegisterStatus = "";
    public String smsCodeStatus = "";
    /**
     * These step values are ints defaulting to 0. The loginHeartStatus and onlinetimeLimitStatus
     * flags further down are separate String fields, and no code here ties them to these steps.
     */
    public int loginHeartStatusStep;
    public int onlinetimeLimitStatusStep;
    public String termsServiceStatus = "";
    /**
     * Together with loginCertificationStatus, this is one of only two fields that start with
     * non-empty text, so a read before filling sees "100", not "".
     */
    public String userCertificationStatus = "100";
    public String wxLoginStatus = "";
    public String wxRegisterStatus = "";
    public String actionCodeStatusCaptchaId = "";
    public String hotCloudStatisticsStatus = "";
    public String hotCloudStatisticsStatusAndroidAppKey = "";
    public String solarEngineStatus = "";
    public String solarEngineAppkey = "";
    public String gravityEngineStatus = "";
    public String gravityEngineAccessToken = "";
    public String customServiceStatusEmail = "";
    public String customServiceStatusIM = "";
    public String customServiceStatusTelephone = "";
    /**
     * These are three locale-suffixed variants of termsServiceStatus; nothing here selects among
     * them, so the reading code has to pick one.
     */
    public String termsServiceStatus_EN = "";
    public String termsServiceStatus_zh_CN = "";
    public String termsServiceStatus_zh_TW = "";
    public String trackingcloudStatusAppId = "";
    public String trackingcloudStatusAppSecret = "";
    public String trackingcloudStatusUrl = "";
    public String trackingcloudStatus = "";
    public String trackingcloudStatusChannelId = "";
    public String trackingcloudBuryingPointStatus = "";
    public String fbLoginStatus = "";
    public String googleLoginStatus = "";
    public String googlePayStatus = "";
    public String googlePayStatusBase64PublicKey = "";
    public String toutiaoStatisticsStatus = "";
    public String toutiaoStatisticsStatusAid = "";
    public String toutiaoStatisticsStatusChannel = "";
    public String toutiaoStatisticsStatusAppName = "";
    public String baiduStreamStatus = "";
    public String baiduStreamStatusUserActionSetId = "";
    public String baiduStreamStatusAppSecretKey = "";
    public String baiduStreamStatusDefaultInterval = "";
    public String vpnLimitStatus = "";
    public String vpnLimitStatusMsg = "";
    public String rootLimitStatus = "";
    public String customerService = "";
    public String customServiceStatusInfo = "";
    public String agreementStatus = "";
    public String agreementStatusUrl = "";
    public String userCertificationStatusUrl = "";
    public String loginCertificationStatus = "100";
    public String agreementStatusGuardianshipUrl = "";
    public String onlinetimeLimitStatus = "";
    public String loginHeartStatus = "";
    public String wxAppID = "";
    public String wxAppKey = "";
    public String wxOpenidUrl = "";
    public String wxNicknameUrl = "";
    public String qqAppID = "";
    public String qqAppKey = "";
    public String qqNicknameUrl = "";
    public String agreementStatusPrivacyPolicyUrl = "";
    public String wxCertificationStatus = "";
    public String wxBindingMobileStatus = "";
    public String qqCertificationStatus = "";
    public String qqBindingMobileStatus = "";
    public String customServiceStatusQQUrl = "";
    public String visitorCertificationStatus = "";
    public String sdkVersionUserLoginStatus = "";
    public String sdkVersionUserRegisterStatus = "";
    public String sdkVersionUrl = "";
    public String sdkVersionStatus = "";
    public String sdkVersionTapStatus = "";
    public String yiDunPhoneLoginStatus = "";
    public String yiDunPhoneLoginBusinessID = "";
    public String suspendedBallStatus = "";
    /**
     * Several switches in this block are ints that start at 0: this one, wxLoginType,
     * oneClickLoginStatus, dyloginStatus and teamRoomStatus. Their app-id fields dyloginAppid and
     * teamRoomAppId start as null rather than "".
     */
    public int tapTapLoginStatus;
    public String tapTapLoginClientId = "";
    public String tapTapLoginToken = "";
    public int wxLoginType;
    public String wxLoginInfo = "";
    public int oneClickLoginStatus;
    public int dyloginStatus;
    public int teamRoomStatus;
    public String dyloginAppid;
    public String teamRoomAppId;
    public String suspendedBallBindingPhoneStatus = "";
    public String suspendedBallPrivacyStatus = "";
    public String btSuspendedBallStatus = "";
    public String btSuspendedBallStatusUrl = "";
    public String platformCoinPayUrl = "";
    public String actCodeStatus = "";
    public String actCodeStatusUrl = "";
    public String actCodeStatusInterfaceType = "";
    public String actCodeStatusInterfaceUrl = "";
    public String gameActivationCodeStatus = "";
    public String remoteLoginState = "";
    public String gameSpeedStatus = "";
    public String quickLoginDowngradeDealStatus = "";
    public String chinaMobileLoginStatus = "";
    public String chinaMobileLoginAppID = "";
    public String chinaMobileLoginAppkey = "";
    public String chinaMobileLoginAppSecret = "";
    public String btBoxAutoLoginStatus = "";
    public String storagePermissionArraignStatus = "";
    public String ttAdStatus = "";
    public String ttAdAppId = "";
    public String ttAdCodeId = "";
    public String topOnStatus = "";
    public String topOnAppId = "";
    public String topOnAppKey = "";
    public String topOnRewardedUnits = "";
    public String topOnBannerUnits = "";
    public String topOnInterstitialUnits = "";
    public String douYinDataLinkStatus = "";
    public String gismStatisticsStatus = "";
    public String cimRedDotStatus = "";
    public String cimRedDotSuspendedBallStatus = "";
    public String cimRedDotPersonalCenterStatus = "";
    public String cimRedDotUrl = "";
    public String cimRedDotUrlPort = "";
    public String mobileFeedbackLogStatus = "";
    public String mobileFeedbackWriteLogStatus = "";
    public String mobileFeedbackLastDayUploadLogStatus = "";
    public String mobileFeedbackUploadLogStatus = "";
    public String mobileFeedbackUploadLogDate = "";
    public String mobileFeedbackUploadLogUserInfo = "";
    public String mobileFeedbackButtonStatus = "";
    public String mobileFeedbackErrorLogStatus = "";
    public String licensingAgreementStatus = "";
    public String licensingAgreementStatusUrl = "";
    public String licensingAgreementStatusDay = "";
    /**
     * Five numbered URL fields sit beside licensingAgreementStatusUrl with no array or count, so
     * adding another means declaring a new field.
     */
    public String licensingAgreementStatusUrl_1 = "";
    public String licensingAgreementStatusUrl_2 = "";
    public String licensingAgreementStatusUrl_3 = "";
    public String licensingAgreementStatusUrl_4 = "";
    public String licensingAgreementStatusUrl_5 = "";
    public String overseaIpStatus = "";
    public String redPacketSuspendedBallStatus = "";
    public String redPacketSuspendedBallStatusImage = "";
    public String redPacketSuspendedBallStatusUrl = "";
    public String redPacketSuspendedBallStatusCustomServiceUrl = "";
    /**
     * This switch is an int next to the String sdkCrashUrl, and its unset value is 0.
     */
    public int sdkCrashLogStatus;
    public String sdkCrashUrl = "";
    public String accountCancellationProtocolUrl = "";
    public String accountDestroyStatu = "";
    public String popExclusiveService = "";
    public String exclusiveServiceImg = "";

    /**
     * This is an int like the other counters and starts at 0.
     */
    public int accountInvestigationStatus;

    /**
     * This field starts as null and is the last of the five String fields that have no
     * initializer.
     */
    public String appKeySecret;
}
