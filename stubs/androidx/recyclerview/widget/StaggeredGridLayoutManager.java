// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: spanCount lanes along its orientation,
// each item going into the shortest lane.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0, VERTICAL = 1;

    private final int spanCount, orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    /**
     * Built on LinearLayout.LayoutParams with no full-span flag, unlike the library, whose class
     * extends RecyclerView.LayoutParams.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    @Override
    int orientation() {
        return orientation;
    }

    @Override
    int lanes() {
        return spanCount;
    }

    @Override
    LayoutParams params(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }
}
