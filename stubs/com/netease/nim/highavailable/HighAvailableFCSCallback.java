/*
 * Stand-in for the native transfer library's link to its host: the init result, requests that
 * the host relays over the IM link, and custom download tokens.
 */
package com.netease.nim.highavailable;

import com.netease.nim.highavailable.enums.HAvailableFCSChannelFunID;

public interface HighAvailableFCSCallback {
    void onInitCallback(boolean result);

    void fcsChannelRequest(HAvailableFCSChannelFunID funId, int code, long sn, byte[] body, FCSChannelResponseCallback callback);

    void getCustomAuthToken(String url, FCSCustomAuthTokenCallback callback);
}
