package com.netease.nimlib.sdk.qcmedia.model;

/**
 * 实时音视频频道成员状态
 */
public class QChatMediaMember {

    /**
     * 成员账号
     */
    public String accid;

    /**
     * 音频是否打开
     */
    public boolean isAudioOn;

    /**
     * 视频是否打开
     */
    public boolean isVideoOn;

    /**
     * 是否正在屏幕共享
     */
    public boolean isSharingScreen;
}
