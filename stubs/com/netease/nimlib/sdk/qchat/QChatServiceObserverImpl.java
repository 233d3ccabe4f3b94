/*
 * Stand-in implementation of QChatServiceObserver: the in-process QChat server pushes to these observers.
 */
package com.netease.nimlib.sdk.qchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;
import com.netease.nimlib.server.QChatServer;

import java.util.List;

public class QChatServiceObserverImpl implements QChatServiceObserver {
    @Override
    public void observeStatusChange(Observer<QChatStatusChangeEvent> observer, boolean register) {
        QChatServer.get().observeStatus(observer, register);
    }

    @Override
    public void observeReceiveSystemNotification(Observer<List<QChatSystemNotification>> observer, boolean register) {
        QChatServer.get().observeNotifications(observer, register);
    }
}
