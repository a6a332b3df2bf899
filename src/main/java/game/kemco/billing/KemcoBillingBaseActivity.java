/*
 * Runs the in-app purchase screen. onCreate builds the item catalogue from resource arrays and
 * filters it by the ITEM_ID extra. It then checks connectivity and a package blacklist, and either
 * starts a server age check or calls initBilling, which picks a purchase controller by market. The
 * controller and the dialogs call back into refreshItemList, handleErrorCode, showErrorDialog and
 * the DialogResultListener methods, which share the purchasing flag, the pending task and
 * pendingDialog. In mode 1 a list is shown, with visibleIndexMap mapping list rows to catalogue
 * entries. In mode 2, chosen when no ITEM_ID extra arrives, no list is built and a refresh exits
 * the screen.
 */
package game.kemco.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatContextListener;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.AppCompatStateProvider;
import androidx.appcompat.app.AppCompatWindowCallback;
import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import support.BillingClient;

import emoji.ConsentStore;

import app.base.ActivityRef;

import dialog.PendingDialog;

import insets.InsetsListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import k0.f_2;

import listener.ItemClickHandler;

import network.NetworkChecker;

import app.billing.ui.AgeCheckTask;
import app.billing.ui.ActivityHost;
import app.billing.ui.BillingStore;
import app.billing.ui.BillingTask;
import app.billing.ui.ConfirmDialogFragment;
import app.billing.ui.DialogResultListener;
import app.billing.ui.ItemInfo;
import app.billing.ui.PurchaseFlow;
import app.billing.ui.PurchaseListAdapter;

import widget.scroll.TaskRunner;

import trial.kemco.hitpoint.zalvatia.zalvatia_android;

public class KemcoBillingBaseActivity extends AppCompatActivity implements DialogResultListener {
    /**
     * Zero, used both as the private SharedPreferences mode and as the default for stored counters
     * and limits.
     */
    public static final int NO_MODE = 0;
    /**
     * Market code from BillingStore.getMarket; initBilling creates a controller only for 1 or 2.
     */
    public int billingType;
    /**
     * Purchase controller made by initBilling; it stays null until then, so every lifecycle call
     * checks it first.
     */
    public ActivityRef billingController;
    /**
     * 1 shows the item list; onCreate switches to 2 when the launching intent carries no ITEM_ID
     * array.
     */
    public int mode = 1;
    public Handler handler;
    /**
     * Catalogue in resource order; an entry whose id was not requested keeps its slot with owned
     * set to false, so indexes stay stable for visibleIndexMap.
     */
    public ArrayList items = new ArrayList();
    public PurchaseListAdapter itemAdapter;
    public BillingStore billingHelper;
    public String pointSuffix = "";
    public String pointPrefix = "";
    public ProgressDialog progressDialog;
    /**
     * Runnable posted on handler; cancelPendingTask removes it and clears the field.
     */
    public TaskRunner pendingTask;
    /**
     * While set, the back key only dismisses it and updateTitle shows the communicating text
     * instead of the balance.
     */
    public PendingDialog pendingDialog = null;
    public String purchaseId;
    /**
     * Set when a purchase is sent in onPositive and cleared by errors and refreshes; while true,
     * exitOrCancel will not finish the activity.
     */
    public boolean purchasing = false;
    public boolean serverChecked = false;
    /**
     * Taken from the APPSTART extra; when true, errors are not shown as dialogs and a NOTPAY
     * result refreshes the list without a prompt.
     */
    public boolean isAppStart = false;
    /**
     * Maps each visible list position to an index in items, rebuilt by refreshItemList.
     */
    public final HashMap visibleIndexMap = new HashMap();
    /**
     * Read from a boolean resource; when true in mode 1, the server age check runs before billing
     * starts.
     */
    public boolean ageCheckRequired = false;

    /**
     * Registers the AppCompat saved-state provider and context-available listener so the delegate
     * can restore its state and be set up once a context exists.
     */
    public KemcoBillingBaseActivity() {
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));
        addOnContextAvailableListener(new AppCompatContextListener(this));
    }

    /**
     * Queues a TaskRunner on the UI thread, then drops any runnable still waiting on handler so it
     * cannot fire after pause or an error.
     */
    public final void cancelPendingTask() {
        runOnUiThread(new TaskRunner(this, 14));
        TaskRunner taskRunner = this.pendingTask;
        if (taskRunner != null) {
            // handler is created in onCreate, so this branch depends on onCreate having run before
            // any task was stored.
            this.handler.removeCallbacks(taskRunner);
            this.pendingTask = null;
        }
    }

    /**
     * Puts the point balance, or the communicating text, into the toolbar title; the title stays
     * empty when no offered point item exists or the balance is zero.
     */
    public final void updateTitle() {
        if (mode == 2) {
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        // Example: prefix "P:", balance 300 and empty suffix give the title "P:300".
        String title = "";
        if (items != null) {
            Iterator it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ItemInfo itemInfo = (ItemInfo) it.next();
                // The point balance is shown only when a point item is on offer
                if (itemInfo.owned && itemInfo.pointAmount > 0) {
                    if (billingHelper.getPointNow() > 0) {
                        title = pointPrefix + billingHelper.getPointNow() + pointSuffix;
                    }
                    break;
                }
            }
        }
        if (pendingDialog != null) {
            title = getString(R.string.communicating);
        }
        getSupportActionBar().t(title);
    }

    /**
     * Builds the selectable list in mode 1; in mode 2 it only asks the controller to refresh,
     * since no list exists there.
     */
    public final void setupItemList() {
        cancelPendingTask();
        byte[] data = BillingStore.AES_KEY;
        if (mode == 2) {
            billingController.refresh();
            return;
        }
        // Inflates the list layout into the container so the ListView looked up next exists;
        // calling this twice would inflate a second copy.
        LayoutInflater.from(this).inflate(R.layout.fragment_activity_layout2, (ViewGroup) findViewById(R.id.container));
        PurchaseListAdapter adapter = new PurchaseListAdapter(this);
        itemAdapter = adapter;
        ListView listView = findViewById(R.id.abc);
        listView.requestFocus();
        listView.setAdapter(adapter);
        // Row clicks go to ItemClickHandler, which receives list positions that visibleIndexMap
        // turns back into catalogue indexes.
        listView.setOnItemClickListener(new ItemClickHandler(this, 3));
    }

    /**
     * Outside app-start, shows a confirm dialog whose id is 3 when fatal, so its negative button
     * leaves through exitOrCancel, and 2 otherwise.
     */
    public final void showErrorDialog(String message, boolean isFatal) {
        if (!isAppStart) {
            ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(isFatal ? 3 : 2, "", message, false, this, null, null);
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
            backStackRecord.add(0, dialogFragment, null);
            // Commits immediately, allowing state loss, so the dialog can still be added after the
            // activity has saved its state.
            backStackRecord.commitInternal(true);
            return;
        }
        // At app start no dialog appears: the purchase state is reset, the billing client's owner
        // counter is set to 2, and in mode 2 the screen exits.
        purchasing = false;
        cancelPendingTask();
        BillingClient ftClient = BillingStore.billingClient;
        if (ftClient != null) {
            ((zalvatia_android) ftClient.owner).counter = 2;
        }
        if (mode == 2) {
            exitOrCancel();
        }
    }

    @Override
    public final void onNegative(int dialogId) {
        if (dialogId == 3) {
            exitOrCancel();
        }
        if (dialogId == 5) {
            finish();
        }
        if (dialogId == 6) {
            refreshItemList();
        }
    }

    @Override
    public final void onPositive(int dialogId) {
        if (dialogId == 1) {
            if (NetworkChecker.isOnline(getApplicationContext())) {
                purchasing = true;
                String string = getString(R.string.item_checking);
                // The checking message is shown before the purchase is sent so the user sees
                // progress while the controller works.
                runOnUiThread(new BillingTask(this, string, 1));
                billingController.purchase(purchaseId);
                return;
            }
            ConfirmDialogFragment.showMessage(getString(R.string.offline_error), this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Window features and the theme must be set before super.onCreate and setContentView, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        // A stored value of -1 means no orientation is forced.
        int orientation = BillingStore.initState;
        if (orientation != -1) {
            setRequestedOrientation(orientation);
        }
        setContentView(R.layout.fragment_activity_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        AppCompatDelegateImpl appCompatDelegate = getDelegate();
        // Works like setSupportActionBar: the old action bar is released, and the toolbar becomes
        // the action bar with its menu callback joined to the window callback.
        if (appCompatDelegate.mHost instanceof Activity) {
            appCompatDelegate.initWindowDecorActionBar();
            f_2 actionBar = appCompatDelegate.mActionBar;
            if (actionBar instanceof WindowDecorActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            appCompatDelegate.mMenuInflater = null;
            if (actionBar != null) {
                actionBar.l();
            }
            appCompatDelegate.mActionBar = null;
            if (toolbar != null) {
                Object context = appCompatDelegate.mHost;
                CharSequence titleText = context instanceof Activity ? ((Activity) context).getTitle() : appCompatDelegate.mTitle;
                AppCompatWindowCallback windowCallback = appCompatDelegate.mAppCompatWindowCallback;
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, titleText, windowCallback);
                appCompatDelegate.mActionBar = toolbarActionBar;
                appCompatDelegate.mAppCompatWindowCallback.mActionBarCallback = toolbarActionBar.mMenuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                appCompatDelegate.mAppCompatWindowCallback.mActionBarCallback = null;
            }
            appCompatDelegate.invalidateOptionsMenu();
        }
        // getSupportActionBar is non-null from here only when the layout holds the toolbar.
        getSupportActionBar().r(true);
        BillingStore billingHelper = new BillingStore();
        billingHelper.context = getApplicationContext();
        this.billingHelper = billingHelper;
        Intent intent = getIntent();
        // handler must exist before any TaskRunner is posted or cancelled below.
        isAppStart = intent.getBooleanExtra("APPSTART", false);
        handler = new Handler();
        String message = getString(R.string.item_checking);
        // Shows the checking message while the catalogue loads and billing starts.
        runOnUiThread(new BillingTask(this, message, 1));
        Resources resources = getResources();
        String[] itemIds = resources.getStringArray(R.array.item_iaps);
        String[] itemNames = resources.getStringArray(R.array.item_names);
        String[] itemDescriptions = resources.getStringArray(R.array.item_descriptions);
        resources.getStringArray(R.array.full_names);
        int[] itemPoints = resources.getIntArray(R.array.item_points);
        TypedArray itemImages = resources.obtainTypedArray(R.array.item_images);
        ArrayList items = new ArrayList();
        // Resource arrays are parallel by index; item_points must have an entry for every id,
        // while missing names, descriptions or images just leave those fields unset.
        for (int i = 0; i < itemIds.length; i++) {
            ItemInfo itemInfo = new ItemInfo();
            // Every item starts as offered; the ITEM_ID filter below may switch it off.
            itemInfo.owned = true;
            itemInfo.itemId = itemIds[i];
            try {
                itemInfo.name = itemNames[i];
            } catch (Exception ignored) {
            }
            try {
                itemInfo.description = itemDescriptions[i];
            } catch (Exception ignored) {
            }
            itemInfo.pointAmount = itemPoints[i];
            try {
                if (itemImages.length() > i) {
                    itemInfo.icon = itemImages.getDrawable(i);
                }
            } catch (Exception ignored) {
            }
            items.add(itemInfo);
        }
        this.items = items;
        Resources resources2 = getResources();
        try {
            // Each optional resource falls back to its field default when it is absent: no age
            // check, and an empty prefix and suffix.
            ageCheckRequired = resources2.getBoolean(R.bool.age_check);
        } catch (Exception ignored) {
        }
        try {
            pointSuffix = resources2.getString(R.string.billing_point_suffix);
        } catch (Exception ignored) {
        }
        try {
            pointPrefix = resources2.getString(R.string.billing_point_prefix);
        } catch (Exception ignored) {
        }
        BillingStore.getResourceInteger(this);
        // Example: ITEM_ID ["a"] with catalogue ids a, b, c leaves only a offered; with no extra
        // at all, nothing is filtered and mode becomes 2.
        String[] stringArrayExtra = intent.getStringArrayExtra("ITEM_ID");
        if (stringArrayExtra == null) {
            mode = 2;
        } else {
            List asList = Arrays.asList(stringArrayExtra);
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                ItemInfo itemInfo2 = (ItemInfo) it.next();
                if (!asList.contains(itemInfo2.itemId)) {
                    itemInfo2.owned = false;
                }
            }
        }
        this.billingType = this.billingHelper.getMarket();
        // When offline, a fatal error is shown and setup stops before any controller exists, so
        // the later lifecycle methods find it null.
        if (!NetworkChecker.isOnline(this)) {
            cancelPendingTask();
            showErrorDialog(getString(R.string.offline_error), true);
            return;
        }
        // Abort when a blacklisted package is installed
        Context applicationContext = getApplicationContext();
        // The blacklist is checked against every installed package name; any match stops setup
        // with a fatal billing error.
        List asList2 = Arrays.asList("cc.madkite.freedom");
        HashSet hashSet = new HashSet();
        Iterator it2 = applicationContext.getPackageManager().getInstalledApplications(128).iterator();
        while (it2.hasNext()) {
            hashSet.add(((ApplicationInfo) it2.next()).packageName);
        }
        Iterator it3 = asList2.iterator();
        while (it3.hasNext()) {
            if (hashSet.contains((String) it3.next())) {
                cancelPendingTask();
                showErrorDialog(getString(R.string.billing_error) + "\nBILLINGERROR_ILLEGAL_EXCEPTION\n" + getString(R.string.billing_error_contact), true);
                return;
            }
        }
        updateTitle();
        // Only mode 1 waits for the age check; the controller is then started through the check's
        // callback path rather than here.
        if (ageCheckRequired && mode == 1) {
            // Ask the server for the age check before billing starts
            BillingClient ageCheckCallback = new BillingClient(this, 16);
            if (!NetworkChecker.isOnline(this)) {
                ConfirmDialogFragment.showMessage(getString(R.string.offline_error), this);
            } else {
                HashMap hashMap = new HashMap();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 128);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String language = Locale.getDefault().getLanguage();
                // Only Japanese and English are sent; any other device language is reported as en.
                String str = (language.equals("ja") || language.equals("en")) ? language : "en";
                hashMap.put("app_ver", packageInfo.versionName);
                hashMap.put("os", Build.VERSION.RELEASE);
                hashMap.put("lang", str);
                hashMap.put("device", Build.MODEL);
                hashMap.put("p_name", getPackageName());
                // The debug flag in the billing preferences selects the test endpoint.
                String url = getSharedPreferences("KemcoBilling", NO_MODE).getBoolean("KB_IS_DEBUG", false) ? "https://api.example/age_vertificate_sys_test/avs.php" : "https://api.example/age_vertificate_sys/avs.php";
                ConsentStore resultHandler = new ConsentStore(this, ageCheckCallback, 6, false);
                AgeCheckTask ageCheckTask = new AgeCheckTask(url, hashMap, resultHandler);
                // The request runs through a TaskRunner posted to the UI thread, and its result
                // goes to ConsentStore with id 6.
                runOnUiThread(new TaskRunner(ageCheckTask, 11));
            }
        } else {
            initBilling();
        }
        // Cleared on every create so the server check runs again for this screen.
        serverChecked = false;
        // Reset the daily play pass counter when the stored day has changed
        SharedPreferences serverTimeData = getSharedPreferences("KemcoBilling", NO_MODE);
        long savedTime = serverTimeData.getLong("SERVER_DAY_TIME", 0L);
        Calendar serverTimeBackup = Calendar.getInstance();
        serverTimeBackup.setTimeInMillis(savedTime);
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 2, 1 and 5 are month, year and day of month, so the daily play-pass
        // count resets on the first open of a new calendar day. A missing timestamp defaults to
        // 1970, which also forces a reset.
        if (serverTimeBackup.get(2) != calendar.get(2) || serverTimeBackup.get(1) != calendar.get(1) || serverTimeBackup.get(5) != calendar.get(5)) {
            SharedPreferences.Editor serverTimeBackupEdit = getSharedPreferences("KemcoBilling", NO_MODE).edit();
            serverTimeBackupEdit.putInt("PLAYPASS_DAY_LIMIT", NO_MODE);
            // Both edits commit synchronously, so isItemAvailable later in this session reads the
            // reset count.
            serverTimeBackupEdit.commit();
            SharedPreferences.Editor serverTimeData2 = serverTimeData.edit();
            serverTimeData2.putLong("SERVER_DAY_TIME", calendar.getTimeInMillis());
            serverTimeData2.commit();
        }
        View rootView = findViewById(android.R.id.content);
        // Window insets go to an InsetsListener on the content root, and requestApplyInsets
        // delivers the current insets at once.
        InsetsListener insetsHandler = new InsetsListener(4);
        rootView.setOnApplyWindowInsetsListener(insetsHandler);
        rootView.requestApplyInsets();
    }

    @Override
    public final void onDestroy() {
        // The controller is released before super.onDestroy while the activity is still valid.
        ActivityRef billingController = this.billingController;
        if (billingController != null) {
            billingController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key goes through exitOrCancel so a pending dialog is dismissed first
        // and a purchase in progress is not abandoned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrCancel();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent for later getIntent calls; onCreate reads the extras only once, so
        // a new intent does not rebuild the catalogue.
        setIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow behaves like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            exitOrCancel();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        // Stops queued work before the activity leaves the foreground.
        cancelPendingTask();
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The controller resumes before super.onResume; it is absent when setup stopped early.
        ActivityRef billingController = this.billingController;
        if (billingController != null) {
            billingController.resume();
        }
        super.onResume();
    }

    /**
     * Decides whether an item gets a list row. It is hidden when not requested, when it would push
     * the balance or monthly total over its limit, when it is the monthly product, when it would
     * pass the play-pass daily limit, or when it is a non-point item already owned.
     */
    public final boolean isItemAvailable(ItemInfo item) {
        Context applicationContext = getApplicationContext();
        if (!item.owned) {
            return false;
        }
        // Example: balance 9800, cap 10000 and a 500-point item gives 10300, which exceeds the
        // cap, so the item is hidden.
        if (item.pointAmount + billingHelper.getPointNow() > billingHelper.getMaxPoint()) {
            return false;
        }
        // A stored monthly limit of 0 means no monthly limit applies.
        if (item.pointAmount + applicationContext.getSharedPreferences("KemcoBilling", NO_MODE).getInt("MONTHLY_POINT", NO_MODE) > applicationContext.getSharedPreferences("KemcoBilling", NO_MODE).getInt("MONTHLY_LIMIT", NO_MODE) && applicationContext.getSharedPreferences("KemcoBilling", NO_MODE).getInt("MONTHLY_LIMIT", NO_MODE) > 0) {
            return false;
        }
        String string = "";
        Resources resources = applicationContext.getResources();
        try {
            string = resources.getString(R.string.monthly_normal_id);
        } catch (Exception ignored) {
        }
        // If the monthly id resource is absent the string stays empty, so no item is excluded here
        // unless its id is empty.
        if (string.equals(item.itemId)) {
            return false;
        }
        // The daily limit applies only when premium is unlocked and the configured limit is
        // positive.
        if (BillingStore.isPremiumUnlocked(applicationContext) && item.pointAmount + applicationContext.getSharedPreferences("KemcoBilling", NO_MODE).getInt("PLAYPASS_DAY_LIMIT", NO_MODE) > BillingStore.getResourceInteger(applicationContext) && BillingStore.getResourceInteger(applicationContext) > 0) {
            return false;
        }
        // Zero-point items are one-time entitlements, hidden once owned.
        if (item.pointAmount == NO_MODE && BillingStore.getEntitledItems(this).contains(item.itemId)) {
            return false;
        }
        return true;
    }

    /**
     * The first call dismisses a pending dialog; only with no dialog and no purchase running does
     * it finish the activity. During a purchase it just refreshes the title.
     */
    public final void exitOrCancel() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        } else if (!purchasing) {
            byte[] data = BillingStore.AES_KEY;
            finish();
        }
        updateTitle();
    }

    /**
     * Turns a controller or server error code into a fatal error dialog; null is ignored after
     * purchasing is cleared.
     */
    public final void handleErrorCode(String str) {
        purchasing = false;
        if (str != null) {
            if (str.equals("NOTACCESS")) {
                showErrorDialog(getString(R.string.server_error_access), true);
                return;
            }
            if (str.equals("TIMEOUT")) {
                showErrorDialog(getString(R.string.server_error_timeout), true);
                return;
            }
            if (str.equals("ACCESSERROR")) {
                showErrorDialog(getString(R.string.server_error), true);
                return;
            }
            if (str.equals("SUSPENSION")) {
                showErrorDialog(getString(R.string.server_error_suspension), true);
                return;
            }
            // matches tests the whole string, so this accepts exactly ERR1, ERR2 or ERR3.
            if (str.matches("ERR1|ERR2|ERR3")) {
                showErrorDialog(getString(R.string.server_error_item), true);
                return;
            }
            if (str.matches("BILLINGERROR_NOTSUPPORTED")) {
                showErrorDialog(getString(R.string.billing_error_notsupported), true);
                return;
            }
            if (str.matches("BILLINGERROR_RESULT_SERVICE_UNAVAILABLE")) {
                showErrorDialog(getString(R.string.billing_error_service_unavailable), true);
                return;
            }
            if (str.matches("BILLINGERROR_RESULT_BILLING_UNAVAILABLE")) {
                showErrorDialog(getString(R.string.billing_error_billing_not_supported), true);
                return;
            }
            if (str.matches("BILLINGERROR_RESULT_ITEM_UNAVAILABLE")) {
                showErrorDialog(getString(R.string.billing_error_item_unavailable), true);
                return;
            }
            if (str.matches("BILLINGERROR_RESULT_DEVELOPER_ERROR")) {
                showErrorDialog(getString(R.string.billing_error_developer), true);
                return;
            }
            if (str.matches("BILLINGERRORNOT_SERVER")) {
                showErrorDialog(getString(R.string.billing_error_not_server), true);
                return;
            }
            if (str.matches("BILLINGERROR_RESULT_ERROR")) {
                showErrorDialog(getString(R.string.billing_error_error), true);
                return;
            }
            if (str.matches("BILLINGERROR_NOTREPUEST")) {
                showErrorDialog(getString(R.string.billing_error_not_request), true);
                return;
            }
            if (str.matches("BILLINGERROR_ITEM_ALREADY_OWNED")) {
                showErrorDialog(getString(R.string.billing_error_already_purchased), true);
                return;
            }
            if (str.matches("BILLINGERROR_ITEM_NOT_OWNED")) {
                showErrorDialog(getString(R.string.billing_error_not_owned), true);
                return;
            }
            if (str.matches("BILLINGERROR_VERIFICATION_FAILED")) {
                showErrorDialog(getString(R.string.verf_error), true);
                return;
            }
            // At app start NOTPAY reloads the list silently; otherwise dialog id 6 is shown, whose
            // negative button reloads it.
            if (str.matches("NOTPAY")) {
                String string = getString(R.string.server_error_not_pay);
                if (isAppStart) {
                    refreshItemList();
                    return;
                }
                ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(6, "", string, false, this, null, null);
                BackStackRecord backStackRecord = new BackStackRecord(getSupportFragmentManager());
                backStackRecord.add(0, dialogFragment, null);
                backStackRecord.commitInternal(true);
                return;
            }
            // User cancellation shows nothing; any other unknown code is shown raw between the
            // generic error and contact texts.
            if (!str.matches("BILLINGERROR_USER_CANCELED")) {
                showErrorDialog(getString(R.string.billing_error) + "\n" + str + "\n" + getString(R.string.billing_error_contact), true);
            }
        }
    }

    /**
     * Creates the controller for market 1 or 2 and starts it; for any other market the field is
     * left as it was and start runs only when it is non-null.
     */
    public final void initBilling() {
        int market = billingHelper.getMarket();
        billingType = market;
        if (market == 1) {
            PurchaseFlow purchaseController = new PurchaseFlow(this);
            purchaseController.productId = "";
            billingController = purchaseController;
        } else if (market == 2) {
            billingController = new ActivityHost(this);
        }
        ActivityRef billingController = this.billingController;
        if (billingController != null) {
            billingController.start();
        }
    }

    /**
     * Reloads the list after a purchase or server result. Mode 2 instead clears the purchase state
     * and leaves through exitOrCancel.
     */
    public final void refreshItemList() {
        if (mode == 2) {
            purchasing = false;
            cancelPendingTask();
            exitOrCancel();
            return;
        }
        BillingClient ftClient = BillingStore.billingClient;
        if (ftClient != null) {
            ((zalvatia_android) ftClient.owner).counter = 1;
        }
        updateTitle();
        PurchaseListAdapter adapter = itemAdapter;
        if (adapter != null) {
            KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) adapter.owner;
            activity.visibleIndexMap.clear();
            int visibleIndex = NO_MODE;
            // Example: four items with item 1 unavailable give the map {0:0, 1:2, 2:3}, so the
            // adapter shows three rows.
            for (int i = NO_MODE; i < activity.items.size(); i++) {
                if (activity.isItemAvailable((ItemInfo) activity.items.get(i))) {
                    activity.visibleIndexMap.put(Integer.valueOf(visibleIndex), Integer.valueOf(i));
                    visibleIndex++;
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The purchase state is cleared only after the list is rebuilt.
        purchasing = false;
        cancelPendingTask();
    }

    /**
     * Picks the text for an empty list. With a null argument it uses the full catalogue.
     */
    public final String buildStatusMessage(ArrayList arrayList) {
        if (arrayList == null) {
            arrayList = items;
        }
        if (arrayList == null) {
            arrayList = items;
        }
        boolean allPurchased = false;
        Iterator it = arrayList.iterator();
        boolean overDayLimit = false;
        boolean overMonthlyLimit = false;
        boolean overPointLimit = false;
        boolean noItems = true;
        // Each flag is set when any item trips that limit; noItems stays true only for an empty
        // list.
        while (it.hasNext()) {
            ItemInfo itemInfo = (ItemInfo) it.next();
            if (itemInfo.pointAmount + billingHelper.getPointNow() > billingHelper.getMaxPoint()) {
                overPointLimit = true;
            }
            if (itemInfo.pointAmount + getSharedPreferences("KemcoBilling", NO_MODE).getInt("MONTHLY_POINT", NO_MODE) > getSharedPreferences("KemcoBilling", NO_MODE).getInt("MONTHLY_LIMIT", NO_MODE) && getSharedPreferences("KemcoBilling", NO_MODE).getInt("MONTHLY_LIMIT", NO_MODE) > 0) {
                overMonthlyLimit = true;
            }
            if (BillingStore.isPremiumUnlocked(this) && itemInfo.pointAmount + getSharedPreferences("KemcoBilling", NO_MODE).getInt("PLAYPASS_DAY_LIMIT", NO_MODE) > BillingStore.getResourceInteger(this) && BillingStore.getResourceInteger(this) > 0) {
                overDayLimit = true;
            }
            noItems = false;
        }
        Iterator it2 = arrayList.iterator();
        while (true) {
            if (it2.hasNext()) {
                ItemInfo item = (ItemInfo) it2.next();
                // The scan stops at the first point item or unowned zero-point item; allPurchased
                // is set only when none is found.
                if (item.pointAmount > 0 || (item.pointAmount == 0 && !BillingStore.getEntitledItems(this).contains(item.itemId))) {
                    break;
                }
            } else {
                allPurchased = true;
                break;
            }
        }
        // Priority: daily limit 6, monthly 3, point cap 2, empty list 5, all purchased 4; 0 keeps
        // the generic no-item text.
        int status = 0;
        if (overDayLimit) {
            status = 6;
        } else if (overMonthlyLimit) {
            status = 3;
        } else if (overPointLimit) {
            status = 2;
        } else if (noItems) {
            status = 5;
        } else if (allPurchased) {
            status = 4;
        }
        String string = getString(R.string.noitem);
        if (status == 6) {
            string = getString(R.string.noitem_restrict);
        }
        if (status == 3) {
            string = getString(R.string.noitem_monthlyover);
        }
        if (status == 2) {
            string = getString(R.string.noitem_point);
        }
        // Singular or plural purchased text by list size.
        if (status == 4) {
            if (arrayList.size() == 1) {
                string = getString(R.string.purchaed_item);
            } else if (arrayList.size() > 1) {
                string = getString(R.string.purchaed_items);
            }
        }
        // An empty list returns the free-item text.
        return status == 5 ? getString(R.string.free_item) : string;
    }
}
