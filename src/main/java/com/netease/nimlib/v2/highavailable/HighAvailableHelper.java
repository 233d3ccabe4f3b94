/*
 * Owns at most one native file-transfer service at a time. init tears down any earlier service,
 * then either reports failure at once or creates and starts a new one. The other methods read the
 * shared volatile field, and unInit clears that field before it stops the old service.
 */
package com.netease.nimlib.v2.highavailable;

import com.netease.nim.highavailable.HighAvailableFCSCallback;
import com.netease.nim.highavailable.HighAvailableFCSService;
import com.netease.nim.highavailable.HighAvailableObject;
import com.netease.nimlib.log.NimLogger;

/**
 * Creates and holds the native FCS service. It counts as initialized once the service reports a
 * successful start through the callback's onInitCallback.
 */
public class HighAvailableHelper {

    private volatile HighAvailableFCSService service;

    /**
     * Drops any earlier service first. Without the native library the result is false at once.
     */
    public void init(HighAvailableFCSCallback callback) {
        unInit();
        if (!HighAvailableObject.isLoadLibSuccess()) {
            NimLogger.d("V2HighAvailableHelper", "init native library not loaded");
            // Reported synchronously on the caller's thread. service stays null after the unInit
            // above, so isInitialized also answers false.
            callback.onInitCallback(false);
            return;
        }
        HighAvailableFCSService fcsService = new HighAvailableFCSService();
        // Set before the service starts, so onInitCallback already finds it here.
        service = fcsService;
        fcsService.init(callback);
    }

    public HighAvailableFCSService getService() {
        return service;
    }

    public boolean isInitialized() {
        // Reads the field once into a local, so a concurrent unInit cannot null it between the
        // check and the call.
        HighAvailableFCSService fcsService = service;
        return fcsService != null && fcsService.isInitialized();
    }

    /**
     * Stops the service's transfers and lets it go.
     */
    public void unInit() {
        HighAvailableFCSService fcsService = service;
        // Cleared before the old service is stopped, so getService no longer hands it out while it
        // shuts down.
        service = null;
        if (fcsService != null) {
            fcsService.unInit();
        }
    }
}
