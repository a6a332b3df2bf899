package app.drawable;

import android.graphics.drawable.Drawable;

public abstract class CallbackDrawable extends Drawable implements Drawable.Callback, WrappedDrawable {

    public abstract void onTargetChanged(Drawable d);
}
