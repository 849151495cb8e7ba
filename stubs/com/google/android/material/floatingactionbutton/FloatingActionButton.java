// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton: a round, raised ImageButton.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed colour, not Material's theme tint; an XML android:background is kept here, which
        // Material ignores.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF3F51B5);
            setBackground(circle);
        }
        setElevation(6 * context.getResources().getDisplayMetrics().density);
    }
}
