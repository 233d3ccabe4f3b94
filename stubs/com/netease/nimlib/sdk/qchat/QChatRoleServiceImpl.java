/*
 * Stand-in implementation of QChatRoleService: asks the in-process QChat server.
 */
package com.netease.nimlib.sdk.qchat;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam;
import com.netease.nimlib.sdk.qchat.result.QChatCheckPermissionResult;
import com.netease.nimlib.server.QChatServer;

public class QChatRoleServiceImpl implements QChatRoleService {
    @Override
    public InvocationFuture<QChatCheckPermissionResult> checkPermission(QChatCheckPermissionParam param) {
        return QChatServer.get().checkPermission(param);
    }
}
