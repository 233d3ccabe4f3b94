/*
 * Stand-in for the IM library's task that sends one request on a link.
 */
package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.request.Request;

public class SendTask {
    private final Request request;

    public SendTask(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
