/*
 * Drives the shop activity against the stub server, which is started before each test. The shop is
 * opened with three item ids and with a market saved in preferences beforehand. settle alternates
 * real sleeps with looper time, so the shop's network threads can answer and post their results;
 * every step that starts network work is followed by it. Dialogs are found through
 * getLatestDialog, so each check reads whichever dialog showed last.
 */
package app.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import game.kemco.billing.KemcoBillingBaseActivity;
import game.kemco.billing.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopEndpoints;
import server.StubServer;

/** The shop's server checks with the stub server up: age check, store list, payment check. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerTest {
    private ActivityController<KemcoBillingBaseActivity> controller;
    private KemcoBillingBaseActivity activity;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /** Opens the shop on the market for all items; the age check (mode 1) starts by itself. */
    private KemcoBillingBaseActivity open(int market) throws Exception {
        // The market goes into preferences before the build, so the new shop picks it up.
        RuntimeEnvironment.getApplication().getSharedPreferences("KemcoBilling", 0).edit().putInt("MARKET", market).commit();
        controller = Robolectric.buildActivity(KemcoBillingBaseActivity.class, new Intent().putExtra("ITEM_ID",
                new String[]{"zalvatia_point_100", "zalvatia_point_500", "zalvatia_premium"})).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    private static void settle() throws Exception {
        // 25 rounds make about 1.5 s of real time and 2.5 s of looper time.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static AlertDialog shown() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The cast fails for a dialog that is not an AlertDialog.
     */
    private static String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    private static void press(int button) throws Exception {
        shown().getButton(button).performClick();
        settle();
    }

    /** Taps the age bracket's row in the age check dialog. */
    private static void chooseAge(int row) throws Exception {
        ListView rows = shown().findViewById(2131296366);
        // performItemClick with a null view still reaches the list's item click listener with that
        // position.
        rows.performItemClick(null, row, row);
        settle();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("KemcoBilling", 0);
    }

    private ItemInfo item(int index) {
        return (ItemInfo) activity.items.get(index);
    }

    @Test
    public void ageCheckDialogFromServerAndItsConfirmStartsBilling() throws Exception {
        open(2);
        AlertDialog ages = shown();
        // The prompt and three brackets of the stub's answer are checked, including the limit text
        // of the third row.
        assertEquals("Please choose your age.", ((TextView) ages.findViewById(2131296365)).getText().toString());
        ListView rows = ages.findViewById(2131296366);
        assertEquals(3, rows.getAdapter().getCount());
        TextView limit = rows.getAdapter().getView(2, null, rows).findViewById(2131296445);
        assertEquals("Up to 5000 points a month", limit.getText().toString());
        // No billing controller exists until an age has been chosen.
        assertTrue(activity.billingController == null);

        // The flag 1 bracket asks its own question first; its Agree starts billing.
        chooseAge(2);
        assertEquals("Please ask a guardian before you buy.", message(shown()));
        press(AlertDialog.BUTTON_POSITIVE);
        // The limit of row 2, 5000, is saved as MONTHLY_LIMIT, and the positive answer leaves an
        // ActivityHost as the billing controller.
        assertEquals(5000, prefs().getInt("MONTHLY_LIMIT", 0));
        assertTrue(activity.billingController instanceof ActivityHost);
    }

    @Test
    public void ageCheckFallsBackWhenTheRequestFails() throws Exception {
        String server = System.getProperty("stub.server");
        // An address where no stub listens makes the age check request fail; finally puts the old
        // address back even if open throws.
        System.setProperty("stub.server", "127.0.0.1:1");
        try {
            open(2);
        } finally {
            System.setProperty("stub.server", server);
        }
        assertEquals(activity.getString(R.string.age_check_unavailable), message(shown()));
        // Declining the fallback dialog closes the shop without a billing controller ever being
        // built.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(activity.billingController == null);
    }

    @Test
    public void storeListAppliedToTheShopItems() throws Exception {
        // Market 2 (HttpFetchTask): server prices; the item the list does not name is not offered.
        open(2);
        chooseAge(0);
        assertEquals(120.0, item(0).price, 0);
        assertFalse(item(1).owned);
        assertEquals(980.0, item(2).price, 0);
        assertEquals(3, ((ListView) activity.findViewById(R.id.abc)).getAdapter().getCount());

        // Market 1 (TaskRunner 15): the listed items take the store's details, the others go.
        open(1);
        chooseAge(0);
        assertTrue(item(0).owned && item(2).owned);
        assertFalse(item(1).owned);
        // On market 1 the price text comes from the store's details, here ¥980.
        assertEquals("\u00a5980", item(2).priceText);
        assertEquals(3, ((ListView) activity.findViewById(R.id.abc)).getAdapter().getCount());
    }

    @Test
    public void storeListErrShown() throws Exception {
        String pname = RuntimeEnvironment.getApplication().getPackageName();
        // Suspending the package's endpoints makes the store list fail; finally lifts the
        // suspension for the tests that follow.
        ShopEndpoints.suspend(pname, true);
        try {
            open(2);
            chooseAge(0);
            // Market 2 shows its own error string, while market 1 shows a message with ERR on a
            // line of its own.
            assertEquals(activity.getString(R.string.store_list_error), message(shown()));
            open(1);
            chooseAge(0);
            assertTrue(message(shown()).contains("\nERR\n"));
        } finally {
            ShopEndpoints.suspend(pname, false);
        }
        // After a failed store list the shop list view is never put up.
        assertTrue(activity.findViewById(R.id.abc) == null);
    }

    /** Buys point item 100 on market 2: the check opens the store page, the check on return decides. */
    private void buyAndReturn(boolean paid) throws Exception {
        ((ListView) activity.findViewById(R.id.abc)).performItemClick(null, 0, 0);
        // The tap on row 0 asks to confirm, and the positive button then leaves the shop for the
        // store page.
        settle();
        press(AlertDialog.BUTTON_POSITIVE);
        String userId = prefs().getString("USER_ID", "");
        // The store page is a started intent whose data names the item, the package and the saved
        // user id.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/app/item/store.php?item_code=zalvatia_point_100&pname="
                + activity.getPackageName() + "&u_id=" + userId, page.getDataString());
        if (paid) {
            // pay records the payment on the stub, so the check on return finds it; an unpaid run
            // skips this step.
            assertTrue(ShopEndpoints.pay(activity.getPackageName(), userId, "zalvatia_point_100"));
        }
        // Pausing and resuming stands for the return from the store page, which is when the
        // payment check runs.
        controller.pause().resume();
        settle();
    }

    @Test
    public void paymentCheckReportsNotPayThenAppliesThePayment() throws Exception {
        open(2);
        chooseAge(0);
        buyAndReturn(false);
        // Unpaid: the not-pay message shows and no points are added.
        assertEquals(activity.getString(R.string.server_error_not_pay), message(shown()));
        assertEquals(0, activity.billingHelper.getPointNow());
        press(AlertDialog.BUTTON_NEGATIVE);

        buyAndReturn(true);
        // Paid: the 100 points go to both the current and the monthly total, a toast names the
        // amount, and purchasing is false again, so a new tap is accepted.
        assertEquals(100, activity.billingHelper.getPointNow());
        assertEquals(100, prefs().getInt("MONTHLY_POINT", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("100"));
        assertFalse(activity.purchasing);
    }
}
