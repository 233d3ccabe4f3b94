/*
 * Stand-in for React Native's ReactHost (com.facebook.react.ReactHost), the new architecture's
 * host; here a view of the running instance.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

/**
 * Only the context getter of React Native's much larger ReactHost.
 */
public interface ReactHost {
    /** The running instance's context, or null before it starts. */
    ReactContext getCurrentReactContext();
}
