/*
 * Builds the privacy dialog as the menu does and checks its three buttons. open inflates the
 * dialog layout and gives each button a PrivacyButtonListener on the same holder, with second
 * arguments 0, 1 and 2. It then fills the holder's activity and content, posts the TaskRunner on
 * the UI thread and idles the looper; after that the holder's dialog field holds the dialog that
 * is showing. Consent data goes into ConsentStore's preferences before opening, so each test
 * controls the stored language and policy.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import emoji.ConsentStore;
import game.kemco.eula2.ConsentActivity;
import game.kemco.eula2.EulaActivity2;
import holder.ActivityHolder;
import trial.kemco.hitpoint.zalvatia.R;
import widget.scroll.TaskRunner;

/** The privacy dialog as the game's menu opens it: the privacy_dialog layout posted as TaskRunner 20. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private static AlertDialog open(Activity game, ActivityHolder holder) {
        View content = game.getLayoutInflater().inflate(R.layout.privacy_dialog, null);
        content.findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyButtonListener(holder, 0));
        content.findViewById(R.id.privacy_reset).setOnClickListener(new PrivacyButtonListener(holder, 1));
        content.findViewById(R.id.privacy_close).setOnClickListener(new PrivacyButtonListener(holder, 2));
        // Activity and content are set before the task is posted, since the task reads them from
        // the holder.
        holder.activity = game;
        holder.content = content;
        game.runOnUiThread(new TaskRunner(holder, 20));
        // idle runs whatever the task posted, so the dialog is showing when open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) holder.dialog;
    }

    private static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void policyButtonOpensStoredPolicyOfConsentedLanguage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The consent status names ja and a ja policy is stored, so the policy button has to pick
        // the page of the consented language.
        ConsentStore.getPreferences(game).edit().putString("CONSENT_STATUS", "ja:1")
                .putString("PP_HTML_ja", "<p>policy ja</p>").commit();
        AlertDialog dialog = open(game, new ActivityHolder(0));
        assertTrue(dialog.isShowing());

        click(dialog, R.id.privacy_policy);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(EulaActivity2.class.getName(), intent.getComponent().getClassName());
        // The policy screen gets the stored HTML as an extra, its targetActivity becomes the
        // game's class, and the privacy dialog closes.
        assertEquals("<p>policy ja</p>", intent.getStringExtra("KEMCO_PRIVACY_POLICY"));
        assertEquals(Activity.class, EulaActivity2.targetActivity);
        assertFalse(dialog.isShowing());

        // A fresh holder and dialog are needed for the close button, since the first dialog is
        // gone.
        dialog = open(game, new ActivityHolder(0));
        click(dialog, R.id.privacy_close);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetAskedAndConfirmedClearsConsentAndShowsConsentScreenAgain() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = ConsentStore.getPreferences(game);
        prefs.edit().putString("CONSENT_STATUS", "en:1").commit();
        // Reset does not act at once; it first asks for confirmation in a second dialog.
        click(open(game, new ActivityHolder(0)), R.id.privacy_reset);

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.privacy_reset_message), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming empties CONSENT_STATUS and starts the consent screen again with the reset
        // flag set to true.
        assertEquals("", prefs.getString("CONSENT_STATUS", ""));
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("KEMCO_RESET", false));

        // A DialogActionListener with 2 turns the neutral button into a view intent for the FAQ
        // address held in the string resources.
        new DialogActionListener(game, 2).onClick(ask, AlertDialog.BUTTON_NEUTRAL);
        Intent faq = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(game.getString(R.string.sm_faq_url), faq.getDataString());
    }
}
