/*
 * Stand-in for react-native-code-push's package (com.microsoft.codepush.react.CodePush): the
 * ReactPackage that checks a CodePush server for JS bundle updates. It keeps the deployment key
 * and server it was made with. Its native module, which JS calls to check and apply updates, is
 * not stood in for: no JS runs here to call it.
 */
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CodePush implements ReactPackage {
    private final String deploymentKey;
    private final String serverUrl;

    /** Uses the library's own default server (serverUrl null). */
    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
        this(deploymentKey, context, isDebugMode, null);
    }

    /**
     * context and isDebugMode are ignored here.
     */
    public CodePush(String deploymentKey, Context context, boolean isDebugMode, String serverUrl) {
        this.deploymentKey = deploymentKey;
        this.serverUrl = serverUrl;
    }

    public String getDeploymentKey() {
        return deploymentKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The library returns its update modules here; this stub returns none.
        return Collections.emptyList();
    }
}
