/*
 * Stand-in for SoLoader (com.facebook.soloader.SoLoader), which sets up the loading of the app's
 * native libraries. No native library ships here, so init only records that the loader was set
 * up; the React host checks that before it starts, as the real one needs it.
 */
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {
    private static volatile boolean initialized;

    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
        // Ignores both arguments; only the flag is set.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
