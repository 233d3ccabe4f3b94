/*
 * Stand-in for React Native's ReactApplication (com.facebook.react.ReactApplication): the
 * Application that hands its activities the React Native host.
 */
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  /**
   * Abstract here; React Native's ReactApplication gives it a default of null.
   */
  val reactHost: ReactHost?
}
