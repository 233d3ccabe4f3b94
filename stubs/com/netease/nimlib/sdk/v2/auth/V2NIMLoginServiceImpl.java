/*
 * Stand-in for the IM library's V2 login service: logs in on the in-process IM server
 * (NimServer), which then delivers this account's messages and custom notifications here; the
 * listeners are told of each login, failure and logout.
 */
package com.netease.nimlib.sdk.v2.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMConnectStatus;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncState;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncType;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageServiceImpl;
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationService;
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationServiceImpl;
import com.netease.nimlib.server.NimServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2NIMLoginServiceImpl implements V2NIMLoginService {
    public static final int CODE_NOT_LOGGED_IN = 403;

    private final List<V2NIMLoginListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2NIMLoginDetailListener> detailListeners = new CopyOnWriteArrayList<>();
    private volatile String account;

    private final NimServer.Link link = new NimServer.Link() {
        @Override
        public void onMessages(List<com.netease.nimlib.sdk.v2.message.V2NIMMessage> messages) {
            ((V2NIMMessageServiceImpl) NIMClient.getService(V2NIMMessageService.class)).onReceive(messages);
        }

        @Override
        public void onCustomNotifications(List<com.netease.nimlib.sdk.v2.notification.V2NIMCustomNotification> notifications) {
            ((V2NIMNotificationServiceImpl) NIMClient.getService(V2NIMNotificationService.class)).onReceive(notifications);
        }
    };

    /**
     * The whole login runs synchronously on the caller's thread, and all listeners and the success
     * or failure callback fire before it returns, with no logging-in or connecting state first;
     * the library answers asynchronously after a network round trip.
     */
    @Override
    public void login(String accountId, String token, V2NIMLoginOption option, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        if (account != null) {
            NimServer.get().logout(account, link);
            account = null;
        }
        V2NIMError error = NimServer.get().login(accountId, token, link);
        if (error != null) {
            for (V2NIMLoginListener l : listeners) l.onLoginFailed(error);
            if (failure != null) failure.onFailure(error);
            return;
        }
        account = accountId;
        for (V2NIMLoginDetailListener l : detailListeners) {
            l.onConnectStatus(V2NIMConnectStatus.V2NIM_CONNECT_STATUS_CONNECTED);
            l.onDataSync(V2NIMDataSyncType.V2NIM_DATA_SYNC_MAIN, V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_COMPLETED, null);
        }
        for (V2NIMLoginListener l : listeners) l.onLoginStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED);
        if (success != null) success.onSuccess(null);
        NimServer.get().flushOffline(accountId);
    }

    @Override
    public void logout(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        String current = account;
        if (current == null) {
            if (failure != null) failure.onFailure(new V2NIMError(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        NimServer.get().logout(current, link);
        account = null;
        for (V2NIMLoginDetailListener l : detailListeners) l.onConnectStatus(V2NIMConnectStatus.V2NIM_CONNECT_STATUS_DISCONNECTED);
        for (V2NIMLoginListener l : listeners) l.onLoginStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT);
        if (success != null) success.onSuccess(null);
    }

    @Override
    public String getLoginUser() {
        return account;
    }

    @Override
    public void addLoginListener(V2NIMLoginListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeLoginListener(V2NIMLoginListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addLoginDetailListener(V2NIMLoginDetailListener listener) {
        detailListeners.add(listener);
    }

    @Override
    public void removeLoginDetailListener(V2NIMLoginDetailListener listener) {
        detailListeners.remove(listener);
    }
}
