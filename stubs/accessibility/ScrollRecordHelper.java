// Stand-in for androidx core's AccessibilityRecordCompat scroll setters.
package accessibility;

import android.view.accessibility.AccessibilityRecord;

public final class ScrollRecordHelper {
    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }
}
