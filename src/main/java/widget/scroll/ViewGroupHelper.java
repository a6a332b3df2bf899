package widget.scroll;

import android.view.ViewGroup;

/**
 * Static pass-through for a ViewGroup's clip-to-padding state.
 */
public abstract class ViewGroupHelper {

    /**
     * Check whether this group constrains the bounds of its children to its padding.
     *
     * @return true to constrain children to padding bounds false otherwise
     */
    public static boolean isClipToPadding(ViewGroup viewGroup) {
        return viewGroup.getClipToPadding();
    }

}
