/*
 * Stand-in for a room member (com.netease.yunxin.kit.roomkit.api.NERoomMember): its account and its
 * RTC, audio, video and screen-share state, changed by the room context and its RTC controller.
 */
package com.netease.yunxin.kit.roomkit.api;

public class NERoomMember {
    private final String uuid;
    boolean inRtcChannel;
    boolean audioOn;
    boolean videoOn;
    boolean sharingScreen;

    NERoomMember(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isInRtcChannel() {
        return inRtcChannel;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public boolean isSharingScreen() {
        return sharingScreen;
    }
}
