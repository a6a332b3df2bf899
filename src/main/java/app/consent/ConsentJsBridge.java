package app.consent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import emoji.ConsentStore;

import game.kemco.eula2.ConsentActivity;
import game.kemco.eula2.EulaActivity2;

import java.util.ArrayList;
import java.util.Arrays;

import widget.scroll.MathUtils;

/**
 * JavaScript bridge exposed to the consent page running in the WebView.
 * The method names are invoked from the page's script, so they must
 * stay as-is.
 */
public final class ConsentJsBridge {

  public final ConsentActivity activity;

  /**
   * Page calls arrive on a WebView background thread, not the UI thread.
   */
  public ConsentJsBridge(ConsentActivity activity) {
    this.activity = activity;
  }

  /** User agreed: persist the agreement and move to the next consent screen. */
  @JavascriptInterface
  public void Agree(String result) {
    ConsentStore store = activity.consentStore;
    String language = activity.language;

    store.loadConsent(language);
    
    // Entries are "language:result" joined by "#". An earlier entry for the same language is kept,
    // so agreeing twice adds a second one.
    ArrayList<String> consentEntries = new ArrayList<String>(Arrays.asList(store.consentStatus.split("#")));
    consentEntries.add(language + ":" + result);
    
    String updatedConsent = "";
    for (int i = 0; i < consentEntries.size(); i++) {
      String entry = consentEntries.get(i);
      
      // Drops empty entries, e.g. the single "" that splitting a blank status produces.
      if (!entry.equals("")) {
        updatedConsent = MathUtils.appendTwoStrings(new StringBuilder().append(updatedConsent), entry, "#");
      }
    }

    store.consentStatus = updatedConsent;

    String consent = store.consentStatus;
    SharedPreferences pref = store.preferences;

    SharedPreferences.Editor edit = pref.edit();
    edit.putString("CONSENT_STATUS", consent);
    // Written synchronously so the next screen already sees the new status.
    edit.commit();

    activity.goToNextScreen();
  }

  /** User disagreed: close the activity. */
  @JavascriptInterface
  public void Disagree(String result) {
    activity.activity.finish();
  }

  /** User wants to view the privacy policy: open the EULA viewer. */
  @JavascriptInterface
  public void Viewprivacypolicy(String param) {
    ConsentActivity act = activity;

    Activity activity = act.activity;
    String eulaConsent = act.eulaConsent;
    String language = act.language;

    Intent intent = new Intent(activity, EulaActivity2.class);
    // The target class travels in a static field, not in the intent.
    EulaActivity2.targetActivity = activity.getClass();
    intent.putExtra("KEMCO_PRIVACY_POLICY", eulaConsent);
    intent.putExtra("KEMCO_PRIVACY_POLICY_LANGUAGE", language);
    activity.startActivity(intent);

    return;
  }
}
