/*
 * Stand-in for the package list React Native's autolinking generates (com.facebook.react.PackageList):
 * the native packages found in the app's JS dependencies. Of those, this app's native side meets
 * only CodePush, made as the autolinked entry makes it: from the CodePushDeploymentKey string.
 */
package com.facebook.react;

import android.app.Application;
import android.content.res.Resources;

import com.microsoft.codepush.react.CodePush;

import java.util.ArrayList;

public class PackageList {
    private final Application application;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.application = reactNativeHost.getApplication();
    }

    public ArrayList<ReactPackage> getPackages() {
        Resources resources = application.getResources();
        int key = resources.getIdentifier("CodePushDeploymentKey", "string", application.getPackageName());
        ArrayList<ReactPackage> packages = new ArrayList<>();
        // Holds only CodePush, with its debug flag fixed at false; React Native's generated list
        // also has MainReactPackage and passes BuildConfig.DEBUG.
        packages.add(new CodePush(resources.getString(key), application, false));
        return packages;
    }
}
