/*
 * Stand-in for the Unity engine's UnityPlayer, which does not run here: UnitySendMessage keeps
 * each message it gets, as {object, method, message}, for runs and tests to read.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        messages.add(new String[]{gameObject, methodName, message});
    }
}
