/*
 * Stand-in for the native transfer library's download callback (called on its worker thread).
 */
package com.netease.nim.highavailable;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;

import java.util.HashMap;

public interface FCSDownloadCallback {
    void onDownloadResult(HAvailableFCSErrorCode resultCode, int httpCode, String filePath, HashMap<String, String> headers);

    void onDownloadProgress(long downloadSize, long fileSize);

    void onDownloadSpeed(long downloadSpeed);
}
