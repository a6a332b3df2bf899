/*
 * Adds no behaviour: hide and applyBehavior come unchanged from the decor view flags of
 * LegacyInsetsController.
 */
package compat;

import android.view.Window;

/** API 26 to 29 hide the bars with the same decor view flags as older levels. */
public final class ApiInsetsController extends LegacyInsetsController {
    public ApiInsetsController(Window window, Object client) {
        super(window, client);
    }
}
