/*
 * Stand-in for the IM library's response on the IM link: its result code (200 is success).
 */
package com.netease.nimlib.biz.response;

public class Response {
    private final int resCode;

    public Response(int resCode) {
        this.resCode = resCode;
    }

    public int getResCode() {
        return resCode;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }
}
