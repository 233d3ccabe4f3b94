/*
 * Stand-in for the IM library's task handler setting (com.netease.nimlib.task.HandlerConfig):
 * the handler a task is to be posted on.
 */
package com.netease.nimlib.task;

import android.os.Handler;

public class HandlerConfig {
    private final Handler handler;

    public HandlerConfig(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
