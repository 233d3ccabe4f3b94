/*
 * Holds the single media type, RTC with code 0; typeOfValue returns RTC for 0 and null for any
 * other code.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 媒体类型
 */
public enum QChatMediaType {
    /**
     * 实时音视频类型
     */
    RTC(0);

    private int value;

    QChatMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static QChatMediaType typeOfValue(int value) {
        for (QChatMediaType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
