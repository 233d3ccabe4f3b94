/*
 * Stand-in for the IM library's download callback, in the order a download reports.
 */
package com.netease.nimlib.v2.download;

public interface DownloadCallback {
    void onGetLength(DownloadTask task, long length);

    void onStart(DownloadTask task);

    void onProgress(DownloadTask task, long downloaded);

    void onSuccess(DownloadTask task);

    void onFail(DownloadTask task, String reason);
}
