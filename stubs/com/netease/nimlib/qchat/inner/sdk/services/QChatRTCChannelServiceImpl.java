/*
 * Stand-in implementation of QChatRTCChannelService: asks the in-process QChat server.
 */
package com.netease.nimlib.qchat.inner.sdk.services;

import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatUpdateRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelInfoResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelOnlineMembersResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelTokenResult;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.server.QChatServer;

public class QChatRTCChannelServiceImpl implements QChatRTCChannelService {
    @Override
    public InvocationFuture<QChatGetRTCChannelTokenResult> getRTCChannelToken(QChatGetRTCChannelTokenParam param) {
        return QChatServer.get().getRTCChannelToken(param);
    }

    @Override
    public InvocationFuture<Void> updateRTCChannelInfo(QChatUpdateRTCChannelInfoParam param) {
        return QChatServer.get().updateRTCChannelInfo(param);
    }

    @Override
    public InvocationFuture<QChatGetRTCChannelInfoResult> getRTCChannelRoomInfo(QChatGetRTCChannelInfoParam param) {
        return QChatServer.get().getRTCChannelInfo(param.getServerId(), param.getChannelId());
    }

    @Override
    public InvocationFuture<QChatGetRTCChannelOnlineMembersResult> getRTCChannelOnlineMembers(QChatGetRTCChannelOnlineMembersParam param) {
        return QChatServer.get().getRTCChannelOnlineMembers(param.getServerId(), param.getChannelId());
    }
}
