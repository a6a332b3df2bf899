/*
 * Robolectric tests that each compat helper passes its arguments through to the platform API it
 * wraps. They cover package-manager flag values, back-callback registration priority, ContentInfo
 * builder setters, a billing broadcast receiver gated by a permission, a short vibration, the wide
 * color gamut mode, system bars behavior and text measurement params. Each test builds a platform
 * object, runs it through a helper, and reads the result back from that same object.
 */
package app.zalvatia.render;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextPaint;
import android.view.ContentInfo;
import android.view.WindowInsetsController;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatHelpersTest {
    @Test
    public void flagsBackCallbackAndContentInfo() {
        // The default application flags carry no bits at all, so their value is 0.
        assertEquals(0L, CompatFlags.defaultApplicationFlags().getValue());
        assertEquals(PackageManager.GET_META_DATA, CompatFlags.metaDataFlags().getValue());
        assertEquals(PackageManager.GET_SIGNING_CERTIFICATES, CompatFlags.signingInfoFlags().getValue());
        ArrayList<Object> registered = new ArrayList<>();
        // The dispatcher only records the priority each registration passes. The callback body is
        // empty because only the priority is asserted.
        CompatFlags.registerBackCallback(new OnBackInvokedDispatcher() {
            public void registerOnBackInvokedCallback(int priority, OnBackInvokedCallback callback) {
                registered.add(priority);
            }

            public void unregisterOnBackInvokedCallback(OnBackInvokedCallback callback) {
            }
        }, () -> { });
        // The helper has to register at overlay priority, not the default one.
        assertEquals(OnBackInvokedDispatcher.PRIORITY_OVERLAY, registered.get(0));

        ClipData clip = ClipData.newPlainText("label", "text");
        // The built ContentInfo must hold the very clip, link Uri and extras passed in
        // (assertSame), so the setters hand the objects straight to the platform builder.
        ContentInfo.Builder builder = ContentInfoCompat.createBuilder(clip, ContentInfo.SOURCE_CLIPBOARD);
        ContentInfoCompat.setFlags(builder, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        ContentInfoCompat.setLinkUri(builder, Uri.EMPTY);
        Bundle extras = new Bundle();
        ContentInfoCompat.setExtras(builder, extras);
        ContentInfo info = builder.build();
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertSame(Uri.EMPTY, info.getLinkUri());
        assertSame(extras, info.getExtras());
    }

    @Test
    public void billingReceiverNeedsPermissionVibrationAndColorMode() {
        Application app = RuntimeEnvironment.getApplication();
        int[] count = {0};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                count[0]++;
            }
        };
        // The first broadcast does not reach the receiver, because the app does not yet hold the
        // billing broadcast permission. After grantPermissions, the same broadcast is delivered
        // exactly once.
        ReceiverCompat.registerBillingReceiver(app, receiver, new IntentFilter("test.BILLING"), Context.RECEIVER_EXPORTED);
        app.sendBroadcast(new Intent("test.BILLING"));
        // Broadcasts are delivered on the main looper, so without idling the count would be read
        // before onReceive runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count[0]);
        shadowOf(app).grantPermissions("com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST");
        app.sendBroadcast(new Intent("test.BILLING"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count[0]);

        // The short vibration lasts 100 ms.
        assertEquals(100L, ReceiverCompat.createShortVibration().getDuration());
        Configuration config = new Configuration();
        ReceiverCompat.setColorMode(config, Configuration.COLOR_MODE_WIDE_COLOR_GAMUT_YES);
        assertTrue(config.isScreenWideColorGamut());
    }

    @Test
    public void systemBarsBehaviorAndTextParams() {
        // setupActivity gives a real window, so getInsetsController returns a controller the
        // helper can set.
        WindowInsetsController controller = Robolectric.setupActivity(Activity.class).getWindow().getInsetsController();
        SystemBarsCompat.setBarsBehavior(controller);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());
        TextPaint paint = new TextPaint();
        paint.setTextSize(31f);
        // The params built here are thrown away. The assertion builds a second set from the same
        // paint and checks that the 31f text size carried over exactly (delta 0).
        TextCompat.buildParams(TextCompat.createParamsBuilder(paint));
        assertEquals(31f, TextCompat.createParamsBuilder(paint).build().getTextPaint().getTextSize(), 0f);
    }
}
