/*
 * The Unity activity that the native layer runs in: stores itself for LTTool, hands permission
 * results with request code 1334 to LTTool's listeners, and tells Unity of pause and resume.
 */
package com.lt.framework;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.unity3d.player.UnityPlayerActivity;

public class LTUnityPlayerActivity extends UnityPlayerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LTTool.setActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1334)
        {
            for(int i = 0; i < permissions.length; ++i)
            {
                LTTool.tryToFirePermissionRequestCompleteEvent(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LTTool.nativePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LTTool.nativeResume();
    }
}
