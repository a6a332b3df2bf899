// Stands in for androidx AppCompatActivity's saved-state provider: saves the delegate's title.
package J;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class a_2 {
    public final AppCompatActivity activity;

    public a_2(AppCompatActivity activity) {
        this.activity = activity;
    }

    public Bundle a() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title", activity.getDelegate().q);
        return bundle;
    }
}
