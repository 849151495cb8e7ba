/*
 * Collects static view and broadcast helpers used by BaseActivity and BaseFragment. The lifecycle
 * hooks that the base classes call are empty, so those calls do nothing. The listener methods loop
 * over views applying or clearing one listener, and the visibility methods loop setting a single
 * state. The broadcast pair wraps the in-process LocalBroadcastManager.
 */
package libs.evdavia.com.activityhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import libs.evdavia.com.logger.Logger;


public class BaseClassHelper {

    /**
     * The class's simple name, used as the log tag for the broadcast methods.
     */
    public static final String DEBUG_TAG = BaseClassHelper.class.getSimpleName();

    public static void onCreate(Bundle bundle) {
    }

    public static void onStart(Bundle bundle, Context context) {
    }

    public static void onPause() {
    }

    public static void onStop(Context context) {
    }

    public static void onResume(Bundle bundle, Context context) {
    }

    /**
     * Every view gets the same listener instance, and a null element in views throws
     * NullPointerException.
     */
    public static void setOnClickListener(View.OnClickListener onClickListener, View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    public static void unSetOnClickListener(View... views) {
        for (View view : views) {
            // This removes the click handler, but the view stays marked clickable.
            view.setOnClickListener(null);
        }
    }

    public static void setOnClickListener(View.OnClickListener onClickListener, List<View> viewList) {
        for (View view : viewList) {
            view.setOnClickListener(onClickListener);
        }
    }

    public static void unSetOnClickListener(List<View> viewList) {
        for (View view : viewList) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Sets VISIBLE on each view, undoing either hide method below.
     */
    public static void showViewsGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE removes the views from layout, while hideViewsInvisible keeps their space.
     */
    public static void hideViewsGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideViewsInvisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void registerToBroadcast(Context context, BroadcastReceiver broadcastReceiver, String override) {
        Logger.ilog(DEBUG_TAG, "::registerToBroadcast called with intent action::" + override);

        // The filter matches only the single action named by override, and delivery stays within
        // this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(override));
    }

    public static void unRegisterFromBroadcast(Context context, BroadcastReceiver broadcastReceiver) {
        Logger.ilog(DEBUG_TAG, "::unregisterToBroadcast called::");
        // Removes the receiver from every action it was registered for with this context's
        // manager.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }
}
