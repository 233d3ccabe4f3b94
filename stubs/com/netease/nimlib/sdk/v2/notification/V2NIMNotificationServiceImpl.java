/*
 * Stand-in for the IM library's V2 notification service: custom notifications the in-process IM
 * server delivered go to the listeners.
 */
package com.netease.nimlib.sdk.v2.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2NIMNotificationServiceImpl implements V2NIMNotificationService {
    private final List<V2NIMNotificationListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addNotificationListener(V2NIMNotificationListener listener) {
        listeners.add(listener);
    }

    public void onReceive(List<V2NIMCustomNotification> notifications) {
        for (V2NIMNotificationListener l : listeners) l.onReceiveCustomNotifications(notifications);
    }
}
