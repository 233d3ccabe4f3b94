/*
 * Stand-in for the IM library's handle of a download in flight.
 */
package com.netease.nimlib.v2.download;

public interface DownloadTask {
    String getUrl();

    String getFilePath();
}
