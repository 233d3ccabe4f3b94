/*
 * Stand-in for the IM library's FCS request on the IM link (service 6, command 28): for the app's storage policy.
 */
package com.netease.nimlib.biz.request.fcs;

import com.netease.nimlib.biz.request.Request;

public class FcsPolicyRequest extends Request {
    public FcsPolicyRequest(byte[] body) {
        super(6, 28, body);
    }
}
