/*
 * Stand-in for the IM library's login-state observer service (com.netease.nimlib.sdk.auth.AuthServiceObserver).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
