/*
 * Stand-in for the IM library's request callback (com.netease.nimlib.sdk.RequestCallbackWrapper):
 * one result with the server's code (200 is success).
 */
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
