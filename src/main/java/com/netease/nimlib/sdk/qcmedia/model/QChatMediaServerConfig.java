/*
 * Holds one string naming the RTC channel server for the media layer, set through the constructor
 * or the setter; the no-argument constructor leaves it null.
 */
package com.netease.nimlib.sdk.qcmedia.model;

/**
 * 媒体层核心协议配置参数
 */
public class QChatMediaServerConfig {

    private String rtcChannelServer;

    public QChatMediaServerConfig() {

    }

    public QChatMediaServerConfig(String rtcChannelServer) {
        this.rtcChannelServer = rtcChannelServer;
    }

    public String getRtcChannelServer() {
        return rtcChannelServer;
    }

    public void setRtcChannelServer(String rtcChannelServer) {
        this.rtcChannelServer = rtcChannelServer;
    }
}
