/*
 * Stand-in for the IM library's log desensitizer: masks what the config asks to hide before a
 * text is logged.
 */
package com.netease.nimlib.log.desensitize;

import com.netease.nimlib.sdk.misc.model.LogDesensitizationConfig;

public final class LogDesensitizer {
    private LogDesensitizer() {
    }

    /** Without a config the text is logged as it is. */
    public static String desensitize(String text, LogDesensitizationConfig config) {
        if (text == null || config == null || !config.hideUrlQuery) {
            return text;
        }
        int query = text.indexOf('?');
        return query < 0 ? text : text.substring(0, query + 1) + "***";
    }
}
