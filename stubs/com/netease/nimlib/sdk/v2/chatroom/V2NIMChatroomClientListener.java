/*
 * Stand-in for the IM library's chat-room client listener
 * (com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomClientListener): the callbacks the notification centre calls.
 */
package com.netease.nimlib.sdk.v2.chatroom;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;

public interface V2NIMChatroomClientListener {
    void onChatroomStatus(V2NIMChatroomStatus status, V2NIMError error);

    void onChatroomEntered();

    void onChatroomExited(V2NIMError error);

    void onChatroomKicked(V2NIMChatroomKickedInfo kickedInfo);
}
