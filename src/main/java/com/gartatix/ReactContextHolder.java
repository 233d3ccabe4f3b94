/*
 * Static slot that shares one ReactApplicationContext across classes; the getter returns null
 * until the setter has run.
 */
package com.gartatix;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactContextHolder {
    private static ReactApplicationContext reactContext;

    public static void setReactContext(ReactApplicationContext context) {
        reactContext = context;
    }

    public static ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
