/*
 * Stand-in for the IM library's V2 failure callback.
 */
package com.netease.nimlib.sdk.v2;

public interface V2NIMFailureCallback {
    void onFailure(V2NIMError error);
}
