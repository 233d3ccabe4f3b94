/*
 * Starts MainActivity under Robolectric and checks the React Native host that the application
 * builds: its package list, JS entry module, bundle file and root component, and that its native
 * modules and shared context are tied to the activity. A second test calls ChannelModule's
 * getChannel through the bridge, as JS would, and reads the promise it settles.
 */
package com.gartatix;

import android.view.ViewGroup;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.gartatix.module.ChannelModule;
import com.gartatix.module.NIMSDKModule;
import com.microsoft.codepush.react.CodePush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The React host's start from MainActivity, and ChannelModule as JS calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainActivityStartsHostWithAppPackagesBundleAndComponent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) activity.getApplication();
        ReactNativeHost host = app.getReactNativeHost();

        // Every loaded package is scanned, so a second CodePush registration would fail the count
        // check; the one found must carry the server URL and deployment key from the app's string
        // resources.
        List<ReactPackage> packages = host.getLoadedPackages();
        List<CodePush> codePushes = new ArrayList<>();
        for (ReactPackage p : packages) {
            if (p instanceof CodePush) {
                codePushes.add((CodePush) p);
            }
        }
        assertEquals(1, codePushes.size());
        assertEquals(app.getString(R.string.ServerUrl), codePushes.get(0).getServerUrl());
        assertEquals(app.getString(R.string.CodePushDeploymentKey), codePushes.get(0).getDeploymentKey());
        assertTrue(packages.get(0) instanceof MyAppPackage);

        // The context reached through getReactHost, through the host and through
        // ReactContextHolder must be one and the same object, and its current activity must be the
        // started activity, so module calls act on this screen.
        ReactContext context = app.getReactHost().getCurrentReactContext();
        assertSame(host.getReactContext(), context);
        assertNotNull(context.getNativeModule(NIMSDKModule.class));
        assertNotNull(context.getNativeModule(ChannelModule.class));
        assertSame(context, ReactContextHolder.getReactContext());
        assertSame(activity, context.getCurrentActivity());

        assertEquals("index", host.getLoadedJSMainModuleName());
        assertEquals("assets://index.android.bundle", host.getLoadedJSBundleFile());
        // The root view is taken as the first child of the content frame, so any view added ahead
        // of it would break this cast.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("taroYiQiWan", root.getJSModuleName());
    }

    @Test
    public void getChannelResolvesTrimmedChannelAsset() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext context = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactContext();
        PromiseImpl promise = new PromiseImpl();
        context.callMethod("ChannelModule", "getChannel", promise);
        assertTrue(promise.isResolved());
        assertEquals("official", promise.getValue());
    }
}
