/*
 * Stand-in for React Native's ReactPackage (com.facebook.react.ReactPackage): what a package
 * gives the host. No view managers are used by this project, so their type is left open.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * This stub lacks React Native's createViewManagers method.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
