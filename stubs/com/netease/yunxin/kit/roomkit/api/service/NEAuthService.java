/*
 * Stand-in for the room library's auth service (com.netease.yunxin.kit.roomkit.api.service.NEAuthService):
 * login and renew with an RTC token that the QChat server issued (checked with QChatServer), logout;
 * listeners hear of login, logout, and TOKEN_EXPIRED when the held token runs out.
 */
package com.netease.yunxin.kit.roomkit.api.service;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.server.QChatServer;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public class NEAuthService {
    private final List<NEAuthListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tokenExpired = () -> tell(NEAuthEvent.TOKEN_EXPIRED);
    private String account;

    public void addAuthListener(NEAuthListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    /** The logged-in account (null when logged out); the room service joins rooms as it. */
    public String getAccount() {
        return account;
    }

    public void loginByDynamicToken(String account, String token, NECallback<Unit> callback) {
        if (!NERoomKit.getInstance().isInitialized()) {
            callback.onResult(1001, "roomkit not initialized", null);
        } else if (!holdToken(account, token)) {
            callback.onResult(401, "token invalid or expired", null);
        } else {
            this.account = account;
            tell(NEAuthEvent.LOGGED_IN);
            callback.onResult(0, "success", Unit.INSTANCE);
        }
    }

    public void renewToken(String token, NECallback<Unit> callback) {
        if (account == null) {
            callback.onResult(1002, "not logged in", null);
        } else if (!holdToken(account, token)) {
            callback.onResult(401, "token invalid or expired", null);
        } else {
            callback.onResult(0, "success", Unit.INSTANCE);
        }
    }

    public void logout(NECallback<Unit> callback) {
        if (account == null) {
            callback.onResult(1002, "not logged in", null);
            return;
        }
        handler.removeCallbacks(tokenExpired);
        account = null;
        tell(NEAuthEvent.LOGGED_OUT);
        callback.onResult(0, "success", Unit.INSTANCE);
    }

    /** Takes a token the server still honours for the account, and times its expiry. */
    private boolean holdToken(String account, String token) {
        long left = QChatServer.get().rtcTokenExpireAt(account, token) - SystemClock.elapsedRealtime();
        if (left <= 0) {
            return false;
        }
        handler.removeCallbacks(tokenExpired);
        handler.postDelayed(tokenExpired, left);
        return true;
    }

    private void tell(NEAuthEvent event) {
        for (NEAuthListener listener : listeners) {
            listener.onAuthEvent(event);
        }
    }
}
