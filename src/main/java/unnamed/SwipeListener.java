/*
 * Touch listener that turns a fling into onSwipeLeft/Right/Up(Top)/Bottom calls; subclasses
 * override the directions they handle.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Subclasses override only the directions they need, and the unused callbacks stay empty.
 */
public class SwipeListener implements View.OnTouchListener {
    /**
     * The distance threshold is in pixels and is compared with the larger of the two fling axes.
     */
    public static final int SWIPE_DISTANCE = 100;
    /**
     * The velocity threshold is in pixels per second and is checked on the same axis as the
     * distance.
     */
    public static final int SWIPE_VELOCITY = 100;
    public final GestureDetector gestureDetector;

    public SwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the gesture, so the detector keeps receiving
                // the later events and can report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling without a start event is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger movement decides the axis, and a tie goes to the vertical branch. For
                // example, dx=150 and dy=40 count as horizontal.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Both distance and speed must reach the threshold. With dx=150 and
                    // velocityX=300 the fling passes, but dx=80 fails whatever the speed.
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY) {
                        return false;
                    }
                    // Screen x grows to the right, so a positive dx is a right swipe.
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY) {
                        return false;
                    }
                    // Screen y grows downward, so a positive dy is a bottom swipe.
                    if (dy > 0) {
                        onSwipeBottom();
                    } else {
                        // An upward fling calls both onSwipeUp and onSwipeTop, in that order, so a
                        // subclass may override either one.
                        onSwipeUp();
                        onSwipeTop();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result is the detector's, so the view consumes a touch only when the detector
        // handles it.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
