/*
 * Transformation that applies the wrapped method first, if any, and then runs the result through
 * EmojiCompat; in an edit-mode preview the text is returned untouched. A null delegate is skipped
 * in both methods, and a null result is returned without processing.
 */
package emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        if (view.isInEditMode()) {
            return charSequence;
        }
        if (this.delegate != null) {
            charSequence = this.delegate.getTransformation(charSequence, view);
        }
        if (charSequence != null) {
            return androidx.emoji2.text.EmojiCompat.get().process(charSequence);
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect rect) {
        if (this.delegate != null) {
            this.delegate.onFocusChanged(view, charSequence, focused, direction, rect);
        }
    }
}
