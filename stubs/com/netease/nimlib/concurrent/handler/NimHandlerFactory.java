/*
 * Stand-in for the IM library's handler factory (com.netease.nimlib.concurrent.handler.NimHandlerFactory):
 * a handler on the given context's main looper (the process main looper when no context is set yet).
 */
package com.netease.nimlib.concurrent.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class NimHandlerFactory {
    private NimHandlerFactory() {
    }

    public static Handler newHandler(Context context) {
        return new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }
}
