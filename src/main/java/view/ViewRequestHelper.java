/*
 * Asks the view for new insets, so a listener set through ViewInsetsHelper runs again.
 */
package view;

import android.view.View;

public final class ViewRequestHelper {

    /** Asks for a new dispatch of window insets to the view. */
    public static void requestInsets(View view) {
        view.requestApplyInsets();
    }
}
