/*
 * Stand-in for YSDK's crash-report listener, which can't be had here; the stand-in sends it no
 * notice.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener
{
}
