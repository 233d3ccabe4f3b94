/*
 * Stand-in for React Native's promise implementation (com.facebook.react.bridge.PromiseImpl):
 * here it keeps the outcome (resolved value, or reject code and message) for the caller.
 */
package com.facebook.react.bridge;

/**
 * React Native's PromiseImpl passes the outcome to JS callbacks; this one records the first
 * outcome and ignores later calls.
 */
public class PromiseImpl implements Promise {
    private boolean settled;
    private boolean resolved;
    private Object value;
    private String code;
    private String message;

    @Override
    public synchronized void resolve(Object value) {
        if (settled) return;
        settled = resolved = true;
        this.value = value;
    }

    @Override
    public synchronized void reject(String code, String message) {
        if (settled) return;
        settled = true;
        this.code = code;
        this.message = message;
    }

    @Override
    public synchronized void reject(String code, Throwable throwable) {
        reject(code, throwable == null ? null : throwable.getMessage());
    }

    public synchronized boolean isSettled() { return settled; }

    public synchronized boolean isResolved() { return resolved; }

    public synchronized Object getValue() { return value; }

    public synchronized String getCode() { return code; }

    public synchronized String getMessage() { return message; }
}
