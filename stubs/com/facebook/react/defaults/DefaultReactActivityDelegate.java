/*
 * Stand-in for React Native's DefaultReactActivityDelegate
 * (com.facebook.react.defaults.DefaultReactActivityDelegate): the delegate that would switch the
 * root view to the new renderer (Fabric) when asked. Only the old renderer is stood in for.
 */
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
        if (fabricEnabled) {
            // React Native's accepts true and turns Fabric on; this stub throws.
            throw new UnsupportedOperationException("The new renderer (Fabric) is not stood in for");
        }
    }
}
