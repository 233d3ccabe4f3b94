package com.netease.nimlib.sdk.qcmedia;

/**
 * 媒体层结果回调，可用于任何接收 {@link QCMCallback} 的地方
 */
public interface QCMCallback2<T> extends QCMCallback<T> {
}
