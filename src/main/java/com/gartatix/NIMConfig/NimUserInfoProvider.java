/*
 * Gives the IM client a display name for a message notification; every account, session and
 * session type gets null, so the client chooses the label itself.
 */
package com.gartatix.NIMConfig;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * User info for the IM client's notifications. The app keeps no nicknames on the native side
 * (they live in JS), so it names none and the IM client shows the sender's account.
 */
public class NimUserInfoProvider implements UserInfoProvider {
    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        return null;
    }
}
