/*
 * Stand-in for the IM library's transaction: one API call's outcome (a result or an error code),
 * handed to whoever waits for it when finished.
 */
package com.netease.nimlib.transaction;

import com.netease.nimlib.common.ResultCallback;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;

public class Transaction {
    private final ResultCallback<Transaction> onFinish;
    private Object result;
    private V2NIMErrorCode errorCode;

    public Transaction(ResultCallback<Transaction> onFinish) {
        this.onFinish = onFinish;
    }

    public Transaction setResult(Object result) {
        this.result = result;
        return this;
    }

    public Transaction setErrorCode(V2NIMErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Object getResult() {
        return result;
    }

    /** Null when the call succeeded. */
    public V2NIMErrorCode getErrorCode() {
        return errorCode;
    }

    public void finish() {
        if (onFinish != null) {
            onFinish.onCallback(this);
        }
    }
}
