/*
 * Tells which layer an error came from, channel server (0) or RTC SDK (1), as an int code and
 * back.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 媒体层错误类型
 */
public enum QChatMediaErrorType {
    /**
     * 频道服务器错误
     */
    ERROR_QCHAT(0),

    /**
     * RTC SDK 错误
     */
    ERROR_RTC(1);

    private int value;

    QChatMediaErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes other than 0 and 1 give null.
     */
    public static QChatMediaErrorType typeOfValue(int value) {
        for (QChatMediaErrorType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
