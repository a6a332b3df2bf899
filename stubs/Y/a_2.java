// Stands in for a renamed scheduler config: a clock and one value per priority.
package Y;

import java.util.Map;

public final class a_2 {
    public final d0.h_2 clock;
    public final Map values;

    public a_2(d0.h_2 clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
