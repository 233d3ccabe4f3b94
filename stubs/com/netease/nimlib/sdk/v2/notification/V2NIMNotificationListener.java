/*
 * Stand-in for the IM library's V2 notification listener.
 */
package com.netease.nimlib.sdk.v2.notification;

import java.util.List;

public interface V2NIMNotificationListener {
    void onReceiveCustomNotifications(List<V2NIMCustomNotification> notifications);

    void onReceiveBroadcastNotifications(List<V2NIMBroadcastNotification> notifications);
}
