/*
 * Stand-in for the IM library's V2 error: code, description and optional detail.
 */
package com.netease.nimlib.sdk.v2;

import java.util.Map;

public class V2NIMError {
    private final int code;
    private final String desc;
    private final Map<String, Object> detail;

    public V2NIMError(int code, String desc) {
        this(code, desc, null);
    }

    public V2NIMError(int code, String desc, Map<String, Object> detail) {
        this.code = code;
        this.desc = desc;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, Object> getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "V2NIMError{" + code + ", " + desc + "}";
    }
}
