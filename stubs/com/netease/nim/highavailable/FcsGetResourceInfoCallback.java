/*
 * Stand-in for the native transfer library's callback of a resource look-up (HAvailableFCSErrorCode value, URL, headers).
 */
package com.netease.nim.highavailable;

import java.util.HashMap;

public interface FcsGetResourceInfoCallback {
    void onGetResourceInfo(int resultCode, String url, HashMap<String, String> headers);
}
