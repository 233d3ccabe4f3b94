/*
 * Stand-in for the IM library's FCS request on the IM link (service 6, command 29): for a grant to upload into the store.
 */
package com.netease.nimlib.biz.request.fcs;

import com.netease.nimlib.biz.request.Request;

public class FcsAuthorizationRequest extends Request {
    public FcsAuthorizationRequest(byte[] body) {
        super(6, 29, body);
    }
}
