/*
 * Stand-in for the IM library's JSON helpers (com.netease.nimlib.util.JsonUtils): whether a string
 * is one JSON object or array and nothing after it.
 */
package com.netease.nimlib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean isValidJson(String json) {
        if (json == null) {
            return false;
        }
        try {
            JSONTokener tokener = new JSONTokener(json);
            Object value = tokener.nextValue();
            return (value instanceof JSONObject || value instanceof JSONArray) && tokener.nextClean() == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
