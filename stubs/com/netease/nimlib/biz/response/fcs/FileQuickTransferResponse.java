/*
 * Stand-in for the IM library's answer to FileQuickTransferRequest.
 */
package com.netease.nimlib.biz.response.fcs;

public class FileQuickTransferResponse extends FcsBodyResponse {
    public FileQuickTransferResponse(int resCode, byte[] body) {
        super(resCode, body);
    }
}
