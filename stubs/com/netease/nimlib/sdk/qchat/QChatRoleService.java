/*
 * Stand-in for the QChat role service (com.netease.nimlib.sdk.qchat.QChatRoleService): permission checks.
 */
package com.netease.nimlib.sdk.qchat;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam;
import com.netease.nimlib.sdk.qchat.result.QChatCheckPermissionResult;

public interface QChatRoleService {
    InvocationFuture<QChatCheckPermissionResult> checkPermission(QChatCheckPermissionParam param);
}
