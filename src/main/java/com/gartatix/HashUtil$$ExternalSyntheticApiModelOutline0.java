package com.gartatix;

import android.app.NotificationChannel;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.concurrent.CompletableFuture;

/**
 * Each method only constructs and returns a new instance. Callers must check the API level: 26 for
 * NotificationChannel and Typeface.Builder, 24 for CompletableFuture.
 */
public final class HashUtil$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static Typeface.Builder m(AssetManager assetManager, String str) {
        return new Typeface.Builder(assetManager, str);
    }

    public static CompletableFuture m() {
        return new CompletableFuture();
    }

    /**
     * Has no body and does nothing.
     */
    public static void m_3() {
    }
}
