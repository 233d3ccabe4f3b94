/*
 * Stand-in for the native transfer library's callback that takes a custom download token (null for none).
 */
package com.netease.nim.highavailable;

public interface FCSCustomAuthTokenCallback {
    void onToken(String token);
}
