// Stand-in for the emoji2 library's SpannableBuilder: an Editable that remembers which watcher class it was made for.
package androidx.emoji2.text;

import android.text.SpannableStringBuilder;

public final class SpannableBuilder extends SpannableStringBuilder {
    public final Class watcherClass;

    public SpannableBuilder(Class watcherClass, CharSequence text) {
        super(text);
        this.watcherClass = watcherClass;
    }
}
