/*
 * Stand-in for React Native's ReactActivityDelegate (com.facebook.react.ReactActivityDelegate): on
 * create it starts the app's React Native host and gives the activity a plain root view running
 * the main component; while the activity shows, it is the React context's current activity.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactContext reactContext;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Builds the context at once on this thread; React Native's delegate starts the instance
        // in the background.
        reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext();
        ReactRootView rootView = new ReactRootView(activity);
        rootView.startReactApplication(getMainComponentName());
        activity.setContentView(rootView);
    }

    public void onResume() {
        reactContext.setCurrentActivity(activity);
    }

    public void onDestroy() {
        if (reactContext != null && reactContext.getCurrentActivity() == activity) {
            reactContext.setCurrentActivity(null);
        }
    }
}
