/*
 * Stand-in for the room library's join parameters (com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams).
 */
package com.netease.yunxin.kit.roomkit.api.service;

import java.util.Map;

public class NEJoinRoomParams {
    private final String roomUuid;
    private final String userName;
    private final String role;
    private final String password;
    private final Map<String, String> initialMyProperties;

    public NEJoinRoomParams(String roomUuid, String userName, String role, String password,
                            Map<String, String> initialMyProperties) {
        this.roomUuid = roomUuid;
        this.userName = userName;
        this.role = role;
        this.password = password;
        this.initialMyProperties = initialMyProperties;
    }

    public String getRoomUuid() {
        return roomUuid;
    }
}
