/*
 * Stand-in for the IM library's per-message filter of status-bar notifications.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface StatusBarNotificationFilter {
    enum FilterPolicy {
        /** The usual rules (chatting account, switch). */
        DEFAULT,
        /** Shown even while chatting with the sender. */
        PERMIT,
        /** Never shown. */
        DENY
    }

    FilterPolicy apply(IMMessage message);
}
