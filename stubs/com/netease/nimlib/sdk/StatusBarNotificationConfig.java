/*
 * Stand-in for the IM library's status-bar notification settings: the fields the project sets.
 */
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** The activity a tap on the notification opens. */
    public Class<? extends Activity> notificationEntrance;
    public String notificationSound;
    /** Folded: one notification for all sessions, replaced by each new message. */
    public boolean notificationFolded;
    public NotificationFoldStyle notificationFoldStyle;
    public boolean downTimeEnableNotification;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean showBadge;
    public boolean vibrate;
    /** Shows a generic text instead of the message content. */
    public boolean hideContent;
    public StatusBarNotificationFilter notificationFilter;
}
