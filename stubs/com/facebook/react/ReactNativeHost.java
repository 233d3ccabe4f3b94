/*
 * Stand-in for React Native's ReactNativeHost (com.facebook.react.ReactNativeHost): the app's
 * subclass names the packages, the JS main module and the bundle file. The JS engine is native and
 * not served, so starting the instance here means: make the React context, register on it the
 * modules each package creates, and record the bundle file and main module the engine would load.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;
    private List<ReactPackage> packages;
    private String jsBundleFile;
    private String jsMainModuleName;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return application;
    }

    protected abstract List<ReactPackage> getPackages();

    public abstract boolean getUseDeveloperSupport();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** A bundle file path, or null for the bundle in the app's assets. */
    protected String getJSBundleFile() {
        return null;
    }

    public synchronized boolean hasInstance() {
        return reactContext != null;
    }

    /** Starts the instance on the first call; later calls give the same context. */
    public synchronized ReactApplicationContext getReactContext() {
        // React Native's host has no such method; its ReactInstanceManager builds the context in
        // the background, not at once as here.
        if (reactContext == null) {
            if (!SoLoader.isInitialized()) {
                throw new IllegalStateException("SoLoader.init was not called before the React instance started");
            }
            ReactApplicationContext context = new ReactApplicationContext(application);
            List<ReactPackage> loaded = new ArrayList<>(getPackages());
            for (ReactPackage reactPackage : loaded) {
                context.registerNativeModules(reactPackage.createNativeModules(context));
            }
            // getUseDeveloperSupport is never read; in React Native a true value loads the main
            // module from the development server instead of this bundle.
            String bundleFile = getJSBundleFile();
            jsBundleFile = bundleFile != null ? bundleFile : "assets://index.android.bundle";
            jsMainModuleName = getJSMainModuleName();
            packages = Collections.unmodifiableList(loaded);
            reactContext = context;
        }
        return reactContext;
    }

    /** The packages the started instance was built from (null before it starts). */
    public synchronized List<ReactPackage> getLoadedPackages() {
        return packages;
    }

    public synchronized String getLoadedJSBundleFile() {
        return jsBundleFile;
    }

    public synchronized String getLoadedJSMainModuleName() {
        return jsMainModuleName;
    }
}
