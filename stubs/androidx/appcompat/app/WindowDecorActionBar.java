// Stands in for androidx.appcompat.app.WindowDecorActionBar: the action bar of the window decor.
package androidx.appcompat.app;

import android.app.ActionBar;

import k0.f_2;

public final class WindowDecorActionBar extends f_2 {
    public final ActionBar bar;

    public WindowDecorActionBar(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void t(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public void r(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
