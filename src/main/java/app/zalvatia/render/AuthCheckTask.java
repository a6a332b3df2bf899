/*
 * Timer task that checks whether the app is activated and routes the user: if it is, the auth
 * activity starts zalvatia_android; if not, ActivationManager.launchActivation is called.
 * ActivationManager.status picks which checker is asked. For status 3, the choice also depends on
 * whether the package name contains "teikoku".
 */
package app.zalvatia.render;

import android.content.Intent;

import app.activation.ActivationChecker;
import app.activation.ActivationManager;

import game.kemco.activation.GActivation;

import java.util.TimerTask;

import trial.kemco.hitpoint.zalvatia.KemcoAuthActivity;
import trial.kemco.hitpoint.zalvatia.zalvatia_android;

public final class AuthCheckTask extends TimerTask {
    public final KemcoAuthActivity activity;

    public AuthCheckTask(KemcoAuthActivity kemcoAuthActivity) {
        this.activity = kemcoAuthActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        KemcoAuthActivity kemcoAuthActivity = this.activity;
        // Stays false when the status matches no branch or a check throws, so both cases lead to
        // activation.
        boolean activated = false;
        try {
            String packageName = ActivationManager.appContext.getPackageName();
            if (ActivationManager.status == 4 || ActivationManager.isSkipRequested()) {
                activated = true;
            } else if (ActivationManager.status == 1 || (ActivationManager.status == 3 && !packageName.contains("teikoku"))) {
                // GActivation is asked only after activation has started; before that the result
                // stays false.
                if (ActivationManager.activationStarted) {
                    activated = GActivation.isActivated(ActivationManager.appContext);
                }
            } else if (ActivationManager.status == 2 || (ActivationManager.status == 3 && packageName.contains("teikoku"))) {
                activated = ActivationChecker.isActivated(ActivationManager.appContext);
            } else if (ActivationManager.status == 5) {
                // Status 5 accepts either checker; the non-short-circuit | still runs
                // ActivationChecker when the GActivation side is already true.
                activated = (GActivation.isActivated(ActivationManager.appContext) && ActivationManager.activationStarted) | ActivationChecker.isActivated(ActivationManager.appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!activated) {
            ActivationManager.launchActivation();
        } else {
            kemcoAuthActivity.startActivity(new Intent(kemcoAuthActivity.self, zalvatia_android.class));
        }
    }
}
