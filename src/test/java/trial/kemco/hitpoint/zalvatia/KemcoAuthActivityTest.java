/*
 * Tests the auth screen's licence check. Building the screen with create and start schedules a
 * check on a timer thread, and the test polls the shadow activity for whatever the check starts.
 * Because the activation manager keeps its state in static fields, the test resets it before each
 * run. A passing check must open the game only after a delay. Back must cancel the check. Statuses
 * 1 and 2 must lead to activation screens that end on the refused message.
 */
package trial.kemco.hitpoint.zalvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.activation.ActivationChecker;
import app.activation.ActivationManager;

import game.kemco.activation.GActivation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KemcoAuthActivityTest {
    @Before
    public void fresh() {
        // initialized is static, so it would otherwise carry over from the previous test and
        // change how the check starts.
        ActivationManager.initialized = false;
    }

    // The check is scheduled at the end of onStart, so the test acts right after start().
    @Test
    public void passingCheckStartsTheGameAfterOneSecond() throws Exception {
        KemcoAuthActivity auth = Robolectric.buildActivity(KemcoAuthActivity.class).create().start().get();
        // Nothing has started right after start(), which shows the game is opened later and not
        // during onStart.
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertEquals(zalvatia_android.class.getName(), awaitStarted(auth).getComponent().getClassName());
    }

    /** Waits up to five seconds for the timer thread to start the next activity. */
    private static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        // Polls 100 times every 50 ms, up to five seconds in all, and returns null if nothing was
        // started. Polling is needed because the start happens on another thread.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void backCancelsTheCheck() throws Exception {
        KemcoAuthActivity auth = Robolectric.buildActivity(KemcoAuthActivity.class).create().start().get();
        auth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(auth.isFinishing());
        // Waiting 1300 ms goes past the one-second delay, so a check that had not been cancelled
        // would have started something by now.
        Thread.sleep(1300);
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    /** Status 1 goes to the activation screen, status 2 to the checker; the licence refuses in both. */
    @Test
    public void refusingStatusesNeverReachTheGame() throws Exception {
        Class<?>[] screens = {GActivation.class, ActivationChecker.class};
        for (int status = 1; status <= 2; status++) {
            // The reset is repeated in every pass of the loop, so the second status does not see
            // the state left by the first.
            ActivationManager.initialized = false;
            KemcoAuthActivity auth = Robolectric.buildActivity(KemcoAuthActivity.class).create().start().get();
            // The status is set only after start(). The test relies on the check reading it later,
            // when the timer fires.
            ActivationManager.status = status;
            Intent next = awaitStarted(auth);
            assertEquals(screens[status - 1].getName(), next.getComponent().getClassName());
            // Exactly one activity must have been started for each status.
            assertNull(shadowOf(auth).getNextStartedActivity());

            // asSubclass throws ClassCastException unless ActivationChecker is a GActivation, so
            // both screens can be driven the same way.
            GActivation screen = (GActivation) Robolectric.buildActivity(screens[status - 1].asSubclass(GActivation.class), next).setup().get();
            // For up to 20 rounds of 50 ms, the main looper is idled so posted updates can replace
            // the "checking" message.
            for (int i = 0; i < 20 && screen.message.getText().toString().equals(screen.getString(R.string.activation_checking)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(screen.getString(R.string.activation_refused), screen.message.getText().toString());
            // A refused screen must not go on to start another activity.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
