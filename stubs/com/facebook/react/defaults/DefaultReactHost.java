/*
 * Stand-in for React Native's DefaultReactHost (com.facebook.react.defaults.DefaultReactHost): the
 * new architecture's host made from the app's ReactNativeHost; here a view of that host's instance.
 */
package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public final class DefaultReactHost {
    private DefaultReactHost() {
    }

    public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
        // Builds no host of its own, unlike React Native's.
        return () -> reactNativeHost.hasInstance() ? reactNativeHost.getReactContext() : null;
    }
}
