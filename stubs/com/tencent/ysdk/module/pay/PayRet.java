/*
 * Stand-in for YSDK's pay result, which can't be had here: ret 0 is paid; extra is the extra
 * string that buyGoods was given.
 */
package com.tencent.ysdk.module.pay;

public class PayRet
{
    public int ret;
    public String msg;
    public String extra;
}
