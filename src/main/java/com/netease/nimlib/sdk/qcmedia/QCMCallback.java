/*
 * Has a single method, so callers can pass a lambda taking (errorType, code, message, data), as
 * the example code does.
 */
package com.netease.nimlib.sdk.qcmedia;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;

/**
 * 媒体层结果回调：errorType 表明 code 来自频道服务器还是 RTC SDK
 */
public interface QCMCallback<T> {

    void onResult(QChatMediaErrorType errorType, int code, String message, T data);
}
