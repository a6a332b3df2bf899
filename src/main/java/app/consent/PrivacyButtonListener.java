/*
 * Handles clicks on the privacy dialog's buttons, acting on the activity and dialog held in an
 * ActivityHolder. Mode 0 picks a policy language from the device locale and the stored consent
 * list, then opens EulaActivity2 with that policy text. Mode 1 posts a reset message to the UI
 * thread through a TaskRunner. Every mode then dismisses the dialog.
 */
package app.consent;

import holder.ActivityHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import emoji.ConsentStore;

import game.kemco.eula2.EulaActivity2;

import java.util.Locale;

import trial.kemco.hitpoint.zalvatia.R;

import widget.scroll.TaskRunner;

public final class PrivacyButtonListener implements View.OnClickListener {

	public final ActivityHolder state;
	public final int action;

	/*
	 * [mode]
	 * 0 => open Privacy Policy
	 * 1 => show a message dialog
	 * other => release the dialog
	 */
	public PrivacyButtonListener(ActivityHolder state, int mode) {
		this.state = state;
		this.action = mode;
	}

	@Override
	public void onClick(View v) {
		ActivityHolder holder = this.state;

		// Every mode dismisses holder.dialog if set; it must be an AlertDialog or null.
		switch (this.action) {
		case 0: {
			Activity activity = (Activity) holder.activity;
			//open Privacy Policy
			Context context = activity.getApplicationContext();
			Locale locale = context.getResources().getConfiguration().locale;

			//find language
			String language = locale.getLanguage();
			// Chinese in Taiwan or Hong Kong maps to "zh-Hant"; other Chinese regions keep "zh".
			if (language.equals("zh")) {
				//china
				String country = locale.getCountry();
				if (country.equals("TW") || country.equals("HK")) {
					language = "zh-Hant";
				}
			}

			//pick a language the user has already consented in
			SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName() + ".CONSENT_PARAMETERS", Context.MODE_PRIVATE);
			String consent = pref.getString("CONSENT_STATUS", "");

			// With no stored consent the device language is kept. Otherwise a stored entry must
			// start with it. Failing that, the code picks "en" if any entry starts with "en", else
			// "ja". Example: consent "fr:1#en:1" with device language "de" gives "en".
			if (!consent.equals("")) {
				String[] consentList = consent.split("#");
				int i, j;
				for (i = 0; i < consentList.length; i++) {
					if (consentList[i].startsWith(language)) {
						break;
					}
				}

				if (i >= consentList.length) {
					for (j = 0; j < consentList.length; j++) {
						if (consentList[j].startsWith("en")) {
							break;
						}
					}
					if (j < consentList.length) {
						language = "en";						
					} else {
						language = "ja";						
					}
				}
			}
			
			String privacy_policy = ConsentStore.getPrivacyPolicy(activity, language);
			
			//open EULA2 viewer
			Intent intent = new Intent(activity, EulaActivity2.class);
			// targetActivity is static, so it is set just before the launch and is seen by every
			// later reader.
			EulaActivity2.targetActivity = activity.getClass();
			intent.putExtra("KEMCO_PRIVACY_POLICY", privacy_policy);
			intent.putExtra("KEMCO_PRIVACY_POLICY_LANGUAGE",language);
			activity.startActivity(intent);
			
			Dialog dialog = (AlertDialog) holder.dialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
		case 1: {
			Activity activity = (Activity) holder.activity;
			String message = activity.getString(R.string.privacy_reset_message);
			// The codes 9 and 19 are passed through unchanged; the message text travels in content
			// for the posted runnable.
			ActivityHolder messageHolder = new ActivityHolder(9);
			messageHolder.activity = activity;
			messageHolder.content = message;
			activity.runOnUiThread(new TaskRunner(messageHolder, 19));
			
			Dialog dialog = (AlertDialog) holder.dialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
		default: {
			Dialog dialog = (AlertDialog) holder.dialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
		}
	}

}
