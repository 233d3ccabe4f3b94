/*
 * Controls the current RTC channel. Listeners receive channel events; per-account and all-member
 * calls mute or unmute audio and video and stop screen share; canvas, stream, volume and speaker
 * calls drive local media. Calls that act on other members report through a QCMCallback, while
 * local device and stream calls return an int code at once.
 */
package com.netease.nimlib.sdk.qcmedia;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaVideoStreamType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaMember;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoView;

import java.util.List;

/**
 * 实时音视频频道控制
 */
public interface QChatRTCChannelController {

    void addRTCChannelListener(QChatRTCChannelListener listener);

    void removeRTCChannelListener(QChatRTCChannelListener listener);

    /**
     * Member operations are keyed by account id string, and their outcome arrives only through the
     * callback.
     */
    void kickMemberOut(String accountId, QCMCallback<Void> callback);

    int switchCamera();

    void muteAudio(String accountId, QCMCallback<Void> callback);

    void unMuteAudio(String accountId, QCMCallback<Void> callback);

    void muteAllAudio(QCMCallback<Void> callback);

    void unMuteAllAudio(QCMCallback<Void> callback);

    void muteVideo(String accountId, QCMCallback<Void> callback);

    void unMuteVideo(String accountId, QCMCallback<Void> callback);

    void muteAllVideo(QCMCallback<Void> callback);

    void unMuteAllVideo(QCMCallback<Void> callback);

    /**
     * data is the result Intent of the platform's screen-capture permission request, and
     * mediaProjectionCallback receives the projection's lifecycle events, such as its stop.
     */
    void startScreenShare(Intent data, MediaProjection.Callback mediaProjectionCallback, QCMCallback<Void> callback);

    void stopScreenShare(QCMCallback<Void> callback);

    void stopMemberScreenShare(String accountId, QCMCallback<Void> callback);

    int subscribeRemoteVideoStream(String accountId, QChatMediaVideoStreamType streamType);

    int unsubscribeRemoteVideoStream(String accountId, QChatMediaVideoStreamType streamType);

    int subscribeRemoteVideoSubStream(String accountId);

    int unsubscribeRemoteVideoSubStream(String accountId);

    /**
     * Binds a QChatMediaVideoView to an account's main video; setupRemoteVideoSubStreamCanvas does
     * the same for the sub stream, in the same order of arguments.
     */
    int setupVideoCanvas(QChatMediaVideoView videoView, String accountId);

    int setupRemoteVideoSubStreamCanvas(QChatMediaVideoView videoView, String accountId);

    int adjustUserPlaybackSignalVolume(String accountId, int volume);

    String getScreenSharingUserUuid();

    int setSpeakerphoneOn(boolean onOff);

    boolean isSpeakerphoneOn();

    int enableAudioVolumeIndication(boolean enable, int interval);

    QChatMediaMember getLocalQChatMediaMember();

    List<QChatMediaMember> getQChatMediaMembers();
}
