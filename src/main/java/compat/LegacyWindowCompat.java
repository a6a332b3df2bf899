/*
 * Switches the three layout flags on the decor view, keeping its other visibility bits.
 */
package compat;

import android.view.View;
import android.view.Window;

/** Below API 30: not fitting the system bars means laying the content out under them. */
public final class LegacyWindowCompat {
    @SuppressWarnings("deprecation")
    public static void setFitsSystemWindows(Window window, boolean fits) {
        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int flags = decor.getSystemUiVisibility();
        // fits=true clears the three flags, and fits=false sets them.
        decor.setSystemUiVisibility(fits ? flags & ~layoutFlags : flags | layoutFlags);
    }
}
