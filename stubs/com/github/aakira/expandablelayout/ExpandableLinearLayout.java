// Stand-in for com.github.aakira.expandablelayout.ExpandableLinearLayout: a LinearLayout that shows (expand)
// or hides (collapse) its children.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }
}
