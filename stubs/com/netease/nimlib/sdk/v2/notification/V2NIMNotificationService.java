/*
 * Stand-in for the IM library's V2 notification service.
 */
package com.netease.nimlib.sdk.v2.notification;

/**
 * Only adding a listener here; the library's service also sends custom notifications and removes
 * listeners.
 */
public interface V2NIMNotificationService {
    void addNotificationListener(V2NIMNotificationListener listener);
}
