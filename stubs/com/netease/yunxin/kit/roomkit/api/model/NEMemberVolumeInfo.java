/*
 * Stand-in for the room library's member volume (com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo).
 */
package com.netease.yunxin.kit.roomkit.api.model;

public class NEMemberVolumeInfo {
    private final String userUuid;
    private final int volume;

    public NEMemberVolumeInfo(String userUuid, int volume) {
        this.userUuid = userUuid;
        this.volume = volume;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public int getVolume() {
        return volume;
    }
}
