/*
 * Static helpers for the native layer. A bridge logs each message and forwards it to the Unity
 * object LTNativeCallUnity under a fixed method name. Other helpers check and request runtime
 * permissions with one-shot completion listeners, show a missing-permission dialog that can open
 * the app's settings page, and build URL query strings. Every permission and dialog helper uses
 * the activity stored by setActivity, so setActivity must run before them. The purchase-outcome
 * messages clear LTGlobal.isPurchasing before notifying Unity, which lets a channel service allow
 * pausing again.
 */
package com.lt.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LTTool 
{
    public static final String QSTRING_EQUAL = "=";
    public static final String QSTRING_SPLIT = "&";

    private static final String SEND_TO_UNITY_OBJECT = "LTNativeCallUnity";
    /**
     * Set through setActivity and read by the permission, dialog and settings helpers.
     */
    private static LTUnityPlayerActivity activity;

    public static void setActivity(LTUnityPlayerActivity a)
    {
        activity = a;
    }

    public static void unitySendMessage(String methodName, String message)
    {
        // Every message is written at error level under the LTFramework tag before it is sent, so
        // all traffic to Unity shows in the log.
        Log.e("LTFramework", message);
        UnityPlayer.UnitySendMessage(SEND_TO_UNITY_OBJECT, methodName, message);
    }

    public static void quitApplication()
    {
        unitySendMessage("QuitApplication", "");
    }

    public static void gotoActivity(String message)
    {
        unitySendMessage("GotoActivity", message);
    }
    public static void gotoUI(String message)
    {
        unitySendMessage("GotoUI", message);
    }

    public static void checkUnFinishedTickets(String ticketInfo)
    {
        unitySendMessage("CheckUnFinishedTickets", ticketInfo);
    }

    public static void hasZeroUnFinishedPurchase(String ticketsInfoJson)
    {
        unitySendMessage("HasZeroUnFinishedPurchase", ticketsInfoJson);
    }

    public static void thirdpartyAuthorizeSucceed(String userInfo)
    {
        unitySendMessage("ThirdpartyAuthorizeSucceed", userInfo);
    }

    public static void thirdpartyAuthorizeFailed(String errMsg)
    {
        unitySendMessage("ThirdpartyAuthorizeFailed", errMsg);
    }

    public static void purchaseFailed(String errMsg)
    {
        // Clearing the flag first means the purchase counts as finished even before Unity handles
        // the failure.
        LTGlobal.isPurchasing = false;
        unitySendMessage("PurchaseFailed", errMsg);
    }

    public static void sendVerifyDataToServerSucceed(String message)
    {
        LTGlobal.isPurchasing = false;
        unitySendMessage("SendVerifyDataToServerSucceed", message);
    }

    public static void sendVerifyDataToServerFailed(String message)
    {
        LTGlobal.isPurchasing = false;
        unitySendMessage("SendVerifyDataToServerFailed", message);
    }

    public static void finishViewAdVideo(String message)
    {
        unitySendMessage("FinishViewAdVideo", message);
    }

    public static void nativePause()
    {
        unitySendMessage("NativeOnPause", "");
    }

    public static void nativeResume()
    {
        unitySendMessage("NativeOnResume", "");
    }

    public interface RequestPermissionCompleteListener
    {
        void requestComplete(boolean granted);
    }
    public static boolean hasPermission(String permission)
    {
        return (PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED);
    }

    public static boolean hasPermission(String[] permissions)
    {
        // An empty array counts as granted; otherwise the loop returns false at the first
        // permission not granted.
        if(permissions.length == 0)
        {
            return true;
        }
        for(String permission : permissions)
        {
            if(PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
    /**
     * 请求动态权限
     *
     */
    public static void requestDynamicPermission(String[] permissions) {
        // Permissions not yet granted are collected whether or not a rationale should be shown;
        // that check only changes the log line. Already granted ones fire their listener with true
        // at once.
        final ArrayList<String> permissionToRequests = new ArrayList<>();
        for(String permission : permissions)
        {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.v("LTFramework", permission+"未批准");
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    Log.v("LTFramework", permission+"用户拒绝了，弹出说明窗口");
                    permissionToRequests.add(permission);
                }else {
                    Log.v("LTFramework", permission+"可以请求");
                    permissionToRequests.add(permission);
                }
            } else {
                Log.v("LTFramework", permission+"已批准");
                tryToFirePermissionRequestCompleteEvent(permission, true);
            }
        }
        // A single request with code 1334 covers every missing permission; nothing is requested
        // when all were granted.
        if(permissionToRequests.size() > 0)
        {
            String[] requests = new String[permissionToRequests.size()];
            permissionToRequests.toArray(requests);
            ActivityCompat.requestPermissions(activity, requests, 1334);
        }
    }

    /**
     * Listeners and their fired flags are keyed by permission name and are always added and
     * removed together, so the fired map has an entry for every registered permission.
     */
    private static final Map<String, RequestPermissionCompleteListener> permissionListeners = new HashMap<>();
    private static final Map<String, Boolean> permissionListenersFired = new HashMap<>();
    public static void registerPermissionRequestComplete(String permission, RequestPermissionCompleteListener l)
    {
        // A second registration for the same permission is ignored and logged; the first listener
        // stays until unRegisterPermissionRequestComplete removes it, which also resets its fired
        // state.
        if(!permissionListeners.containsKey(permission))
        {
            permissionListeners.put(permission, l);
            permissionListenersFired.put(permission, false);
        } else {
            Log.e("LTFramework", "Permission :" + permission + " already has listener");
        }
    }

    public static void unRegisterPermissionRequestComplete(String permission)
    {
        permissionListeners.remove(permission);
        permissionListenersFired.remove(permission);
    }

    public static void tryToFirePermissionRequestCompleteEvent(String permission, boolean success)
    {
        if (permissionListeners.containsKey(permission))
        {
            RequestPermissionCompleteListener l = permissionListeners.get(permission);
            // Each registered listener fires at most once: it is marked fired before it is called,
            // so a repeat call, even from inside the listener, does nothing. Unregistered
            // permissions are ignored.
            if(!permissionListenersFired.get(permission))
            {
                permissionListenersFired.remove(permission);
                permissionListenersFired.put(permission, true);
                l.requestComplete(success);
            }
        }
    }

    public interface OnYesListener
    {
        void onYes(DialogInterface dialog);
    }

    public interface OnNoListener
    {
        void onNo(DialogInterface dialog, ArrayList<String> notGrantedPermissions);
    }

    public static void showMissingPermissionDialog(String title, String content, String cancel, String ensure,  final ArrayList<String> notGrantedPermissions, final OnYesListener yesListener, final OnNoListener noListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Empty or null texts fall back to the default strings declared below.
        builder.setTitle(TextUtils.isEmpty(title) ? defaultTitle : title);
        builder.setMessage(TextUtils.isEmpty(content) ? defaultContent : content);
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? defaultCancel : cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The negative button dismisses the dialog and calls onYes.
                yesListener.onYes(dialog);
            }
        });

        builder.setPositiveButton(TextUtils.isEmpty(ensure) ? defaultEnsure : ensure, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                gotoSetting(activity);
                // The positive button opens this app's settings page first, then passes the list
                // of permissions to onNo.
                noListener.onNo(dialog, notGrantedPermissions);
            }
        });
        // The back key cannot dismiss the dialog, so one of the two buttons must be pressed.
        builder.setCancelable(false);
        builder.show();
    }

    private static final String defaultContent = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    private static final String defaultCancel = "取消";
    private static final String defaultTitle = "帮助";
    private static final String defaultEnsure = "设置";

    public static void gotoSetting(@NonNull Context context)
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details-settings screen at this app's own entry.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void showToastTips(String message)
    {
        // Only writes the message to the verbose log; nothing is shown on screen.
        log(message);
    }
    public static void log(String message)
    {
        Log.v("LTFramework", message);
    }

    /**
     * 构造url参数字符串。
     *
     * @param parameters     一个map，里面存储参数，每一个key相当于参数名，value则是参数值
     * @param needsSort      是否需要依照参数默认首字母大小顺序排序 true：需要排序
     * @param needsURLEncode 是否需要urlencode编码，utf-8编码 true:需要编码
     */
    public static String createURLParamString(Map<String, String> parameters, boolean needsSort, boolean needsURLEncode)
    {
        //新建一个列表来存储参数名
        List<String> keys = new ArrayList<String>(parameters.keySet());
        //对参数名进行排序
        if (needsSort)
        {
            // Sorting uses natural String order, so uppercase names come before lowercase ones.
            Collections.sort(keys);
        }
        StringBuilder paramString = new StringBuilder();
        for (int i = 0; i < keys.size(); ++i)
        {
            String value = parameters.get(keys.get(i));
            if (needsURLEncode)
            {
                try
                {
                    // Form encoding turns a space into + and & into %26. utf-8 is a standard
                    // charset, and if encoding ever failed the raw value would be kept.
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e)
                {
                }
            }
            // Only the last pair omits the trailing &. For example, {b=2, a=x y} sorted and
            // encoded gives a=x+y&b=2, and an empty map gives an empty string.
            if (i == keys.size() - 1)
            {
                paramString.append(keys.get(i)).append(QSTRING_EQUAL).append(value);
            } else
            {
                paramString.append(keys.get(i)).append(QSTRING_EQUAL).append(value).append(QSTRING_SPLIT);
            }
        }
        return paramString.toString();
    }
}
