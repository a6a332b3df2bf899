/*
 * Shows a consent page in a full-screen WebView and keeps per-id consent HTML and version lists in
 * the package's CONSENT_PARAMETERS shared preferences. onCreate builds the ConsentStore and hands
 * control to ConsentSetup. When pageConsent and eulaConsent both hold text, loadConsentState
 * splits each into a version line and a body, resets consent for ids whose version changed, and
 * stores each id's HTML section. It then picks a language, reloads that language's HTML, and does
 * one of three things: it moves on, it shows an error dialog, or it loads the page with a
 * JavaScript bridge. goToNextScreen picks the next activity from manifest meta-data and finishes
 * this one.
 */
package game.kemco.eula2;

import widget.scroll.MathUtils;

import emoji.ConsentStore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import app.consent.ConsentJsBridge;
import app.consent.ConsentSetup;
import app.consent.DialogActionListener;

public class ConsentActivity extends Activity {

	public ConsentActivity activity;
	public WebView webView;
	public AlertDialog alertDialog;
	public android.widget.Toast toast;
	public ConsentStore consentStore;
	/**
	 * Holds page HTML. It starts as a bundle whose first line may be "page_ver=...", and
	 * loadConsentState replaces it with the stored HTML for the chosen language; empty means not
	 * available.
	 */
	public String pageConsent;
	/**
	 * Holds policy HTML in the same way, with an optional "eula_ver=..." first line, and is later
	 * replaced by ConsentStore.getPrivacyPolicyHtml for the chosen language.
	 */
	public String eulaConsent;
	public String language;
	/**
	 * Copied from the KEMCO_RESET extra; goToNextScreen passes it on as KEMCO_UMP_RESET only when
	 * it opens the FundingChoicesActivity target.
	 */
	public boolean resetRequested;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		this.activity = this;
		this.resetRequested = getIntent().getBooleanExtra("KEMCO_RESET", false);

		Context context = this.activity;
		ConsentStore store = new ConsentStore();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
			context.getPackageName() + ".CONSENT_PARAMETERS",
			Context.MODE_PRIVATE
		);
		// The store reads and writes the same preferences file that loadConsentState and
		// goToNextScreen use, so this must be set before either runs.
		store.preferences = sharedPreferences;
		store.consentStatus = sharedPreferences.getString("CONSENT_STATUS", "");
		this.consentStore = store;

		this.setContentView(R.layout.consent_activity);

		this.webView = this.findViewById(R.id.webview);

		// Both start empty, so loadConsentState skips its version-update block unless they are
		// filled before it runs.
		this.pageConsent = "";
		this.eulaConsent = "";

		String selectableLanguage = ConsentStore.getConsentVersion(this.activity);
		new ConsentSetup(this, activity, selectableLanguage);

		return;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		return;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cancels the previous toast first, so repeated Back presses replace the message
			// instead of queueing copies; returning true keeps Back from closing the screen.
			if (this.toast != null) {
				this.toast.cancel();
				this.toast = null;
			}
			this.toast = android.widget.Toast.makeText(
				this,
				R.string.nexttoast,
				android.widget.Toast.LENGTH_SHORT
			);
			this.toast.show();
			return true;
		}
		// Other keys are reported as unhandled without calling super.
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (this.toast != null) {
			this.toast.cancel();
			this.toast = null;
		}
		return;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Immersive flags are reapplied on each resume because the system can clear them while the
		// activity is in the background.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		return;
	}

	public final void loadConsentState() {

		final String DEFINE_PAGE_VER = "99999999";
		final String DEFINE_EULA_VER = "99999999";
		final String DEFINE_NEWITEM = "";
		final String DEFINE_CONSENT = "CONSENT_HTML_";
		final String DEFINE_CONSENT_VER = "CONSENT_VERSION";
		final String DEFINE_PP_HTML = "PP_HTML_";
		final String TAG_FILE_HEAD_PAGE = "<!--eula_agreement_confirmation_";
		final String TAG_FILE_HEAD_EULA = "<!--eula_";
		final String TAG_PAGE_VER = "page_ver=";
		final String TAG_EULA_VER = "eula_ver=";
		final String TAG_COMMA = ",";
		final String TAG_EXT = ".html-->";
		final String TAG_UNDERBAR = "_";
		final String TAG_EMPTY = "";
		final String TAG_ZH = "zh";
		final String TAG_ZH_TW = "TW";
		final String TAG_ZH_HK = "HK";
		final String TAG_ZH_HANT = "zh-Hant";
		final String TAG_EN = "en";
		final String TAG_JA = "ja";

		if (
			this.pageConsent.equals(TAG_EMPTY) == false &&
			this.eulaConsent.equals(TAG_EMPTY) == false
		) {

			//version check
			String authStatePage = this.pageConsent;
			String authStateEula = this.eulaConsent;

			String pageVer = TAG_EMPTY;
			String pageAllConsentData = TAG_EMPTY;
			// A missing "page_ver=" prefix, or a value starting with 99999999, leaves pageVer
			// empty, and that skips the page update block below.
			if (
				authStatePage.startsWith(TAG_PAGE_VER) == true &&
				authStatePage.startsWith(TAG_PAGE_VER + DEFINE_PAGE_VER) == false
			) {
				// For "page_ver=2_en,1_ja\n<html...>", pageVer becomes "2_en,1_ja" and
				// pageAllConsentData is the rest, with lines rejoined by "\n".
				String[] pageData = splitFirstLine(authStatePage);
				pageVer = pageData[0];
				pageVer = pageVer.replace(TAG_PAGE_VER, TAG_EMPTY);
				pageData[0] = pageVer;
				pageAllConsentData = pageData[1];
			}

			String eulaVer = TAG_EMPTY;
			String pAllConsentData = TAG_EMPTY;
			if (
				authStateEula.startsWith(TAG_EULA_VER) == true &&
				authStateEula.startsWith(TAG_EULA_VER + DEFINE_EULA_VER) == false
			) {
				String[] eulaData = splitFirstLine(authStateEula);
				eulaVer = eulaData[0];
				eulaVer = eulaVer.replace(TAG_EULA_VER, TAG_EMPTY);
				eulaData[0] = eulaVer;
				pAllConsentData = eulaData[1];
			}

			//page
			if (
				pageVer.equals(TAG_EMPTY) != true &&
				pageAllConsentData.equals(TAG_EMPTY) != true
			) {
				// The return value is discarded; the list is read again below.
				ConsentStore.getConsentVersion(this.activity);

				String[] authStatePageList = pageVer.split(TAG_COMMA);
				String consentName;
				String[] pListOld;
				String[] pSetData;
				String consentData;
				String consent;
				String id;
				int i;
				int j;
				SharedPreferences.Editor shareEditor;
				String[] authStatePageOld =
					ConsentStore
					.getConsentVersion(this.activity)
					.split(TAG_COMMA);
				// Each new entry is "first_second". If an old entry has the same second part but a
				// different first part, that id's consent is reset. For example, new "2_en"
				// against old "1_en" calls resetConsent("en").
				for (i = 0; i < authStatePageList.length; i++) {
					pSetData = authStatePageList[i].split(TAG_UNDERBAR);
					// Entries that do not split into exactly two parts on "_" are ignored and
					// leave no stored HTML.
					if (pSetData.length == 2) {
						for (j = 0; j < authStatePageOld.length; j++) {
							pListOld = authStatePageOld[j].split(TAG_UNDERBAR);
							if (pListOld.length == 2) {
								if (pSetData[1].equals(pListOld[1])) {
									if (pSetData[0].equals(pListOld[0]) == false) {
										consentStore.resetConsent(pSetData[1]);
									}
									// Blanking a matched old entry keeps it out of the rebuilt
									// list, so the new entry replaces it rather than duplicating
									// it.
									authStatePageOld[j] = DEFINE_NEWITEM;
								}
							}
						}
						// For id "en", this takes the block starting at the line containing
						// "<!--eula_agreement_confirmation_en.html-->"; an empty result is still
						// stored under CONSENT_HTML_en.
						consentData = extractSection(
							pageAllConsentData,
							TAG_FILE_HEAD_PAGE + pSetData[1] + TAG_EXT
						);
						id = pSetData[1];
						consentName = DEFINE_CONSENT + id;
						shareEditor = this.consentStore.preferences.edit();
						shareEditor.putString(
							consentName,
							consentData
						);
						shareEditor.commit();
					}
				}

				// keep the old entries that the new list does not replace
				consent = TAG_EMPTY;
				for (i = 0; i < authStatePageOld.length; i++) {
					if (
						authStatePageOld[i].equals(TAG_EMPTY) != true
					) {
						consent = MathUtils.appendTwoStrings(
							new StringBuilder().append(consent),
							authStatePageOld[i],
							TAG_COMMA
						);
					}
				}
				id = consent;
				// The stored list is the unmatched old entries, joined by appendTwoStrings with a
				// comma argument, followed by pageVer. With old "1_en,1_ja" and new "2_en", only
				// "1_ja" is kept ahead of "2_en".
				id = id + pageVer;
				shareEditor = this.consentStore.preferences.edit();
				shareEditor.putString(
					DEFINE_CONSENT_VER,
					id
				);
				shareEditor.commit();
			}

			//eula
			if (
				eulaVer.equals(TAG_EMPTY) != true &&
				pAllConsentData.equals(TAG_EMPTY) != true
			) {
				// Mirrors the page block. It compares against getPrivacyPolicyVersion, takes
				// sections headed "<!--eula_<id>.html-->", and stores them under PP_HTML_<id> and
				// PP_VERSION.
				String[] authStateEulaList = eulaVer.split(TAG_COMMA);
				String consentName;
				String[] pListOld;
				String[] pSetData;
				String consentData;
				String consent;
				String id;
				int i;
				int j;
				SharedPreferences.Editor shareEditor;
				String authStateEulaOld =
					ConsentStore
					.getPrivacyPolicyVersion(this.activity);
				String[] authStateEulaOldList = authStateEulaOld.split(TAG_COMMA);
				for (i = 0; i < authStateEulaList.length; i++) {
					pSetData = authStateEulaList[i].split(TAG_UNDERBAR);
					if (pSetData.length == 2) {
						for (j = 0; j < authStateEulaOldList.length; j++) {
							pListOld = authStateEulaOldList[j].split(TAG_UNDERBAR);
							if (pListOld.length == 2) {
								if (pSetData[1].equals(pListOld[1])) {
									if (pSetData[0].equals(pListOld[0]) == false) {
										this.consentStore.resetConsent(pSetData[1]);
									}
									authStateEulaOldList[j] = DEFINE_NEWITEM;
								}
							}
						}
						consentData = extractSection(
							pAllConsentData,
							TAG_FILE_HEAD_EULA + pSetData[1] + TAG_EXT
						);
						id = pSetData[1];
						consentName = DEFINE_PP_HTML + id;
						shareEditor = this.consentStore.preferences.edit();
						shareEditor.putString(
							consentName,
							consentData
						);
						shareEditor.commit();
					}
				}

				// keep the old entries that the new list does not replace
				consent = TAG_EMPTY;
				for (i = 0; i < authStateEulaOldList.length; i++) {
					if (
						authStateEulaOldList[i].equals(TAG_EMPTY) != true
					) {
						consent = MathUtils.appendTwoStrings(
							new StringBuilder().append(consent),
							authStateEulaOldList[i],
							TAG_COMMA
						);
					}
				}
				id = consent;
				id = id + eulaVer;
				shareEditor = this.consentStore.preferences.edit();
				String keyName = "PP_VERSION";
				shareEditor.putString(
					keyName,
					id
				);
				shareEditor.commit();
				// Called only after PP_VERSION is committed, so the refresh sees the new list.
				ConsentStore.refreshPrivacyPolicy(this.activity);
			}
		}

		Locale locale = this.activity
			.getApplicationContext().getResources().getConfiguration().locale;
		language = locale.getLanguage();

		// Only zh-TW and zh-HK map to "zh-Hant"; other Chinese locales such as zh-CN keep "zh".
		if (language.equals(TAG_ZH) == true) {
			String country = locale.getCountry();
			if (
				country.equals(TAG_ZH_TW) == true ||
				country.equals(TAG_ZH_HK) == true
			) {
				language = TAG_ZH_HANT;
			}
		}

		String selectableLanguage =
			ConsentStore
			.getConsentVersion(this.activity);
		// This is a substring test on the stored consent version list. For example, with
		// "1_en,1_ja" and locale "fr", language becomes "en". The "ja" fallback is taken without
		// checking the list.
		if (selectableLanguage.indexOf(language) == -1) {
			language = TAG_EN;
			if(selectableLanguage.indexOf(TAG_EN) == -1) {
				language = TAG_JA;
			}
		}
		Context context = this.activity;
		SharedPreferences sharedPref = context.getSharedPreferences(
			context.getPackageName() + ".CONSENT_PARAMETERS",
			Context.MODE_PRIVATE
		);
		String keyName = DEFINE_CONSENT + language;
		this.pageConsent = sharedPref.getString(keyName, TAG_EMPTY);
		this.eulaConsent =
			ConsentStore.getPrivacyPolicyHtml(activity, language);

		Boolean loadFlag = false;
		// A status string that begins with the language code counts as consent already given, so
		// the page is skipped.
		if (
			this.consentStore
			.getConsentStatus(language)
			.indexOf(language)
			== 0
		) {
			loadFlag = true;
		}

		if (loadFlag == true) {
			goToNextScreen();
			return;
		}

		// Checked after the consent test, so a user who already consented still moves on even if
		// HTML is missing.
		if (
			this.pageConsent.equals(TAG_EMPTY) == true ||
			this.eulaConsent.equals(TAG_EMPTY) == true
		) {
			String title = activity.getString(R.string.regist_error);
			String msg= activity.getString(R.string.ads_error);
			showMessageDialog(title, msg);
			return;
		}

		String authState = this.pageConsent;

		// Pages reach ConsentJsBridge through the JavaScript name kemcoEulaAndroid; JavaScript
		// must be enabled for that.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebChromeClient(new WebChromeClient());
		ConsentJsBridge consentJsBridge = new ConsentJsBridge(this);
		this.webView.addJavascriptInterface(
			consentJsBridge,
			"kemcoEulaAndroid"
		);
		this.webView.loadDataWithBaseURL(
			null,
			authState,
			"text/html; charset=utf-8",
			null,
			null
		);

		this.webView.setVerticalScrollBarEnabled(true);
		this.webView.setHorizontalFadingEdgeEnabled(true);
		this.webView.setVisibility(View.VISIBLE);

		return;
	}

	public final void goToNextScreen() {

		final String RESOURCE_KEMCOADMOBFLAG = "kemcoAdMobFlag";
		final String RESOURCE_FUNDINGCHOICESACTIVITY = "FundingChoicesActivity";
		final String RESOURCE_AUTHACTIVITY = "AuthActivity";
		final String TAG_FUNDINGCHOICESSKIP_CHECK = "FundingChoicesSkip=true";

		// Read here because the next screen depends on whether the status contains
		// "FundingChoicesSkip=true".
		String consentHtml = this.consentStore.getConsentStatus(language);

		try {
			ApplicationInfo appinfo =
				this.activity
					.getPackageManager()
					.getApplicationInfo(
						this.activity.getPackageName(),
						PackageManager.GET_META_DATA
					);

			Bundle bundle = appinfo.metaData;
			// A missing key reads as 0. A manifest with no meta-data makes bundle null, and the
			// resulting exception is swallowed below.
			int kemcoAdMobFlag = bundle.getInt(RESOURCE_KEMCOADMOBFLAG, 0);
			if (
				kemcoAdMobFlag == 1 &&
				consentHtml.indexOf(TAG_FUNDINGCHOICESSKIP_CHECK) == -1
			) {
				String funcActivityName =
					bundle.getString(RESOURCE_FUNDINGCHOICESACTIVITY);
				// Loads the class named in meta-data without initializing it. A null or unknown
				// name throws, so no activity starts, but this one still finishes.
				Class<?> funcActivityInst =
					Class.forName(
						funcActivityName,
						false,
						this.activity.getClassLoader()
					);
				Intent newActivity = new Intent(this.activity, funcActivityInst);
				if (this.resetRequested) {
					newActivity.putExtra("KEMCO_UMP_RESET", true);
				}
				this.activity.startActivity(newActivity);
			} else {
				String authActivityName = bundle.getString(RESOURCE_AUTHACTIVITY);
				Class<?> authActivity =
					Class.forName(
						authActivityName,
						false,
						this.activity.getClassLoader()
					);
				Intent newActivity = new Intent(this.activity, authActivity);
				this.activity.startActivity(newActivity);
			}
		} catch (Exception e) {
		}
		// Runs even when starting the next activity failed, so the consent screen never stays
		// behind it.
		this.activity.finish();

		return;
	}

	public final void showMessageDialog(String title, String msg) {

		DialogInterface.OnClickListener cancelLister =
			new DialogActionListener(this, 0);

		// Keeps a second error dialog from stacking over one still shown; this matters because
		// extractSection and loadConsentState can both report errors.
		if (this.alertDialog != null && this.alertDialog.isShowing() == true) {
			return;
		}

		// Not cancelable, so the only way out is the button handled by DialogActionListener.
		this.alertDialog =
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.cancel, cancelLister)
				.setCancelable(false)
				.show();

		return;
	}

	/**
	 * Returns the first non-empty line and then the remaining lines, each ended by "\n". Leading
	 * empty lines are dropped because slot 0 stays empty until text arrives, so "\nA\nB" gives
	 * {"A", "B\n"}. Null input throws inside the try and returns {"", ""}.
	 */
	public static String[] splitFirstLine(String text) {

		final String TAG_EMPTY = "";
		final String TAG_NEWLINE = "\n";

		String[] retData = {TAG_EMPTY, TAG_EMPTY};
		try {
			ByteArrayInputStream input =
				new ByteArrayInputStream(text.getBytes("utf-8"));
			BufferedReader reader =
				new BufferedReader(
					new InputStreamReader(
						input,
						"utf-8"
					)
				);
			StringBuffer sbuff = new StringBuffer();
			String line;

			while ((line = reader.readLine()) != null) {
				if (retData[0].equals(TAG_EMPTY) == true) {
					retData[0] = line;
				} else {
					sbuff.append(line + TAG_NEWLINE);
				}
			}
			retData[1] = sbuff.toString();
		} catch(Exception e) {
		}

		return retData;
	}

	/**
	 * Returns the lines from the first one containing header up to and including the first later
	 * "<!--end-->" line. It returns "" if header is never found.
	 */
	public final String extractSection(String text, String header) {

		final String TAG_EMPTY = "";
		final String TAG_NEWLINE = "\n";
		final String TAG_FILE_FOOT = "<!--end-->";

		String retData;

		try {
			ByteArrayInputStream input =
				new ByteArrayInputStream(text.getBytes("utf-8"));
			BufferedReader reader =
				new BufferedReader(
					new InputStreamReader(
						input,
						"utf-8"
					)
				);
			StringBuffer sbuff = new StringBuffer();
			Boolean processingFlag = false;
			String line;

			// The flag is never cleared, so only the first matching section is taken. If the
			// header line also contains "<!--end-->", the result is that single line, and with no
			// footer the rest of the text is kept.
			while ((line = reader.readLine()) != null) {
				if (line.indexOf(header) != -1) {
					processingFlag = true;
				}
				if (processingFlag == true) {
					sbuff.append(line + TAG_NEWLINE);
					if (line.indexOf(TAG_FILE_FOOT) != -1) {
						break;
					}
				}
			}
			retData = sbuff.toString();
		} catch (Exception e) {
			String title = activity.getString(R.string.regist_error);
			String msg= activity.getString(R.string.ads_error);
			showMessageDialog(title, msg);
			retData = TAG_EMPTY;
		}

		return retData;
	}

}
