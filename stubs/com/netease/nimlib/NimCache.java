/*
 * Stand-in for the IM library's process-wide cache: the logged-in account (the IM client's) and
 * the file-transfer (FCS) settings.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.FcsDownloadAuthStrategy;
import com.netease.nimlib.sdk.NIMClient;

public final class NimCache {
    private static volatile boolean fcsEnabled = true;
    private static volatile FcsDownloadAuthStrategy fcsDownloadAuthStrategy;

    private NimCache() {
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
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
