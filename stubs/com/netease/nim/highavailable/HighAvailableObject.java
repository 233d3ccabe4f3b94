/*
 * Stand-in for the native transfer library's loader. This build has no native part (the service
 * is written in Java), so loading only records that the host asked for it.
 */
package com.netease.nim.highavailable;

public final class HighAvailableObject {
    private static volatile boolean loaded;

    private HighAvailableObject() {
    }

    public static boolean isLoadLibSuccess() {
        return loaded;
    }

    public static void loadLibrary() {
        loaded = true;
    }
}
