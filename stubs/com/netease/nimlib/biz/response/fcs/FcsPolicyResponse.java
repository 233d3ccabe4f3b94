/*
 * Stand-in for the IM library's answer to FcsPolicyRequest.
 */
package com.netease.nimlib.biz.response.fcs;

public class FcsPolicyResponse extends FcsBodyResponse {
    public FcsPolicyResponse(int resCode, byte[] body) {
        super(resCode, body);
    }
}
