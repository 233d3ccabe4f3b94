/*
 * Connects a QChat voice channel to the room kit's RTC rooms, and manages the room kit login and
 * token lifetime for that connection. initialize starts the room kit and registers observers. IM
 * or QChat logout, a server-leave notification or loss of channel visibility tears down the
 * channel through leaveChannel. A room kit token-expiry event triggers a token refresh. connect
 * logs in to the room kit with a QChat-issued token when needed, then joins the room and its RTC
 * channel, and stores the result in rtcChannelSession. The fields serverId, channelId and
 * rtcChannelSession are shared by the connect, leave, controller lookup and notification paths.
 * initialize has to run before connect, because it creates the channel listener that each new
 * session gets.
 */
package com.netease.nimlib.qcmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatUpdateRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelInfoResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelOnlineMembersResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelTokenResult;
import com.netease.nimlib.qchat.inner.sdk.services.QChatRTCChannelService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.qchat.QChatServiceObserver;
import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;
import com.netease.nimlib.sdk.qchat.enums.QChatSystemNotificationType;
import com.netease.nimlib.sdk.qchat.event.QChatStatusChangeEvent;
import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatServerEnterLeaveAttachment;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatUpdateChannelVisibilityAttachment;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.nimlib.sdk.qcmedia.QCMCallback2;
import com.netease.nimlib.sdk.qcmedia.QChatMediaKit;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelListener;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaAudioQuality;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaServerConfig;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoParams;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NECallback2;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions;
import com.netease.yunxin.kit.roomkit.api.model.NERoomKitServerConfig;
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthEvent;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthListener;
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * 圈组音视频能力实现
 */
public class QChatMediaKitImpl implements QChatMediaKit {

    /**
     * Tag attached to every NimLogger line written by this class.
     */
    private static final String TAG = "QChatMediaKit";

    /**
     * Used only as the Message.what code for token refresh messages on tokenHandler. handleMessage
     * ignores any other code, and hasMessages and removeMessages use it to test for or cancel a
     * pending refresh.
     */
    private static final int KEY_TOKEN_REFRESH = 300000;

    /**
     * Built once in registerListeners. It leaves the channel on logout-like QChat states, and
     * restarts the token timer when QChat logs in again.
     */
    private Observer<QChatStatusChangeEvent> statusObserver;

    /**
     * Built once in registerListeners. It watches QChat system notifications for the current
     * account leaving serverId or losing sight of channelId.
     */
    private Observer<List<QChatSystemNotification>> systemNotificationObserver;

    /**
     * These hold the ids last given to doConnect and stay 0 until the first connect. The
     * notification observer compares events against them, and getRTCChannelRoomController uses
     * channelId to find an existing room.
     */
    private long serverId = 0;
    private long channelId = 0;

    /**
     * Room kit auth listener, created once and added to the auth service on every
     * registerListeners call.
     */
    private NEAuthListener authListener;

    /**
     * The one listener attached to every controller session this class creates. It is built by
     * initRtcChannelListener during initialize.
     */
    private QChatRTCChannelListener rtcChannelListener;

    /**
     * The current connection. isConnected needs it to be non-null and to hold a room context. It
     * is set after joinRtcChannel succeeds or lazily in getRTCChannelRoomController, and cleared
     * in leaveChannel.
     */
    private QChatRTCChannelControllerImpl rtcChannelSession = null;

    /**
     * IM status observer for non-V2 mode, where registerListeners uses it instead of
     * imLoginListener.
     */
    private final Observer<StatusCode> loginStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            NimLogger.d(TAG, "IM statusCode = " + statusCode);
            // Only LOGOUT tears the channel down, with needLogoutAuth true. Every other IM status
            // is just logged.
            if (statusCode == StatusCode.LOGOUT) {
                NimLogger.d(TAG, "IM Logout");
                leaveChannel(true, null);
            }
        }
    };

    //observe v2 login event
    private final V2NIMLoginListener imLoginListener = new V2NIMLoginListener() {
        @Override
        public void onLoginStatus(V2NIMLoginStatus status) {
            NimLogger.d(TAG, "IM onLoginStatus = " + status);
            // V2 counterpart of loginStatusObserver. Only the logout status leaves the channel and
            // logs out of the room kit.
            if (status == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT) {
                NimLogger.d(TAG, "IM onLoginStatus Logout");
                leaveChannel(true, null);
            }
        }

        // Failed logins, kick-offs and client changes take no action here; only onLoginStatus
        // reacts.
        @Override
        public void onLoginFailed(V2NIMError error) {

        }

        @Override
        public void onKickedOffline(V2NIMKickedOfflineDetail detail) {

        }

        @Override
        public void onLoginClientChanged(V2NIMLoginClientChange change, List<V2NIMLoginClient> clients) {

        }
    };

    /**
     * token 过期时间点（elapsedRealtime）
     */
    private long tokenExpireTime = 0;
    /**
     * Runs on the main looper, so each refresh request starts on the main thread. Each
     * KEY_TOKEN_REFRESH message fetches a fresh RTC token from QChat for this room kit device ID,
     * and passes it to the room kit through renewToken.
     */
    private final Handler tokenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != KEY_TOKEN_REFRESH) {
                return;
            }
            // The expiry is zeroed before the request, so a failed fetch leaves no stale expiry
            // time behind.
            tokenExpireTime = 0;
            NimLogger.d(TAG, "getRTCChannelToken start");
            NIMClient.getService(QChatRTCChannelService.class).getRTCChannelToken(new QChatGetRTCChannelTokenParam(NERoomKit.getInstance().getDeviceId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelTokenResult>() {
                @Override
                public void onResult(int code, QChatGetRTCChannelTokenResult result, Throwable exception) {
                    NimLogger.d(TAG, "getRTCChannelToken result: code = " + code);
                    // A non-200 result schedules no retry. The next refresh then comes only from a
                    // TOKEN_EXPIRED auth event, or from a QChat LOGINED status while no refresh is
                    // pending.
                    if (code != 200) {
                        return;
                    }
                    // The renew result is only logged, so a failed renew does not stop the next
                    // refresh from being scheduled below.
                    NERoomKit.getInstance().getAuthService().renewToken(result.getToken(), new NECallback<Unit>() {
                        @Override
                        public void onResult(int code, String message, Unit data) {
                            NimLogger.d(TAG, "renewToken result: code = " + code + ",message = " + message);
                        }
                    });
                    // ttl is multiplied by 1000 to get milliseconds. For example, ttl 3600 gives
                    // 3,600,000 ms and a refresh 3,360,000 ms later, four minutes early. ttl 200
                    // gives 200,000 ms, which is under the 300,000 ms floor, so nothing is
                    // scheduled.
                    long expireTime = result.getTtl() * 1000L;
                    tokenExpireTime = SystemClock.elapsedRealtime() + expireTime;
                    if (expireTime >= 5 * 60 * 1000) {
                        scheduleTokenRefresh(expireTime);
                    }
                }
            });
        }
    };

    /**
     * Builds room kit options from the IM app key with no custom server config. The callback gets
     * the room kit code tagged ERROR_RTC on success and on failure.
     */
    @Override
    public void initialize(Context context, QCMCallback<Void> callback) {
        NimLogger.d(TAG, "initialize start");
        NERoomKitOptions options = new NERoomKitOptions(NIMClient.getAppKey(), true, true, null, new HashMap<>(0));
        NERoomKit.getInstance().initialize(context, options, new NECallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit data) {
                // With no callback the result is not even logged.
                if (callback == null) return;
                NimLogger.d(TAG, "initialize result: code = " + code + ",message = " + message);
                callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
            }
        });
        // Listeners are registered right away, without waiting for the room kit initialize result.
        registerListeners();
        NimLogger.d(TAG, "initialize end");
    }

    /**
     * Same flow as the first overload, except that the RTC channel server from serverConfig
     * becomes the room kit room server. A null serverConfig passes a null config, just like the
     * first overload.
     */
    @Override
    public void initialize(Context context, QChatMediaServerConfig serverConfig, QCMCallback<Void> callback) {
        NimLogger.d(TAG, "initialize start");
        NEServerConfig config = null;
        if (serverConfig != null) {
            config = new NEServerConfig();
            NERoomKitServerConfig roomKitServerConfig = new NERoomKitServerConfig();
            config.setRoomKitServerConfig(roomKitServerConfig);
            roomKitServerConfig.setRoomServer(serverConfig.getRtcChannelServer());
        }
        NERoomKitOptions options = new NERoomKitOptions(NIMClient.getAppKey(), true, true, config, new HashMap<>(0));
        NERoomKit.getInstance().initialize(context, options, new NECallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit data) {
                if (callback == null) return;
                NimLogger.d(TAG, "initialize result: code = " + code + ",message = " + message);
                callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
            }
        });
        registerListeners();
        NimLogger.d(TAG, "initialize end");
    }

    /**
     * Each observer is built only once, so a later initialize registers the same objects again
     * instead of new ones. The IM source used depends on whether the SDK is in V2 mode.
     */
    private void registerListeners() {

        if (statusObserver == null) {
            statusObserver = new Observer<QChatStatusChangeEvent>() {
                @Override
                public void onEvent(QChatStatusChangeEvent statusChangeEvent) {
                    StatusCode statusCode = statusChangeEvent.getStatus();
                    NimLogger.d(TAG, "qchat statusCode = " + statusCode);
                    // Any of these four statuses ends the session the same way disconnect does,
                    // including the room kit logout.
                    if (statusCode == StatusCode.LOGOUT || statusCode == StatusCode.KICKOUT
                            || statusCode == StatusCode.KICK_BY_OTHER_CLIENT
                            || statusCode == StatusCode.FORBIDDEN) {
                        NimLogger.d(TAG, "QChat Logout");
                        leaveChannel(true, null);
                    } else if (statusCode == StatusCode.LOGINED) {
                        NimLogger.d(TAG, "QChat Logined");
                        // After a QChat login, the token timer restarts only when the room kit is
                        // still logged in and no refresh is pending. scheduleTokenRefresh(0) then
                        // fetches a token right away.
                        if (!isAuthLoggedIn()) {
                            return;
                        }
                        if (!tokenHandler.hasMessages(KEY_TOKEN_REFRESH)) {
                            scheduleTokenRefresh(0);
                        }
                    }
                }
            };
        }

        if (systemNotificationObserver == null) {
            systemNotificationObserver =
                    new Observer<List<QChatSystemNotification>>() {
                        @Override
                        public void onEvent(List<QChatSystemNotification> systemNotifications) {
                            // The loop returns after the first matching leave, so the rest of the
                            // batch is not looked at once the channel is left.
                            for (QChatSystemNotification systemNotification : systemNotifications) {
                                QChatSystemNotificationType type = systemNotification.getType();
                                if (type == QChatSystemNotificationType.SERVER_ENTER_LEAVE) {
                                    try {
                                        // A failed cast or a null attachment lands in the catch
                                        // block and is logged, and the loop goes on to the next
                                        // notification.
                                        QChatServerEnterLeaveAttachment attachment = (QChatServerEnterLeaveAttachment) systemNotification.getAttachment();
                                        // Only an OUT event for the connected serverId counts;
                                        // enter events and other servers are ignored.
                                        if (attachment.getInOutType() == QChatInOutType.OUT && serverId == systemNotification.getServerId()) {
                                            NimLogger.d(TAG, "leave Server serverId = " + serverId);
                                            //Accounts have exited the server and are disconnected and left the channel by default
                                            leaveChannel(true, null);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        NimLogger.d(TAG, "QChatMedia receive system notification SERVER_ENTER_LEAVE deal error:e = " + e);
                                    }
                                } else if (type == QChatSystemNotificationType.CHANNEL_VISIBILITY_UPDATE) {
                                    try {
                                        QChatUpdateChannelVisibilityAttachment attachment = (QChatUpdateChannelVisibilityAttachment) systemNotification.getAttachment();
                                        // Only channelId is compared here, not the server id.
                                        if (attachment.getInOutType() == QChatInOutType.OUT && channelId == systemNotification.getChannelId()) {
                                            NimLogger.d(TAG, "leave channel channel = " + serverId);
                                            //Accounts left the channel by default when they lost the visibility of the current voice channel
                                            leaveChannel(true, null);
                                            return;
                                        }
                                    } catch (Exception e) {
                                        NimLogger.d(TAG, "QChatMedia receive system notification CHANNEL_VISIBILITY_UPDATE deal error:e = " + e);
                                    }
                                }

                            }
                        }
                    };
        }

        // Exactly one IM login source is observed: the V2 listener or the legacy online-status
        // observer.
        if (NimContextProvider.isV2Mode()) {
            NIMClient.getService(V2NIMLoginService.class).addLoginListener(imLoginListener);
        } else {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, true);
        }

        // The true flag registers both QChat observers; false would unregister them.
        NIMClient.getService(QChatServiceObserver.class).observeStatusChange(statusObserver, true);
        NIMClient.getService(QChatServiceObserver.class).observeReceiveSystemNotification(systemNotificationObserver, true);

        if (authListener == null) {
            authListener = new NEAuthListener() {
                @Override
                public void onAuthEvent(NEAuthEvent neAuthEvent) {
                    NimLogger.d(TAG, "onAuthEvent neAuthEvent = " + neAuthEvent);
                    // A pending timed refresh is removed before the immediate one is queued, so
                    // this path does not stack a second refresh message.
                    if (neAuthEvent == NEAuthEvent.TOKEN_EXPIRED) {
                        NimLogger.d(TAG, "token expired");
                        tokenHandler.removeMessages(KEY_TOKEN_REFRESH);
                        scheduleTokenRefresh(0);
                    }
                }
            };
        }
        NERoomKit.getInstance().getAuthService().addAuthListener(authListener);

        // Creates the channel listener that doConnect and getRTCChannelRoomController attach to
        // new sessions.
        initRtcChannelListener();

    }

    @Override
    public boolean isInitialized() {
        // Returns the room kit's own initialized state; the listener setup done here is not
        // checked.
        boolean result = NERoomKit.getInstance().isInitialized();
        NimLogger.d(TAG, "isInitialized result = " + result);
        return result;
    }

    /**
     * 登陆鉴权
     */
    private void loginWithToken(QCMCallback<Void> callback) {
        // Fetches a QChat RTC token for this device, schedules its refresh, then logs in to the
        // room kit with the current IM account. With a null callback it returns before using the
        // token, so no refresh is scheduled and no login happens.
        NimLogger.d(TAG, "login start");
        NIMClient.getService(QChatRTCChannelService.class).getRTCChannelToken(new QChatGetRTCChannelTokenParam(NERoomKit.getInstance().getDeviceId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelTokenResult>() {
            @Override
            public void onResult(int code, QChatGetRTCChannelTokenResult userToken, Throwable exception) {
                NimLogger.d(TAG, "login getRTCChannelToken result: code = " + code);
                if (callback == null) {
                    return;
                }
                if (code != 200) {
                    // A token fetch failure is reported as ERROR_QCHAT with the QChat code.
                    // Otherwise the callback later gets the room kit login code tagged ERROR_RTC.
                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "get RTC channel room token failed", null);
                } else {
                    long expireTime = userToken.getTtl() * 1000L;
                    tokenExpireTime = SystemClock.elapsedRealtime() + expireTime;
                    if (expireTime >= 5 * 60 * 1000) {
                        scheduleTokenRefresh(expireTime);
                    }
                    NERoomKit.getInstance().getAuthService().loginByDynamicToken(NIMClient.getCurrentAccount(), userToken.getToken(), new NECallback<Unit>() {
                        @Override
                        public void onResult(int code, String message, Unit data) {
                            NimLogger.d(TAG, "login result: code = " + code + ",message = " + message);
                            callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                        }
                    });

                }
            }
        });
        NimLogger.d(TAG, "login end");
    }

    /**
     * 定时器刷新token
     */
    private void scheduleTokenRefresh(long tokenTTL) {
        // Fires four minutes before the given TTL ends. For example, 600,000 ms gives a delay of
        // 360,000 ms, while 0 gives -240,000, which is clamped to 0 and runs at once. Callers pass
        // 0 or at least 300,000, so the delay is either 0 or 60,000 ms or more.
        long delayMS = tokenTTL - 4 * 60 * 1000;
        if (delayMS < 0) {
            delayMS = 0;
        }
        NimLogger.d(TAG, "preRefreshToken,delayTime = " + delayMS);
        tokenHandler.sendMessageDelayed(tokenHandler.obtainMessage(KEY_TOKEN_REFRESH), delayMS);
    }

    private boolean isAuthLoggedIn() {
        // Asks the room kit auth service directly; no local flag is kept.
        boolean result = NERoomKit.getInstance().getAuthService().isLoggedIn();
        NimLogger.d(TAG, "isLoggedIn result = " + result);
        return result;
    }

    @Override
    public void connect(long serverId, long channelId, QChatMediaType mediaType, QCMCallback<Void> callback) {
        NimLogger.d(TAG, "connect start");
        // When the room kit is not logged in, it logs in first and connects only if that succeeds.
        // Otherwise the login error goes to the caller.
        if (!isAuthLoggedIn()) {
            //未登陆
            loginWithToken(new QCMCallback2<Void>() {
                @Override
                public void onResult(QChatMediaErrorType errorType, int code, String message, Void data) {
                    // Success means room kit code 0 or QChat code 200. Any other result goes back
                    // unchanged, and only when a callback was given.
                    if ((errorType == QChatMediaErrorType.ERROR_RTC && code == 0)||
                            (errorType == QChatMediaErrorType.ERROR_QCHAT && code == 200)) {
                        doConnect(serverId, channelId, mediaType, callback);
                    } else if (callback != null) {
                        callback.onResult(errorType, code, message, null);
                    }
                }
            });
        } else {
            doConnect(serverId, channelId, mediaType, callback);
        }
        NimLogger.d(TAG, "connect end");
    }

    private void doConnect(long serverId, long channelId, QChatMediaType mediaType, QCMCallback<Void> callback) {
        // Only RTC media is accepted; other types fail with code -1 before any room call.
        if (mediaType != QChatMediaType.RTC) {
            NimLogger.warn(TAG, "connect type != QChatMediaType.RTC");
            if (callback == null) return;
            callback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "QChatMediaType not support", null);
            return;
        }
        // A second connect while connected fails with -1 and keeps the current session and ids.
        if (isConnected()) {
            //已连接
            if (callback == null) return;
            callback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "QChatMedia already connected", null);
            return;
        } else {
            //未连接
            this.serverId = serverId;
            this.channelId = channelId;
            //1.加入房间
            NERoomKit.getInstance().getRoomService().joinRoom(new NEJoinRoomParams(String.valueOf(channelId), NIMClient.getCurrentAccount(), "qchatAudience", null, new HashMap<>()), new NEJoinRoomOptions(), new NECallback2<NERoomContext>() {
                @Override
                public void onSuccess(NERoomContext roomContext) {
                    if (roomContext == null) {
                        if (callback == null) return;
                        callback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "get NERoomContext is null ", null);
                    } else {
                        //2.加入 rtc channel
                        roomContext.getRtcController().joinRtcChannel(new NECallback<Unit>() {
                            @Override
                            public void onResult(int code, String message, Unit data) {
                                NimLogger.d(TAG, "connect joinRtcChannel result:channelId = " + channelId + " code = " + code + ",message = " + message);
                                if (code == 0) {
                                    // A session exists only when the RTC join returns 0. On
                                    // failure the room stays joined but isConnected stays false,
                                    // so leaveChannel will not leave it.
                                    rtcChannelSession = new QChatRTCChannelControllerImpl(QChatMediaKitImpl.this.serverId, QChatMediaKitImpl.this.channelId, roomContext);
                                    rtcChannelSession.addRTCChannelListener(rtcChannelListener);
                                }
                                if (callback == null) return;
                                callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // A room join error goes to the caller as ERROR_RTC with the room kit code; no
                    // session is created.
                    NimLogger.d(TAG, "connect joinRoom error:channelId = " + channelId + " code = " + code + ",message = " + message);
                    if (callback == null) return;
                    callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
                }
            });
        }
    }

    /**
     * Builds the shared listener once. Only channel errors and channel end are handled; the other
     * events have empty bodies.
     */
    private void initRtcChannelListener() {
        if (rtcChannelListener == null) {
            rtcChannelListener = new QChatRTCChannelListener() {
                @Override
                public void onRtcChannelError(int error) {
                    // Only error code 30015 is acted on, by a full disconnect with no callback;
                    // other error codes are ignored.
                    if (error == 30015) {
                        disConnect(null);
                    }
                }

                @Override
                public void onMemberJoinRTCChannel(List<String> accountIds) {

                }

                @Override
                public void onMemberLeaveRTCChannel(List<String> accountIds) {

                }

                @Override
                public void onMemberAudioMuteChanged(String account, boolean muted, String operateAccount) {

                }

                @Override
                public void onRTCChannelEnded(QChatMediaEndReason reason) {
                    // When the channel ends for any reason other than the user leaving, only the
                    // room kit logout runs, and rtcChannelSession is left as it is.
                    if (reason != QChatMediaEndReason.LEAVE_BY_SELF) logoutAuth();
                }

                @Override
                public void onRtcAudioVolumeIndication(List<QChatMemberVolumeInfo> volumes, int totalVolume) {

                }

                @Override
                public void onRtcAudioOutputDeviceChanged(QChatMediaAudioOuputDevice device) {

                }

                @Override
                public void onMemberVideoMuteChanged(String account, boolean muted, String operateAccount) {

                }

                @Override
                public void onMemberScreenShareStateChanged(String account, boolean sharing, String operateAccount) {

                }

            };
        }
    }

    /**
     * Runs only while logged in. The pending refresh is cancelled before logout, so no queued
     * message fetches and renews a token afterwards.
     */
    private void logoutAuth() {
        NEAuthService authService = NERoomKit.getInstance().getAuthService();
        if (authService.isLoggedIn()) {
            tokenHandler.removeMessages(KEY_TOKEN_REFRESH);
            authService.logout(new NECallback<Unit>() {
                @Override
                public void onResult(int code, String message, Unit data) {
                    NimLogger.d(TAG, "Logout result ,code = " + code + ",message = " + message);
                }
            });
        }
    }

    @Override
    public void disConnect(QCMCallback<Void> callback) {
        NimLogger.d(TAG, "disConnect start");
        // A public disconnect always passes needLogoutAuth true, so the session is cleared
        // whatever code leaveRoom returns.
        leaveChannel(true, callback);
        NimLogger.d(TAG, "disConnect end");
    }

    /**
     * When not connected, it reports -1 and skips the room kit logout. Otherwise it leaves the
     * room and then calls logoutAuth whatever the result or flag. Every caller shown passes true.
     */
    public void leaveChannel(boolean needLogoutAuth, QCMCallback<Void> callback) {
        if (!isConnected()) {
            NimLogger.warn(TAG, "QChatMedia is already disconnected ");
            if (callback == null) return;
            callback.onResult(QChatMediaErrorType.ERROR_RTC, -1, "QChatMedia is already disconnected", null);
            return;
        }

        //1.leave channel
        NERoomContext roomContext = rtcChannelSession.getRoomContext();
        roomContext.leaveRoom(new NECallback<Unit>() {
            @Override
            public void onResult(int code, String message, Unit data) {

                NimLogger.d(TAG, "disConnect leaveRoom result:channelId = " + roomContext.getRoomUuid() + " code = " + code + ",message = " + message);
                // The session is kept only when leaveRoom fails and needLogoutAuth is false; in
                // every other case it is cleared.
                if (code == 0 || needLogoutAuth) rtcChannelSession = null;
                logoutAuth();
                if (callback == null) return;
                callback.onResult(QChatMediaErrorType.ERROR_RTC, code, message, null);
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Both checks are needed, because a session whose controller reports no room context
        // counts as disconnected.
        return rtcChannelSession != null && rtcChannelSession.getRoomContext() != null;
    }

    @Override
    public void updateRTCChannelInfo(QChatMediaUpdateRTCChannelInfoParam param, QCMCallback<Void> callback) {
        NimLogger.d(TAG, "updateRTCChannelInfo start");
        // A null param or channel info throws here, before any request is sent.
        QChatMediaRTCChannelInfo channelInfo = param.getRtcChannelInfo();
        String audio = null;
        if (channelInfo.getAudio() != null) {
            // Absent audio or video settings are sent as null strings; the limit is passed through
            // as is.
            audio = channelInfo.getAudio().toJson();
        }
        String video = null;
        if (channelInfo.getVideo() != null) {
            video = channelInfo.getVideo().toJson();
        }
        QChatRTCChannelInfo qchatChannelInfo = new QChatRTCChannelInfo(channelInfo.getLimit(), audio, video);
        // The update param is built twice, once for the log line and once for the request; both
        // have the same values.
        NimLogger.info(TAG, "updateRTCChannelInfo param = " + new QChatUpdateRTCChannelInfoParam(param.getServerId(), param.getChannelId(), qchatChannelInfo));
        NIMClient.getService(QChatRTCChannelService.class).updateRTCChannelInfo(new QChatUpdateRTCChannelInfoParam(param.getServerId(), param.getChannelId(), qchatChannelInfo)).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void data, Throwable exception) {
                NimLogger.d(TAG, "updateRTCChannelInfo result，code = " + code + ",exception = " + exception);
                if (callback == null) return;
                // Success and failure both report just the QChat code with an empty message; the
                // exception is only logged.
                callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "", null);
            }
        });
        NimLogger.d(TAG, "updateRTCChannelInfo end");
    }

    @Override
    public void getRTCChannelInfo(QChatMediaGetRTCChannelInfoParam param, QCMCallback<QChatMediaRTCChannelInfo> callback) {
        NimLogger.d(TAG, "getRTCChannelInfo start");
        // Reads the channel settings from QChat and turns the JSON audio and video strings back
        // into model objects through fromJson.
        NIMClient.getService(QChatRTCChannelService.class).getRTCChannelRoomInfo(new QChatGetRTCChannelInfoParam(param.getServerId(), param.getChannelId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelInfoResult>() {
            @Override
            public void onResult(int code, QChatGetRTCChannelInfoResult result, Throwable exception) {
                NimLogger.d(TAG, "getRTCChannelInfo result，code = " + code + ",exception = " + exception);
                if (callback == null) return;
                // Non-200 returns null data; on 200 the caller gets code 200 with an empty
                // message.
                if (code != 200) {
                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "get RTC channel info failed", null);
                } else {
                    QChatRTCChannelInfo qchatChannelInfo = result.getRtcChannelInfo();
                    QChatMediaAudioQuality audio = QChatMediaAudioQuality.fromJson(qchatChannelInfo.getAudio());
                    QChatMediaVideoParams video = QChatMediaVideoParams.fromJson(qchatChannelInfo.getVideo());
                    QChatMediaRTCChannelInfo channelInfo = new QChatMediaRTCChannelInfo(qchatChannelInfo.getLimit(), audio, video);
                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "", channelInfo);
                }
            }
        });
        NimLogger.d(TAG, "getRTCChannelInfo end");
    }

    @Override
    public void getRTCChannelOnlineMembers(QChatMediaGetRTCChannelOnlineMembersParam param, QCMCallback<List<? extends QChatServerMember>> callback) {
        NimLogger.d(TAG, "getRTCChannelOnlineMembers start");
        // Asks QChat for the members currently online in the RTC channel of the given server and
        // channel.
        NIMClient.getService(QChatRTCChannelService.class).getRTCChannelOnlineMembers(new QChatGetRTCChannelOnlineMembersParam(param.getServerId(), param.getChannelId())).setCallback(new RequestCallbackWrapper<QChatGetRTCChannelOnlineMembersResult>() {
            @Override
            public void onResult(int code, QChatGetRTCChannelOnlineMembersResult result, Throwable exception) {
                NimLogger.d(TAG, "getRTCChannelOnlineMembers result，code = " + code + ",exception = " + exception);
                if (callback == null) return;
                if (code != 200) {
                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "get RTC channel online members failed", null);
                } else {
                    // The member list from the result is handed over as is, without conversion.
                    callback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "", result.getMembers());
                }
            }
        });
        NimLogger.d(TAG, "getRTCChannelOnlineMembers end");
    }

    @Override
    public QChatRTCChannelController getRTCChannelRoomController() {
        if (rtcChannelSession == null) {
            NERoomContext roomContext = NERoomKit.getInstance().getRoomService().getRoomContext(String.valueOf(channelId));
            if (roomContext == null) return null;
            rtcChannelSession = new QChatRTCChannelControllerImpl(serverId, channelId, roomContext);
            rtcChannelSession.addRTCChannelListener(rtcChannelListener);
        }
        return rtcChannelSession;
    }
}
