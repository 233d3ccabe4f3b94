/*
 * Stand-in for the IM library's V2 conversation types (the value is the one in conversation ids).
 */
package com.netease.nimlib.sdk.v2.conversation.enums;

/**
 * Only P2P here; the library also has team and super-team types.
 */
public enum V2NIMConversationType {
    V2NIM_CONVERSATION_TYPE_P2P(1);

    private final int value;

    V2NIMConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
