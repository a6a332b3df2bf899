// Stands in for androidx.appcompat.app.AppCompatDelegateImpl: host, action bar, menu inflater, title and window callback.
package androidx.appcompat.app;

import android.app.Activity;

import actionbar.PanelHost;

import k0.f_2;

import widget.scroll.TaskRunner;

public final class AppCompatDelegateImpl {
    public final Object mHost;
    public f_2 mActionBar;
    /** The menu inflater, made again for a new action bar. */
    public Object mMenuInflater;
    public CharSequence mTitle;
    public final AppCompatWindowCallback mAppCompatWindowCallback;
    private boolean decorChecked;

    public AppCompatDelegateImpl(Activity activity) {
        this.mHost = activity;
        this.mAppCompatWindowCallback = new AppCompatWindowCallback(activity);
    }

    /** Creates the window decor action bar once, when the window shows one. */
    public final void initWindowDecorActionBar() {
        if (decorChecked) {
            return;
        }
        decorChecked = true;
        Activity activity = (Activity) mHost;
        if (mActionBar == null && activity.getActionBar() != null) {
            mActionBar = new WindowDecorActionBar(activity.getActionBar());
        }
    }

    /** Invalidates the options menu: the toolbar menu is filled again, or the window's. */
    public final void invalidateOptionsMenu() {
        PanelHost toolbarMenu = mAppCompatWindowCallback.mActionBarCallback;
        if (toolbarMenu != null) {
            toolbarMenu.toolbar.post(new TaskRunner(toolbarMenu, 6));
        } else {
            ((Activity) mHost).invalidateOptionsMenu();
        }
    }
}
