/*
 * Stand-in for the IM library's upload callback, keyed by the caller's tag (e.g. a message id).
 */
package com.netease.nimlib.net.transfer.upload;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;

public interface UploadCallback<T> {
    void onProgress(T tag, long transferred, long total);

    void onSuccess(T tag, String url);

    void onFailure(T tag, int code, HAvailableFCSErrorCode errorCode, String message);
}
