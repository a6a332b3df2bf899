package widget.scroll;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import accessibility.AccessibilityActionWrapper;
import accessibility.NodeInfoWrapper;
import accessibility.ScrollRecordHelper;

import views.AccessibilityDelegateBase;

/**
 * Reports the view to accessibility services as a ScrollView and pages by one visible viewport.
 */
public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {
    @Override // views.AccessibilityDelegateBase
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        NestedScrollView scrollView = (NestedScrollView) view;
        event.setClassName(ScrollView.class.getName());
        event.setScrollable(scrollView.getScrollRange() > 0);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        // Max X is the current X, so no horizontal scroll room is reported.
        ScrollRecordHelper.setMaxScrollX(event, scrollView.getScrollX());
        ScrollRecordHelper.setMaxScrollY(event, scrollView.getScrollRange());
    }

    @Override // views.AccessibilityDelegateBase
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper info) {
        // Calls the original delegate with the raw node rather than going through super.
        View.AccessibilityDelegate base = this.originalDelegate;
        AccessibilityNodeInfo node = info.info;
        base.onInitializeAccessibilityNodeInfo(view, node);
        NestedScrollView scrollView = (NestedScrollView) view;
        node.setClassName(ScrollView.class.getName());
        if (scrollView.isEnabled()) {
            int range = scrollView.getScrollRange();
            if (range > 0) {
                node.setScrollable(true);
                // Backward and up are offered only when not at the top; forward and down only when
                // short of the range.
                if (scrollView.getScrollY() > 0) {
                    node.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.scrollBackward.action);
                    node.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.scrollUp.action);
                }
                if (scrollView.getScrollY() < range) {
                    node.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.scrollForward.action);
                    node.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionWrapper.scrollDown.action);
                }
            }
        }
    }

    @Override // views.AccessibilityDelegateBase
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
        // 4096 shares the forward path with ScrollDown; 8192 and ScrollUp page backward.
        if (action != 4096) {
            if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                int page = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // For example, scrollY 300 with an 800 px page gives max(−500, 0) = 0, a move of
                // −300. At the top, the call returns false.
                int delta = Math.max(scrollView.getScrollY() - page, 0);
                if (delta == scrollView.getScrollY()) {
                    return false;
                }
                scrollView.v(0 - scrollView.getScrollX(), delta - scrollView.getScrollY(), true);
                return true;
            }
            if (action != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        int page2 = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
        // Capped at the scroll range, so paging at the bottom returns false.
        int delta2 = Math.min(scrollView.getScrollY() + page2, scrollView.getScrollRange());
        if (delta2 == scrollView.getScrollY()) {
            return false;
        }
        scrollView.v(0 - scrollView.getScrollX(), delta2 - scrollView.getScrollY(), true);
        return true;
    }
}
