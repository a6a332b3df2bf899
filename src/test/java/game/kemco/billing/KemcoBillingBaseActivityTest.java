/*
 * Robolectric tests that drive the shop activity end to end. BillingStore.startPurchase or
 * startBilling starts the activity, and the test replays that started intent into
 * KemcoBillingBaseActivity. The activity then goes through the billing client's
 * ProxyBillingActivity and StubServer. StoreService.setPaying decides whether a purchase is paid
 * and which private key signs it; null leaves purchases unpaid, and it is reset before and after
 * every test. settle runs the worker threads and the main looper, openShop launches the shop and
 * picks the first age bracket, and buyFirstRow confirms a row and plays the proxy screen.
 */
package game.kemco.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.billing.ui.BillingStore;
import app.billing.ui.BillingTask;
import app.billing.ui.ItemListDialogFragment;

import billingapi.StoreService;

import com.android.billingclient.api.ProxyBillingActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The shop on market 1 against the Google Play billing stand-in and the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class KemcoBillingBaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<KemcoBillingBaseActivity> controller;
    private KemcoBillingBaseActivity shop;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Purchases stay unpaid unless a test calls payWithOwnKey.
        StoreService.setPaying(null);
    }

    @After
    public void tearDown() {
        StoreService.setPaying(null);
    }

    /**
     * Every call makes a fresh BillingStore on the same application. Points set through one
     * instance are read back through another, so they live in app storage, not in the instance.
     */
    private BillingStore store() {
        BillingStore store = new BillingStore();
        store.context = app;
        return store;
    }

    /** Lets the app's threads and the main looper run. */
    private static void settle() throws InterruptedException {
        // Each of the 25 rounds sleeps 60 ms of real time so background threads can progress, then
        // runs main-looper posts, including delayed ones, up to 100 ms ahead. That is about 1.5 s
        // real and 2.5 s looper time in all.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The game opens the shop (mode 1) through BillingStore; the age bracket is picked first. */
    private void openShop(String... ids) throws Exception {
        store().startPurchase(ids);
        // startPurchase only records a started activity. Building the shop from that intent is
        // what actually opens it with the store's extras.
        controller = Robolectric.buildActivity(KemcoBillingBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shop = controller.get();
        settle();
        // The age-bracket choice is an ItemListDialogFragment, and clicking position 0 of its list
        // picks the first bracket.
        for (Fragment f : shop.getSupportFragmentManager().mFragmentStore.getFragments()) {
            if (f instanceof ItemListDialogFragment) {
                ListView brackets = ((ItemListDialogFragment) f).mDialog.findViewById(2131296366);
                brackets.performItemClick(null, 0, 0);
            }
        }
        // The item list loads only after the bracket is picked, so settle runs a second time.
        settle();
    }

    /** Presses a button of the latest dialog. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the click's follow-up posts before the caller inspects dialogs or state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one was dismissed, so callers can
        // assert that nothing is showing.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private String title() {
        return String.valueOf(((Toolbar) shop.findViewById(R.id.toolbar)).getTitle());
    }

    /** Buys the first row: confirm, then the store's purchase screen as a device runs it. */
    private void buyFirstRow(String confirm) throws Exception {
        ListView list = shop.findViewById(R.id.abc);
        // Clicking the first row opens a confirmation dialog whose message is the item's
        // description.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm, dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // purchasing becomes true once the confirmation is accepted and the proxy activity has
        // been started.
        assertTrue(shop.purchasing);
        Intent proxy = shadowOf(shop).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // Pausing the shop, running the proxy and resuming it follows a device, where the proxy
        // covers the shop and the shop picks up the result on resume.
        controller.pause();
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        controller.resume();
        settle();
    }

    @Test
    public void listsRequestedItemsWithPricesUnderThePointLimit() throws Exception {
        // 600 points against a maximum of 650: the 100 point item would reach 700, so it is
        // hidden, and only the premium row stays listed.
        store().setPointNow(600);
        app.getSharedPreferences("KemcoBilling", 0).edit().putInt("MAX_POINT", 650).commit();
        openShop("zalvatia_point_100", "zalvatia_premium");
        assertEquals(1, shop.billingType);
        assertEquals("Points: 600 pt", title());
        // 100 more points would pass the maximum; the 500 point item was not requested.
        assertEquals(1, shop.visibleIndexMap.size());
        ListView list = shop.findViewById(R.id.abc);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Premium ", ((TextView) row.findViewById(2131296371)).getText().toString());
        assertEquals("\u00a5980", ((TextView) row.findViewById(2131296372)).getText().toString());
    }

    @Test
    public void unpaidPurchaseLeavesTheListAndPaidOneAddsPoints() throws Exception {
        openShop("zalvatia_point_100");
        // Without payment, the flow ends with purchasing false, no dialog, 0 points, and the item
        // still listed.
        buyFirstRow("100 points for the shop.");
        assertFalse(shop.purchasing);
        assertNull(dialogMessage());
        assertEquals(0, store().getPointNow());
        assertEquals(1, shop.visibleIndexMap.size());

        // From here the purchase is paid and signed with a key matching the app's public key, so
        // the same row adds 100 points.
        payWithOwnKey();
        buyFirstRow("100 points for the shop.");
        assertEquals(100, store().getPointNow());
        assertEquals("Points: 100 pt", title());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100 pt"));
        // After a point purchase is credited, the shared StoreService holds no purchases.
        assertTrue(StoreService.SHARED.purchases().isEmpty());
    }

    /** The test signs with its own key and puts the public half where the app reads it. */
    private void payWithOwnKey() throws Exception {
        // A 2048-bit RSA pair is generated. Its public half goes Base64-encoded without line wraps
        // into the app's metadata under android.publickey, and its private half signs purchases.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("android.publickey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        StoreService.setPaying(keys.getPrivate());
    }

    @Test
    public void paidPremiumIsStillEntitledAfterTheModeTwoRestore() throws Exception {
        openShop("zalvatia_premium");
        payWithOwnKey();
        buyFirstRow("Unlocks every chapter.");
        assertTrue(BillingStore.getEntitledItems(app).contains("zalvatia_premium"));
        // startBilling launches the shop in mode 2. Running it must keep the premium entitlement
        // granted by the purchase above.
        store().startBilling();
        Robolectric.buildActivity(KemcoBillingBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        assertTrue(BillingStore.getEntitledItems(app).contains("zalvatia_premium"));
    }

    @Test
    public void purchaseSignedWithAnotherKeyAddsNothing() throws Exception {
        openShop("zalvatia_point_100");
        // The public key comes from one pair and the signing key from a second pair, so the
        // signature fails to verify. No points are added, and the error dialog shows an ERR code
        // on its own line.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("android.publickey", Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        StoreService.setPaying(generator.generateKeyPair().getPrivate());
        buyFirstRow("100 points for the shop.");
        assertEquals(0, store().getPointNow());
        assertTrue(dialogMessage().contains("\nERR\n"));
    }

    @Test
    public void waitShownAndClosedByAWorkerStillTimesOutWithItsMessage() throws Exception {
        openShop("zalvatia_point_100");
        // Both reach the UI thread as posts, so the wait closes before its timeout is dropped.
        Thread worker = new Thread(() -> {
            shop.runOnUiThread(new BillingTask(shop, "", 1));
            shop.cancelPendingTask();
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(app.getString(R.string.response_timeout), dialogMessage());
    }

    @Test
    public void errorCodesShowTheirMessages() throws Exception {
        // A plain intent with no item ids is enough here, because only handleErrorCode is
        // exercised.
        shop = Robolectric.buildActivity(KemcoBillingBaseActivity.class, new Intent()).setup().get();
        // Codes with their own message map to it. Any other code, such as ERR10, shows the generic
        // billing error with the code on its own line, followed by the contact text.
        String[][] cases = {
                {"TIMEOUT", app.getString(R.string.server_error_timeout)},
                {"ERR2", app.getString(R.string.server_error_item)},
                {"BILLINGERROR_RESULT_ITEM_UNAVAILABLE", app.getString(R.string.billing_error_item_unavailable)},
                {"BILLINGERROR_VERIFICATION_FAILED", app.getString(R.string.verf_error)},
                {"ERR10", app.getString(R.string.billing_error) + "\nERR10\n" + app.getString(R.string.billing_error_contact)},
        };
        for (String[] c : cases) {
            shop.handleErrorCode(c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            // The code is passed as the assertion message, so a failure names the code that broke.
            assertEquals(c[0], c[1], dialogMessage());
        }
        // The dialog is dismissed first so the user-cancel check can see that no new dialog was
        // shown.
        ShadowDialog.getLatestDialog().dismiss();
        shop.handleErrorCode("BILLINGERROR_USER_CANCELED");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        // The fatal dialog's button closes the shop.
        shop.handleErrorCode("SUSPENSION");
        shadowOf(Looper.getMainLooper()).idle();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void offlineShowsTheOfflineMessage() throws Exception {
        // A null active network makes the shop treat the device as offline. It shows the offline
        // message and never creates billingController.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(KemcoBillingBaseActivity.class, new Intent().putExtra("ITEM_ID", new String[]{"zalvatia_point_100"})).setup();
        shop = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.offline_error), dialogMessage());
        assertNull(shop.billingController);
        controller.destroy();
    }

    @Test
    public void backAndHomeLeaveOnlyWhenNothingIsPending() throws Exception {
        shop = Robolectric.buildActivity(KemcoBillingBaseActivity.class, new Intent()).setup().get();
        // While purchasing is true, both back and home are ignored. With only the pending dialog
        // showing, back is still ignored but home finishes the shop.
        shop.purchasing = true;
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shop.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(shop.isFinishing());
        shop.purchasing = false;
        shop.pendingDialog = new dialog.PendingDialog(shop);
        shop.pendingDialog.show();
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shop.isFinishing());
        shop.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void modeTwoRefreshesPurchasesAndCloses() throws Exception {
        store().startBilling();
        // The mode 2 launch gets the not-paid reply, and that dialog's negative button finishes
        // the shop.
        shop = Robolectric.buildActivity(KemcoBillingBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(2, shop.mode);
        assertEquals(app.getString(R.string.server_error_not_pay), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void statusMessageExplainsAnEmptyList() throws Exception {
        shop = Robolectric.buildActivity(KemcoBillingBaseActivity.class, new Intent()).setup().get();
        // With 14950 points and no list, the message is noitem_point. Once the monthly values 50
        // of 100 are stored, noitem_monthlyover wins even though the points are unchanged. A
        // non-null empty list gives free_item.
        store().setPointNow(14950);
        assertEquals(app.getString(R.string.noitem_point), shop.buildStatusMessage(null));
        app.getSharedPreferences("KemcoBilling", 0).edit().putInt("MONTHLY_LIMIT", 100).putInt("MONTHLY_POINT", 50).commit();
        assertEquals(app.getString(R.string.noitem_monthlyover), shop.buildStatusMessage(null));
        assertEquals(app.getString(R.string.free_item), shop.buildStatusMessage(new java.util.ArrayList()));
    }
}
