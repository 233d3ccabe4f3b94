/*
 * Stand-in for the IM library's download-authentication strategy for FCS resources, given by the
 * app: how downloads authenticate, the Referer / User-Agent pair, and a custom token per URL.
 */
package com.netease.nimlib.sdk;

import android.util.Pair;

import com.netease.nim.highavailable.enums.HAvailableDownloadAuthType;

public interface FcsDownloadAuthStrategy {
    HAvailableDownloadAuthType getDownloadAuthType();

    /** first: Referer, second: User-Agent; null for none. */
    Pair<String, String> getAuthRefer();

    String getCustomAuthToken(String url);
}
