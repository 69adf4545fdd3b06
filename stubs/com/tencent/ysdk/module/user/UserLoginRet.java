/*
 * Stand-in for YSDK's login result, which can't be had here: ret 0 is a signed-in user.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet
{
    public int ret;
    public String open_id;
    public String msg;
}
