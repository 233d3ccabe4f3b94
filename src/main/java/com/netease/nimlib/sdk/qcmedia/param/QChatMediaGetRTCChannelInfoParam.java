/*
 * Immutable request naming the server and channel whose RTC channel info is queried; both ids are
 * boxed Long, so either may be passed as null.
 */
package com.netease.nimlib.sdk.qcmedia.param;

/**
 * 获取实时音视频通道信息参数
 */
public class QChatMediaGetRTCChannelInfoParam {

    /**
     * 服务器 id
     */
    private final Long serverId;

    /**
     * 频道 id
     */
    private final Long channelId;

    public QChatMediaGetRTCChannelInfoParam(Long serverId, Long channelId) {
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
