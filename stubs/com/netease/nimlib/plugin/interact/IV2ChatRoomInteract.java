/*
 * Stand-in for the IM library's bridge to the chat-room plugin: a room client's link and account.
 */
package com.netease.nimlib.plugin.interact;

import com.netease.nimlib.biz.task.SendTask;

public interface IV2ChatRoomInteract {
    void addSendTask(int roomClientId, SendTask task);

    String getAccountByRoomClientId(int roomClientId);
}
