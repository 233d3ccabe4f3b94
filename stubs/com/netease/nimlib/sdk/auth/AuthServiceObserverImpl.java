/*
 * Stand-in implementation of AuthServiceObserver: the online status follows the client's login
 * (LOGINED / LOGOUT as the V2 login service reports it).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthServiceObserverImpl implements AuthServiceObserver {
    private final List<Observer<StatusCode>> observers = new CopyOnWriteArrayList<>();

    private final V2NIMLoginListener loginListener = new V2NIMLoginListener() {
        @Override
        public void onLoginStatus(V2NIMLoginStatus status) {
            // Only LOGINED and LOGOUT ever reach observers here, and onKickedOffline below does
            // nothing, so KICKOUT or KICK_BY_OTHER_CLIENT are never sent; the library also reports
            // kicks and in-between states through the online status.
            StatusCode code = status == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED ? StatusCode.LOGINED
                    : status == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT ? StatusCode.LOGOUT : null;
            if (code == null) {
                return;
            }
            for (Observer<StatusCode> observer : observers) {
                observer.onEvent(code);
            }
        }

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

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        V2NIMLoginService loginService = NIMClient.getService(V2NIMLoginService.class);
        loginService.removeLoginListener(loginListener);
        loginService.addLoginListener(loginListener);
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
