/*
 * Application subclass whose onCreate just runs baseApplication's startup, adding no setup of its
 * own.
 */
package com.bradanix.fish;

import com.bradanix.game.utils.sdk.baseApplication;

public class ExampleApplication extends baseApplication {
  private static final String TAG = "JPush";

  @Override
  public void onCreate() {
    super.onCreate();
  }
}
