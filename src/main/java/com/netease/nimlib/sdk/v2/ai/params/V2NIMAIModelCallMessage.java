/*
 * One context message made of a role and a text, both fixed at construction. isValid needs both to
 * be non-null and non-empty: ("user", "hi") passes, while a null role fails even when the text is
 * set.
 */
package com.netease.nimlib.sdk.v2.ai.params;

import android.text.TextUtils;

/**
 * 调用AI模型时携带的上下文消息
 */
public class V2NIMAIModelCallMessage {

    /**消息发送方的角色，如 user、assistant、system*/
    private final String role;

    /**消息文本*/
    private final String msg;

    public V2NIMAIModelCallMessage(String role, String msg) {
        this.role = role;
        this.msg = msg;
    }

    /**
     * Valid when both the role and the text are non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(role) && !TextUtils.isEmpty(msg);
    }
}
