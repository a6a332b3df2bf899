/*
 * Gathers the inputs for the consent-page request (page version, package name and two manifest
 * meta-data flags), then posts itself to the UI thread inside a TaskRunner with code 17.
 */
package app.consent;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import widget.scroll.TaskRunner;

import game.kemco.eula2.ConsentActivity;

public final class ConsentSetup {
    public final String adMobPolicyVer;
    public final ConsentActivity parent;
    public final ConsentActivity activity;
    public final String packageName;
    public int adMobFlag;
    public boolean playPassFlag;

    public ConsentSetup(ConsentActivity parent, ConsentActivity activity, String pageVersion) {
        this.parent = parent;
        adMobFlag = 0;
        playPassFlag = false;
        this.activity = activity;
        this.adMobPolicyVer = pageVersion;
        this.packageName = this.activity.getPackageName();
        try {
            // Each flag has its own try, so a failure on one falls back to its default without
            // affecting the other. Missing meta-data, which makes metaData null, is one such
            // failure.
            ApplicationInfo app = this.activity.getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
            adMobFlag = app.metaData.getInt("kemcoAdMobFlag", 0);
        } catch (Exception e) {
            this.adMobFlag = 0;
        }
        
        try {
            ApplicationInfo app = this.activity.getPackageManager().getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
            this.playPassFlag = app.metaData.getBoolean("kemcoPlayPassFlag", false);
        } catch (Exception e) {
            this.playPassFlag = false;
        }

        // Posting comes last so both flags are set before the runnable receives this object.
        this.activity.runOnUiThread(new TaskRunner(this, 17));
    }
}
