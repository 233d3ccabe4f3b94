/*
 * Stand-in for the IM library's chat-room member role (com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole).
 */
package com.netease.nimlib.sdk.v2.chatroom.enums;

/**
 * Only two roles here; the library's enum also has creator and guest roles.
 */
public enum V2NIMChatroomMemberRole {
    V2NIM_CHATROOM_MEMBER_ROLE_NORMAL,
    V2NIM_CHATROOM_MEMBER_ROLE_MANAGER
}
