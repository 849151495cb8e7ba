// Stand-in for androidx.appcompat.app.AlertController (appcompat internal) and its AlertParams (nested f):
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

    /** installContent */
    public void a() {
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

    /** onKeyDown: nothing taken over */
    public boolean a(int keyCode, KeyEvent event) {
        return false;
    }

    /** onKeyUp: nothing taken over */
    public boolean b(int keyCode, KeyEvent event) {
        return false;
    }

    /** setTitle */
    public void b(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /** AlertParams: what a builder gathers before the dialog exists. */
    public static class f {
        public final Context a;
        public Drawable d;
        public CharSequence f, h, i;
        public View g, z;
        public DialogInterface.OnClickListener k, x;
        public boolean r = true, E;
        public DialogInterface.OnCancelListener s;
        public DialogInterface.OnDismissListener t;
        public DialogInterface.OnKeyListener u;
        public ListAdapter w;
        public int y;

        public f(Context context) {
            a = context;
        }

        /** apply */
        public void a(AlertController c) {
            c.icon = d;
            c.title = h;
            c.message = f;
            c.view = g;
            c.customView = z;
            c.positiveText = i;
            c.positiveListener = k;
            c.adapter = w;
            c.itemListener = x;
        }
    }
}
