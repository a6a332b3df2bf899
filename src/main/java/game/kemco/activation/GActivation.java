/*
 * Shows a checking text, then runs the licence check on a new thread so onCreate returns at once
 * and the text can draw. The check's answer comes through onAnswer and is handed to showAnswer on
 * the UI thread. An allowing answer starts the game activity and finishes this one, so back does
 * not lead here again; a refusal only swaps the text. isActivated uses the same check objects
 * synchronously and reads answer, where only the value 1 counts as allowed.
 */
package game.kemco.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import licensing.LicenseCheck;
import licensing.LicenseTask;
import licensing.LicenseVerifier;

import trial.kemco.hitpoint.zalvatia.R;
import trial.kemco.hitpoint.zalvatia.zalvatia_android;

import widget.scroll.TaskRunner;

/**
 * Activation screen: asks the licence checker and shows its answer. Only an allowing answer opens
 * the game.
 */
public class GActivation extends Activity {
    public TextView message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = new TextView(this);
        message.setText(R.string.activation_checking);
        setContentView(message);
        LicenseCheck check = new LicenseCheck() {
            @Override
            public void onAnswer(final boolean allowed) {
                super.onAnswer(allowed);
                // onAnswer can be called on the worker thread, and views may only be changed on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAnswer(allowed);
                    }
                });
            }
        };
        new Thread(new TaskRunner(new LicenseTask(new LicenseVerifier(), check), 2)).start();
    }

    public void showAnswer(boolean allowed) {
        if (allowed) {
            startActivity(new Intent(this, zalvatia_android.class));
            finish();
        } else {
            message.setText(R.string.activation_refused);
        }
    }

    // Runs one licence check on the calling thread and reports whether it allowed this copy.
    public static boolean isActivated(Context context) {
        LicenseCheck check = new LicenseCheck();
        new TaskRunner(new LicenseTask(new LicenseVerifier(), check), 2).run();
        return check.answer == 1;
    }
}
