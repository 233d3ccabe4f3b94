/*
 * Immutable request carrying new RTC channel info for one channel of one server. Unlike the query
 * params, the ids are primitive long and can't be null. The info object is passed through as given
 * and may contain null parts.
 */
package com.netease.nimlib.sdk.qcmedia.param;

import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;

/**
 * 更新实时音视频通道信息参数
 */
public class QChatMediaUpdateRTCChannelInfoParam {

    /**
     * 服务器 id
     */
    private final long serverId;

    /**
     * 频道 id
     */
    private final long channelId;

    /**
     * 频道信息
     */
    private final QChatMediaRTCChannelInfo rtcChannelInfo;

    public QChatMediaUpdateRTCChannelInfoParam(long serverId, long channelId, QChatMediaRTCChannelInfo rtcChannelInfo) {
        this.serverId = serverId;
        this.channelId = channelId;
        this.rtcChannelInfo = rtcChannelInfo;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }

    public QChatMediaRTCChannelInfo getRtcChannelInfo() {
        return rtcChannelInfo;
    }
}
