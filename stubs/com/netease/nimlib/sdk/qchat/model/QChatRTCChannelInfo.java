/*
 * Stand-in for the QChat RTC channel settings as the server stores them
 * (com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo): member limit, audio and video as JSON.
 */
package com.netease.nimlib.sdk.qchat.model;

public class QChatRTCChannelInfo {
    private final Integer limit;
    private final String audio;
    private final String video;

    public QChatRTCChannelInfo(Integer limit, String audio, String video) {
        this.limit = limit;
        this.audio = audio;
        this.video = video;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }
}
