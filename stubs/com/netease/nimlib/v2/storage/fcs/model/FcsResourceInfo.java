/*
 * Stand-in for the IM library's FCS resource info: the URL to fetch and the headers to send.
 */
package com.netease.nimlib.v2.storage.fcs.model;

import java.util.HashMap;
import java.util.Map;

public class FcsResourceInfo {
    private final String url;
    private final Map<String, String> headers;

    public FcsResourceInfo(String url, HashMap<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
