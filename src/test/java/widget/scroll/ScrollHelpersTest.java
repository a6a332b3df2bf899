/*
 * Tests scroll and view helpers under Robolectric by moving the paused main looper forward in
 * virtual time, so delayed and animated scrolls finish without real waits. One test drives list
 * auto-scrolling with touches near an edge. Another checks accessibility paging of a nested scroll
 * view against its numbers, and the rest check thin helpers over platform text and view calls and
 * small arithmetic.
 */
package widget.scroll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.icu.text.DecimalFormatSymbols;
import android.os.Looper;
import android.os.SystemClock;
import android.text.PrecomputedText;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.zalvatia.render.SlotTable;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.ListWrapper;

@RunWith(RobolectricTestRunner.class)
public class ScrollHelpersTest {
    private static void idle(long ms) {
        // idleFor moves the looper clock forward and runs every task that falls due in that span,
        // including repeated scroll steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MotionEvent touch(int action, float y) {
        // The down time is 0 and x is fixed at 10, so only the action and y change from one event
        // to another.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10f, y, 0);
    }

    @Test
    public void autoScrollerScrollsListWhileTouchStaysNearEdge() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListWrapper list = new ListWrapper(activity);
        String[] rows = new String[100];
        for (int i = 0; i < rows.length; i++) rows[i] = "row " + i;
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // One hundred rows in a 400-pixel-high list overflow it, and at the first row the list
        // cannot scroll up (direction -1).
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 400));
        idle(10);
        assertFalse(ListViewHelper.canScrollList(list, -1));
        ListAutoScroller scroller = new ListAutoScroller(list);
        scroller.enabled = true;
        // y 395 is 5 pixels above the bottom edge of 400. onTouch returns false, so the list still
        // receives the event, yet scrolling starts.
        assertFalse(scroller.onTouch(list, touch(MotionEvent.ACTION_DOWN, 395f)));
        assertTrue(scroller.scrolling);
        idle(1500);
        // After 1.5 s of virtual time the list has moved down and can now scroll back up.
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(ListViewHelper.canScrollList(list, -1));
        scroller.onTouch(list, touch(MotionEvent.ACTION_UP, 395f));
        idle(1500);
        // Lifting the finger must end the scrolling.
        assertFalse(scroller.scrolling);
        // A touch in the middle starts no scroll.
        scroller.onTouch(list, touch(MotionEvent.ACTION_DOWN, 200f));
        assertFalse(scroller.scrolling);
    }

    @Test
    public void accessibilityPagesNestedScrollViewByOneViewport() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NestedScrollView scrollView = new NestedScrollView(activity);
        View content = new View(activity);
        // 1000 pixels of content in a 400-pixel viewport leave a maximum scroll of 600.
        content.setMinimumHeight(1000);
        scrollView.addView(content);
        activity.setContentView(scrollView, new ViewGroup.LayoutParams(300, 400));
        idle(10);
        AccessibilityNodeInfo node = scrollView.createAccessibilityNodeInfo();
        assertEquals("android.widget.ScrollView", node.getClassName());
        assertTrue(node.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD));
        // At the top only forward paging is offered, and performing a backward page returns false.
        assertFalse(node.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD));
        assertFalse(scrollView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
        assertTrue(scrollView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        idle(1000);
        // One forward page moves by a full viewport, from 0 to 400; the second is cut off at 600,
        // and a third fails at the end.
        assertEquals(400, scrollView.getScrollY());
        scrollView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        idle(1000);
        assertFalse(scrollView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        // Scrolling up from 600 by one viewport of 400 lands at 200.
        assertTrue(scrollView.performAccessibilityAction(android.R.id.accessibilityActionScrollUp, null));
        idle(1000);
        assertEquals(200, scrollView.getScrollY());
        AccessibilityEvent event = AccessibilityEvent.obtain();
        scrollView.onInitializeAccessibilityEvent(event);
        assertTrue(event.isScrollable());
        assertEquals(200, event.getScrollY());
        // The event reports the position 200 and the maximum 1000 - 400 = 600.
        assertEquals(600, event.getMaxScrollY());
    }

    @Test
    public void viewHelpersPassThroughToThePlatform() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The double-brace subclass sets clipToPadding to false in its initializer, before the
        // helper reads it.
        assertFalse(ViewGroupHelper.isClipToPadding(new FrameLayout(activity) {{ setClipToPadding(false); }}));

        TextView text = new TextView(activity);
        text.setText("abc");
        PrecomputedText pre = PrecomputedText.create("abc", TextLayoutCompat.getMetricsParams(text));
        // A PrecomputedText built with the TextView's metrics params must come back as the same
        // instance.
        assertSame(pre, TextLayoutCompat.toCharSequence(pre));
        // Index 7 of the digit strings for the US locale must be "7".
        assertEquals("7", TextLayoutCompat.getDigitStrings(DecimalFormatSymbols.getInstance(Locale.US))[7]);
        TextLayoutCompat.setBaselineTopHeight(text, 60);
        // The platform puts the requested baseline distance into the TextView's top padding, so
        // the padding becomes positive.
        assertEquals(60, text.getFirstBaselineToTopHeight());
        assertTrue(text.getPaddingTop() > 0);
    }

    @Test
    public void mathUtilsArithmeticAndBuilders() {
        assertEquals(10, MathUtils.scaleAndAdd(7, 2, 3, 1));
        assertEquals(5, MathUtils.scaleDivideAdd(7, 2, 3, 1));
        assertEquals(2 + 3 + 4, MathUtils.computeSize(300, 3, 4));
        byte[] buffer = new byte[4];
        assertEquals(7, MathUtils.writeRaw(new SlotTable(), 0x0102, buffer, 1, 2, 3, 4));
        // 0x0102 is written high byte first, starting at index 1, and the bytes at both ends stay
        // 0.
        assertArrayEquals(new byte[]{0, 1, 2, 0}, buffer);
        // assertEquals compares with a String, so the helper must return the appended text as a
        // String and not the builder.
        assertEquals("abc", MathUtils.appendTwoStrings(new StringBuilder("a"), "b", "c"));
    }
}
