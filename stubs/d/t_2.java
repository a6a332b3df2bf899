// Stands in for androidx's window callback wrapper; b is the toolbar menu holder it refreshes.
package d;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import actionbar.PanelCallback;
import actionbar.PanelHost;

public final class t_2 implements PanelCallback {
    public final Activity activity;
    public PanelHost b;

    public t_2(Activity activity) {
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
