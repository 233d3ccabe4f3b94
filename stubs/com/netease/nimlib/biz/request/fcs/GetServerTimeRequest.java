/*
 * Stand-in for the IM library's FCS request on the IM link (service 6, command 23): for the server time.
 */
package com.netease.nimlib.biz.request.fcs;

import com.netease.nimlib.biz.request.Request;

public class GetServerTimeRequest extends Request {
    public GetServerTimeRequest() {
        super(6, 23, null);
    }
}
