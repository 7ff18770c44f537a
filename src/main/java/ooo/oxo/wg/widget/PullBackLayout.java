/*
 * A FrameLayout whose child is dragged vertically through ViewDragHelper, which does the touch
 * tracking, clamping and settle animation. The inner DragCallback decides capture, holds the child
 * to one axis within plus or minus the layout's height, and reports start, progress and outcome to
 * the optional Callback. On a cancelled release it hands the child back to the helper to settle,
 * which computeScroll then animates frame by frame. canDrag gates both touch interception and
 * capture.
 */
package ooo.oxo.wg.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the user drag the single child up or down. Released past a quarter of the height, or
 * flung, the pull completes in its direction; otherwise the child settles back to the top.
 */
public class PullBackLayout extends FrameLayout {
    private final ViewDragHelper dragger;
    /**
     * Scaled to screen density; a release faster than this in the drag's own direction counts as a
     * fling.
     */
    private final int minimumFlingVelocity;
    @Nullable
    private Callback callback;
    private boolean canDrag = true;

    public PullBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public PullBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragger = ViewDragHelper.create(this, new DragCallback());
        minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children such as buttons keep their taps until the helper sees a drag past the touch
        // slop, and then the gesture is taken over.
        return canDrag && dragger.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        dragger.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once a drag has begun.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the settle animation one step; while it returns true, another
        // frame is scheduled.
        if (dragger.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface Callback {
        void onPullStart();

        void onPull(boolean slideDown, float progress);

        void onPullCancel();

        void onPullComplete(boolean slideDown);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return canDrag;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the current left pins the child horizontally.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // With height 1000, a drag to top 1300 is held at 1000 and one to -1300 at -1000.
            return Math.max(-getHeight(), Math.min(getHeight(), top));
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // Non-zero so that drags starting on clickable children are still caught.
            return getHeight();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            if (callback != null) callback.onPullStart();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Top 0 (back at rest, after settling) reports as down with progress 0.
            if (callback != null && getHeight() > 0) {
                callback.onPull(top >= 0, Math.min(1f, Math.abs(top) / (float) getHeight()));
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            boolean slideDown = top > 0;
            // Velocity counts only in the drag's own direction: a child above the top that is
            // flung downward does not count as flung.
            boolean flung = slideDown ? yvel > minimumFlingVelocity : yvel < -minimumFlingVelocity;
            // With height 1000, a release at top 260 completes downward because 260 > 250, while
            // at 200 it completes only if flung downward; top 0 always cancels.
            if (top != 0 && (Math.abs(top) > getHeight() / 4 || flung)) {
                // On completion the child stays where it was released; the callback's owner
                // decides what follows.
                if (callback != null) callback.onPullComplete(slideDown);
            } else {
                if (callback != null) callback.onPullCancel();
                dragger.settleCapturedViewAt(releasedChild.getLeft(), 0);
                ViewCompat.postInvalidateOnAnimation(PullBackLayout.this);
            }
        }
    }
}
