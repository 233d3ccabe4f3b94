/*
 * Stand-in for the room library's RTC controller of a room context: joining the RTC channel, audio,
 * video and screen-share state of members (each change told to the room's listeners), stream
 * subscriptions, speakerphone; canvases, playback volume and volume indication are checked, not rendered.
 */
package com.netease.yunxin.kit.roomkit.api;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.view.View;

import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice;
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public class NERoomRtcController {
    private static final int AUDIO = 0, VIDEO = 1, SHARE = 2;

    private final NERoomContext room;
    private final Map<String, NEVideoStreamType> subscriptions = new HashMap<>();
    private final Set<String> subStreamSubscriptions = new HashSet<>();
    private boolean speakerphoneOn;

    NERoomRtcController(NERoomContext room) {
        this.room = room;
    }

    public void joinRtcChannel(NECallback<Unit> callback) {
        NERoomMember me = room.getLocalMember();
        if (me == null) {
            callback.onResult(1002, "not in the room", null);
            return;
        }
        if (!me.inRtcChannel) {
            room.joinRtc(me);
        }
        callback.onResult(0, "success", Unit.INSTANCE);
    }

    public void muteMyAudio(NECallback<Unit> callback) {
        change(room.getLocalMember(), AUDIO, false, callback);
    }

    public void unmuteMyAudio(NECallback<Unit> callback) {
        change(room.getLocalMember(), AUDIO, true, callback);
    }

    public void muteMemberAudio(String uuid, NECallback<Unit> callback) {
        change(room.getMember(uuid), AUDIO, false, callback);
    }

    public void unmuteMemberAudio(String uuid, NECallback<Unit> callback) {
        change(room.getMember(uuid), AUDIO, true, callback);
    }

    public void muteMyVideo(NECallback<Unit> callback) {
        change(room.getLocalMember(), VIDEO, false, callback);
    }

    public void unmuteMyVideo(NECallback<Unit> callback) {
        change(room.getLocalMember(), VIDEO, true, callback);
    }

    public void muteMemberVideo(String uuid, NECallback<Unit> callback) {
        change(room.getMember(uuid), VIDEO, false, callback);
    }

    public void unmuteMemberVideo(String uuid, NECallback<Unit> callback) {
        change(room.getMember(uuid), VIDEO, true, callback);
    }

    /**
     * Nothing is captured in this stub and projectionCallback is ignored: a real change only flips
     * the sharing flag and tells the listeners. The room library captures the screen through the
     * MediaProjection that the data intent grants.
     */
    public void startScreenShare(Intent data, MediaProjection.Callback projectionCallback, NECallback<Unit> callback) {
        NERoomMember me = room.getLocalMember();
        String sharing = getScreenSharingUserUuid();
        if (data == null) {
            callback.onResult(1000, "screen capture intent is required", null);
        } else if (sharing != null && me != null && !sharing.equals(me.getUuid())) {
            callback.onResult(1005, "another member is sharing", null);
        } else {
            change(me, SHARE, true, callback);
        }
    }

    public void stopScreenShare(NECallback<Unit> callback) {
        change(room.getLocalMember(), SHARE, false, callback);
    }

    public void stopMemberScreenShare(String uuid, NECallback<Unit> callback) {
        change(room.getMember(uuid), SHARE, false, callback);
    }

    public String getScreenSharingUserUuid() {
        for (NERoomMember member : room.getRemoteMembers()) {
            if (member.sharingScreen) {
                return member.getUuid();
            }
        }
        NERoomMember me = room.getLocalMember();
        return me != null && me.sharingScreen ? me.getUuid() : null;
    }

    public int subscribeRemoteVideoStream(String uuid, NEVideoStreamType type) {
        if (!inRtc(remote(uuid))) {
            return 1003;
        }
        subscriptions.put(uuid, type);
        return 0;
    }

    public int unsubscribeRemoteVideoStream(String uuid, NEVideoStreamType type) {
        return subscriptions.remove(uuid, type) ? 0 : 1005;
    }

    public int subscribeRemoteVideoSubStream(String uuid) {
        NERoomMember member = remote(uuid);
        if (!inRtc(member) || !member.sharingScreen) {
            return 1005;
        }
        subStreamSubscriptions.add(uuid);
        return 0;
    }

    public int unsubscribeRemoteVideoSubStream(String uuid) {
        return subStreamSubscriptions.remove(uuid) ? 0 : 1005;
    }

    /**
     * The view is ignored in this stub, which only checks that there is a local member. The room
     * library renders the local camera video into it.
     */
    public int setupLocalVideoCanvas(View view) {
        NERoomMember me = room.getLocalMember();
        if (me == null) {
            return 1002;
        }
        return 0;
    }

    /**
     * The view is ignored in this stub, which only checks that the uuid names a remote member. The
     * room library renders that member's video into it.
     */
    public int setupRemoteVideoCanvas(View view, String uuid) {
        if (remote(uuid) == null) {
            return 1003;
        }
        return 0;
    }

    public int setupRemoteVideoSubStreamCanvas(View view, String uuid) {
        if (remote(uuid) == null) {
            return 1003;
        }
        return 0;
    }

    /**
     * This stub only checks the member and the 0 to 100 range and applies the volume to nothing.
     * The room library changes how loud that member is played back.
     */
    public int adjustUserPlaybackSignalVolume(String uuid, int volume) {
        if (!inRtc(remote(uuid))) {
            return 1003;
        }
        if (volume < 0 || volume > 100) {
            return 1000;
        }
        return 0;
    }

    public int setSpeakerphoneOn(boolean on) {
        if (speakerphoneOn != on) {
            speakerphoneOn = on;
            NEAudioOutputDevice device = on ? NEAudioOutputDevice.SPEAKER_PHONE : NEAudioOutputDevice.EARPIECE;
            room.tell(l -> l.onRtcAudioOutputDeviceChanged(device));
        }
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    /**
     * No volume reports ever follow in this stub, so listeners never hear
     * onRtcAudioVolumeIndication. The room library reports volumes at the given interval while
     * this is enabled.
     */
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        if (enable && interval < 100) {
            return 1000;
        }
        return 0;
    }

    /**
     * Only the code is returned in this stub and no camera changes. The room library switches
     * between the front and rear cameras.
     */
    public int switchCamera() {
        NERoomMember me = room.getLocalMember();
        return inRtc(me) && me.videoOn ? 0 : 1005;
    }

    private NERoomMember remote(String uuid) {
        NERoomMember member = room.getMember(uuid);
        return member == room.getLocalMember() ? null : member;
    }

    private static boolean inRtc(NERoomMember member) {
        return member != null && member.inRtcChannel;
    }

    /** Sets one kind of a member's state; a real change is told to the room's listeners. */
    private void change(NERoomMember member, int kind, boolean on, NECallback<Unit> callback) {
        if (!inRtc(member)) {
            callback.onResult(1003, "member not in the RTC channel", null);
            return;
        }
        boolean was = kind == AUDIO ? member.audioOn : kind == VIDEO ? member.videoOn : member.sharingScreen;
        if (was != on) {
            NERoomMember by = room.getLocalMember();
            if (kind == AUDIO) {
                member.audioOn = on;
                room.tell(l -> l.onMemberAudioMuteChanged(member, !on, by));
            } else if (kind == VIDEO) {
                member.videoOn = on;
                room.tell(l -> l.onMemberVideoMuteChanged(member, !on, by));
            } else {
                member.sharingScreen = on;
                room.tell(l -> l.onMemberScreenShareStateChanged(member, on, by));
            }
        }
        callback.onResult(0, "success", Unit.INSTANCE);
    }
}
