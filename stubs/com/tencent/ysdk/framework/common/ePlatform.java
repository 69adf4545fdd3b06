/*
 * Stand-in for YSDK's sign-in platforms, which can't be had here.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform
{
    QQ, WX
}
