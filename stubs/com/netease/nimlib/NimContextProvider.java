/*
 * Stand-in for the IM library's process-wide holder of the application context,
 * the SDK options it was initialised with, and whether it runs the V2 API.
 */
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

public final class NimContextProvider {
    private static Context context;
    private static SDKOptions sdkOptions = new SDKOptions();
    private static boolean v2Mode;

    private NimContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getSdkOptions() {
        return sdkOptions;
    }

    public static boolean isV2Mode() {
        return v2Mode;
    }

    /** Called by the client's init. */
    public static void init(Context appContext, SDKOptions options, boolean isV2) {
        context = appContext == null ? null : appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        sdkOptions = options == null ? new SDKOptions() : options;
        v2Mode = isV2;
    }
}
