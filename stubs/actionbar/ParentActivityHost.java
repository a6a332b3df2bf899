// Stands in for androidx ComponentActivity/FragmentActivity: fragment manager, saved state, context listeners, back.
package actionbar;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import widget.scroll.TaskRunner;

public class ParentActivityHost extends Activity {
    public final Registry e_2 = new Registry();
    private final ArrayList<d.g_2> contextListeners = new ArrayList<>();
    private final FragmentManager fragments = new FragmentManager(this);

    public final void addOnContextAvailableListener(d.g_2 listener) {
        contextListeners.add(listener);
    }

    public final FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        for (d.g_2 listener : contextListeners) {
            listener.a(this);
        }
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.mStateSaved = false;
        fragments.mStopped = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.mStateSaved = true;
        for (Map.Entry<String, J.a_2> entry : e_2.b.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().a());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.mStopped = true;
    }

    @Override
    public void onBackPressed() {
        new TaskRunner(this, 4).run();
    }

    /** The platform back handling, run by androidx.activity.g_2. */
    public final void platformBack() {
        super.onBackPressed();
    }

    /** Saved-state registry owner; b holds the providers by key. */
    public static final class Registry {
        public final Providers b = new Providers();
    }

    public static final class Providers extends HashMap<String, J.a_2> {
        public final void e(String key, J.a_2 provider) {
            if (putIfAbsent(key, provider) != null) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
        }
    }
}
