package com.lt.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LTToolTest
{
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private LTTencentUnityPlayerActivity activity;
    private final List<String> fired = new ArrayList<>();

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(LTTencentUnityPlayerActivity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    @After
    public void unregister()
    {
        LTTool.unRegisterPermissionRequestComplete(CAMERA);
        LTTool.unRegisterPermissionRequestComplete(AUDIO);
    }

    private void listen(String permission)
    {
        // Records, for example, "android.permission.CAMERA=true" when the camera result arrives.
        LTTool.registerPermissionRequestComplete(permission, granted -> fired.add(permission + "=" + granted));
    }

    @Test
    public void messagesReachUnityAndOutcomesEndPurchase()
    {
        // Every message goes to the game object LTNativeCallUnity; a call without text, such as
        // quitApplication, sends an empty payload.
        LTTool.quitApplication();
        LTTool.gotoUI("shop");
        LTGlobal.isPurchasing = true;
        // Both failure outcomes clear the purchase flag; each is set again before the next call so
        // that each clear is tested on its own.
        LTTool.purchaseFailed("e");
        assertFalse(LTGlobal.isPurchasing);
        LTGlobal.isPurchasing = true;
        LTTool.sendVerifyDataToServerFailed("t");
        assertFalse(LTGlobal.isPurchasing);
        assertEquals(4, UnityPlayer.messages.size());
        assertArrayEquals(new String[]{"LTNativeCallUnity", "QuitApplication", ""}, UnityPlayer.messages.get(0));
        assertArrayEquals(new String[]{"LTNativeCallUnity", "GotoUI", "shop"}, UnityPlayer.messages.get(1));
        assertArrayEquals(new String[]{"LTNativeCallUnity", "PurchaseFailed", "e"}, UnityPlayer.messages.get(2));
        assertArrayEquals(new String[]{"LTNativeCallUnity", "SendVerifyDataToServerFailed", "t"}, UnityPlayer.messages.get(3));
    }

    @Test
    public void hasPermissionChecksEach()
    {
        // An empty array counts as having everything. With several permissions, a single one
        // missing makes the whole check false.
        assertTrue(LTTool.hasPermission(new String[0]));
        assertFalse(LTTool.hasPermission(CAMERA));
        shadowOf(activity).grantPermissions(CAMERA);
        assertTrue(LTTool.hasPermission(CAMERA));
        assertFalse(LTTool.hasPermission(new String[]{CAMERA, AUDIO}));
    }

    @Test
    public void requestAsksForMissingAndFiresEachListenerOnce()
    {
        shadowOf(activity).grantPermissions(CAMERA);
        listen(CAMERA);
        listen(AUDIO);
        // CAMERA is already granted, so its listener fires at once with true. Only the missing
        // AUDIO is requested, under request code 1334.
        LTTool.requestDynamicPermission(new String[]{CAMERA, AUDIO});
        assertEquals(Arrays.asList(CAMERA + "=true"), fired);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1334, request.requestCode);
        assertArrayEquals(new String[]{AUDIO}, request.requestedPermissions);

        // A result under any other request code is ignored by the activity.
        activity.onRequestPermissionsResult(1335, new String[]{AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        String[] results = {AUDIO, Manifest.permission.READ_CONTACTS};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // READ_CONTACTS has no listener and is skipped. The repeated result fires nothing more, so
        // each listener fires at most once.
        activity.onRequestPermissionsResult(1334, results, denied);
        activity.onRequestPermissionsResult(1334, results, denied);
        assertEquals(Arrays.asList(CAMERA + "=true", AUDIO + "=false"), fired);
    }

    @Test
    public void missingPermissionDialogButtons()
    {
        ArrayList<String> missing = new ArrayList<>(Collections.singletonList(AUDIO));
        // With empty and null texts the dialog falls back to built-in texts for its title, message
        // and negative button, and it cannot be cancelled.
        LTTool.showMissingPermissionDialog("", null, "", "", missing,
                dialog -> fired.add("yes"), (dialog, permissions) -> fired.add("no" + permissions));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("帮助", shadow.getTitle().toString());
        assertTrue(shadow.getMessage().toString().startsWith("当前应用缺少必要权限"));
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadow.isCancelable());
        // The negative button runs the first callback. The main looper is idled so that the
        // click's handler runs before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("yes"), fired);

        // With texts given, the fourth text becomes the positive button's label.
        LTTool.showMissingPermissionDialog("t", "c", "x", "y", missing,
                d -> fired.add("yes"), (d, permissions) -> fired.add("no" + permissions));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("y", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button runs the second callback with the missing list and opens the app's
        // details page in system settings, addressed by its package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("yes", "no" + missing), fired);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lta.csmx", settings.getDataString());
    }

    @Test
    public void createURLParamString()
    {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("b", "2");
        parameters.put("a", "x y&");
        // With both flags on, keys come out sorted (a before b) and values are form-encoded: the
        // space becomes + and & becomes %26. With both off, the map's own order and the raw values
        // are kept. An empty map gives an empty string.
        assertEquals("a=x+y%26&b=2", LTTool.createURLParamString(parameters, true, true));
        assertEquals("b=2&a=x y&", LTTool.createURLParamString(parameters, false, false));
        assertEquals("", LTTool.createURLParamString(new LinkedHashMap<>(), true, true));
    }
}
