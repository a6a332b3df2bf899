/*
 * Runs a delayed check. onStart installs CrashHandler as the default uncaught-exception handler,
 * sets up ActivationManager's static state once, and schedules an AuthCheckTask for this activity
 * after 1000 ms. The Timer is cancelled on Back, pause and destroy, and Back and onPause also
 * finish the activity.
 */
package trial.kemco.hitpoint.zalvatia;

import app.zalvatia.render.AuthCheckTask;
import app.zalvatia.render.CrashHandler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Timer;

import app.activation.ActivationManager;

public class KemcoAuthActivity extends Activity {
    public final KemcoAuthActivity self = this;
    public Timer timer;
    public ActivationManager manager;
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // On Back key-down the timer is cancelled and the activity finishes. The matching key-up
        // is consumed by returning true, and other keys go to super.
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                if (timer != null) {
                    timer.cancel();
                }
                finish();
                return false;
            }
            return true;
        }
        return super.dispatchKeyEvent(ev);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
        }
        // A pause within the first 1000 ms cancels the check before it runs.
        finish();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        ActivationManager activation = manager = ActivationManager.getInstance();
        Context context = self;
        // Setup runs under the instance's lock and only while the static initialized flag is
        // false, so later onStart calls in the same process skip it.
        synchronized (activation) {
            if (!ActivationManager.initialized) {
                // 初期化は UI スレッドからのみ許可される
                if (!Thread.currentThread().equals(context.getMainLooper().getThread())) {
                    throw new RuntimeException("init\u30e1\u30bd\u30c3\u30c9\u306fUIThread\u304b\u3089\u3057\u304b\u547c\u3079\u307e\u305b\u3093\uff01onCreate\u306a\u3069UI\u306e\u30b9\u30ec\u30c3\u30c9\u304b\u3089\u547c\u3076\u3088\u3046\u306b\u3057\u3066\u3001AsyncTask\u3084OpenGL\u306e\u30b9\u30ec\u30c3\u30c9\u304b\u3089\u306f\u547c\u3070\u306a\u3044\u3067\u304f\u3060\u3055\u3044\uff01called from wrong thread exception.");
                }
                ActivationManager.appContext = context;
                ActivationManager.cachedContext = context;
                ActivationManager.initialized = true;
                ActivationManager.status = 4;
                ActivationManager.pendingList = new ArrayList<>();
                ActivationManager.activationStarted = false;
                if (ActivationManager.instance == null) {
                    ActivationManager.instance = new ActivationManager();
                }
                new Handler();
                ActivationManager.getInstance();
            }
        }
        // Each start creates a new Timer, which runs AuthCheckTask once on its own background
        // thread rather than the UI thread.
        timer = new Timer();
        timer.schedule(new AuthCheckTask(self), 1000);
    }
}
