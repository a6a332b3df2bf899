/*
 * Abstract drawable that is also a Drawable.Callback and a WrappedDrawable; subclasses implement
 * onTargetChanged(Drawable).
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

public abstract class CallbackDrawable extends Drawable implements Drawable.Callback, WrappedDrawable {

    public abstract void onTargetChanged(Drawable d);
}
