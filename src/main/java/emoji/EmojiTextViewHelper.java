/*
 * Keeps a TextView's input filters and transformation method in step with the enabled flag: when
 * enabled, its own EmojiInputFilter is present and the transformation is wrapped in
 * EmojiTransformationMethod; when disabled, both are removed. setEnabled applies the
 * transformation first and then rewrites the view's filter array through getFilters.
 */
package emoji;

import support.TextViewHelperBase;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends TextViewHelperBase {
    public final EmojiInputFilter emojiFilter;
    public boolean enabled;
    public final TextView textView;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiInputFilter(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        // Disabled path: indexes of every EmojiInputFilter, not only this helper's, are collected
        // and the rest are copied in order, so [A, E, B] becomes [A, B]; with none found the same
        // array is returned.
        if (!this.enabled) {
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilterArr.length; i++) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            if (sparseArray.size() == 0) {
                return inputFilterArr;
            }
            int length = inputFilterArr.length;
            InputFilter[] kept = new InputFilter[inputFilterArr.length - sparseArray.size()];
            int keptCount = 0;
            for (int i = 0; i < length; i++) {
                if (sparseArray.indexOfKey(i) < 0) {
                    kept[keptCount] = inputFilterArr[i];
                    keptCount++;
                }
            }
            return kept;
        }
        // Enabled path: the own filter is found by identity and, if absent, appended at the end,
        // so [A, B] becomes [A, B, emojiFilter] and repeated calls add no duplicate.
        EmojiInputFilter emojiInputFilter = this.emojiFilter;
        int length = inputFilterArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                InputFilter[] appended = new InputFilter[inputFilterArr.length + 1];
                System.arraycopy(inputFilterArr, 0, appended, 0, length);
                appended[length] = emojiInputFilter;
                return appended;
            }
            if (inputFilterArr[i] == emojiInputFilter) {
                return inputFilterArr;
            }
            i++;
        }
    }

    @Override
    public final void refreshTransformation(boolean refresh) {
        if (refresh) {
            this.updateTransformation();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.updateTransformation();
        this.textView.setFilters(this.getFilters(this.textView.getFilters()));
    }

    public final void updateTransformation() {
        TransformationMethod transformationMethod = this.textView.getTransformationMethod();
        if (this.enabled) {
            // Password transformations are left unwrapped, so masked text is not emoji-processed,
            // and an existing wrapper is not wrapped twice.
            if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new EmojiTransformationMethod(transformationMethod);
            }
        } else if (transformationMethod instanceof EmojiTransformationMethod) {
            // Disabling unwraps one layer, restoring the delegate, which may be null.
            transformationMethod = ((EmojiTransformationMethod) transformationMethod).delegate;
        }
        this.textView.setTransformationMethod(transformationMethod);
    }
}
