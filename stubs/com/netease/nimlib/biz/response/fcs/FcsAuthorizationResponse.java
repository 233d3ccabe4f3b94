/*
 * Stand-in for the IM library's answer to FcsAuthorizationRequest.
 */
package com.netease.nimlib.biz.response.fcs;

public class FcsAuthorizationResponse extends FcsBodyResponse {
    public FcsAuthorizationResponse(int resCode, byte[] body) {
        super(resCode, body);
    }
}
