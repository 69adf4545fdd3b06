/*
 * The one listener that the Tencent activity hands to YSDK: login notices become Unity's
 * authorize messages while a sign-in is awaited, and pay notices become purchase outcomes.
 */
package com.lt.framework;

import com.tencent.ysdk.module.antiaddiction.AntiAddictListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKCallback implements UserListener, PayListener, BuglyListener, AntiAddictListener
{
    LTTencentUnityPlayerActivity activity;

    YSDKCallback(LTTencentUnityPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoginNotify(UserLoginRet ret)
    {
        // Only a login that the game asked for answers Unity, and only once.
        if(!LTTencentUnityPlayerActivity.shouldSignIn)
        {
            return;
        }
        LTTencentUnityPlayerActivity.shouldSignIn = false;
        if(ret.ret == 0)
        {
            try {
                JSONObject userInfo = new JSONObject();
                userInfo.put("openId", ret.open_id);
                LTTool.thirdpartyAuthorizeSucceed(userInfo.toString());
            } catch (JSONException ignored) {
            }
        } else {
            LTTool.thirdpartyAuthorizeFailed(ret.msg);
        }
    }

    @Override
    public void onPayNotify(PayRet ret)
    {
        // The extra string is the purchase's ticket.
        if(ret.ret == 0)
        {
            LTTool.sendVerifyDataToServerSucceed(ret.extra);
        } else {
            LTTool.purchaseFailed(ret.msg);
        }
    }
}
