/*
 * Stand-in for the IM library's client entry (com.netease.nimlib.sdk.NIMClient): init, the
 * services (one instance per interface, made from the class named interface name + "Impl"),
 * the notification switch, appKey and the logged-in account.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private NIMClient() {
    }

    public static void initV2(Context context, SDKOptions options) {
        NimContextProvider.init(context, options, true);
    }

    /** Switches the status-bar notification of incoming messages on or off. */
    public static void toggleNotification(boolean on) {
        ((MsgServiceImpl) getService(MsgService.class)).setNotificationOn(on);
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.computeIfAbsent(clazz, c -> {
            try {
                return Class.forName(c.getName() + "Impl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + c.getName(), e);
            }
        }));
    }

    public static String getAppKey() {
        return NimContextProvider.getSdkOptions().appKey;
    }

    /** The logged-in account, null when logged out. */
    public static String getCurrentAccount() {
        return getService(V2NIMLoginService.class).getLoginUser();
    }
}
