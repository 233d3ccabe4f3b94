/*
 * Stand-in for the IM library's permission helper (com.netease.nimlib.util.PermissionChecker):
 * whether the app holds a runtime permission.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
