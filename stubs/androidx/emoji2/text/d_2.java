// Stand-in for the emoji2 library's SpannableBuilder: an Editable that remembers which watcher class it was made for.
package androidx.emoji2.text;

import android.text.SpannableStringBuilder;

public final class d_2 extends SpannableStringBuilder {
    public final Class watcherClass;

    public d_2(Class watcherClass, CharSequence text) {
        super(text);
        this.watcherClass = watcherClass;
    }
}
