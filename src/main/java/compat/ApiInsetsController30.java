/*
 * Drives the bars through Window.getInsetsController, which exists from API 30: hide removes the
 * status and navigation bars together, and applyBehavior passes the controller to
 * SystemBarsCompat.
 */
package compat;

import android.view.Window;
import android.view.WindowInsets;

import app.zalvatia.render.SystemBarsCompat;

import insets.WindowInsetsController2;

/** API 30 and up: the window's own insets controller. */
public final class ApiInsetsController30 extends WindowInsetsController2 {
    public ApiInsetsController30(Window window, Object client) {
        super(window, client);
    }

    @Override
    public void hide() {
        window.getInsetsController().hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void applyBehavior() {
        SystemBarsCompat.setBarsBehavior(window.getInsetsController());
    }
}
