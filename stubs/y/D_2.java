// Stands in for androidx ViewCompat.requestApplyInsets.
package y;

import android.view.View;

public final class D_2 {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
