/*
 * Gathers constructors of newer platform and library classes into static methods, so a caller's
 * own code refers to those classes only through this one and keeps the API-level check at its call
 * site.
 */
package com.gartatix;

import android.app.NotificationChannel;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.concurrent.CompletableFuture;

/**
 * Each method only constructs and returns a new instance. Callers must check the API level: 26 for
 * NotificationChannel and Typeface.Builder, 24 for CompletableFuture.
 */
public final class NewApiFactory {
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Typeface.Builder newTypefaceBuilder(AssetManager assetManager, String path) {
        return new Typeface.Builder(assetManager, path);
    }

    /**
     * The raw return type lets the caller assign the result to a CompletableFuture of any element
     * type, through an unchecked conversion.
     */
    public static CompletableFuture newCompletableFuture() {
        return new CompletableFuture();
    }

    /**
     * Has no body and does nothing.
     */
    public static void doNothing() {
    }
}
