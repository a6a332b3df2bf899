/*
 * Sets system UI visibility bits on the decor view and keeps every other bit it already had.
 */
package compat;

import android.view.View;
import android.view.Window;

import insets.WindowInsetsController2;

/** Below API 30: system UI visibility flags on the decor view. */
public class LegacyInsetsController extends WindowInsetsController2 {
    public LegacyInsetsController(Window window, Object client) {
        super(window, client);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void hide() {
        View decor = window.getDecorView();
        // The OR adds both hide flags without clearing bits set elsewhere.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyBehavior() {
        View decor = window.getDecorView();
        // IMMERSIVE is cleared before IMMERSIVE_STICKY is set, so only the sticky mode stays
        // active.
        decor.setSystemUiVisibility((decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_IMMERSIVE)
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
