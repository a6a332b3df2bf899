// Stands in for androidx.appcompat.app.ToolbarActionBar: a Toolbar used as the action bar; mMenuCallback holds its menu.
package androidx.appcompat.app;

import android.content.res.TypedArray;
import android.view.MenuItem;
import android.widget.PopupMenu;

import actionbar.PanelHost;

import androidx.appcompat.widget.Toolbar;

import k0.f_2;

import widget.scroll.TaskRunner;

public final class ToolbarActionBar extends f_2 {
    public final Toolbar toolbar;
    public final AppCompatWindowCallback callback;
    public final PanelHost mMenuCallback;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, AppCompatWindowCallback callback) {
        this.toolbar = toolbar;
        this.callback = callback;
        this.mMenuCallback = new PanelHost(toolbar, callback);
        toolbar.setTitle(title);
        toolbar.post(new TaskRunner(mMenuCallback, 6));
    }

    @Override
    public void t(CharSequence title) {
        toolbar.setTitle(title);
    }

    /** Shows the up button; pressing it selects the home item on the activity. */
    @Override
    public void r(boolean showHomeAsUp) {
        if (!showHomeAsUp) {
            toolbar.setNavigationIcon(null);
            return;
        }
        TypedArray attrs = toolbar.getContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        toolbar.setNavigationIcon(attrs.getDrawable(0));
        attrs.recycle();
        MenuItem home = new PopupMenu(toolbar.getContext(), toolbar).getMenu().add(0, android.R.id.home, 0, "");
        toolbar.setNavigationOnClickListener(v -> callback.activity.onMenuItemSelected(0, home));
    }

    @Override
    public void l() {
        toolbar.setNavigationOnClickListener(null);
    }
}
