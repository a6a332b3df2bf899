/*
 * Makes hidden system bars reappear temporarily when the user swipes.
 */
package app.zalvatia.render;

import android.view.WindowInsetsController;

public abstract class SystemBarsCompat {
  public static void setBarsBehavior(WindowInsetsController controller) {
    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
  }
}
