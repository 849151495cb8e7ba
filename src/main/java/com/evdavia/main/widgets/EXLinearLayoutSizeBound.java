package com.evdavia.main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/*
 * The app's LinearLayout used on the contact screen (shown or hidden by the screen).
 */
public class EXLinearLayoutSizeBound extends LinearLayout {

    public EXLinearLayoutSizeBound(Context context) {
        super(context);
    }

    public EXLinearLayoutSizeBound(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
