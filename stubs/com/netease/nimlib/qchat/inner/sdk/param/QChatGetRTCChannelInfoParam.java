/*
 * Stand-in for the QChat request (com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelInfoParam).
 */
package com.netease.nimlib.qchat.inner.sdk.param;

public class QChatGetRTCChannelInfoParam {
    private final Long serverId;
    private final Long channelId;

    public QChatGetRTCChannelInfoParam(Long serverId, Long channelId) {
        this.serverId = serverId;
        this.channelId = channelId;
    }

    public Long getServerId() {
        return serverId;
    }

    public Long getChannelId() {
        return channelId;
    }
}
