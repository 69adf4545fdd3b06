/*
 * Stand-in for YSDK's user listener, which can't be had here: told of each login.
 */
package com.tencent.ysdk.module.user;

public interface UserListener
{
    void onLoginNotify(UserLoginRet ret);
}
