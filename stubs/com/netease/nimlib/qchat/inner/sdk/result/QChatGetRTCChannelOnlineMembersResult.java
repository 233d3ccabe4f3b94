/*
 * Stand-in for the QChat RTC channel online members answer
 * (com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelOnlineMembersResult).
 */
package com.netease.nimlib.qchat.inner.sdk.result;

import com.netease.nimlib.sdk.qchat.model.QChatServerMember;

import java.util.List;

public class QChatGetRTCChannelOnlineMembersResult {
    private final List<QChatServerMember> members;

    public QChatGetRTCChannelOnlineMembersResult(List<QChatServerMember> members) {
        this.members = members;
    }

    public List<QChatServerMember> getMembers() {
        return members;
    }
}
