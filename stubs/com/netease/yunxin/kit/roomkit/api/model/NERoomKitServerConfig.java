/*
 * Stand-in for the room library's room server address (com.netease.yunxin.kit.roomkit.api.model.NERoomKitServerConfig).
 */
package com.netease.yunxin.kit.roomkit.api.model;

public class NERoomKitServerConfig {
    private String roomServer;

    public void setRoomServer(String roomServer) {
        this.roomServer = roomServer;
    }
}
