/*
 * Stand-in for the IM library's registry of plugin bridges: a plugin registers its implementation
 * of a bridge interface; the core looks it up (null while the plugin is absent).
 */
package com.netease.nimlib.plugin.interact;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InteractManager {
    private static final InteractManager INSTANCE = new InteractManager();
    private final Map<Class<?>, Object> interacts = new ConcurrentHashMap<>();

    public static InteractManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T impl) {
        interacts.put(type, impl);
    }

    public Object getInteract(Class<?> type) {
        return interacts.get(type);
    }
}
