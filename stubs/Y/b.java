// Stands in for a renamed scheduler config value: base delay, maximum delay and required flags.
package Y;

import java.util.Set;

public final class b {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public b(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
