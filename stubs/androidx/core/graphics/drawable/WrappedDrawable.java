// Stand-in for the androidx core marker interface of drawables that wrap another drawable.
package androidx.core.graphics.drawable;

public interface WrappedDrawable {
}
