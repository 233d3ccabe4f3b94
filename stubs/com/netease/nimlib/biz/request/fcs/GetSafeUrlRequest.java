/*
 * Stand-in for the IM library's FCS request on the IM link (service 6, command 22): for the URL to fetch a resource by.
 */
package com.netease.nimlib.biz.request.fcs;

import com.netease.nimlib.biz.request.Request;

public class GetSafeUrlRequest extends Request {
    public GetSafeUrlRequest(byte[] body) {
        super(6, 22, body);
    }
}
