/*
 * Stand-in for the room library's room service (joinRoom, getRoomContext): the in-process rooms by
 * uuid. Its own calls let a caller put another account in a room, end a room, and read who is in one.
 */
package com.netease.yunxin.kit.roomkit.api;

import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NERoomService {
    private final Map<String, NERoomContext> rooms = new HashMap<>();

    /** Joins the room as the logged-in account (not yet in its RTC channel). */
    public void joinRoom(NEJoinRoomParams params, NEJoinRoomOptions options, NECallback<NERoomContext> callback) {
        String account = NERoomKit.getInstance().getAuthService().getAccount();
        if (account == null) {
            callback.onResult(1002, "not logged in", null);
            return;
        }
        NERoomContext room = rooms.computeIfAbsent(params.getRoomUuid(), NERoomContext::new);
        if (room.localMember == null) {
            room.localMember = room.add(account);
        }
        callback.onResult(0, "success", room);
    }

    /** The room the local account is in, else null. */
    public NERoomContext getRoomContext(String roomUuid) {
        NERoomContext room = rooms.get(roomUuid);
        return room != null && room.localMember != null ? room : null;
    }

    /** Stand-in call: another account joins the room and its RTC channel, audio on. */
    public void putMember(String roomUuid, String uuid) {
        NERoomContext room = rooms.computeIfAbsent(roomUuid, NERoomContext::new);
        if (room.getMember(uuid) == null) {
            room.joinRtc(room.add(uuid));
        }
    }

    /** Stand-in call: the room ends for everyone in it. */
    public void endRoom(String roomUuid, NERoomEndReason reason) {
        NERoomContext room = rooms.remove(roomUuid);
        if (room != null) {
            room.end(reason);
        }
    }

    /** The accounts in a room (for the QChat server's online members). */
    public List<String> getMemberUuids(String roomUuid) {
        NERoomContext room = rooms.get(roomUuid);
        return room == null ? new ArrayList<>() : room.memberUuids();
    }
}
