/*
 * Groups a channel's member limit with its audio quality and video settings; the constructor
 * stores all three as given, so any of them may be null.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import java.io.Serializable;

/**
 * 实时音视频频道信息
 */
public class QChatMediaRTCChannelInfo implements Serializable {

    /**
     * 频道人数限制
     */
    private Integer limit;

    /**
     * 语音质量配置
     */
    private QChatMediaAudioQuality audio;

    /**
     * 视频设置
     */
    private QChatMediaVideoParams video;

    public QChatMediaRTCChannelInfo(Integer limit, QChatMediaAudioQuality audio, QChatMediaVideoParams video) {
        this.limit = limit;
        this.audio = audio;
        this.video = video;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * Takes a primitive int, so this setter can't set the limit back to null.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public QChatMediaAudioQuality getAudio() {
        return audio;
    }

    public void setAudio(QChatMediaAudioQuality audio) {
        this.audio = audio;
    }

    public QChatMediaVideoParams getVideo() {
        return video;
    }

    public void setVideo(QChatMediaVideoParams video) {
        this.video = video;
    }
}
