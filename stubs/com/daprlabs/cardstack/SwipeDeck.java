// Stand-in for com.daprlabs.cardstack.SwipeDeck: a stack of the adapter's cards, the top one dragged sideways (or
// swiped by d = left, f = right, with a duration) off the stack. Callback d: a(int) swiped left, b(int) swiped right,
// c(int) top card tapped, a() touch down, b() touch up, c() no cards left. The app's copy also had animateSwipe,
// scrollNext/scrollPrevious (move through the stack without a swipe) and setDelay (wait before a swipe).
package com.daprlabs.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeDeck extends FrameLayout {

    public interface d {
        void a(int position);

        void b(int position);

        void c(int position);

        void a();

        void b();

        void c();
    }

    private static final int SHOWN = 3;
    private Adapter adapter;
    private d callback;
    private int top, delay;
    private float downX;
    private boolean swiping;
    private final java.util.ArrayDeque<int[]> queued = new java.util.ArrayDeque<>(); // swipes asked for while one runs

    public SwipeDeck(Context context) {
        this(context, null);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        top = 0;
        queued.clear();
        removeAllViews();
        post(this::stack);
    }

    public void setEventCallback(d callback) {
        this.callback = callback;
    }

    public View getTopCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** swipe the top card left */
    public void d(int duration) {
        swipe(-1, duration);
    }

    /** swipe the top card right */
    public void f(int duration) {
        swipe(1, duration);
    }

    public void animateSwipe(int duration) {
        swipe(1, duration);
    }

    public void scrollNext(int cards) {
        if (adapter != null) {
            top = Math.min(adapter.getCount(), top + cards);
            stack();
        }
    }

    public void scrollPrevious(int cards) {
        top = Math.max(0, top - cards);
        stack();
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    private void stack() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        float step = 8 * getResources().getDisplayMetrics().density;
        for (int p = Math.min(count, top + SHOWN) - 1; p >= top; p--) {
            View card = adapter.getView(p, null, this);
            card.setTranslationY((p - top) * step);
            addView(card);
        }
    }

    private void swipe(final int direction, int duration) {
        final View card = getTopCard();
        if (card == null) {
            return;
        } else if (swiping) {
            queued.add(new int[]{direction, duration});
            return;
        }
        swiping = true;
        card.animate().translationX(direction * Math.max(getWidth(), 1) * 1.5f).setDuration(duration).setStartDelay(delay).withEndAction(() -> {
            swiping = false;
            int position = top++;
            stack();
            if (callback != null) {
                if (direction < 0) {
                    callback.a(position);
                } else {
                    callback.b(position);
                }
                if (adapter == null || top >= adapter.getCount()) {
                    callback.c();
                }
            }
            int[] next = queued.poll();
            if (next != null) {
                swipe(next[0], next[1]);
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            if (callback != null) {
                callback.a();
            }
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View card = getTopCard();
        if (card == null) {
            return false;
        }
        float dx = e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.b();
                }
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipe(dx < 0 ? -1 : 1, 200);
                } else {
                    card.setTranslationX(0);
                    if (Math.abs(dx) < 16 * getResources().getDisplayMetrics().density && callback != null) {
                        callback.c(top);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
