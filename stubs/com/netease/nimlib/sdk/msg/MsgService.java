/*
 * Stand-in for the IM library's (V1) message service: the chatting account, which decides
 * whether an incoming message gets a status-bar notification.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface MsgService {
    /** No chat open: every incoming message may be notified. */
    String MSG_CHATTING_ACCOUNT_NONE = null;
    /** A page showing all sessions: no incoming message is notified. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";

    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
