package widget.scroll;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import widget.ListWrapper;

import views.ViewPostHelper;

/**
 * Scrolls a list while the touch stays near its top or bottom edge. onTouch always returns false,
 * so the view still receives every event.
 */
public final class ListAutoScroller implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public final float[] accelerations;
    public TaskRunner scrollTask;
    public boolean enabled;
    public boolean scrolling;
    public boolean hasTouched;
    public final ScrollState scroller;
    public final int delayMs;
    public final int edgeMode;
    public final float[] maxLimits;
    public final float[] minLimits;
    public final float[] maxVelocities;
    public final float[] minVelocities;
    public final ListView listView;
    public final ListWrapper listWrapper;
    public final AccelerateInterpolator interpolator;
    public boolean animating;
    public boolean pendingCancel;

    public ListAutoScroller(ListWrapper wrapper) {
        this.scroller = new ScrollState();
        this.interpolator = new AccelerateInterpolator();
        this.minVelocities = new float[]{0f, 0f};
        this.maxVelocities = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.accelerations = new float[]{0f, 0f};
        this.minLimits = new float[]{0f, 0f};
        this.maxLimits = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.listView = wrapper;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // For density 2: 1575 × 2 + 0.5 = 3150.5 truncates to 3150, giving a maximum of 3.15
        // px/ms. The minimum is 315 × 2 = 630, giving 0.63.
        int maxPx = (int) (1575f * density + 0.5f);
        float maxVal = maxPx / 1000f;
        this.maxLimits[0] = maxVal;
        this.maxLimits[1] = maxVal;
        int minPx = (int) (density * 315f + 0.5f);
        float minVal = minPx / 1000f;
        this.minLimits[0] = minVal;
        this.minLimits[1] = minVal;
        this.edgeMode = 1;
        this.maxVelocities[0] = Float.MAX_VALUE;
        this.maxVelocities[1] = Float.MAX_VALUE;
        // Used as a fraction of the source view size to set the edge zone, so a 1000 px view has a
        // 200 px zone.
        this.minVelocities[0] = 0.2f;
        this.minVelocities[1] = 0.2f;
        // Multiplied by the list size: 0.001 × 1000 px gives a speed of 1 before clamping to the
        // limits.
        this.accelerations[0] = 0.001f;
        this.accelerations[1] = 0.001f;
        this.delayMs = tapTimeout;
        this.scroller.rampUp = 500;
        this.scroller.duration = 500;
        // lastTime 0 marks "not started"; TaskRunner case 0 throws if it sees that value.
        this.scroller.startTime = Long.MIN_VALUE;
        this.scroller.stopTime = -1L;
        this.scroller.lastTime = 0L;
        this.listWrapper = wrapper;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    // Scroll velocity for one axis (0 = x, 1 = y) from the touch position within the source view.
    public final float computeScrollDelta(int axis, float position, float limit, float view) {
        float minVel = minVelocities[axis];
        float maxVel = maxVelocities[axis];
        float clamped = clamp(minVel * limit, 0f, maxVel);
        // Each offset is 1 at its edge and 0 at the inner end of the zone. For a view 1000 px
        // tall, a touch at y 950 gives 0 at the top and 1 − 50/200 = 0.75 at the bottom.
        float startOffset = computeEdgeOffset(position, clamped);
        float endOffset = computeEdgeOffset(limit - position, clamped);
        float diff = endOffset - startOffset;
        float scale;
        if (diff < 0f) {
            float interpolated = -interpolator.getInterpolation(-diff);
            interpolated = clamp(interpolated, -1f, 1f);
            scale = interpolated;
        } else if (diff > 0f) {
            float interpolated = interpolator.getInterpolation(diff);
            interpolated = clamp(interpolated, -1f, 1f);
            scale = interpolated;
        } else {
            // Equal offsets, such as a touch outside both zones, give no scroll.
            return 0f;
        }
        if (scale == 0f) {
            return 0f;
        }
        float acceleration = accelerations[axis];
        float minLimit = minLimits[axis];
        float maxLimit = maxLimits[axis];
        acceleration *= view;
        if (scale > 0f) {
            scale = acceleration * scale;
            // Continuing the example: 0.75 interpolates to 0.5625, times 1 is 0.5625, which clamps
            // up to the 0.63 minimum.
            return clamp(scale, minLimit, maxLimit);
        } else {
            scale = -scale * acceleration;
            return -clamp(scale, minLimit, maxLimit);
        }
    }

    /**
     * Mode 1 is fixed in the constructor. A negative distance, meaning a touch past the edge,
     * counts as full strength only while already scrolling.
     */
    public final float computeEdgeOffset(float half, float total) {
        if (total == 0f) {
            return 0f;
        }
        if (edgeMode == 0 || edgeMode == 1) {
            if (half < total) {
                if (half >= 0f) {
                    total = 1f - half / total;
                    return total;
                }

                if (scrolling && edgeMode == 1) {
                    return 1f;
                }
            }

            return 0f;
        } else if (edgeMode == 2) {
            if (half < 0f) {
                return half / -total;
            }
        }
        return 0f;
    }

    /**
     * Called on up or cancel. If the first frame has not run yet, scrolling stops at once;
     * otherwise the ramp-down starts now.
     */
    public final void updateScroller() {
        if (animating) {
            scrolling = false;
            return;
        }
        ScrollState scroller = this.scroller;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Elapsed time is clamped to the range 0 to duration (500 ms).
        int deltaTime = (int) (now - scroller.startTime);
        if (deltaTime > scroller.duration) {
            deltaTime = scroller.duration;
        } else if (deltaTime < 0) {
            deltaTime = 0;
        }
        scroller.elapsed = deltaTime;
        scroller.lastProgress = scroller.computeProgress(now);
        scroller.stopTime = now;
    }

    public final boolean canScrollInDirection() {
        ScrollState scroller = this.scroller;
        float velocity = scroller.velocityY;
        float speed = Math.abs(velocity);
        // With zero velocity, 0/0 is NaN, which casts to 0, so no direction is reported.
        int direction = (int) (velocity / speed);
        if (direction == 0) {
            return false;
        }
        ListWrapper wrapper = listWrapper;
        int count = wrapper.getCount();
        if (count == 0) {
            return false;
        }
        int children = wrapper.getChildCount();
        int first = wrapper.getFirstVisiblePosition();
        if (direction > 0) {
            int last = first + children;
            // Downward scrolling needs rows after the visible ones, or a last child that extends
            // below the list's bottom.
            return last < count || wrapper.getChildAt(children - 1).getBottom() > wrapper.getHeight();
        }
        if (direction < 0) {
            return first > 0 || wrapper.getChildAt(0).getTop() < 0;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateScroller();
                return false;
            case MotionEvent.ACTION_DOWN:
                // A new gesture sends one cancel to the list and waits tapTimeout before its first
                // scroll.
                pendingCancel = true;
                hasTouched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return false;
        }
        float dx = computeScrollDelta(0, event.getX(), v.getWidth(), listView.getWidth());
        float dy = computeScrollDelta(1, event.getY(), v.getHeight(), listView.getHeight());
        ScrollState scroller = this.scroller;
        scroller.velocityX = dx;
        scroller.velocityY = dy;
        if (!scrolling && canScrollInDirection()) {
            if (scrollTask == null) {
                scrollTask = new TaskRunner(this, 0);
            }
            scrolling = true;
            animating = true;
            int delay;
            // Only the first start after ACTION_DOWN is delayed; later restarts in the same
            // gesture run at once.
            if (hasTouched || (delay = delayMs) <= 0) {
                scrollTask.run();
            } else {
                ViewPostHelper.postOnAnimationDelayed(listView, scrollTask, delay);
            }
            hasTouched = true;
        }
        return false;
    }
}
