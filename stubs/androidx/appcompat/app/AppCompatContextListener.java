// Stands in for androidx AppCompatActivity's context-available listener: creates the delegate.
package androidx.appcompat.app;

import android.content.Context;

public final class AppCompatContextListener {
    public final AppCompatActivity activity;

    public AppCompatContextListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        // Only the title is set here, while appcompat's listener installs the view factory and
        // calls the delegate's onCreate with the restored state.
        activity.getDelegate().mTitle = activity.getTitle();
    }
}
