/*
 * Recycles resources on the main thread without running a recycle inside another recycle. dispatch
 * runs recycle directly and sets the dispatching flag while it does. A call that arrives while the
 * flag is set becomes a main-looper message, and DispatchCallback recycles that message's object
 * later.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadDispatcher {
    public static class DispatchCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Only message code 1 is handled; returning false for other codes lets the Handler
            // process them itself.
            if (msg.what == 1) {
                Resource<?> value = (Resource<?>) msg.obj;
                value.recycle();
                return true;
            }
            return false;
        }
    }

    private static final int MSG_DISPATCH_CALLBACK = 1;
    public final Handler handler = new Handler(Looper.getMainLooper(), new DispatchCallback());

    public boolean dispatching;

    // Calls made while a dispatch is running are posted to the main looper instead of running directly.
    public void dispatch(Resource<?> resource) {
        // The dispatching flag has no locking, so every caller must be on the main thread, which
        // is asserted here.
        ThreadUtil.assertMainThread();
        if (this.dispatching) {
            handler.obtainMessage(MSG_DISPATCH_CALLBACK, resource).sendToTarget();
        } else {
            this.dispatching = true;
            resource.recycle();
            this.dispatching = false;
        }
    }
}
