/*
 * Stand-in for the IM library's chat-room listener
 * (com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomListener): the callbacks the notification centre calls.
 */
package com.netease.nimlib.sdk.v2.chatroom;

import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;

import java.util.List;

public interface V2NIMChatroomListener {
    void onReceiveMessages(List<V2NIMChatroomMessage> messages);

    void onSendMessage(V2NIMChatroomMessage message);

    void onChatroomMemberEnter(V2NIMChatroomMember member);

    void onChatroomMemberExit(String accountId);

    void onChatroomMemberRoleUpdated(V2NIMChatroomMemberRole newRole, V2NIMChatroomMember member);

    void onChatroomMemberInfoUpdated(V2NIMChatroomMember member);

    void onSelfChatBannedUpdated(boolean isBanned);

    void onSelfTempChatBannedUpdated(boolean isBanned, long muteDuration);

    void onChatroomInfoUpdated(V2NIMChatroomInfo chatroom);

    void onChatroomChatBannedUpdated(boolean isBanned);

    void onMessageRevokedNotification(String messageClientId, long time);

    void onChatroomTagsUpdated(List<String> tags);
}
