// Stands in for androidx ComponentActivity/FragmentActivity: fragment manager, saved state, context listeners, back.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatContextListener;
import androidx.appcompat.app.AppCompatStateProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import widget.scroll.TaskRunner;

public class FragmentActivity extends Activity {
    private final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    private final ArrayList<AppCompatContextListener> contextListeners = new ArrayList<>();
    private final FragmentManager fragments = new FragmentManager(this);

    public final void addOnContextAvailableListener(AppCompatContextListener listener) {
        contextListeners.add(listener);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public final FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        for (AppCompatContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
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
        for (Map.Entry<String, AppCompatStateProvider> entry : savedStateRegistry.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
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

    /** The platform back handling, run by TaskRunner 4. */
    public final void platformBack() {
        super.onBackPressed();
    }

    /** Stands in for androidx.savedstate.SavedStateRegistry: the state providers by key. */
    public static final class SavedStateRegistry {
        final HashMap<String, AppCompatStateProvider> providers = new HashMap<>();

        public final void registerSavedStateProvider(String key, AppCompatStateProvider provider) {
            if (providers.putIfAbsent(key, provider) != null) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
        }
    }
}
