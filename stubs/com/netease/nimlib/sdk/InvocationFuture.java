/*
 * Stand-in for the IM library's pending request (com.netease.nimlib.sdk.InvocationFuture): the
 * in-process server has answered already; setCallback hands that answer over.
 */
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    /**
     * The callback runs at once on the calling thread, inside setCallback, and always gets a null
     * exception; the library instead calls it later, after the server's answer arrives.
     */
    public void setCallback(RequestCallbackWrapper<T> callback) {
        if (callback != null) {
            callback.onResult(code, result, null);
        }
    }
}
