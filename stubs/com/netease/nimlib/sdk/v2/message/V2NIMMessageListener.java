/*
 * Stand-in for the IM library's V2 message listener.
 */
package com.netease.nimlib.sdk.v2.message;

import java.util.List;

public interface V2NIMMessageListener {
    void onReceiveMessages(List<V2NIMMessage> messages);

    void onReceiveTeamMessageReadReceipts(List<V2NIMTeamMessageReadReceipt> receipts);

    void onReceiveP2PMessageReadReceipts(List<V2NIMP2PMessageReadReceipt> receipts);

    void onClearHistoryNotifications(List<V2NIMClearHistoryNotification> notifications);

    void onMessageDeletedNotifications(List<V2NIMMessageDeletedNotification> notifications);

    void onMessagePinNotification(V2NIMMessagePinNotification notification);

    void onMessageQuickCommentNotification(V2NIMMessageQuickCommentNotification notification);

    void onMessageRevokeNotifications(List<V2NIMMessageRevokeNotification> notifications);

    void onReceiveMessagesModified(List<V2NIMMessage> messages);

    void onSendMessage(V2NIMMessage message);
}
