/*
 * Follows the content view's global layout passes to infer whether the soft keyboard is showing,
 * and reports only changes to either of two listener types. Both public setters go through
 * watchKeyboard with the other listener set to null. isActivityInForeground is a separate check
 * that combines finishing state and window focus.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/* Keyboard-visibility and foreground checks for activities. */
public class ActivityUtils {

    public static void setKeyboardVisibilityListener(Activity activity, final KeyboardVisibilityListener listener) {
        watchKeyboard(activity, listener, null);
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        watchKeyboard(activity, null, listener);
    }

    // the keyboard counts as open when it covers more than 15% of the content view's height
    public static void watchKeyboard(Activity activity, final KeyboardVisibilityListener a, final KeyboardListener b) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-registration state that starts false, so the first callback comes when the
            // keyboard first opens.
            boolean wasOpen;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = root.getRootView().getHeight();
                // The covered height is the root height minus the visible frame, e.g. root 2000
                // with visible 1300 leaves 700 > 300, which counts as open. A height of 0 before
                // layout counts as closed.
                boolean open = height > 0 && height - r.height() > height * 0.15;
                // Fires only on a transition, not on every layout pass.
                if (open != wasOpen) {
                    wasOpen = open;
                    if (a != null) a.onVisibilityChanged(open);
                    if (b != null) b.onKeyboardVisibilityChanged(open);
                }
            }
        });
    }

    public static boolean isActivityInForeground(Activity activity) {
        // Null, finishing or unfocused activities all count as not in the foreground.
        return activity != null && !activity.isFinishing() && activity.hasWindowFocus();
    }
}
