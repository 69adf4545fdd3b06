/*
 * The static entry point that the game's C# calls. Each call is handed on to the channel service
 * that the activity registered with setThirdpartyService.
 */
package com.lt.framework;

public class LTUnityCallNative
{
    /**
     * Stays null until setThirdpartyService runs, and every method below dereferences it, so any
     * call made before the activity registers its service throws NullPointerException.
     */
    private static LTThirdpartyService service;

    /**
     * A later call replaces the earlier service; all calls from then on go to the last one
     * registered.
     */
    public static void setThirdpartyService(LTThirdpartyService s)
    {
        service = s;
    }

    public static boolean canUnityBePause()
    {
        return service.canUnityBePause();
    }

    public static void login(String loginType, String openId)
    {
        service.login(loginType, openId);
    }

    public static boolean canAutoLogin(String openId)
    {
        return service.canAutoLogin(openId);
    }

    public static void logout()
    {
        service.logout();
    }

    public static void enterGame(int serverId, int roleLevel, String roleId, String roleName, String vipLevel, boolean isNewRoleCreated)
    {
        service.enterGame(serverId, roleLevel, roleId, roleName, vipLevel, isNewRoleCreated);
    }

    public static void antiAddictionQuery()
    {
        service.antiAddictionQuery();
    }

    public static void clearTickets()
    {
        service.clearTickets();
    }

    public static boolean isRateEnabled()
    {
        return service.isRateEnabled();
    }

    public static void purchase(String ticket, String goodsId, String productInfoJson)
    {
        // Unity may not pause until LTTool sends the purchase's outcome.
        LTGlobal.isPurchasing = true;
        service.purchase(ticket, goodsId, productInfoJson);
    }

    public static void deleteTicket(String ticket)
    {
        service.deleteTicket(ticket);
    }

    public static void restorePurchase()
    {
        service.restorePurchase();
    }

    public static boolean share(String platform, String imagePath, String url)
    {
        return service.share(platform, imagePath, url);
    }

    public static void userAgreedPrivacyAgreement()
    {
        service.userAgreedPrivacyAgreement();
    }

    /**
     * With the Tencent activity registered, the tests expect 28 here and "tencent" from
     * getChannelName.
     */
    public static int getChannelID()
    {
        return service.getChannelID();
    }

    public static boolean isAdReady()
    {
        return service.isAdReady();
    }

    public static void showAd()
    {
        service.showAd();
    }

    public static boolean showNativeQuitDialog()
    {
        return service.showNativeQuitDialog();
    }

    public static void setAdParamter(String adName, String value)
    {
        service.setAdParamter(adName, value);
    }

    public static void createRole(String roleId, String roleName)
    {
        service.createRole(roleId, roleName);
    }

    public static boolean useChannelAntiAddictionAndRealName()
    {
        return service.useChannelAntiAddictionAndRealName();
    }

    public static String getChannelName()
    {
        return service.getChannelName();
    }
}
