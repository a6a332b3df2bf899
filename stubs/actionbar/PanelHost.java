// Stands in for the androidx toolbar action bar's menu holder: the toolbar menu and the callback that fills it.
package actionbar;

import android.view.Menu;
import android.widget.Toolbar;

public final class PanelHost {
    public final Toolbar toolbar;
    public final PanelCallback callback;

    public PanelHost(Toolbar toolbar, PanelCallback callback) {
        this.toolbar = toolbar;
        this.callback = callback;
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }
}
