package widget.scroll;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Reports the view to accessibility services as a ScrollView and pages by one visible viewport.
 */
public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        NestedScrollView scrollView = (NestedScrollView) view;
        event.setClassName(ScrollView.class.getName());
        event.setScrollable(scrollView.getScrollRange() > 0);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        // Max X is the current X, so no horizontal scroll room is reported.
        event.setMaxScrollX(scrollView.getScrollX());
        event.setMaxScrollY(scrollView.getScrollRange());
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // Calls the original delegate with the raw node rather than going through super.
        AccessibilityNodeInfo node = info.info;
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, node);
        NestedScrollView scrollView = (NestedScrollView) view;
        node.setClassName(ScrollView.class.getName());
        if (scrollView.isEnabled()) {
            int range = scrollView.getScrollRange();
            if (range > 0) {
                node.setScrollable(true);
                // Backward and up are offered only when not at the top; forward and down only when
                // short of the range.
                if (scrollView.getScrollY() > 0) {
                    node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
                    node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP);
                }
                if (scrollView.getScrollY() < range) {
                    node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
                    node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN);
                }
            }
        }
    }

    @Override // androidx.core.view.AccessibilityDelegateCompat
    public final boolean performAccessibilityAction(View view, int action, Bundle args) {
        if (super.performAccessibilityAction(view, action, args)) {
            return true;
        }
        NestedScrollView scrollView = (NestedScrollView) view;
        if (!scrollView.isEnabled()) {
            return false;
        }
        int viewportHeight = scrollView.getHeight();
        Rect hostVisibleRect = new Rect();
        // The visible height is used only when the view has no transform; otherwise the full
        // height is used.
        if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(hostVisibleRect)) {
            viewportHeight = hostVisibleRect.height();
        }
        // Scroll forward and ScrollDown page forward; scroll backward and ScrollUp page backward.
        if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == android.R.id.accessibilityActionScrollUp) {
                int page = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // For example, scrollY 300 with an 800 px page gives max(−500, 0) = 0, a move of
                // −300. At the top, the call returns false.
                int targetY = Math.max(scrollView.getScrollY() - page, 0);
                if (targetY == scrollView.getScrollY()) {
                    return false;
                }
                scrollView.scrollBy(-scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                return true;
            }
            if (action != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        int page = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
        // Capped at the scroll range, so paging at the bottom returns false.
        int targetY = Math.min(scrollView.getScrollY() + page, scrollView.getScrollRange());
        if (targetY == scrollView.getScrollY()) {
            return false;
        }
        scrollView.scrollBy(-scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
        return true;
    }
}
