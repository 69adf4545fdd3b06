/*
 * Plugs the YSDK API into the Unity activity as its channel service: onCreate registers a
 * TencentService with LTUnityCallNative and then initialises the SDK, and the service turns game
 * calls into YSDK login and purchase requests. One static YSDKCallback is shared by all of them.
 * It exists only after userAgreedPrivacyAgreement runs, so that call must come first for login,
 * canAutoLogin and purchase to give the SDK a listener.
 */
package com.lt.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lta.csmx.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * 腾讯作为渠道的游戏
 */
@SuppressLint("Registered")
public class LTTencentUnityPlayerActivity extends LTUnityPlayerActivity
{
    public static boolean shouldSignIn = false;
    static LTTencentUnityPlayerActivity sActivity;
    static YSDKCallback callback;

    public static class TencentService implements LTThirdpartyService
    {
        LTTencentUnityPlayerActivity activity;

        TencentService(LTTencentUnityPlayerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean canUnityBePause()
        {
            // Unity may pause only while no purchase is in flight; LTTool clears
            // LTGlobal.isPurchasing on purchase failure and on either verification outcome.
            return (!LTGlobal.isPurchasing);
        }

        @Override
        public void login(String loginType, String openId)
        {
            YSDKApi.setUserListener(callback);
            // The flag is raised even when loginType matches neither branch below, in which case
            // no login request is made.
            shouldSignIn = true;
            if(loginType.equals("MyappQq"))
            {
                YSDKApi.login(ePlatform.QQ);
            } else if(loginType.equals("MyappWechat")) {
                YSDKApi.login(ePlatform.WX);
            }
        }

        @Override
        public boolean canAutoLogin(String openId)
        {
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            YSDKApi.setUserListener(callback);
            // True only when the SDK holds a stored login with return code 0 whose open_id equals
            // the given openId; the listener is registered before returning either way.
            return (ret.ret == 0 && ret.open_id.equals(openId));
        }

        @Override
        public void logout()
        {

        }

        @Override
        public void enterGame(int serverId, int roleLevel, String roleId, String roleName, String vipLevel, boolean isNewRoleCreated)
        {
            // Tells Unity there are no unfinished purchases, sending an empty ticket string.
            LTTool.hasZeroUnFinishedPurchase("");
        }

        @Override
        public void antiAddictionQuery()
        {

        }

        @Override
        public void clearTickets()
        {

        }

        @Override
        public boolean isRateEnabled()
        {
            return true;
        }

        @Override
        public void purchase(String ticket, String goodsId, String productInfoJson)
        {
            // The icon is encoded as a quality-100 PNG byte array and handed to buyGoods as the
            // item image.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_diamond);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bs = baos.toByteArray();

            try {
                JSONObject productInfoObj = new JSONObject(productInfoJson);
                PayItem item = new PayItem();
                item.id = goodsId;
                // Price is scaled by ten and truncated, e.g. 6.5 becomes 65 and 0.99 becomes 9.
                item.price = (int)(productInfoObj.getDouble("price") * 10);
                item.name = productInfoObj.getString("name");
                item.desc = productInfoObj.getString("desc");
                item.num = 1;
                // The ticket fills both string arguments after the key. If the JSON is malformed
                // or lacks price, name or desc, no request reaches the SDK and Unity is told the
                // purchase failed.
                YSDKApi.buyGoods(false, "1", item, "YOUR_APP_KEY", bs, ticket, ticket, callback);
            } catch (Exception e) {
                LTTool.purchaseFailed(e.getMessage());
            }
        }

        @Override
        public void deleteTicket(String ticket)
        {

        }

        @Override
        public void restorePurchase()
        {
            LTTool.hasZeroUnFinishedPurchase("");
        }

        @Override
        public boolean share(String platform, String imagePath, String url)
        {
            return false;
        }

        @Override
        public void userAgreedPrivacyAgreement()
        {
            // Creates the shared callback and registers it for crash-report and anti-addiction
            // events; user and pay events are bound to it later by login, canAutoLogin and
            // purchase.
            callback = new YSDKCallback(activity);
            YSDKApi.setBuglyListener(callback);
            YSDKApi.setAntiAddictListener(callback);
        }

        @Override
        public int getChannelID()
        {
            return 28;
        }

        @Override
        public boolean isAdReady() { return false; }

        @Override
        public void showAd() {

        }

        @Override
        public boolean showNativeQuitDialog() { return false; }

        @Override
        public void setAdParamter(String adName, String value) { }

        @Override
        public void createRole(String roleId, String roleName) { }

        @Override
        public boolean useChannelAntiAddictionAndRealName() { return true; }

        @Override
        public String getChannelName() { return "tencent"; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is registered before the SDK is initialised.
        LTUnityCallNative.setThirdpartyService(new TencentService(this));
        YSDKApi.init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the SDK's anti-addiction tracking that play has ended each time the activity
        // stops.
        YSDKApi.setAntiAddictGameEnd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

}
