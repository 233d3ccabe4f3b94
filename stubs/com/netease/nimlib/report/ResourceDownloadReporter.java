/*
 * Stand-in for the IM library's download statistics: one record per URL from start to end; the
 * finished record (account, way, bytes, duration, result) is written to the log as the report.
 */
package com.netease.nimlib.report;

import android.os.SystemClock;

import com.netease.nimlib.log.NimLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceDownloadReporter {
    private static final ResourceDownloadReporter INSTANCE = new ResourceDownloadReporter();
    private final Map<String, long[]> records = new ConcurrentHashMap<>();
    private final Map<String, String> owners = new ConcurrentHashMap<>();

    public static ResourceDownloadReporter getInstance() {
        return INSTANCE;
    }

    public void onStart(String account, String url, int way) {
        records.put(url, new long[]{SystemClock.elapsedRealtime(), way, 0, 0});
        owners.put(url, String.valueOf(account));
    }

    public void onProgress(String url, long downloaded, long total) {
        long[] record = records.get(url);
        if (record != null) {
            record[2] = downloaded;
            record[3] = total;
        }
    }

    public void onEnd(String url, int result) {
        long[] record = records.remove(url);
        String account = owners.remove(url);
        if (record != null) {
            NimLogger.i("ResourceDownloadReport", "account=" + account + " way=" + record[1] + " bytes=" + record[2] + "/" + record[3]
                    + " ms=" + (SystemClock.elapsedRealtime() - record[0]) + " result=" + result);
        }
    }
}
