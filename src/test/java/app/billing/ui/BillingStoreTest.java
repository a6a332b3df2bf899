/*
 * Tests BillingStore through a fresh store object whose context is the Robolectric application.
 * The tests read and write the same billing preferences file the store uses, so each one can plant
 * raw values and see how the store reacts. store() builds a new object on every call, so what is
 * asserted comes from the preferences, not from fields kept in one instance.
 */
package app.billing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points and items store: its rules on the "KemcoBilling" preferences. */
@RunWith(RobolectricTestRunner.class)
public class BillingStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("KemcoBilling", 0);

    private BillingStore store() {
        BillingStore store = new BillingStore();
        store.context = app;
        return store;
    }

    @Test
    public void legacyPointsMoveIntoPointNowAndPurchasesAddToThem() {
        // A value under the old POINT key is read once into the current points, and the old key is
        // then removed.
        prefs.edit().putInt("POINT", 300).commit();
        assertEquals(300, store().getPointNow());
        assertFalse(prefs.contains("POINT"));
        BillingStore.addPoints(app, 150);
        BillingStore.addEntitlements(new String[]{"zalvatia_premium"}, app);
        // 300 + 150 = 450: points added later go on top of the moved ones, and the entitlement is
        // kept beside them.
        assertEquals(450, store().getPointNow());
        assertTrue(BillingStore.getEntitledItems(app).contains("zalvatia_premium"));
    }

    @Test
    public void tamperedValuesAreRefused() {
        store().setPointNow(100);
        // POINT_NOW is written around the store. After that the integrity check fails, points read
        // as 0, adding leaves the stored 9999 alone, and no entitled items are returned.
        prefs.edit().putInt("POINT_NOW", 9999).commit();
        assertFalse(BillingStore.isIntegrityValid(app));
        assertEquals(0, store().getPointNow());
        BillingStore.addPoints(app, 50);
        assertEquals(9999, prefs.getInt("POINT_NOW", 0));
        assertNull(BillingStore.getEntitledItems(app));
    }

    @Test
    public void marketIsChosenForThePackageAndKept() {
        // 15000 is the maximum reported for this package. With no market saved, selectMarket picks
        // 1; a market already set to 2 is kept.
        assertEquals(15000, store().getMaxPoint());
        store().selectMarket();
        assertEquals(1, store().getMarket());
        store().setMarket(2);
        store().selectMarket();
        assertEquals(2, store().getMarket());
    }

    @Test
    public void serverTimeInANewMonthResetsTheMonthlyPoints() {
        // The activity is only built, not created: updateServerTime takes one, but nothing has to
        // be on screen.
        KemcoBillingBaseActivity shop = Robolectric.buildActivity(KemcoBillingBaseActivity.class).get();
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MAY, 2);
        // The first server time sets the month. A later day in the same month keeps the 700
        // monthly points, and the first day of the next month resets them to 0.
        BillingStore.updateServerTime(time.getTime(), shop);
        prefs.edit().putInt("MONTHLY_POINT", 700).commit();
        time.set(2024, Calendar.MAY, 30);
        BillingStore.updateServerTime(time.getTime(), shop);
        assertEquals(700, prefs.getInt("MONTHLY_POINT", 0));
        time.set(2024, Calendar.JUNE, 1);
        BillingStore.updateServerTime(time.getTime(), shop);
        assertEquals(0, prefs.getInt("MONTHLY_POINT", 0));
    }
}
