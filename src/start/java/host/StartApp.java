// The host's start driver (not a test): runs the app on Robolectric as a device would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Html;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Starts the launcher activity with the stub server up, lets the main looper, timers and the app's
 * own threads run, follows each activity that the app starts, and saves a PNG of every screen (and
 * of a dialog shown over it) as NN-Name.png under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Upper bound on the screens followed, so an app that keeps starting activities still ends the
     * run.
     */
    private static final int MAX_SCREENS = 8;
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Counts the images saved across the whole run and gives the NN prefix of their file names.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // The stub server has to be up before the first activity, which may already reach it while
        // starting.
        StubServer.start();
        dir.mkdirs();
        // The start.activity property can pick any activity of the app's package as the first
        // screen.
        String launcher = System.getProperty("start.activity", "game.kemco.eula2.ConsentActivity");
        Intent intent = new Intent().setClassName("trial.kemco.hitpoint.zalvatia", launcher);
        // What a person presses, a list for each screen in turn: key names, or x:y for a tap on the
        // window in front, e.g. "DPAD_DOWN,ENTER;640:110".
        String[] keys = System.getProperty("start.keys", "").split(";");
        List<Activity> seen = new ArrayList<>();
        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            // The class is loaded by name; asSubclass throws if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // An activity the manifest holds in landscape gets a landscape screen, as on a device.
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // The qualifiers stay set for the rest of the run, so later screens keep them too.
                // At xhdpi (2 px per dp), 640 by 360 dp gives a 1280 by 720 pixel window.
                RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
            }
            // setup drives create, start, postCreate, resume and visible, as when the activity
            // comes to the front.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            seen.add(activity);
            settle(activity);
            // One shot is taken before any input; when there are keys, another is taken after
            // them.
            save(activity.getWindow().getDecorView(), type.getSimpleName());
            saveDialog(type.getSimpleName());
            if (screen < keys.length && !keys[screen].isEmpty()) {
                for (String key : keys[screen].split(",")) {
                    press(activity, key.trim());
                    settle(activity);
                }
                // A finishing activity is not saved again, while a dialog it left showing still
                // is.
                if (!activity.isFinishing()) {
                    save(activity.getWindow().getDecorView(), type.getSimpleName());
                }
                saveDialog(type.getSimpleName());
            }
            // Every activity seen so far is asked, because an earlier one may be what starts the
            // next screen. getNextStartedActivity removes what it returns, and the last intent
            // found wins.
            intent = null;
            for (Activity a : seen) {
                Intent next = shadowOf(a).getNextStartedActivity();
                // Intents without a component name no class to build, so they are not followed.
                if (next != null && next.getComponent() != null) {
                    intent = next;
                }
            }
        }
    }

    /** A key or a tap goes to the dialog in front, if one shows, else to the activity. */
    private static void press(Activity activity, String key) {
        // getLatestDialog can return a dialog that is already dismissed, so isShowing decides
        // where the input goes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean front = dialog != null && dialog.isShowing();
        String[] at = key.split(":");
        // Actions 0 and 1 are down and up for both MotionEvent and KeyEvent, so each entry is a
        // full press and release.
        for (int action : new int[] {0, 1}) {
            // One colon makes a tap: "640:110" gives x 640 and y 110 in window pixels. Anything
            // else is taken as a key name, so "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN.
            if (at.length == 2) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(at[0]), Float.parseFloat(at[1]), 0);
                if (front) {
                    dialog.dispatchTouchEvent(event);
                } else {
                    activity.dispatchTouchEvent(event);
                }
                // The event came from obtain, so it goes back to the pool after use.
                event.recycle();
            } else {
                KeyEvent event = new KeyEvent(action, KeyEvent.keyCodeFromString("KEYCODE_" + key));
                if (front) {
                    dialog.dispatchKeyEvent(event);
                } else {
                    activity.dispatchKeyEvent(event);
                }
            }
        }
    }

    private void saveDialog(String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    /**
     * Lets about three seconds of app time pass, with real time for the app's own threads; like a
     * display, it draws the activity's window once each 100 ms.
     */
    private static void settle(Activity activity) throws InterruptedException {
        // 30 rounds of 100 ms of looper time give the three seconds. The 50 ms sleeps give the
        // app's own threads real time to finish and post their results.
        View root = activity.getWindow().getDecorView();
        Bitmap frame = null;
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The bitmap is made once, as soon as the window has a size. Drawing into it runs the
            // views' draw code as a screen would, although this frame is never saved.
            if (frame == null && root.getWidth() > 0 && root.getHeight() > 0) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            if (frame != null && !activity.isFinishing()) {
                root.draw(new Canvas(frame));
            }
        }
    }

    private void save(View root, String name) throws Exception {
        // Before the window has a size, 1136 by 640 is used. AT_MOST lets the content come out
        // shorter than that.
        int width = root.getWidth() > 0 ? root.getWidth() : 1136;
        int height = root.getHeight() > 0 ? root.getHeight() : 640;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            // For example, content measured 400 high is laid out as 1136 by 400 and the bitmap
            // takes that height; a measured height of 0 falls back to 640.
            root.layout(0, 0, width, root.getMeasuredHeight() > 0 ? root.getMeasuredHeight() : height);
            height = root.getHeight() > 0 ? root.getHeight() : height;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes first, since views without a background would leave transparent pixels.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Page text is drawn on top, after the views themselves.
        drawWebViews(root, canvas);
        // Files are numbered from 01 in save order over all screens: if the third save is of
        // ConsentActivity, it is 03-ConsentActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getPath());
    }

    /** The host has no web engine: it shows the text of the page that a WebView loaded. */
    private static void drawWebViews(View view, Canvas canvas) {
        if (view instanceof WebView) {
            // Only HTML passed to loadDataWithBaseURL is shown; a page loaded any other way draws
            // nothing.
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().data : null;
            if (html == null) {
                return;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.linkColor = Color.BLUE;
            paint.setTextSize(22);
            CharSequence text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            // The view's width, or the canvas's when the view has none, less 16 px on each side
            // and never under 100; for example 1136 gives 1104.
            int width = Math.max(100, (view.getWidth() > 0 ? view.getWidth() : canvas.getWidth()) - 32);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            // save and restore keep the translation from reaching later drawing; the text starts
            // 16 px inside the WebView's place in the window.
            canvas.save();
            canvas.translate(at[0] + 16, at[1] + 16);
            layout.draw(canvas);
            canvas.restore();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion finds WebViews at any depth of the tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                drawWebViews(group.getChildAt(i), canvas);
            }
        }
    }
}
