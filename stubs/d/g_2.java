// Stands in for androidx AppCompatActivity's context-available listener: creates the delegate.
package d;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public final class g_2 {
    public final AppCompatActivity activity;

    public g_2(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void a(Context context) {
        activity.getDelegate().q = activity.getTitle();
    }
}
