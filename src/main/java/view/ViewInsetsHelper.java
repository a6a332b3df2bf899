/*
 * Hands the view's inset callback to an InsetsListener; a new listener replaces any earlier one on
 * that view.
 */
package view;

import android.view.View;

import insets.InsetsListener;

public final class ViewInsetsHelper {

    /** Lets the listener handle the window insets dispatched to the view. */
    public static void setInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
