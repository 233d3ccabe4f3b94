/*
 * Builds the app's native module list for the React Native host. createNativeModules stores the
 * host's context in ReactContextHolder before building anything, then passes that same context to
 * each module, so code that reaches the context through the holder sees the one the modules hold.
 */
package com.gartatix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.gartatix.module.ChannelModule;
import com.gartatix.module.NIMSDKModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own native modules. The context the host gives is kept in ReactContextHolder.
 */
public class MyAppPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        ReactContextHolder.setReactContext(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NIMSDKModule(reactContext));
        modules.add(new ChannelModule(reactContext));
        return modules;
    }
}
