/*
 * Holds one app's settings as private fields, each with a plain getter and setter that do no
 * validation or conversion. Fields fall into groups: app identity and upgrade data, identifiers
 * grouped by the prefixes gdt, csj, ks and one more, credential strings, and a long named
 * localLastTime. No method reads any other field, so setters may be called in any order and a
 * partly filled object can be held. Unset Strings read as null, and unset ints and the long read
 * as zero.
 */
package com.base.common.data;

/**
 * No constructor is declared, so only the implicit no-argument one exists. equals, hashCode and
 * toString come from Object, so two instances with equal fields are still unequal, and printing
 * one shows no field values.
 */
public class AppData {

    /**
     * The five identity Strings stay null until set; callers that format or compare them must
     * handle that case.
     */
    private String packageName;
    private String appName;
    private String appIcon;
    private String company;
    private String agreementPath;
    /**
     * Both ints start at zero and their setters accept any value, negatives included; what each
     * upgradeType value means is not defined in this class.
     */
    private int upgradeType;
    private int upgradeVersionCode;
    /**
     * Stored as given; no URL parsing or scheme check happens here.
     */
    private String upgradeUrl;

    /**
     * Spelled Appid with a lowercase i, unlike csjAppId and ksAppId; the accessors follow that
     * spelling, so bean-style property lookups see the name gdtAppid.
     */
    private String gdtAppid;
    /**
     * The only int in the gdt group; nothing here links it to GdtConfig.CHANNEL, and it reads zero
     * until setGdtChannel is called.
     */
    private int gdtChannel;

    /**
     * Each prefix group has its own set of slots, and the sets differ: gdt has NativeFullscreen
     * and Banner, csj has Banner but no NativeFullscreen, and ks has neither Dialog nor Banner.
     * Code that walks these groups can't assume the same slots in each.
     */
    private String gdtSplashId;
    private String gdtDialogHalfId;
    private String gdtDialogId;
    private String gdtNativeId;
    private String gdtNativeFullscreenId;
    private String gdtDrawFeedId;
    /**
     * Named gdtRewardId, while the csj and ks groups use the name RewardVideoId.
     */
    private String gdtRewardId;
    private String gdtBannerId;

    /**
     * csj carries two app ids, csjAppId and csjApplogAppId, each set on its own; setting one
     * leaves the other untouched.
     */
    private String csjAppId;
    private String csjApplogAppId;
    /**
     * Holds JSON as raw text; nothing here parses or checks it, so malformed text is stored
     * without error.
     */
    private String csjContentJson;

    private String csjSplashId;
    private String csjDialogHalfId;
    private String csjDialogId;
    private String csjNativeId;
    private String csjDrawFeedId;
    private String csjRewardVideoId;
    private String csjBannerId;

    /**
     * Besides its id, the ks group has ksAppName, a String distinct from appName above; the two
     * are set and read separately.
     */
    private String ksAppId;
    private String ksAppName;

    private String ksSplashId;
    private String ksDialogHalfId;
    private String ksNativeId;
    private String ksDrawFeedId;
    private String ksRewardVideoId;

    /**
     * This group has one app id and five placement ids, with no Dialog or DrawFeed slot.
     */
    private String baiduAppId;

    private String baiduSplashId;
    private String baiduDialogHalfId;
    private String baiduNativeId;
    private String baiduBannerId;
    private String baiduRewardVideoId;

    /**
     * The next seven Strings, this group of four and the three um fields, hold keys and secrets as
     * plain Strings. Their getters hand back the stored reference, and since toString is not
     * overridden, printing the object does not show them.
     */
    private String wxpayAppId;
    private String wxpayAppSecret;
    private String wxpayMchid;
    /**
     * Stored as text with no format check.
     */
    private String wxpayOrderUrl;

    private String umAppKey;
    private String umMessageSecret;
    private String umVerifySecret;

    /**
     * A long that stays zero until setLocalLastTime is called; this class assigns no unit or
     * meaning to it.
     */
    private long localLastTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAgreementPath() {
        return agreementPath;
    }

    public void setAgreementPath(String agreementPath) {
        this.agreementPath = agreementPath;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getUpgradeVersionCode() {
        return upgradeVersionCode;
    }

    public void setUpgradeVersionCode(int upgradeVersionCode) {
        this.upgradeVersionCode = upgradeVersionCode;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    /**
     * Returns whatever was last set, or null if setGdtAppid was never called.
     */
    public String getGdtAppid() {
        return gdtAppid;
    }

    public void setGdtAppid(String gdtAppid) {
        this.gdtAppid = gdtAppid;
    }

    public int getGdtChannel() {
        return gdtChannel;
    }

    /**
     * Accepts any int; there is no range check against other settings.
     */
    public void setGdtChannel(int gdtChannel) {
        this.gdtChannel = gdtChannel;
    }

    public String getGdtSplashId() {
        return gdtSplashId;
    }

    public void setGdtSplashId(String gdtSplashId) {
        this.gdtSplashId = gdtSplashId;
    }

    public String getGdtDialogHalfId() {
        return gdtDialogHalfId;
    }

    public void setGdtDialogHalfId(String gdtDialogHalfId) {
        this.gdtDialogHalfId = gdtDialogHalfId;
    }

    public String getGdtDialogId() {
        return gdtDialogId;
    }

    public void setGdtDialogId(String gdtDialogId) {
        this.gdtDialogId = gdtDialogId;
    }

    public String getGdtNativeId() {
        return gdtNativeId;
    }

    public void setGdtNativeId(String gdtNativeId) {
        this.gdtNativeId = gdtNativeId;
    }

    public String getGdtNativeFullscreenId() {
        return gdtNativeFullscreenId;
    }

    public void setGdtNativeFullscreenId(String gdtNativeFullscreenId) {
        this.gdtNativeFullscreenId = gdtNativeFullscreenId;
    }

    public String getGdtDrawFeedId() {
        return gdtDrawFeedId;
    }

    public void setGdtDrawFeedId(String gdtDrawFeedId) {
        this.gdtDrawFeedId = gdtDrawFeedId;
    }

    public String getGdtRewardId() {
        return gdtRewardId;
    }

    public void setGdtRewardId(String gdtRewardId) {
        this.gdtRewardId = gdtRewardId;
    }

    public String getGdtBannerId() {
        return gdtBannerId;
    }

    public void setGdtBannerId(String gdtBannerId) {
        this.gdtBannerId = gdtBannerId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getCsjApplogAppId() {
        return csjApplogAppId;
    }

    public void setCsjApplogAppId(String csjApplogAppId) {
        this.csjApplogAppId = csjApplogAppId;
    }

    /**
     * Returns the JSON text exactly as stored.
     */
    public String getCsjContentJson() {
        return csjContentJson;
    }

    public void setCsjContentJson(String csjContentJson) {
        this.csjContentJson = csjContentJson;
    }

    public String getCsjSplashId() {
        return csjSplashId;
    }

    public void setCsjSplashId(String csjSplashId) {
        this.csjSplashId = csjSplashId;
    }

    public String getCsjDialogHalfId() {
        return csjDialogHalfId;
    }

    public void setCsjDialogHalfId(String csjDialogHalfId) {
        this.csjDialogHalfId = csjDialogHalfId;
    }

    public String getCsjDialogId() {
        return csjDialogId;
    }

    public void setCsjDialogId(String csjDialogId) {
        this.csjDialogId = csjDialogId;
    }

    public String getCsjNativeId() {
        return csjNativeId;
    }

    public void setCsjNativeId(String csjNativeId) {
        this.csjNativeId = csjNativeId;
    }

    public String getCsjDrawFeedId() {
        return csjDrawFeedId;
    }

    public void setCsjDrawFeedId(String csjDrawFeedId) {
        this.csjDrawFeedId = csjDrawFeedId;
    }

    public String getCsjRewardVideoId() {
        return csjRewardVideoId;
    }

    public void setCsjRewardVideoId(String csjRewardVideoId) {
        this.csjRewardVideoId = csjRewardVideoId;
    }

    public String getCsjBannerId() {
        return csjBannerId;
    }

    public void setCsjBannerId(String csjBannerId) {
        this.csjBannerId = csjBannerId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getKsAppName() {
        return ksAppName;
    }

    public void setKsAppName(String ksAppName) {
        this.ksAppName = ksAppName;
    }

    public String getKsSplashId() {
        return ksSplashId;
    }

    public void setKsSplashId(String ksSplashId) {
        this.ksSplashId = ksSplashId;
    }

    public String getKsDialogHalfId() {
        return ksDialogHalfId;
    }

    public void setKsDialogHalfId(String ksDialogHalfId) {
        this.ksDialogHalfId = ksDialogHalfId;
    }

    public String getKsNativeId() {
        return ksNativeId;
    }

    public void setKsNativeId(String ksNativeId) {
        this.ksNativeId = ksNativeId;
    }

    public String getKsDrawFeedId() {
        return ksDrawFeedId;
    }

    public void setKsDrawFeedId(String ksDrawFeedId) {
        this.ksDrawFeedId = ksDrawFeedId;
    }

    public String getKsRewardVideoId() {
        return ksRewardVideoId;
    }

    public void setKsRewardVideoId(String ksRewardVideoId) {
        this.ksRewardVideoId = ksRewardVideoId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getBaiduSplashId() {
        return baiduSplashId;
    }

    public void setBaiduSplashId(String baiduSplashId) {
        this.baiduSplashId = baiduSplashId;
    }

    public String getBaiduDialogHalfId() {
        return baiduDialogHalfId;
    }

    public void setBaiduDialogHalfId(String baiduDialogHalfId) {
        this.baiduDialogHalfId = baiduDialogHalfId;
    }

    public String getBaiduNativeId() {
        return baiduNativeId;
    }

    public void setBaiduNativeId(String baiduNativeId) {
        this.baiduNativeId = baiduNativeId;
    }

    public String getBaiduBannerId() {
        return baiduBannerId;
    }

    public void setBaiduBannerId(String baiduBannerId) {
        this.baiduBannerId = baiduBannerId;
    }

    public String getBaiduRewardVideoId() {
        return baiduRewardVideoId;
    }

    public void setBaiduRewardVideoId(String baiduRewardVideoId) {
        this.baiduRewardVideoId = baiduRewardVideoId;
    }

    public String getWxpayAppId() {
        return wxpayAppId;
    }

    public void setWxpayAppId(String wxpayAppId) {
        this.wxpayAppId = wxpayAppId;
    }

    public String getWxpayAppSecret() {
        return wxpayAppSecret;
    }

    /**
     * Overwrites any earlier value; null is accepted and stored as is.
     */
    public void setWxpayAppSecret(String wxpayAppSecret) {
        this.wxpayAppSecret = wxpayAppSecret;
    }

    public String getWxpayMchid() {
        return wxpayMchid;
    }

    public void setWxpayMchid(String wxpayMchid) {
        this.wxpayMchid = wxpayMchid;
    }

    public String getWxpayOrderUrl() {
        return wxpayOrderUrl;
    }

    public void setWxpayOrderUrl(String wxpayOrderUrl) {
        this.wxpayOrderUrl = wxpayOrderUrl;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    public String getUmMessageSecret() {
        return umMessageSecret;
    }

    public void setUmMessageSecret(String umMessageSecret) {
        this.umMessageSecret = umMessageSecret;
    }

    public String getUmVerifySecret() {
        return umVerifySecret;
    }

    public void setUmVerifySecret(String umVerifySecret) {
        this.umVerifySecret = umVerifySecret;
    }

    /**
     * Zero until set, so a caller can't tell an unset value from an explicit zero.
     */
    public long getLocalLastTime() {
        return localLastTime;
    }

    /**
     * No synchronization guards this or any setter, so when one instance is written on one thread
     * and read on another, this class gives no visibility guarantee.
     */
    public void setLocalLastTime(long localLastTime) {
        this.localLastTime = localLastTime;
    }

}
