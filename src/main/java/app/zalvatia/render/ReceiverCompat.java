/*
 * Wraps newer platform calls: a short one-shot vibration, receiver registration with an export
 * flag, billing broadcast registration restricted by a sender permission, and setting a
 * configuration's colour mode.
 */
package app.zalvatia.render;

import billingapi.ScreenReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.VibrationEffect;

public abstract class ReceiverCompat {
  public static VibrationEffect createShortVibration() {
    // One-shot vibration of 100 ms at the device's default amplitude.
    return VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE);
  }

  public static void registerReceiver(
      Context context,
      ScreenReceiver receiver,
      IntentFilter filter,
      int exported) {
    context.registerReceiver(receiver, filter, exported);
  }

  public static void registerBillingReceiver(
      Context context,
      BroadcastReceiver receiver,
      IntentFilter filter,
      int exported) {
    // Only senders holding the named permission can deliver, and the null scheduler runs onReceive
    // on the main thread.
    context.registerReceiver(
        receiver,
        filter,
        "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
        null,
        exported);
  }

  public static void setColorMode(Configuration configuration, int colorMode) {
    configuration.colorMode = colorMode;
  }
}
