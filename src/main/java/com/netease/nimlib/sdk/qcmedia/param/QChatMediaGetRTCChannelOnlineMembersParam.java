/*
 * Immutable request naming the server and channel whose online RTC members are listed; the ids are
 * boxed Long and the constructor accepts null for either.
 */
package com.netease.nimlib.sdk.qcmedia.param;

/**
 * 获取实时音视频通道成员参数
 */
public class QChatMediaGetRTCChannelOnlineMembersParam {

    /**
     * 服务器 id
     */
    private final Long serverId;

    /**
     * 频道 id
     */
    private final Long channelId;

    public QChatMediaGetRTCChannelOnlineMembersParam(Long serverId, Long channelId) {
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
