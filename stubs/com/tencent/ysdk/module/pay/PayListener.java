/*
 * Stand-in for YSDK's pay listener, which can't be had here: told of each purchase's outcome.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener
{
    void onPayNotify(PayRet ret);
}
