/*
 * Stand-in for the IM library's holder of the link status: logged in while NimCache holds an
 * account, else not logged in.
 */
package com.netease.nimlib;

public final class NimStatusHolder {
    private NimStatusHolder() {
    }

    public static String getStatus() {
        return NimCache.getAccount() != null ? "LOGINED" : "UNLOGIN";
    }
}
