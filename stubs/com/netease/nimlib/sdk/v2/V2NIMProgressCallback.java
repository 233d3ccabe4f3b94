/*
 * Stand-in for the IM library's V2 progress callback (a sendMessage parameter).
 */
package com.netease.nimlib.sdk.v2;

public interface V2NIMProgressCallback {
    void onProgress(int progress);
}
