// Stand-in for the androidx core marker interface of drawables that wrap another drawable.
package app.drawable;

public interface WrappedDrawable {
}
