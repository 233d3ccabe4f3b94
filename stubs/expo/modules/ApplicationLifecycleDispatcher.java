/*
 * Stand-in for Expo's ApplicationLifecycleDispatcher (expo.modules.ApplicationLifecycleDispatcher),
 * which passes the Application's lifecycle on to the listeners of the linked Expo module packages.
 * This app links no Expo module package, so there is no listener to tell.
 */
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public final class ApplicationLifecycleDispatcher {
    private ApplicationLifecycleDispatcher() {
    }

    public static void onApplicationCreate(Application application) {
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
