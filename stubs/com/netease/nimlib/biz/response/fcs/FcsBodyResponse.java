/*
 * Stand-in for the IM library's FCS responses that carry a packed body back to the transfer library.
 */
package com.netease.nimlib.biz.response.fcs;

import com.netease.nimlib.biz.response.Response;

public class FcsBodyResponse extends Response {
    private final byte[] body;

    public FcsBodyResponse(int resCode, byte[] body) {
        super(resCode);
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
