/*
 * A RecyclerView whose only addition is i(position), which jumps straight to a row through
 * scrollToPosition without a smooth-scroll animation. Both constructors pass through unchanged.
 */
package com.evdavia.main.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/*
 * The module list's RecyclerView; i(position) brings that row into view.
 */
public class EVDAVIARecyclerView extends RecyclerView {

    public EVDAVIARecyclerView(Context context) {
        super(context);
    }

    public EVDAVIARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void i(int position) {
        scrollToPosition(position);
    }
}
