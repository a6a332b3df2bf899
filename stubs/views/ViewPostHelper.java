// Stand-in for androidx core's ViewCompat posting calls.
package views;

import android.view.View;

public final class ViewPostHelper {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
        view.postOnAnimationDelayed(action, delayMillis);
    }
}
