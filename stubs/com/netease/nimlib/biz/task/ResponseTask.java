/*
 * Stand-in for the IM library's send task that is handed the server's response.
 */
package com.netease.nimlib.biz.task;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;

public abstract class ResponseTask extends SendTask {
    public ResponseTask(Request request) {
        super(request);
    }

    public abstract void onResponse(Response response);
}
