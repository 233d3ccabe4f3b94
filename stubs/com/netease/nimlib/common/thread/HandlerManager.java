/*
 * Stand-in for the IM library's named worker threads: one HandlerThread per name, made on first
 * use (and again if its thread has ended).
 */
package com.netease.nimlib.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();
    private final Map<String, Handler> handlers = new HashMap<>();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread(name);
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
