/*
 * Output devices with fixed int codes 0 to 3. typeOfValue scans values() for a match, so 2 yields
 * EARPIECE, while an unlisted code such as 7 yields null, which callers must handle.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 音频输出设备
 */
public enum QChatMediaAudioOuputDevice {
    /**
     * 扬声器
     */
    SPEAKER_PHONE(0),

    /**
     * 有线耳机
     */
    WIRED_HEADSET(1),

    /**
     * 听筒
     */
    EARPIECE(2),

    /**
     * 蓝牙耳机
     */
    BLUETOOTH_HEADSET(3);

    private int value;

    QChatMediaAudioOuputDevice(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static QChatMediaAudioOuputDevice typeOfValue(int value) {
        for (QChatMediaAudioOuputDevice type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
