/*
 * Holds one request text, fixed at construction. isValid fails only for null or zero length, so a
 * text of only spaces still passes.
 */
package com.netease.nimlib.sdk.v2.ai.params;

import android.text.TextUtils;

/**
 * 调用AI模型的请求内容
 */
public class V2NIMAIModelCallContent {

    /**请求文本*/
    private final String msg;

    public V2NIMAIModelCallContent(String msg) {
        this.msg = msg;
    }

    /**
     * Valid when the request text is non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(msg);
    }
}
