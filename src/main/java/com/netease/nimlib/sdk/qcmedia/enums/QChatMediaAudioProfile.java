/*
 * Maps each audio quality profile to an int code, from 0 for the default up to 6 for high quality
 * stereo, and converts a code back to its constant.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 语音音质参数设置
 */
public enum QChatMediaAudioProfile {
    /**
     * 默认音质
     */
    DEFAULT(0),

    /**
     * 标准音质
     */
    STANDARD(1),

    /**
     * 标准音质拓展
     */
    STANDARD_EXTEND(2),

    /**
     * 中等音质
     */
    MIDDLE_QUALITY(3),

    /**
     * 中等音质，双声道
     */
    MIDDLE_QUALITY_STEREO(4),

    /**
     * 高音质
     */
    HIGH_QUALITY(5),

    /**
     * 高音质，双声道
     */
    HIGH_QUALITY_STEREO(6);

    private int value;

    QChatMediaAudioProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() for a matching code and returns null for an unknown code such as 7 instead of
     * throwing.
     */
    public static QChatMediaAudioProfile typeOfValue(int value) {
        for (QChatMediaAudioProfile type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
