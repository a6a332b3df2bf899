// Stands in for androidx.appcompat.app.AppCompatDelegateImpl: host (j_3), action bar (o_3), title (q), window callback (m).
package androidx.appcompat.app;

import android.app.Activity;

import d.t_2;

import k0.f_2;

import widget.scroll.TaskRunner;

public final class AppCompatDelegateImpl {
    public final Object j_3;
    public f_2 o_3;
    /** The menu inflater, made again for a new action bar. */
    public Object p;
    public CharSequence q;
    public final t_2 m;
    private boolean decorChecked;

    public AppCompatDelegateImpl(Activity activity) {
        this.j_3 = activity;
        this.m = new t_2(activity);
    }

    /** Creates the window decor action bar once, when the window shows one. */
    public final void A() {
        if (decorChecked) {
            return;
        }
        decorChecked = true;
        Activity activity = (Activity) j_3;
        if (o_3 == null && activity.getActionBar() != null) {
            o_3 = new WindowDecorActionBar(activity.getActionBar());
        }
    }

    /** Invalidates the options menu: the toolbar menu is filled again, or the window's. */
    public final void a() {
        if (m.b != null) {
            m.b.toolbar.post(new TaskRunner(m.b, 6));
        } else {
            ((Activity) j_3).invalidateOptionsMenu();
        }
    }
}
