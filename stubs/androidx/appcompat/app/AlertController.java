// Stand-in for androidx.appcompat.app.AlertController (appcompat internal) and its AlertParams:
// lays out icon, title, message, views, list and positive button in the dialog's window.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the dialog body in code and offers only a positive button, so no negative or neutral
 * button can appear, unlike AppCompat's AlertController.
 */
public class AlertController {

    final Context context;
    final DialogInterface dialog;
    final Window window;
    CharSequence title, message, positiveText;
    Drawable icon;
    View view, customView;
    ListAdapter adapter;
    DialogInterface.OnClickListener positiveListener, itemListener;
    TextView titleView;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    public void installContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        titleView.setVisibility(title == null && icon == null ? View.GONE : View.VISIBLE);
        root.addView(titleView);
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(messageView);
            root.addView(scroll);
        }
        for (View v : new View[]{customView, view}) {
            if (v != null) {
                root.addView(v);
            }
        }
        if (adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, v, position, id) -> {
                if (itemListener != null) {
                    itemListener.onClick(dialog, position);
                }
                dialog.dismiss();
            });
            root.addView(list);
        }
        if (positiveText != null) {
            Button positive = new Button(context);
            positive.setId(android.R.id.button1);
            positive.setText(positiveText);
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            });
            root.addView(positive);
        }
        window.setContentView(root);
    }

    /** Nothing taken over. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Nothing taken over. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /** AlertParams: what a builder gathers before the dialog exists. */
    public static class AlertParams {
        public final Context mContext;
        public Drawable mIcon;
        public CharSequence mMessage, mTitle, mPositiveButtonText;
        public View mCustomTitleView, mView;
        public DialogInterface.OnClickListener mPositiveButtonListener, mOnClickListener;
        public boolean mCancelable = true, mViewSpacingSpecified;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public ListAdapter mAdapter;
        public int mViewLayoutResId;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * mCustomTitleView does not replace the title row as in AppCompat; it is added as a body
         * view after mView. mViewLayoutResId is ignored, so a view given only by layout id never
         * shows.
         */
        public void apply(AlertController c) {
            c.icon = mIcon;
            c.title = mTitle;
            c.message = mMessage;
            c.view = mCustomTitleView;
            c.customView = mView;
            c.positiveText = mPositiveButtonText;
            c.positiveListener = mPositiveButtonListener;
            c.adapter = mAdapter;
            c.itemListener = mOnClickListener;
        }
    }
}
