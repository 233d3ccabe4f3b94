/*
 * Stand-in for the IM library's process-wide cache: the logged-in account and the file-transfer
 * (FCS) settings that the client's init and login store here.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.FcsDownloadAuthStrategy;

public final class NimCache {
    private static volatile String account;
    private static volatile boolean fcsEnabled = true;
    private static volatile FcsDownloadAuthStrategy fcsDownloadAuthStrategy;

    private NimCache() {
    }

    public static String getAccount() {
        return account;
    }

    /** Set by login (the account) and logout (null). */
    public static void setAccount(String account) {
        NimCache.account = account;
    }

    public static boolean isFcsEnabled() {
        return fcsEnabled;
    }

    public static void setFcsEnabled(boolean enabled) {
        fcsEnabled = enabled;
    }

    public static FcsDownloadAuthStrategy getFcsDownloadAuthStrategy() {
        return fcsDownloadAuthStrategy;
    }

    public static void setFcsDownloadAuthStrategy(FcsDownloadAuthStrategy strategy) {
        fcsDownloadAuthStrategy = strategy;
    }
}
