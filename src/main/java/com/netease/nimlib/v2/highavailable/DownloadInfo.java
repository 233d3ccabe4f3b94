/*
 * Carries one download between its caller and the transfer manager. The url, target path and
 * callback are fixed at construction. The room client id, file size and native task id are filled
 * in later through setters, and the cancel flag records a cancel request for the manager to act
 * on.
 */
package com.netease.nimlib.v2.highavailable;

import com.netease.nimlib.v2.download.DownloadCallback;
import com.netease.nimlib.v2.download.DownloadTask;

/**
 * One download the manager tracks: what to fetch and where to, whom to tell, the room it belongs
 * to (0 for the main IM link), the size once known, the native task id and whether it was
 * canceled.
 */
public class DownloadInfo implements DownloadTask {

    private final String url;

    private final String filePath;

    private final DownloadCallback callback;

    /**
     * Not final and starts at 0, so a task that never gets setRoomClientId counts as belonging to
     * the main link.
     */
    private int roomClientId;

    /**
     * fileSize, downloadTaskId and canceled are volatile, so a value written on one thread is
     * visible to reads on another without locking, and each read or write is atomic, even for the
     * long fields.
     */
    private volatile long fileSize;

    private volatile long downloadTaskId;

    private volatile boolean canceled;

    public DownloadInfo(String url, String filePath, DownloadCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public int getRoomClientId() {
        return roomClientId;
    }

    public void setRoomClientId(int roomClientId) {
        this.roomClientId = roomClientId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadTaskId() {
        return downloadTaskId;
    }

    public void setDownloadTaskId(long downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    /**
     * Only marks the task; the manager stops the native transfer.
     */
    public void cancel() {
        // There is no reset: once this runs, isCanceled stays true for the life of this object.
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
