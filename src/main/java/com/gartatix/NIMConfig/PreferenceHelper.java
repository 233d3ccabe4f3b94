/*
 * Keeps one boolean in a private preferences file: it reads false until setExecuted runs and true
 * after that, and no method here sets it back.
 */
package com.gartatix.NIMConfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in the app's preferences that the one-time step after the first successful login
 * (the battery-optimisation dialog) has run.
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "nim_config";
    private static final String KEY_EXECUTED = "battery_dialog_executed";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasExecuted(Context context) {
        return prefs(context).getBoolean(KEY_EXECUTED, false);
    }

    public static void setExecuted(Context context) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // hasExecuted call made right after already reads true.
        prefs(context).edit().putBoolean(KEY_EXECUTED, true).apply();
    }
}
