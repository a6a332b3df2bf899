// Stands in for androidx AppCompatActivity's saved-state provider: saves the delegate's title.
package androidx.appcompat.app;

import android.os.Bundle;

public final class AppCompatStateProvider {
    public final AppCompatActivity activity;

    public AppCompatStateProvider(AppCompatActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", activity.getDelegate().mTitle);
        return bundle;
    }
}
