/*
 * Chooses which remote video stream to subscribe to. typeOfValue maps 0 to HIGH, 1 to LOW, and any
 * other code to null.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 视频流类型
 */
public enum QChatMediaVideoStreamType {
    /**
     * 大流
     */
    HIGH(0),

    /**
     * 小流
     */
    LOW(1);

    private int value;

    QChatMediaVideoStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static QChatMediaVideoStreamType typeOfValue(int value) {
        for (QChatMediaVideoStreamType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
