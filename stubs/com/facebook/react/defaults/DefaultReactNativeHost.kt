/*
 * Stand-in for React Native's DefaultReactNativeHost
 * (com.facebook.react.defaults.DefaultReactNativeHost): a ReactNativeHost whose subclass says
 * whether the new architecture and the Hermes engine are on. Neither engine is served here; the
 * instance starts as ReactNativeHost describes.
 */
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) :
    ReactNativeHost(application) {
  protected open val isNewArchEnabled: Boolean
    get() = false

  protected open val isHermesEnabled: Boolean?
    get() = null
}
