/*
 * State shared by the native layer.
 */
package com.lt.framework;

public class LTGlobal
{
    /**
     * Set by LTUnityCallNative.purchase and cleared by LTTool's purchase-outcome messages.
     */
    public static boolean isPurchasing = false;
}
