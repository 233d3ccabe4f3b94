/*
 * Stand-in for the IM library's handle of an upload in flight.
 */
package com.netease.nimlib.v2.upload.task;

public interface UploadTask {
    void cancel();

    boolean isCanceled();
}
