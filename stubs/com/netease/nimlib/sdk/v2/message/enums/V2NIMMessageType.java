/*
 * Stand-in for the IM library's V2 message types with their wire values.
 */
package com.netease.nimlib.sdk.v2.message.enums;

public enum V2NIMMessageType {
    V2NIM_MESSAGE_TYPE_INVALID(-1),
    V2NIM_MESSAGE_TYPE_TEXT(0),
    V2NIM_MESSAGE_TYPE_IMAGE(1),
    V2NIM_MESSAGE_TYPE_CUSTOM(100);

    private final int value;

    V2NIMMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this value; INVALID for an unknown one. */
    public static V2NIMMessageType typeOfValue(int value) {
        for (V2NIMMessageType t : values()) {
            if (t.value == value) return t;
        }
        return V2NIM_MESSAGE_TYPE_INVALID;
    }
}
