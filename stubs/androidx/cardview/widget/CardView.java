// Stand-in for androidx.cardview.widget.CardView: a FrameLayout with a rounded, raised background.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Card attributes in attrs, such as cardCornerRadius and cardElevation, are not read,
        // unlike AndroidX CardView.
        float density = context.getResources().getDisplayMetrics().density;
        card.setCornerRadius(4 * density);
        card.setColor(0xFFFFFFFF);
        if (getBackground() == null) {
            setBackground(card);
        }
        setElevation(2 * density);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
        setBackground(card);
    }
}
