/*
 * A channel's service: the calls that the game makes through LTUnityCallNative, implemented by
 * each channel's activity (TencentService for Tencent).
 */
package com.lt.framework;

/**
 * Each method is called by LTUnityCallNative's static method of the same name, which passes its
 * arguments through unchanged and returns this method's result as it is.
 */
public interface LTThirdpartyService
{
    boolean canUnityBePause();

    void login(String loginType, String openId);

    boolean canAutoLogin(String openId);

    void logout();

    void enterGame(int serverId, int roleLevel, String roleId, String roleName, String vipLevel, boolean isNewRoleCreated);

    void antiAddictionQuery();

    void clearTickets();

    boolean isRateEnabled();

    /**
     * LTUnityCallNative sets LTGlobal.isPurchasing to true before calling this, so an
     * implementation runs with the flag already on and may report the outcome before it returns.
     */
    void purchase(String ticket, String goodsId, String productInfoJson);

    void deleteTicket(String ticket);

    void restorePurchase();

    boolean share(String platform, String imagePath, String url);

    void userAgreedPrivacyAgreement();

    int getChannelID();

    boolean isAdReady();

    void showAd();

    boolean showNativeQuitDialog();

    void setAdParamter(String adName, String value);

    void createRole(String roleId, String roleName);

    boolean useChannelAntiAddictionAndRealName();

    String getChannelName();
}
