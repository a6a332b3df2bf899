package widget.scroll;

import android.widget.EdgeEffect;

/**
 * Static pass-through to EdgeEffect.onPull with a touch displacement.
 */
public abstract class EdgeEffectHelper {
    public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
