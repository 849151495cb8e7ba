// Stand-in for androidx.viewpager.widget.ViewPager: a FrameLayout that keeps the current page and its
// neighbours instantiated, shows only the current one, switches on setCurrentItem or a sideways fling, and
// tells its page listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private int current;
    private final Map<Integer, Object> items = new TreeMap<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private float downX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (Map.Entry<Integer, Object> e : items.entrySet()) {
                this.adapter.destroyItem(this, e.getKey(), e.getValue());
            }
            this.adapter.pager = null;
        }
        items.clear();
        removeAllViews();
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Jumps straight to the page and never reports scroll-state changes, whereas the library
     * smooth-scrolls after first layout and calls onPageScrollStateChanged.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrolled(current, 0f, 0);
                listener.onPageSelected(current);
            }
        }
    }

    void dataSetChanged() {
        for (Map.Entry<Integer, Object> e : new ArrayList<>(items.entrySet())) {
            // Items whose getItemPosition gives a new index keep their old key here; the library
            // moves them to that index.
            if (e.getKey() >= adapter.getCount() || adapter.getItemPosition(e.getValue()) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, e.getKey(), e.getValue());
                items.remove(e.getKey());
            }
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    /** Instantiates the current page and its neighbours, destroys the rest, and shows the current page. */
    private void populate() {
        // The library's startUpdate, setPrimaryItem and finishUpdate adapter hooks have no
        // counterpart and are never called.
        int count = adapter.getCount();
        for (Map.Entry<Integer, Object> e : new ArrayList<>(items.entrySet())) {
            if (Math.abs(e.getKey() - current) > 1) {
                adapter.destroyItem(this, e.getKey(), e.getValue());
                items.remove(e.getKey());
            }
        }
        for (int p = Math.max(0, current - 1); p <= Math.min(count - 1, current + 1); p++) {
            if (!items.containsKey(p)) {
                items.put(p, adapter.instantiateItem(this, p));
            }
        }
        showCurrent();
    }

    private void showCurrent() {
        Object shown = items.get(current);
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            // Other pages are hidden with GONE instead of laid out beside the current one as in
            // the library.
            child.setVisibility(adapter != null && shown != null && adapter.isViewFromObject(child, shown) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            post(this::showCurrent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
        }
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > getWidth() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f) {
                downX = e.getX();
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
