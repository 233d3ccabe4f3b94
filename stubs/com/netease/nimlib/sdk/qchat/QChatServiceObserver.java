/*
 * Stand-in for the QChat observer service (com.netease.nimlib.sdk.qchat.QChatServiceObserver):
 * login status changes and system notifications.
 */
package com.netease.nimlib.sdk.qchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;

import java.util.List;

public interface QChatServiceObserver {
    void observeStatusChange(Observer<QChatStatusChangeEvent> observer, boolean register);

    void observeReceiveSystemNotification(Observer<List<QChatSystemNotification>> observer, boolean register);
}
