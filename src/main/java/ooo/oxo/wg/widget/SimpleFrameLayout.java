/*
 * A FrameLayout that watches the touch events passed to onInterceptTouchEvent and reports single
 * taps to a listener while leaving the events to its children. The GestureDetector doing the
 * recognition is built in the three-argument constructor, and its single-tap-up callback forwards
 * the event.
 */
package ooo.oxo.wg.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SimpleFrameLayout extends FrameLayout {
    private OnSingleTapListener onSingleTapListener;

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    public SimpleFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimpleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain here, so the detector always exists before any touch
        // arrives.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, taps are still recognised but dropped.
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Returning false means it never intercepts, so the detector only observes.
        return false;
    }

    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }
}
