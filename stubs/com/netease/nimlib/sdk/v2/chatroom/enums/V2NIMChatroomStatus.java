/*
 * Stand-in for the IM library's chat-room client status (com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus).
 */
package com.netease.nimlib.sdk.v2.chatroom.enums;

/**
 * Only two states here; the library's enum also has connecting and entering ones.
 */
public enum V2NIMChatroomStatus {
    V2NIM_CHATROOM_STATUS_ENTERED,
    V2NIM_CHATROOM_STATUS_EXITED
}
