/*
 * Stand-in for Tencent's YSDK, whose sign-in and billing services can't be had here. login signs
 * in at once with an open id made once per platform; buyGoods answers unpaid at once (only tests
 * set answerPaid). Every call keeps what it got, for checks.
 */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.AntiAddictListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi
{
    public static boolean initialised;
    public static int gameEnds;
    public static int[] activityResultCodes;
    public static Intent activityResultData;
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    /** The open id of the stored login, or null when nobody signed in. */
    public static String loginRecord;
    public static boolean answerPaid;
    public static PayItem lastItem;
    public static byte[] lastIcon;
    public static String[] lastExtras;

    private static final Map<ePlatform, String> openIds = new EnumMap<>(ePlatform.class);

    public static void init()
    {
        initialised = true;
    }

    public static void setAntiAddictGameEnd()
    {
        gameEnds++;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        activityResultCodes = new int[]{requestCode, resultCode};
        activityResultData = data;
    }

    public static void setUserListener(UserListener listener)
    {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener)
    {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener)
    {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform)
    {
        loginRecord = openIds.computeIfAbsent(platform, p -> UUID.randomUUID().toString().replace("-", ""));
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (userListener != null)
        {
            userListener.onLoginNotify(ret);
        }
    }

    public static void getLoginRecord(UserLoginRet ret)
    {
        ret.ret = loginRecord == null ? 1 : 0;
        ret.open_id = loginRecord;
        ret.msg = loginRecord == null ? "not signed in" : "";
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] appResData, String midasExt, String ysdkExt, PayListener listener)
    {
        lastItem = item;
        lastIcon = appResData;
        lastExtras = new String[]{midasExt, ysdkExt};
        PayRet ret = new PayRet();
        ret.ret = answerPaid ? 0 : 1;
        ret.msg = answerPaid ? "" : "unpaid";
        ret.extra = ysdkExt;
        listener.onPayNotify(ret);
    }
}
