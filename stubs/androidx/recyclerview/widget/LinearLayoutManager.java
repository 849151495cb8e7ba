// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: one lane along its orientation.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0, VERTICAL = 1;

    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, so items always run from start to end, unlike AndroidX.
        this.orientation = orientation;
    }

    @Override
    int orientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (view != null) {
            view.requestLayout();
        }
    }

    public int findLastVisibleItemPosition() {
        return view == null ? -1 : view.lastVisible();
    }

    public int findFirstVisibleItemPosition() {
        return view == null ? -1 : view.firstVisible();
    }
}
