// Stand-in for androidx.recyclerview.widget.RecyclerView: creates and binds a holder for every adapter item
// (re-bound on each notify), lays them in lanes along the layout manager's orientation (one lane for
// LinearLayoutManager, spanCount lanes for StaggeredGridLayoutManager, each item into the shortest lane),
// scrolls by dragging, and reports scrolls and item touches to the registered listeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0, VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private OnItemTouchListener activeTouch;
    private ItemAnimator itemAnimator;
    private boolean refreshing, dragging;
    private float lastX, lastY, downX, downY;
    private int contentLength;
    private Rect[] frames = new Rect[0];

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.refresh();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1, type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return type;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView view;

        int orientation() {
            return VERTICAL;
        }

        int lanes() {
            return 1;
        }

        LayoutParams params(Context context, AttributeSet attrs) {
            return new LinearLayout.LayoutParams(context, attrs);
        }

        public boolean canScrollHorizontally() {
            return orientation() == HORIZONTAL;
        }

        /**
         * A LayoutManager subclass that overrides neither method scrolls vertically here.
         * AndroidX's base LayoutManager returns false for both.
         */
        public boolean canScrollVertically() {
            return orientation() == VERTICAL;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public static class ItemAnimator {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }

    /**
     * onScrollStateChanged is never called by this stub. AndroidX reports dragging, settling and
     * idle states to it.
     */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public void setAdapter(Adapter adapter) {
        swapAdapter(adapter, true);
    }

    public void swapAdapter(Adapter adapter, boolean removeViews) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        if (removeViews) {
            holders.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        refresh();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null layout manager throws here. AndroidX accepts null and then lays out nothing.
        layoutManager.view = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void setItemAnimator(ItemAnimator animator) {
        // The animator is stored but never run, so inserts, removals and changes appear at once,
        // without AndroidX's default animations.
        itemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToPosition(int position) {
        if (position >= 0 && position < holders.size()) {
            View child = holders.get(position).itemView;
            // Always aligns the item's leading edge with the list start, as far as maxScroll
            // allows. AndroidX leaves an already visible item in place and defers the scroll until
            // layout. Here, before the first layout, every child edge is still 0 and maxScroll is
            // 0, so nothing moves.
            scrollBy(vertical() ? 0 : child.getLeft() - getScrollX(), vertical() ? child.getTop() - getScrollY() : 0);
        }
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float cx = x + getScrollX() - child.getTranslationX(), cy = y + getScrollY() - child.getTranslationY();
            if (child.getVisibility() == VISIBLE && cx >= child.getLeft() && cx < child.getRight()
                    && cy >= child.getTop() && cy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Re-creates or re-binds a holder for every item; holders of the same view type are reused. */
    @SuppressWarnings("unchecked")
    void refresh() {
        // A notify made during a refresh, for example from onBindViewHolder, is posted and run
        // later. AndroidX throws IllegalStateException for calls made while it computes a layout.
        if (refreshing) {
            post(this::refresh);
            return;
        }
        refreshing = true;
        try {
            int count = adapter == null ? 0 : adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder holder = i < holders.size() ? holders.get(i) : null;
                if (holder == null || holder.type != type) {
                    if (holder != null) {
                        removeView(holder.itemView);
                    }
                    holder = adapter.onCreateViewHolder(this, type);
                    holder.type = type;
                    if (holder.itemView.getParent() != null) {
                        ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                    }
                    addView(holder.itemView, i);
                    if (i < holders.size()) {
                        holders.set(i, holder);
                    } else {
                        holders.add(holder);
                    }
                    // Called once, right after the view is created and added, even if the list
                    // itself is not yet in a window. AndroidX calls it each time the holder's view
                    // is attached to the window.
                    adapter.onViewAttachedToWindow(holder);
                }
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
            }
            while (holders.size() > count) {
                removeView(holders.remove(holders.size() - 1).itemView);
            }
        } finally {
            refreshing = false;
        }
        requestLayout();
        invalidate();
    }

    private boolean vertical() {
        // With no layout manager, items are laid out as a vertical list. AndroidX shows no items
        // at all until a layout manager is set.
        return layoutManager == null || layoutManager.orientation() == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int lanes = layoutManager == null ? 1 : Math.max(1, layoutManager.lanes());
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int cross = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(crossSpec) - crossPadding;
        int laneSize = cross / lanes;
        int[] laneEnds = new int[lanes];
        int maxCross = 0;
        frames = new Rect[getChildCount()];
        Rect offsets = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            offsets.setEmpty();
            // The same Rect is passed to every decoration without being cleared, so a later
            // decoration overwrites earlier offsets rather than adding to them. AndroidX clears
            // the Rect for each decoration and sums the results.
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, child, this, new State());
            }
            if (child.getVisibility() == GONE) {
                frames[i] = new Rect();
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int laneSpec = MeasureSpec.makeMeasureSpec(laneSize, cross == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hMargins = lp.leftMargin + lp.rightMargin + offsets.left + offsets.right;
            int vMargins = lp.topMargin + lp.bottomMargin + offsets.top + offsets.bottom;
            // along the scroll: a match_parent item takes the list's size and mode when these bound it
            int mainSpec = vertical ? heightSpec : widthSpec;
            if ((vertical ? lp.height : lp.width) == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(mainSpec) != MeasureSpec.UNSPECIFIED) {
                free = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding), MeasureSpec.getMode(mainSpec));
            }
            child.measure(getChildMeasureSpec(vertical ? laneSpec : free, hMargins, lp.width),
                    getChildMeasureSpec(vertical ? free : laneSpec, vMargins, lp.height));
            int lane = 0;
            for (int l = 1; l < lanes; l++) {
                if (laneEnds[l] < laneEnds[lane]) {
                    lane = l;
                }
            }
            int main = laneEnds[lane];
            int crossStart = lane * laneSize;
            Rect frame = vertical
                    ? new Rect(crossStart + lp.leftMargin + offsets.left, main + lp.topMargin + offsets.top, 0, 0)
                    : new Rect(main + lp.leftMargin + offsets.left, crossStart + lp.topMargin + offsets.top, 0, 0);
            frame.right = frame.left + child.getMeasuredWidth();
            frame.bottom = frame.top + child.getMeasuredHeight();
            frames[i] = frame;
            laneEnds[lane] = vertical ? frame.bottom + lp.bottomMargin + offsets.bottom : frame.right + lp.rightMargin + offsets.right;
            maxCross = Math.max(maxCross, vertical ? frame.right + lp.rightMargin + offsets.right : frame.bottom + lp.bottomMargin + offsets.bottom);
        }
        contentLength = 0;
        for (int end : laneEnds) {
            contentLength = Math.max(contentLength, end);
        }
        int width = resolveSize((vertical ? maxCross + crossPadding : contentLength + mainPadding), widthSpec);
        int height = resolveSize((vertical ? contentLength + mainPadding : maxCross + crossPadding), heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < frames.length; i++) {
            Rect f = frames[i];
            getChildAt(i).layout(f.left + getPaddingLeft(), f.top + getPaddingTop(), f.right + getPaddingLeft(), f.bottom + getPaddingTop());
        }
        scrollBy(0, 0);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return layoutManager != null ? layoutManager.params(getContext(), attrs) : new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LinearLayout.LayoutParams((MarginLayoutParams) p) : new LinearLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int maxScroll() {
        return vertical() ? Math.max(0, contentLength + getPaddingTop() + getPaddingBottom() - getHeight())
                : Math.max(0, contentLength + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    @Override
    public void scrollBy(int x, int y) {
        int delta = vertical() ? y : x;
        int now = vertical() ? getScrollY() : getScrollX();
        int target = Math.max(0, Math.min(maxScroll(), now + delta));
        if (vertical()) {
            scrollTo(0, target);
        } else {
            scrollTo(target, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical() && (direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical() && (direction < 0 ? getScrollX() > 0 : getScrollX() < maxScroll());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeTouch = null;
            dragging = false;
            downX = lastX = e.getX();
            downY = lastY = e.getY();
        }
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                activeTouch = listener;
                return true;
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float moved = vertical() ? Math.abs(e.getY() - downY) : Math.abs(e.getX() - downX);
            dragging = moved > ViewConfiguration.get(getContext()).getScaledTouchSlop() && maxScroll() > 0;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeTouch != null) {
            activeTouch.onTouchEvent(this, e);
            return true;
        }
        // The list follows the finger only. Lifting the finger stops scrolling at once, with no
        // fling as in AndroidX.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            boolean allowed = layoutManager == null || (vertical() ? layoutManager.canScrollVertically() : layoutManager.canScrollHorizontally());
            if (allowed) {
                scrollBy((int) (lastX - e.getX()), (int) (lastY - e.getY()));
            }
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    int firstVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            if (visible(getChildAt(i))) {
                return getChildAdapterPosition(getChildAt(i));
            }
        }
        return -1;
    }

    int lastVisible() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (visible(getChildAt(i))) {
                return getChildAdapterPosition(getChildAt(i));
            }
        }
        return -1;
    }

    private boolean visible(View child) {
        return vertical() ? child.getBottom() > getScrollY() && child.getTop() < getScrollY() + getHeight()
                : child.getRight() > getScrollX() && child.getLeft() < getScrollX() + getWidth();
    }
}
