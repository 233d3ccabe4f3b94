/*
 * Stand-in for the IM library's upload statistics: one record per key from the first event to the
 * end; the finished record (plugin, resumed offset, bytes, result, url) is written to the log.
 */
package com.netease.nimlib.report;

import com.netease.nimlib.log.NimLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceUploadReporter {
    private static final ResourceUploadReporter INSTANCE = new ResourceUploadReporter();
    /** key to {plugin type, resumed at, bytes sent, file size} */
    private final Map<String, long[]> records = new ConcurrentHashMap<>();

    public static ResourceUploadReporter getInstance() {
        return INSTANCE;
    }

    private long[] record(String key) {
        return records.computeIfAbsent(String.valueOf(key), k -> new long[4]);
    }

    public void onResume(String key, int pluginType, long fileSize, long offset) {
        long[] record = record(key);
        record[0] = pluginType;
        record[1] = offset;
        record[3] = fileSize;
    }

    public void onProgress(String key, long transferred) {
        record(key)[2] = transferred;
    }

    public void onEnd(String key, int result, String url) {
        long[] record = records.remove(String.valueOf(key));
        record = record == null ? new long[4] : record;
        NimLogger.i("ResourceUploadReport", "plugin=" + record[0] + " resumedAt=" + record[1] + " bytes=" + record[2] + "/" + record[3]
                + " result=" + result + " url=" + url);
    }
}
