/*
 * Stand-in for the native transfer library's callback that takes the IM link's answer to a channel request.
 */
package com.netease.nim.highavailable;

public interface FCSChannelResponseCallback {
    void fcsChannelResponse(int funId, int code, long sn, byte[] body);
}
