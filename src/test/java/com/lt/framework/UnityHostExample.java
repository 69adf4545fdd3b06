/*
 * The start: does the hosts' part. Robolectric launches the activity as Android would, then the
 * game's calls are made through LTUnityCallNative as Unity's C# makes them, and every message
 * that Unity got is printed. Surefire's default patterns skip this class; the README runs it.
 */
package com.lt.framework;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run() throws Exception
    {
        Robolectric.buildActivity(LTTencentUnityPlayerActivity.class).setup();
        LTUnityCallNative.userAgreedPrivacyAgreement();
        LTUnityCallNative.login("MyappQq", "");
        String signedIn = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
        System.out.println("canAutoLogin: " + LTUnityCallNative.canAutoLogin(new JSONObject(signedIn).getString("openId")));
        LTUnityCallNative.purchase("ticket-1", "goods-1", "{\"price\":6.5,\"name\":\"Diamonds\",\"desc\":\"60 diamonds\"}");
        for (String[] message : UnityPlayer.messages)
        {
            System.out.println(message[0] + "." + message[1] + "(\"" + message[2] + "\")");
        }
    }
}
