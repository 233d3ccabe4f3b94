/*
 * Stand-in for the IM library's user-info provider: what the client asks it for a notification.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface UserInfoProvider {
    /** The name shown for {@code account} in a message notification; null lets the client use the account. */
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}
