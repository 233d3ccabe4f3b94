/*
 * Stand-in for the room library's entry point (com.netease.yunxin.kit.roomkit.api.NERoomKit):
 * initialize with an app key, a device id, and the auth and room services.
 */
package com.netease.yunxin.kit.roomkit.api;

import android.content.Context;
import android.text.TextUtils;

import com.netease.yunxin.kit.roomkit.api.service.NEAuthService;

import java.util.UUID;

import kotlin.Unit;

public final class NERoomKit {
    private static final NERoomKit INSTANCE = new NERoomKit();

    private final String deviceId = UUID.randomUUID().toString();
    private final NEAuthService authService = new NEAuthService();
    private final NERoomService roomService = new NERoomService();
    private NERoomKitOptions options;

    private NERoomKit() {
    }

    public static NERoomKit getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, NERoomKitOptions options, NECallback<Unit> callback) {
        if (context == null || options == null || TextUtils.isEmpty(options.appKey)) {
            callback.onResult(1000, "context and appKey are required", null);
            return;
        }
        this.options = options;
        callback.onResult(0, "success", Unit.INSTANCE);
    }

    public boolean isInitialized() {
        return options != null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public NEAuthService getAuthService() {
        return authService;
    }

    public NERoomService getRoomService() {
        return roomService;
    }
}
