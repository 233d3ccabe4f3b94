/*
 * Stand-in for the room library's audio output devices (com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice).
 */
package com.netease.yunxin.kit.roomkit.api.model;

public enum NEAudioOutputDevice {
    SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH_HEADSET
}
