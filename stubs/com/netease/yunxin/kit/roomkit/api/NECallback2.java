/*
 * Stand-in for the room library's split callback (com.netease.yunxin.kit.roomkit.api.NECallback2):
 * a result with code 0 goes to onSuccess, any other to onError.
 */
package com.netease.yunxin.kit.roomkit.api;

public abstract class NECallback2<T> implements NECallback<T> {

    @Override
    public void onResult(int code, String message, T data) {
        if (code == 0) {
            onSuccess(data);
        } else {
            onError(code, message);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String message);
}
