/*
 * Stand-in for the room library's result callback (com.netease.yunxin.kit.roomkit.api.NECallback):
 * code 0 is success.
 */
package com.netease.yunxin.kit.roomkit.api;

public interface NECallback<T> {

    void onResult(int code, String message, T data);
}
