/*
 * Stand-in for the QChat RTC token request (com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam).
 */
package com.netease.nimlib.qchat.inner.sdk.param;

public class QChatGetRTCChannelTokenParam {
    private final String deviceId;

    public QChatGetRTCChannelTokenParam(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
