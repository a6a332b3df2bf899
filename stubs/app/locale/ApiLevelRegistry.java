// Stand-in for the androidx core registry of SDK extension levels known on this device.
package app.locale;

import java.util.HashSet;
import java.util.Set;

public final class ApiLevelRegistry {
    public static final ApiLevelRegistry INSTANCE = new ApiLevelRegistry();
    public final Set<Integer> levels = new HashSet<>();

    public synchronized void register(int level) {
        levels.add(level);
    }
}
