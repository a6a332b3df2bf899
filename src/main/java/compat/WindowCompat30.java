/*
 * Passes the choice directly to Window.setDecorFitsSystemWindows, available from API 30.
 */
package compat;

import android.view.Window;

/** API 30 and up: whether the decor view fits its content inside the system bars. */
public final class WindowCompat30 {
    public static void setFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
