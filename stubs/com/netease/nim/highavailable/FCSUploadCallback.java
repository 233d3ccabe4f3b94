/*
 * Stand-in for the native transfer library's upload callback (called on its worker thread).
 */
package com.netease.nim.highavailable;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nim.highavailable.enums.HAvailableFCSUploadPluginTag;

public interface FCSUploadCallback {
    void onUploadResult(HAvailableFCSErrorCode resultCode, int httpCode, String url);

    void onUploadResume(long offset, long fileSize, HAvailableFCSUploadPluginTag pluginTag);

    void onUploadProgress(long uploadSize, long fileSize);

    void onUploadSpeed(long uploadSpeed);
}
