/*
 * Event callbacks for an RTC channel, registered and removed through the controller's
 * addRTCChannelListener and removeRTCChannelListener. Join and leave events carry lists of account
 * ids. The audio, video and screen-share events name both the account whose state changed and the
 * operating account.
 */
package com.netease.nimlib.sdk.qcmedia;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;

import java.util.List;

/**
 * 实时音视频频道事件监听
 */
public interface QChatRTCChannelListener {

    void onRtcChannelError(int error);

    void onMemberJoinRTCChannel(List<String> accountIds);

    void onMemberLeaveRTCChannel(List<String> accountIds);

    void onMemberAudioMuteChanged(String account, boolean muted, String operateAccount);

    /**
     * typeOfValue maps a raw code to this enum, and it returns null for codes it does not list.
     */
    void onRTCChannelEnded(QChatMediaEndReason reason);

    void onRtcAudioVolumeIndication(List<QChatMemberVolumeInfo> volumes, int totalVolume);

    void onRtcAudioOutputDeviceChanged(QChatMediaAudioOuputDevice device);

    void onMemberVideoMuteChanged(String account, boolean muted, String operateAccount);

    void onMemberScreenShareStateChanged(String account, boolean sharing, String operateAccount);
}
