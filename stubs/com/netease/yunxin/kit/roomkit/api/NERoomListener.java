/*
 * Stand-in for the room library's room listener (com.netease.yunxin.kit.roomkit.api.NERoomListener):
 * every event the room context and its RTC controller report.
 */
package com.netease.yunxin.kit.roomkit.api;

import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice;
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo;

import java.util.List;
import java.util.Map;

public interface NERoomListener {
    void onRoomEnded(NERoomEndReason reason);

    void onMemberJoinRoom(List<? extends NERoomMember> members);

    void onMemberLeaveRoom(List<? extends NERoomMember> members);

    void onMemberJoinRtcChannel(List<? extends NERoomMember> members);

    void onMemberLeaveRtcChannel(List<? extends NERoomMember> members);

    void onMemberAudioMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy);

    void onMemberVideoMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy);

    void onMemberScreenShareStateChanged(NERoomMember member, boolean isSharing, NERoomMember operateBy);

    void onWhiteboardError(int code, String message);

    void onMemberJoinChatroom(List<? extends NERoomMember> members);

    void onMemberLeaveChatroom(List<? extends NERoomMember> members);

    void onMemberWhiteboardStateChanged(NERoomMember member, boolean isSharing, NERoomMember operateBy);

    void onMemberNameChanged(NERoomMember member, String name);

    void onReceiveChatroomMessages(List<? extends NERoomChatMessage> messages);

    void onRoomLockStateChanged(boolean isLocked);

    void onRtcAudioOutputDeviceChanged(NEAudioOutputDevice device);

    void onRtcVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onRtcAudioVolumeIndication(List<NEMemberVolumeInfo> volumes, int totalVolume);

    void onRoomLiveStateChanged(NERoomLiveState state);

    void onMemberRoleChanged(NERoomMember member, NERoomRole oldRole, NERoomRole newRole);

    void onRoomPropertiesChanged(Map<String, String> properties);

    void onRoomPropertiesDeleted(Map<String, String> properties);

    void onMemberPropertiesChanged(NERoomMember member, Map<String, String> properties);

    void onMemberPropertiesDeleted(NERoomMember member, Map<String, String> properties);

    void onRtcChannelError(int code);
}
