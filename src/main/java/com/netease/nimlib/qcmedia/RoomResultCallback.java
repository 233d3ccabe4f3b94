/*
 * Base callback for room kit calls: onResult logs any nonzero code with its message and does
 * nothing else. A subclass that overrides onResult keeps that log only by calling super.
 */
package com.netease.nimlib.qcmedia;

import com.netease.nimlib.log.NimLogger;
import com.netease.yunxin.kit.roomkit.api.NECallback;

/**
 * RTC 调用结果回调：失败结果在此记录日志，子类在 onResult 中处理结果
 */
public class RoomResultCallback<T> implements NECallback<T> {

    private static final String TAG = "RoomResultCallback";

    @Override
    public void onResult(int code, String message, T data) {
        if (code != 0) {
            NimLogger.e(TAG, "room call failed, code = " + code + ",message = " + message);
        }
    }
}
