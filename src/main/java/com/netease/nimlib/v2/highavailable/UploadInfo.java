/*
 * Handle for one upload. It keeps the manager that started it, the caller's msgId tag and
 * callback, and the native task id that is set later. cancel records the request and then passes
 * this handle to that manager.
 */
package com.netease.nimlib.v2.highavailable;

import com.netease.nimlib.net.transfer.upload.UploadCallback;
import com.netease.nimlib.v2.upload.task.UploadTask;

/**
 * One upload's handle: the caller's tag (msgId) and callback, the native task id and whether it
 * was canceled. Canceling goes through the manager that started it.
 */
public class UploadInfo implements UploadTask {

    private final HighAvailableManager manager;

    private final Object msgId;

    private final UploadCallback<Object> callback;

    /**
     * uploadTaskId and canceled are volatile, so a value written on one thread is seen by reads on
     * another, and the long task id is read and written atomically.
     */
    private volatile long uploadTaskId;

    private volatile boolean canceled;

    public UploadInfo(HighAvailableManager manager, Object msgId, UploadCallback<Object> callback) {
        this.manager = manager;
        this.msgId = msgId;
        this.callback = callback;
    }

    public long getUploadTaskId() {
        return uploadTaskId;
    }

    public void setUploadTaskId(long uploadTaskId) {
        this.uploadTaskId = uploadTaskId;
    }

    /**
     * Marked first, so an upload still waiting for init is dropped when init reports back.
     */
    @Override
    public void cancel() {
        canceled = true;
        manager.cancelUpload(this);
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
