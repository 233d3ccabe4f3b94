/*
 * Pairs each audio usage scenario with an int code from 0 to 3 and turns a code back into its
 * constant.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 应用场景
 */
public enum QChatMediaAudioScenario {
    /**
     * 默认场景
     */
    DEFAULT(0),

    /**
     * 语音场景
     */
    SPEECH(1),

    /**
     * 音乐场景
     */
    MUSIC(2),

    /**
     * 聊天室场景
     */
    CHATROOM(3);

    private int value;

    QChatMediaAudioScenario(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null when no constant has the code, for example 4.
     */
    public static QChatMediaAudioScenario typeOfValue(int value) {
        for (QChatMediaAudioScenario type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
