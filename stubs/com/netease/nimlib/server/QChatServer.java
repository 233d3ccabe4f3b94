/*
 * Stand-in for the QChat part of the IM server, in process: server membership, channel visibility,
 * role permissions per server, channel and account, RTC channel settings, RTC tokens with a TTL, and
 * the status events and system notifications it pushes to the logged-in client. Its own calls
 * (joinServer, leaveServer, setChannelVisible, setPermission, kick, setRtcTokenTtl) stand for what
 * other clients or the console do. Codes: 200 ok, 414 bad parameter, 404 server or channel not
 * reachable for the account, 1000 not logged in.
 */
package com.netease.nimlib.server;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatUpdateRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelInfoResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelOnlineMembersResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelTokenResult;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;
import com.netease.nimlib.sdk.qchat.enums.QChatRoleResource;
import com.netease.nimlib.sdk.qchat.enums.QChatSystemNotificationType;
import com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent;
import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatServerEnterLeaveAttachment;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatUpdateChannelVisibilityAttachment;
import com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam;
import com.netease.nimlib.sdk.qchat.result.QChatCheckPermissionResult;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QChatServer {
    private static final QChatServer INSTANCE = new QChatServer();

    private final List<Observer<QChatStatusChangeEvent>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<QChatSystemNotification>>> notificationObservers = new CopyOnWriteArrayList<>();
    private final Map<Long, Set<String>> serverMembers = new HashMap<>();
    private final Set<String> hiddenChannels = new HashSet<>();
    private final Set<String> grants = new HashSet<>();
    private final Map<String, QChatRTCChannelInfo> rtcChannelInfos = new HashMap<>();
    /** token -> account it was issued to, and its expiry (elapsedRealtime). */
    private final Map<String, Map.Entry<String, Long>> rtcTokens = new HashMap<>();
    private long rtcTokenTtlSeconds = 600;

    private QChatServer() {
    }

    public static QChatServer get() {
        return INSTANCE;
    }

    public void observeStatus(Observer<QChatStatusChangeEvent> observer, boolean register) {
        statusObservers.remove(observer);
        if (register) {
            statusObservers.add(observer);
        }
    }

    public void observeNotifications(Observer<List<QChatSystemNotification>> observer, boolean register) {
        notificationObservers.remove(observer);
        if (register) {
            notificationObservers.add(observer);
        }
    }

    // ---- stand-in calls ----

    /** An account the IM server knows joins the QChat server; false for an unknown account. */
    public boolean joinServer(long serverId, String account) {
        if (!NimServer.get().hasAccount(account)) {
            return false;
        }
        serverMembers.computeIfAbsent(serverId, id -> new HashSet<>()).add(account);
        notify(account, QChatSystemNotificationType.SERVER_ENTER_LEAVE, serverId, 0,
                new QChatServerEnterLeaveAttachment(QChatInOutType.IN));
        return true;
    }

    public void leaveServer(long serverId, String account) {
        Set<String> members = serverMembers.get(serverId);
        if (members != null && members.remove(account)) {
            notify(account, QChatSystemNotificationType.SERVER_ENTER_LEAVE, serverId, 0,
                    new QChatServerEnterLeaveAttachment(QChatInOutType.OUT));
        }
    }

    public void setChannelVisible(long serverId, long channelId, String account, boolean visible) {
        boolean changed = visible ? hiddenChannels.remove(channelId + "/" + account) : hiddenChannels.add(channelId + "/" + account);
        if (changed) {
            notify(account, QChatSystemNotificationType.CHANNEL_VISIBILITY_UPDATE, serverId, channelId,
                    new QChatUpdateChannelVisibilityAttachment(visible ? QChatInOutType.IN : QChatInOutType.OUT));
        }
    }

    public void setPermission(long serverId, long channelId, String account, QChatRoleResource resource, boolean granted) {
        String key = serverId + "/" + channelId + "/" + account + "/" + resource;
        if (granted) {
            grants.add(key);
        } else {
            grants.remove(key);
        }
    }

    /** Ends the QChat session of the account: its client hears KICKOUT. */
    public void kick(String account) {
        if (account.equals(NIMClient.getCurrentAccount())) {
            for (Observer<QChatStatusChangeEvent> observer : statusObservers) {
                observer.onEvent(new QChatStatusChangeEvent(StatusCode.KICKOUT));
            }
        }
    }

    public void setRtcTokenTtl(long seconds) {
        rtcTokenTtlSeconds = seconds;
    }

    /** When the token expires (elapsedRealtime), if it was issued to the account and still lives; else 0. */
    public long rtcTokenExpireAt(String account, String token) {
        Map.Entry<String, Long> issued = rtcTokens.get(token);
        if (issued == null || !issued.getKey().equals(account) || issued.getValue() <= SystemClock.elapsedRealtime()) {
            return 0;
        }
        return issued.getValue();
    }

    // ---- requests of the logged-in client ----

    public InvocationFuture<QChatGetRTCChannelTokenResult> getRTCChannelToken(QChatGetRTCChannelTokenParam param) {
        String account = NIMClient.getCurrentAccount();
        if (account == null) {
            return new InvocationFuture<>(1000, null);
        }
        if (TextUtils.isEmpty(param.getDeviceId())) {
            return new InvocationFuture<>(414, null);
        }
        String token = UUID.randomUUID().toString();
        rtcTokens.put(token, new AbstractMap.SimpleImmutableEntry<>(account, SystemClock.elapsedRealtime() + rtcTokenTtlSeconds * 1000));
        return new InvocationFuture<>(200, new QChatGetRTCChannelTokenResult(token, rtcTokenTtlSeconds));
    }

    public InvocationFuture<QChatCheckPermissionResult> checkPermission(QChatCheckPermissionParam param) {
        int code = access(param.getServerId(), param.getChannelId());
        if (code != 200 || param.getPermission() == null) {
            return new InvocationFuture<>(code != 200 ? code : 414, null);
        }
        String key = param.getServerId() + "/" + param.getChannelId() + "/" + NIMClient.getCurrentAccount() + "/" + param.getPermission();
        return new InvocationFuture<>(200, new QChatCheckPermissionResult(grants.contains(key)));
    }

    public InvocationFuture<Void> updateRTCChannelInfo(QChatUpdateRTCChannelInfoParam param) {
        int code = param.getRtcChannelInfo() == null ? 414 : access(param.getServerId(), param.getChannelId());
        if (code == 200) {
            rtcChannelInfos.put(param.getServerId() + "/" + param.getChannelId(), param.getRtcChannelInfo());
        }
        return new InvocationFuture<>(code, null);
    }

    public InvocationFuture<QChatGetRTCChannelInfoResult> getRTCChannelInfo(Long serverId, Long channelId) {
        int code = serverId == null || channelId == null ? 414 : access(serverId, channelId);
        QChatRTCChannelInfo info = code == 200 ? rtcChannelInfos.get(serverId + "/" + channelId) : null;
        if (code == 200 && info == null) {
            code = 404;
        }
        return new InvocationFuture<>(code, info == null ? null : new QChatGetRTCChannelInfoResult(info));
    }

    /** The accounts in the channel's room. */
    public InvocationFuture<QChatGetRTCChannelOnlineMembersResult> getRTCChannelOnlineMembers(Long serverId, Long channelId) {
        int code = serverId == null || channelId == null ? 414 : access(serverId, channelId);
        if (code != 200) {
            return new InvocationFuture<>(code, null);
        }
        List<QChatServerMember> members = new ArrayList<>();
        for (String uuid : NERoomKit.getInstance().getRoomService().getMemberUuids(String.valueOf(channelId))) {
            members.add(new QChatServerMember(serverId, uuid));
        }
        return new InvocationFuture<>(200, new QChatGetRTCChannelOnlineMembersResult(members));
    }

    /** 200 when the logged-in account is in the server and sees the channel. */
    private int access(long serverId, long channelId) {
        String account = NIMClient.getCurrentAccount();
        if (account == null) {
            return 1000;
        }
        Set<String> members = serverMembers.get(serverId);
        if (members == null || !members.contains(account) || hiddenChannels.contains(channelId + "/" + account)) {
            return 404;
        }
        return 200;
    }

    private void notify(String account, QChatSystemNotificationType type, long serverId, long channelId, Object attachment) {
        if (!account.equals(NIMClient.getCurrentAccount())) {
            return;
        }
        List<QChatSystemNotification> batch = Collections.singletonList(new QChatSystemNotification(type, serverId, channelId, attachment));
        for (Observer<List<QChatSystemNotification>> observer : notificationObservers) {
            observer.onEvent(batch);
        }
    }
}
