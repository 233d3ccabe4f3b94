/*
 * Stand-in for the QChat RTC channel settings answer (com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelInfoResult).
 */
package com.netease.nimlib.qchat.inner.sdk.result;

import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;

public class QChatGetRTCChannelInfoResult {
    private final QChatRTCChannelInfo rtcChannelInfo;

    public QChatGetRTCChannelInfoResult(QChatRTCChannelInfo rtcChannelInfo) {
        this.rtcChannelInfo = rtcChannelInfo;
    }

    public QChatRTCChannelInfo getRtcChannelInfo() {
        return rtcChannelInfo;
    }
}
