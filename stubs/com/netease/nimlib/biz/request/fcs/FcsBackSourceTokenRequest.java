/*
 * Stand-in for the IM library's FCS request on the IM link (service 6, command 30): for a token that authenticates a download.
 */
package com.netease.nimlib.biz.request.fcs;

import com.netease.nimlib.biz.request.Request;

public class FcsBackSourceTokenRequest extends Request {
    public FcsBackSourceTokenRequest(byte[] body) {
        super(6, 30, body);
    }
}
