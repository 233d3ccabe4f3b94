/*
 * Stand-in for the IM library's V2 broadcast notification (a listener argument; none is sent here).
 */
package com.netease.nimlib.sdk.v2.notification;

public class V2NIMBroadcastNotification {
}
