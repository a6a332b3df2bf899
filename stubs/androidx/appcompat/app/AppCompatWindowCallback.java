// Stands in for androidx AppCompatDelegateImpl's window callback; mActionBarCallback is the toolbar menu holder it refreshes.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import actionbar.PanelCallback;
import actionbar.PanelHost;

public final class AppCompatWindowCallback implements PanelCallback {
    public final Activity activity;
    public PanelHost mActionBarCallback;

    public AppCompatWindowCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return activity.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return activity.onPreparePanel(featureId, view, menu);
    }
}
