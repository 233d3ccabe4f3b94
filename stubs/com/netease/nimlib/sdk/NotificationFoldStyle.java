/*
 * Stand-in for the IM library's fold style of message notifications.
 */
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    ALL
}
