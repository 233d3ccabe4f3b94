/*
 * Entry point for channel audio and video. A caller initializes the kit, optionally with a server
 * config, connects to one channel of a server with a media type, works with channel info, online
 * members and the controller, and finally disconnects. Each asynchronous step reports through a
 * QCMCallback, while isInitialized and isConnected answer at once.
 */
package com.netease.nimlib.sdk.qcmedia;

import android.content.Context;

import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaServerConfig;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;

import java.util.List;

/**
 * 圈组音视频能力
 */
public interface QChatMediaKit {

    void initialize(Context context, QCMCallback<Void> callback);

    void initialize(Context context, QChatMediaServerConfig serverConfig, QCMCallback<Void> callback);

    boolean isInitialized();

    void connect(long serverId, long channelId, QChatMediaType mediaType, QCMCallback<Void> callback);

    void disConnect(QCMCallback<Void> callback);

    boolean isConnected();

    void updateRTCChannelInfo(QChatMediaUpdateRTCChannelInfoParam param, QCMCallback<Void> callback);

    void getRTCChannelInfo(QChatMediaGetRTCChannelInfoParam param, QCMCallback<QChatMediaRTCChannelInfo> callback);

    /**
     * The wildcard list type lets an implementation return any QChatServerMember subtype; callers
     * can read the elements but cannot add to the list.
     */
    void getRTCChannelOnlineMembers(QChatMediaGetRTCChannelOnlineMembersParam param, QCMCallback<List<? extends QChatServerMember>> callback);

    QChatRTCChannelController getRTCChannelRoomController();
}
