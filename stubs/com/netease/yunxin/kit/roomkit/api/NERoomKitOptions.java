/*
 * Stand-in for the room library's init options (com.netease.yunxin.kit.roomkit.api.NERoomKitOptions).
 */
package com.netease.yunxin.kit.roomkit.api;

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig;

import java.util.Map;

public class NERoomKitOptions {
    final String appKey;
    final boolean reuseIM;
    final boolean useAssetServerConfig;
    final NEServerConfig serverConfig;
    final Map<String, ?> extras;

    public NERoomKitOptions(String appKey, boolean reuseIM, boolean useAssetServerConfig,
                            NEServerConfig serverConfig, Map<String, ?> extras) {
        this.appKey = appKey;
        this.reuseIM = reuseIM;
        this.useAssetServerConfig = useAssetServerConfig;
        this.serverConfig = serverConfig;
        this.extras = extras;
    }
}
