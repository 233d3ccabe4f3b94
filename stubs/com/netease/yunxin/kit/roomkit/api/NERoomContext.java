/*
 * Stand-in for the room library's room context (com.netease.yunxin.kit.roomkit.api.NERoomContext):
 * one in-process room with its members, properties, RTC controller and listeners. Every change is
 * told to the listeners; when the room ends for the local member they hear onRoomEnded and are dropped.
 */
package com.netease.yunxin.kit.roomkit.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Unit;

public class NERoomContext {
    private final String roomUuid;
    private final Map<String, NERoomMember> members = new LinkedHashMap<>();
    private final Map<String, String> properties = new HashMap<>();
    private final List<NERoomListener> listeners = new CopyOnWriteArrayList<>();
    private final NERoomRtcController rtcController = new NERoomRtcController(this);
    NERoomMember localMember;

    NERoomContext(String roomUuid) {
        this.roomUuid = roomUuid;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public NERoomMember getLocalMember() {
        return localMember;
    }

    public List<NERoomMember> getRemoteMembers() {
        List<NERoomMember> remote = new ArrayList<>(members.values());
        remote.remove(localMember);
        return remote;
    }

    public NERoomRtcController getRtcController() {
        return rtcController;
    }

    public Map<String, String> getRoomProperties() {
        return new HashMap<>(properties);
    }

    public void addRoomListener(NERoomListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void updateRoomProperty(String key, String value, String associatedUuid, NECallback<Unit> callback) {
        if (localMember == null) {
            callback.onResult(1002, "not in the room", null);
            return;
        }
        properties.put(key, value);
        tell(l -> l.onRoomPropertiesChanged(Collections.singletonMap(key, value)));
        callback.onResult(0, "success", Unit.INSTANCE);
    }

    public void kickMemberOut(String uuid, NECallback<Unit> callback) {
        NERoomMember member = members.get(uuid);
        if (localMember == null || member == null || member == localMember) {
            callback.onResult(1003, "member not found", null);
            return;
        }
        members.remove(uuid);
        List<NERoomMember> gone = Collections.singletonList(member);
        if (member.inRtcChannel) {
            tell(l -> l.onMemberLeaveRtcChannel(gone));
        }
        tell(l -> l.onMemberLeaveRoom(gone));
        callback.onResult(0, "success", Unit.INSTANCE);
    }

    public void leaveRoom(NECallback<Unit> callback) {
        if (localMember == null) {
            callback.onResult(1002, "not in the room", null);
            return;
        }
        end(NERoomEndReason.LEAVE_BY_SELF);
        callback.onResult(0, "success", Unit.INSTANCE);
    }

    NERoomMember getMember(String uuid) {
        return members.get(uuid);
    }

    List<String> memberUuids() {
        return new ArrayList<>(members.keySet());
    }

    NERoomMember add(String uuid) {
        NERoomMember member = new NERoomMember(uuid);
        members.put(uuid, member);
        tell(l -> l.onMemberJoinRoom(Collections.singletonList(member)));
        return member;
    }

    void joinRtc(NERoomMember member) {
        member.inRtcChannel = true;
        member.audioOn = true;
        tell(l -> l.onMemberJoinRtcChannel(Collections.singletonList(member)));
    }

    /** The room ends for the local member: it leaves, and its listeners hear why and are dropped. */
    void end(NERoomEndReason reason) {
        if (localMember != null) {
            members.remove(localMember.getUuid());
            localMember = null;
        }
        tell(l -> l.onRoomEnded(reason));
        listeners.clear();
    }

    void tell(Consumer<NERoomListener> event) {
        for (NERoomListener listener : listeners) {
            event.accept(listener);
        }
    }
}
