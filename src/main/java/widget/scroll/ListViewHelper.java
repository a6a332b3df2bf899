package widget.scroll;

import android.widget.ListView;

/**
 * Helper for accessing features in {@link android.widget.ListView}.
 */
public abstract class ListViewHelper {

    /**
     * Scrolls the list items within the view by a specified number of pixels.
     *
     * @param listView the ListView
     * @param pixels   The amount of pixels to scroll by. A positive value moves down,
     *                 a negative value moves up.
     */
    public static void scrollListBy(ListView listView, int pixels) {
        // Auto-scroll frames pass truncated deltas here, so sub-pixel amounts arrive as 0 and move
        // nothing.
        listView.scrollListBy(pixels);
    }

    /**
     * Returns <code>true</code> if rows can be scrolled up in this list, or if
     * rows can be scrolled down in this list.
     *
     * @param listView the ListView
     * @param direction Negative to check scrolling up, positive to check
     *   scrolling down.
     */
    public static boolean canScrollList(ListView listView, int direction) {
        // Pass-through only; the auto-scroller checks scroll room itself from child bounds.
        return listView.canScrollList(direction);
    }

}
