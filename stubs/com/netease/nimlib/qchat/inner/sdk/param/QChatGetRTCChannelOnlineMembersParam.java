/*
 * Stand-in for the QChat request (com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelOnlineMembersParam).
 */
package com.netease.nimlib.qchat.inner.sdk.param;

public class QChatGetRTCChannelOnlineMembersParam {
    private final Long serverId;
    private final Long channelId;

    public QChatGetRTCChannelOnlineMembersParam(Long serverId, Long channelId) {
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
