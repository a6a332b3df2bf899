/*
 * Shows privacy policy HTML from the KEMCO_PRIVACY_POLICY extra in a WebView with a close button,
 * and on Back reopens targetActivity. The layout, button and WebView are looked up by name through
 * getIdentifier, so eula_activity, eula_bt_close and eula_webview must exist in the app's
 * resources.
 */
package game.kemco.eula2;

import app.zalvatia.render.ClickDispatcher;

import insets.InsetsListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;


import view.ViewRequestHelper;
import view.ViewInsetsHelper;

public class EulaActivity2 extends Activity {


	/**
	 * Must be set before Back is pressed, because onKeyDown builds its Intent from it.
	 */
	public static Class<?> targetActivity;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		final String NM_LAYOUT_EULA = "eula_activity";
		final String NM_WIDGET_BUTTON = "eula_bt_close";
		final String NM_WIDGET_WEBVIEW = "eula_webview";
		final String NM_ID = "id";
		final String DEF_CLOSE_JA = "\u9589\u3058\u308b";
		final String DEF_LANG_JA = "ja";


		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		String kemcoPrivacyPolicy =
			intent.getStringExtra("KEMCO_PRIVACY_POLICY");
		String kemcoPrivacyPolicyLanguage =
			intent.getStringExtra("KEMCO_PRIVACY_POLICY_LANGUAGE");

		this.setContentView(
			getResources().getIdentifier(
				NM_LAYOUT_EULA,
				"layout",
				getPackageName()
			)
		);

		Button closeButton = findViewById(
			getResources().getIdentifier(
				NM_WIDGET_BUTTON,
				NM_ID,
				getPackageName()
			)
		);

		// This is a substring test, so any language string containing "ja" switches the button to
		// the Japanese label.
		if (kemcoPrivacyPolicyLanguage.indexOf(DEF_LANG_JA) != -1) {
			closeButton.setText(DEF_CLOSE_JA);
		}

		closeButton.setOnClickListener(new ClickDispatcher(this, 4));

		WebView webView = findViewById(
			getResources().getIdentifier(
				NM_WIDGET_WEBVIEW,
				NM_ID,
				getPackageName()
			)
		);

		// With no policy text, the WebView is left empty.
		if (kemcoPrivacyPolicy != null && kemcoPrivacyPolicy != "") {
			webView.loadDataWithBaseURL(
				null,
				kemcoPrivacyPolicy,
				"text/html; charset=utf-8",
				null,
				null
			);
		}

		View root = findViewById(android.R.id.content);
		InsetsListener insetsListener = new InsetsListener(5);
		// Sets the listener and then requests insets at once, so it also runs for the current
		// layout.
		ViewInsetsHelper.setInsetsListener(
			root,
			insetsListener
		);
		ViewRequestHelper.requestInsets(root);
		return;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// CLEAR_TOP removes activities above an existing targetActivity instance, and this
			// screen then finishes itself.
			Intent newActivity = new Intent(this, targetActivity);
			newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newActivity);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		return;
	}

}
