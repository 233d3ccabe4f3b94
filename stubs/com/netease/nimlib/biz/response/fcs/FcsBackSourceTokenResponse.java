/*
 * Stand-in for the IM library's answer to FcsBackSourceTokenRequest.
 */
package com.netease.nimlib.biz.response.fcs;

public class FcsBackSourceTokenResponse extends FcsBodyResponse {
    public FcsBackSourceTokenResponse(int resCode, byte[] body) {
        super(resCode, body);
    }
}
