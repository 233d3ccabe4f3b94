/*
 * Stand-in for the IM library's one-result callback.
 */
package com.netease.nimlib.common;

public interface ResultCallback<T> {
    void onCallback(T param);
}
