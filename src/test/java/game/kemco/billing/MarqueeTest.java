/*
 * A Robolectric test checking that the shop row's name view, a Marquee, scrolls long text without
 * having focus. The row is inflated and checked for marquee ellipsizing and a single line. It is
 * then attached at a narrow width so the text overflows, and the window is made visible, since the
 * marquee only runs in a shown window. After the text is set and looper time advances, TextView's
 * private marquee runner is inspected by reflection.
 */
package game.kemco.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import trial.kemco.hitpoint.zalvatia.R;

@RunWith(RobolectricTestRunner.class)
public class MarqueeTest {
    @Test
    public void itemRowNameScrollsWithoutFocus() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View row = activity.getLayoutInflater().inflate(R.layout.item_row, null);
        Marquee name = (Marquee) row.findViewById(R.id.item_name);
        assertEquals(TextUtils.TruncateAt.MARQUEE, name.getEllipsize());
        assertEquals(1, name.getMaxLines());
        // A 100 px width makes sure the long name cannot fit, which the marquee needs before it
        // will run.
        activity.setContentView(row, new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The host leaves its windows invisible; show it as a device would before the text is set.
        View decor = activity.getWindow().getDecorView();
        // The private ViewRootImpl.handleAppVisibility(true) is called by reflection, because no
        // public call marks the window visible.
        ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        name.setText("A very long item name that does not fit into the narrow row of the shop list at all");
        shadowOf(Looper.getMainLooper()).idle();
        // Three seconds of looper time give the marquee's start delay time to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The name view is not focused, so the running marquee cannot come from focus.
        assertFalse(name.isFocused());
        // mMarquee is TextView's private runner; it stays null if scrolling was never started.
        Object marquee = ReflectionHelpers.getField(name, "mMarquee");
        assertTrue(marquee != null && (Boolean) ReflectionHelpers.callInstanceMethod(marquee, "isRunning"));
    }
}
