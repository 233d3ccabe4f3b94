/*
 * Stand-in for the IM library's chat-room model (com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo):
 * the notification centre only passes it on to listeners.
 */
package com.netease.nimlib.sdk.v2.chatroom.model;

/**
 * Empty here, unlike the library's class, which has getters for the kick details.
 */
public class V2NIMChatroomKickedInfo {
}
