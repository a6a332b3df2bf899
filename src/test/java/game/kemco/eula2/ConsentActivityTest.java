/*
 * Robolectric tests for the consent screen ConsentActivity, served by StubServer. start builds the
 * activity and waits until it either loads a page into its web view, finishes, or shows a dialog.
 * Consent state is kept in ConsentStore preferences (CONSENT_VERSION, CONSENT_STATUS and the
 * stored policy HTML) and persists across activity instances within a test. ConsentJsBridge
 * methods are called directly, as the page's script would call them. EulaActivity2 shows the
 * policy and goes back to the consent screen.
 */
package game.kemco.eula2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.consent.ConsentJsBridge;
import emoji.ConsentStore;
import server.StubServer;

/** The consent screen against the publisher server stand-in (device language en). */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    private static SharedPreferences prefs() {
        // These preferences outlive each activity, which is what lets a second start read the
        // first one's stored consent.
        return ConsentStore.getPreferences(RuntimeEnvironment.getApplication());
    }

    /** Lets the fetch threads run and the main looper deliver their results, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of a 20 ms real sleep plus 100 ms of looper time, about 2 s real
        // and 10 s looper in all, and stops as soon as done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String shownPage(ConsentActivity screen) {
        // Returns null until the screen has loaded any data into its web view.
        return shadowOf(screen.webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(screen.webView).getLastLoadDataWithBaseURL().data;
    }

    private static ConsentActivity start() throws InterruptedException {
        ConsentActivity screen = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        // Each of the three outcomes ends the wait: a shown page, a skip that finishes the screen,
        // or an error dialog.
        await(() -> shownPage(screen) != null || screen.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    @Test
    public void firstStartShowsServerPageAndAgreeGoesToTrialCheck() throws Exception {
        ConsentActivity screen = start();
        String page = shownPage(screen);
        assertTrue(page, page.contains("Terms of Use") && page.contains("kemcoEulaAndroid.Agree"));
        // Versions for both languages are stored, with the device language en first.
        assertEquals("20240401_en,20240401_ja", prefs().getString("CONSENT_VERSION", ""));
        // The Japanese policy HTML is stored too, even though the device language is en.
        assertTrue(prefs().getString("PP_HTML_ja", "").contains("<!--eula_ja.html-->"));
        assertTrue(screen.eulaConsent.contains("Privacy Policy"));

        // Back does not close the screen; it only shows the nexttoast message.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(screen.getString(R.string.nexttoast), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Agreeing with "1" stores "en:1#" as the status, starts KemcoAuthActivity and finishes
        // the consent screen.
        new ConsentJsBridge(screen).Agree("1");
        assertEquals("en:1#", prefs().getString("CONSENT_STATUS", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("trial.kemco.hitpoint.zalvatia.KemcoAuthActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disagreeCloses() throws Exception {
        ConsentActivity screen = start();
        new ConsentJsBridge(screen).Disagree("0");
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Current versions: the server says no update and the stored consent skips the page; a newer one asks again. */
    @Test
    public void storedConsentSkipsUntilServerHasNewerPage() throws Exception {
        start();
        // With a stored status and versions matching the server, the next start finishes without
        // loading a page and goes straight on to KemcoAuthActivity.
        prefs().edit().putString("CONSENT_STATUS", "en:1").commit();
        ConsentActivity again = start();
        assertTrue(again.isFinishing());
        assertNull(shownPage(again));
        assertEquals("trial.kemco.hitpoint.zalvatia.KemcoAuthActivity", shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // An older stored en version makes the screen ask again. It shows the page, clears the
        // status and rewrites the versions, this time with ja first.
        prefs().edit().putString("CONSENT_VERSION", "20230101_en,20240401_ja").commit();
        ConsentActivity asked = start();
        assertFalse(asked.isFinishing());
        assertTrue(shownPage(asked).contains("Terms of Use"));
        assertEquals("", prefs().getString("CONSENT_STATUS", ""));
        assertEquals("20240401_ja,20240401_en", prefs().getString("CONSENT_VERSION", ""));
    }

    @Test
    public void nothingFromServerShowsErrorDialogWhoseButtonCloses() throws Exception {
        // The stub.data property points the server at an empty temporary directory, so nothing is
        // served. It is cleared in finally so later tests get the normal data.
        System.setProperty("stub.data", Files.createTempDirectory("empty").toString());
        try {
            ConsentActivity screen = start();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNull(shownPage(screen));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        } finally {
            System.clearProperty("stub.data");
        }
    }

    @Test
    public void policyLinkOpensPolicyAndCloseOrBackReturns() throws Exception {
        ConsentActivity screen = start();
        new ConsentJsBridge(screen).Viewprivacypolicy("");
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(EulaActivity2.class.getName(), open.getComponent().getClassName());

        EulaActivity2 policy = Robolectric.buildActivity(EulaActivity2.class, open).setup().get();
        WebView view = policy.findViewById(R.id.eula_webview);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("Privacy Policy"));
        // The close button starts ConsentActivity and finishes the policy screen.
        policy.findViewById(R.id.eula_bt_close).performClick();
        assertEquals(ConsentActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        // A second policy screen is built from the same intent to check back separately from
        // close.
        EulaActivity2 again = Robolectric.buildActivity(EulaActivity2.class, open).setup().get();
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), back.getComponent().getClassName());
        // Back also returns to ConsentActivity, with FLAG_ACTIVITY_CLEAR_TOP set, so an existing
        // consent screen in the task is brought forward and the screens above it are closed.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
