/*
 * Stand-in for the IM library's answer to GetSafeUrlRequest.
 */
package com.netease.nimlib.biz.response.fcs;

public class GetSafeUrlResponse extends FcsBodyResponse {
    public GetSafeUrlResponse(int resCode, byte[] body) {
        super(resCode, body);
    }
}
