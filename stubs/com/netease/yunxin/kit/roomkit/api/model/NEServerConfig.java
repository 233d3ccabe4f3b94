/*
 * Stand-in for the room library's server config (com.netease.yunxin.kit.roomkit.api.model.NEServerConfig).
 */
package com.netease.yunxin.kit.roomkit.api.model;

public class NEServerConfig {
    private NERoomKitServerConfig roomKitServerConfig;

    public void setRoomKitServerConfig(NERoomKitServerConfig roomKitServerConfig) {
        this.roomKitServerConfig = roomKitServerConfig;
    }
}
