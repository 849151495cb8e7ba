package com.evdavia.main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * The app's TextView (enabled or disabled by the new-request screen).
 */
public class EXTextView extends TextView {

    public EXTextView(Context context) {
        super(context);
    }

    public EXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
