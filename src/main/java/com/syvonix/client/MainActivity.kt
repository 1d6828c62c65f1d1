/*
 * Hosts the React Native app as a Hilt-injected activity and names the root JavaScript component
 * it renders. On create it skips restoring saved state, then sets up the shared cast context and
 * the window background. Any exception from that setup is only logged. The delegate turns on
 * Fabric according to the new-architecture flag.
 */
package com.syvonix.client

import android.graphics.Color
import android.os.Bundle
import android.util.Log

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.google.android.gms.cast.framework.CastContext

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ReactActivity::class)
class MainActivity : Hilt_MainActivity() {

  /**
   * Must match the component name registered on the JavaScript side.
   */
  override fun getMainComponentName(): String = "syvonix_rn"

  override fun onCreate(savedInstanceState: Bundle?) {
    // Saved instance state is deliberately not restored
    super.onCreate(null)
    // Both calls share one try, so if `getSharedInstance` throws, the background color is never
    // set.
    try {
      CastContext.getSharedInstance(this)
      window.decorView.setBackgroundColor(Color.parseColor("#F8F7F3"))
    } catch (e: Exception) {
      Log.e("ON_APP_CREATE", "$e")
    }
  }

  /**
   * Returns the instance of the [ReactActivityDelegate]. Here we use [DefaultReactActivityDelegate],
   * with Fabric enabled according to [DefaultNewArchitectureEntryPoint.fabricEnabled].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
}
