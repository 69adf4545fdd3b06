/*
 * Stand-in for YSDK's anti-addiction listener, which can't be had here; the stand-in sends it no
 * notice.
 */
package com.tencent.ysdk.module.antiaddiction;

public interface AntiAddictListener
{
}
