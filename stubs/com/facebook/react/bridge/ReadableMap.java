/*
 * Stand-in for React Native's ReadableMap (com.facebook.react.bridge.ReadableMap): a JS object
 * passed to a native method.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * React Native's ReadableMap also has typed getters.
 */
public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
