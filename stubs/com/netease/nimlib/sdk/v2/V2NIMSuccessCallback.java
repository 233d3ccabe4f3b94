/*
 * Stand-in for the IM library's V2 success callback.
 */
package com.netease.nimlib.sdk.v2;

public interface V2NIMSuccessCallback<T> {
    void onSuccess(T result);
}
