// Stand-in for the emoji2 views helper base: the calls an emoji TextView helper answers.
package support;

import android.text.InputFilter;

public abstract class TextViewHelperBase {
    public abstract InputFilter[] getFilters(InputFilter[] inputFilterArr);

    public abstract void refreshTransformation(boolean refresh);

    public abstract void setEnabled(boolean enabled);
}
