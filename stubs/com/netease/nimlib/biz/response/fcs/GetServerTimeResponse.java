/*
 * Stand-in for the IM library's answer to GetServerTimeRequest: the server clock in milliseconds.
 */
package com.netease.nimlib.biz.response.fcs;

import com.netease.nimlib.biz.response.Response;

public class GetServerTimeResponse extends Response {
    private final long serverTime;

    public GetServerTimeResponse(int resCode, long serverTime) {
        super(resCode);
        this.serverTime = serverTime;
    }

    public long getServerTime() {
        return serverTime;
    }
}
