/*
 * Stand-in for React Native's DefaultNewArchitectureEntryPoint
 * (com.facebook.react.defaults.DefaultNewArchitectureEntryPoint): whether the new architecture's
 * renderer was loaded. This app never loads it (isNewArchEnabled is false), so it stays off.
 */
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    /**
     * Fixed false, with no load() to set it.
     */
    public static final boolean fabricEnabled = false;

    private DefaultNewArchitectureEntryPoint() {
    }
}
