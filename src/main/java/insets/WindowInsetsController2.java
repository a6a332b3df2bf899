/*
 * Each subclass implements hide and applyBehavior with the calls of its own API level range,
 * working on the window and client kept here; both fields are final, so one controller serves one
 * window for its whole life.
 */
package insets;

import android.view.Window;

/**
 * Hides the system bars of a window for full screen; each API level range has its own way.
 * client is the view helper the activity hands over with the window.
 */
public abstract class WindowInsetsController2 {
    public final Window window;
    public final Object client;

    public WindowInsetsController2(Window window, Object client) {
        this.window = window;
        this.client = client;
    }

    // Hides the status and navigation bars.
    public abstract void hide();

    // Lets a swipe show the hidden bars for a while, after which they hide again.
    public abstract void applyBehavior();
}
