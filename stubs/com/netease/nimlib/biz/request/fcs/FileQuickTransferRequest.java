/*
 * Stand-in for the IM library's FCS request on the IM link (service 6, command 18): asking whether the server already holds a file (quick transfer).
 */
package com.netease.nimlib.biz.request.fcs;

import com.netease.nimlib.biz.request.Request;

public class FileQuickTransferRequest extends Request {
    public FileQuickTransferRequest(byte[] body) {
        super(6, 18, body);
    }
}
