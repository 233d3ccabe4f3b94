/*
 * Stand-in for the IM library's dispatcher of the main IM link: sends a task's request to the
 * in-process server and hands the response to the task.
 */
package com.netease.nimlib.biz;

import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.task.ResponseTask;
import com.netease.nimlib.biz.task.SendTask;
import com.netease.nimlib.server.FcsServer;

public final class SendTaskDispatcher {
    private static final SendTaskDispatcher INSTANCE = new SendTaskDispatcher();

    public static SendTaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void send(SendTask task) {
        Response response = FcsServer.get().handle(task.getRequest());
        if (task instanceof ResponseTask) {
            ((ResponseTask) task).onResponse(response);
        }
    }
}
