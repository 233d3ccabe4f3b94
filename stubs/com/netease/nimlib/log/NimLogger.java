/*
 * Stand-in for the IM library's logger (com.netease.nimlib.log.NimLogger):
 * the levels that the project's files call, written onto android.util.Log.
 */
package com.netease.nimlib.log;

import android.util.Log;

public final class NimLogger {
    private static final String DEFAULT_TAG = "NIM";

    private NimLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void I(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /** Logs to the file log in the real library; here a debug line. */
    public static void f(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
