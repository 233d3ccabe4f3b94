/*
 * Stand-in for the QChat permission check request (com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam).
 */
package com.netease.nimlib.sdk.qchat.param;

import com.netease.nimlib.sdk.qchat.enums.QChatRoleResource;

public class QChatCheckPermissionParam {
    private final long serverId;
    private final long channelId;
    private final QChatRoleResource permission;

    public QChatCheckPermissionParam(long serverId, long channelId, QChatRoleResource permission) {
        this.serverId = serverId;
        this.channelId = channelId;
        this.permission = permission;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }

    public QChatRoleResource getPermission() {
        return permission;
    }
}
