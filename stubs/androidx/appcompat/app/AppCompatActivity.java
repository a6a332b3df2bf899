// Stands in for androidx.appcompat.app.AppCompatActivity: an activity with a delegate and a support action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

import k0.f_2;

public class AppCompatActivity extends FragmentActivity {
    private AppCompatDelegateImpl delegate;

    public AppCompatDelegateImpl getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this);
        }
        return delegate;
    }

    public f_2 getSupportActionBar() {
        AppCompatDelegateImpl impl = getDelegate();
        impl.initWindowDecorActionBar();
        return impl.mActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().mTitle = title;
    }

    @Override
    protected void onDestroy() {
        f_2 actionBar = getDelegate().mActionBar;
        if (actionBar != null) {
            actionBar.l();
        }
        super.onDestroy();
    }
}
