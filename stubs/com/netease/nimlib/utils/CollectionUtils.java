/*
 * Stand-in for the IM library's collection helpers (com.netease.nimlib.utils.CollectionUtils).
 */
package com.netease.nimlib.utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
