package app.consent;

import holder.ActivityHolder;

import support.ComponentBase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import emoji.ConsentStore;

import game.kemco.eula2.ConsentActivity;

import widget.scroll.TaskRunner;

public final class DialogActionListener implements DialogInterface.OnClickListener {

	public final Object target;
	public final int mode;

	/*
	 * [mode]
	 * 0 => exit
	 * 1 => delete consent data
	 * other => open FAQ
	 */
	public DialogActionListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The type of target depends on mode: ConsentActivity for 0, a TaskRunner holding an
		// ActivityHolder for 1, a Context otherwise; a mismatch throws ClassCastException.
		switch (mode) {
		case 0:
			((ConsentActivity) target).activity.finish();
			break;
		case 1:
			Activity activity = (Activity) ((ActivityHolder) ((TaskRunner) target).payload).activity;
			// Same preference file and key that PrivacyButtonListener reads; commit writes
			// synchronously, before the consent screen is started again.
			SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName() + ".CONSENT_PARAMETERS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("CONSENT_STATUS","");
			editor.commit();

			ConsentStore.clearConsent(activity);

			//start the consent screen again
			activity.startActivity(new Intent(activity, ConsentActivity.class).putExtra("KEMCO_RESET", true));
			break;
		default:
			Context context = (Context) target;
			Intent rescueIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ComponentBase.getSetting(context, "sm_faq_url")));
			rescueIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			context.startActivity(rescueIntent);
			break;
		}
	}

}
