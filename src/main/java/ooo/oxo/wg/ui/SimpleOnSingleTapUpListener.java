/*
 * Reports single taps on a RecyclerView that land on no child, such as empty space below the last
 * row. Each event seen by onInterceptTouchEvent goes to a GestureDetector, and then the child
 * under the touch point is recorded; false is returned so the list and its children still get the
 * touches.
 */
package ooo.oxo.wg.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SimpleOnSingleTapUpListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private View childView;
    private RecyclerView touchView;

    public interface OnSingleTapListener{
        void onSingleTap(MotionEvent event);
    }

    public SimpleOnSingleTapUpListener(Context context,final OnSingleTapListener onSingleTapListener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                if(childView == null && onSingleTapListener != null){
                    onSingleTapListener.onSingleTap(ev);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector runs before childView is updated, so when the tap fires on lifting the
        // finger, childView still holds the child found at the previous event of the gesture.
        gestureDetector.onTouchEvent(e);
        childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
        touchView = recyclerView;
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
