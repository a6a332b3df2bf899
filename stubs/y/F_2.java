// Stands in for androidx ViewCompat.setOnApplyWindowInsetsListener.
package y;

import android.view.View;

public final class F_2 {
    public static void u(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
