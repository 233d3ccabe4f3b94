/*
 * Stand-in for React Native's ReactRootView (com.facebook.react.ReactRootView): the plain view an
 * activity shows for the JS app; it records the main component it runs. The JS engine that would
 * render into it is not served.
 */
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(String moduleName) {
        // Only stores the name; React Native's version starts rendering.
        jsModuleName = moduleName;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
