// Stand-in for androidx core's AccessibilityActionCompat: the scroll actions, each holding its platform action.
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public final class AccessibilityActionWrapper {
    public static final AccessibilityActionWrapper scrollForward = new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_FORWARD);
    public static final AccessibilityActionWrapper scrollBackward = new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_BACKWARD);
    public static final AccessibilityActionWrapper scrollUp = new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_UP);
    public static final AccessibilityActionWrapper scrollDown = new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_DOWN);
    public final Object action;

    public AccessibilityActionWrapper(Object action) {
        this.action = action;
    }
}
