package com.lt.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTTencentUnityPlayerActivityTest
{
    private ActivityController<LTTencentUnityPlayerActivity> controller;

    @Before
    public void start()
    {
        // These statics outlive a single test, so they are reset before the activity is built; the
        // activity's own setup, such as initialising the SDK, then shows in them afresh.
        YSDKApi.initialised = false;
        YSDKApi.loginRecord = null;
        YSDKApi.answerPaid = false;
        YSDKApi.lastItem = null;
        LTGlobal.isPurchasing = false;
        LTTencentUnityPlayerActivity.shouldSignIn = false;
        controller = Robolectric.buildActivity(LTTencentUnityPlayerActivity.class).setup();
        // Cleared after setup, so messages sent while the activity launches, such as
        // NativeOnResume from onResume, don't count against a test.
        UnityPlayer.messages.clear();
    }

    /**
     * Drops the game object and joins method and payload; {"LTNativeCallUnity", "PurchaseFailed",
     * "e"} becomes "PurchaseFailed:e", and an empty payload leaves a trailing colon.
     */
    private static List<String> sent()
    {
        List<String> calls = new ArrayList<>();
        for (String[] message : UnityPlayer.messages)
        {
            calls.add(message[1] + ":" + message[2]);
        }
        return calls;
    }

    private static String signIn(String loginType) throws Exception
    {
        UnityPlayer.messages.clear();
        LTUnityCallNative.login(loginType, "");
        assertEquals("ThirdpartyAuthorizeSucceed", UnityPlayer.messages.get(0)[1]);
        return new JSONObject(UnityPlayer.messages.get(0)[2]).getString("openId");
    }

    @Test
    public void startRegistersServiceAndInitialisesSdk()
    {
        assertTrue(YSDKApi.initialised);
        assertEquals(28, LTUnityCallNative.getChannelID());
        assertEquals("tencent", LTUnityCallNative.getChannelName());
    }

    @Test
    public void unfinishedPurchasesAreNone()
    {
        // enterGame and restorePurchase each report one HasZeroUnFinishedPurchase with an empty
        // payload.
        LTUnityCallNative.enterGame(1, 10, "r1", "role", "0", false);
        LTUnityCallNative.restorePurchase();
        assertEquals(Arrays.asList("HasZeroUnFinishedPurchase:", "HasZeroUnFinishedPurchase:"), sent());
    }

    @Test
    public void lifeReachesUnityAndSdk()
    {
        Intent data = new Intent("result");
        controller.get().onActivityResult(7, Activity.RESULT_OK, data);
        assertArrayEquals(new int[]{7, Activity.RESULT_OK}, YSDKApi.activityResultCodes);
        assertEquals(data, YSDKApi.activityResultData);
        // gameEnds is not reset in the setup, so the count is read first and compared afterwards;
        // stopping the activity must raise it by exactly one.
        int gameEnds = YSDKApi.gameEnds;
        controller.pause().resume().pause().stop();
        // Only pause and resume reach Unity; stop sends no message of its own.
        assertEquals(Arrays.asList("NativeOnPause:", "NativeOnResume:", "NativeOnPause:"), sent());
        assertEquals(gameEnds + 1, YSDKApi.gameEnds);
    }

    @Test
    public void loginAnswersWithEachPlatformsOpenId() throws Exception
    {
        LTUnityCallNative.userAgreedPrivacyAgreement();
        String qq = signIn("MyappQq");
        assertEquals(YSDKApi.loginRecord, qq);
        String wechat = signIn("MyappWechat");
        assertEquals(YSDKApi.loginRecord, wechat);
        assertNotEquals(qq, wechat);
        UnityPlayer.messages.clear();
        // A Guest login calls no SDK login and answers Unity with nothing, so the stored record
        // keeps the WeChat id.
        LTUnityCallNative.login("Guest", "");
        assertTrue(sent().isEmpty());
        assertEquals(wechat, YSDKApi.loginRecord);
    }

    @Test
    public void failedLoginAnswersOnceWhileSignInIsAwaited()
    {
        LTUnityCallNative.userAgreedPrivacyAgreement();
        LTUnityCallNative.login("Guest", "");
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.msg = "denied";
        // The listener is called directly twice; only the first call answers, because it clears
        // shouldSignIn.
        YSDKApi.userListener.onLoginNotify(ret);
        YSDKApi.userListener.onLoginNotify(ret);
        assertEquals(Arrays.asList("ThirdpartyAuthorizeFailed:denied"), sent());
    }

    @Test
    public void canAutoLoginOnlyForStoredOpenId() throws Exception
    {
        LTUnityCallNative.userAgreedPrivacyAgreement();
        // Before anyone signs in, no id auto-logs in; afterwards only the stored id does.
        assertFalse(LTUnityCallNative.canAutoLogin("someone"));
        String openId = signIn("MyappQq");
        assertTrue(LTUnityCallNative.canAutoLogin(openId));
        assertFalse(LTUnityCallNative.canAutoLogin("someone"));
    }

    @Test
    public void unpaidPurchaseFailsAndAllowsPause()
    {
        LTUnityCallNative.userAgreedPrivacyAgreement();
        LTUnityCallNative.purchase("t1", "g1", "{\"price\":6.5,\"name\":\"Gems\",\"desc\":\"60 gems\"}");
        assertEquals("g1", YSDKApi.lastItem.id);
        // The price is multiplied by ten and truncated: 6.5 gives 65 here, and 0.99 gives 9.9,
        // which becomes 9 in the next test.
        assertEquals(65, YSDKApi.lastItem.price);
        assertEquals("Gems", YSDKApi.lastItem.name);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(YSDKApi.lastIcon, 4));
        assertArrayEquals(new String[]{"t1", "t1"}, YSDKApi.lastExtras);
        assertEquals(Arrays.asList("PurchaseFailed:unpaid"), sent());
        // True again because the PurchaseFailed outcome cleared LTGlobal.isPurchasing.
        assertTrue(LTUnityCallNative.canUnityBePause());
    }

    @Test
    public void paidPurchaseSendsTicketForVerification()
    {
        LTUnityCallNative.userAgreedPrivacyAgreement();
        YSDKApi.answerPaid = true;
        LTUnityCallNative.purchase("t2", "g1", "{\"price\":0.99,\"name\":\"Gems\",\"desc\":\"6 gems\"}");
        assertEquals(9, YSDKApi.lastItem.price);
        assertEquals(Arrays.asList("SendVerifyDataToServerSucceed:t2"), sent());
    }

    @Test
    public void malformedProductReachesNoSdkCallAndFails()
    {
        LTUnityCallNative.userAgreedPrivacyAgreement();
        // A product with a price but no name never reaches buyGoods. It yields exactly one
        // PurchaseFailed message, whose text is not fixed, so only its prefix is checked.
        LTUnityCallNative.purchase("t3", "g1", "{\"price\":6.5}");
        assertNull(YSDKApi.lastItem);
        assertEquals(1, sent().size());
        assertTrue(sent().get(0).startsWith("PurchaseFailed:"));
        assertTrue(LTUnityCallNative.canUnityBePause());
    }
}
