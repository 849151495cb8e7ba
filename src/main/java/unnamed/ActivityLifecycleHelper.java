/*
 * Forwards Android activity lifecycle events to ActivityLifecycleListener subclasses. The helper
 * takes the Application from any Context and, on API 14 or later, creates an
 * ApiLifecycleRegistrar. register wraps each listener in a platform ActivityLifecycleCallbacks,
 * and unregister removes every wrapper made so far. Below API 14 no registrar exists, so register
 * returns false and unregister does nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleHelper {
    public final Application application;
    public ApiLifecycleRegistrar lifecycleRegistrar = null;

    public ActivityLifecycleHelper(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        application = (Application) context.getApplicationContext();
        // Application.registerActivityLifecycleCallbacks exists only from API 14, so on older
        // devices lifecycleRegistrar stays null and every later call short-circuits on that null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lifecycleRegistrar = new ApiLifecycleRegistrar(application);
        }
    }

    /**
     * unregister for activity lifecycle callbacks
     */
    public void unregister() {
        if (lifecycleRegistrar != null) {
            ApiLifecycleRegistrar.unregisterAllOn(lifecycleRegistrar);
        }
    }

    /**
     * register for activity lifecycle callbacks
     *
     * @param listener callback to be registered
     */
    public boolean register(ActivityLifecycleListener listener) {
        boolean isSuccess = false;
        // Registration succeeds only when a registrar exists and it could register, which also
        // needs a non-null application.
        if (lifecycleRegistrar != null &&  ApiLifecycleRegistrar.registerListenerOn(lifecycleRegistrar, listener)) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * class for activity lifecycle callbacks
     */
    public static abstract class ActivityLifecycleListener {
        /**
         * Every callback except onActivityStarted2 defaults to a no-op, so a subclass must
         * implement only that one.
         */
        public void onActivityCreated2(Activity activity, Bundle savedInstanceState) {
        }

        public abstract void onActivityStarted2(Activity activity);

        public void onActivityStopped2(Activity activity) {
        }

        public void onActivitySaveInstanceState2(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed2(Activity activity) {
        }

        public void onActivityPaused2(Activity activity) {
        }

        public void onActivityResumed2(Activity activity) {
        }

    }

    public static class ApiLifecycleRegistrar {

        public final Application application;
        /**
         * Holds each wrapper handed to the platform. Unregistering matches the callbacks object
         * itself, so these exact instances are what unregisterAll must pass back.
         */
        public final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks = new HashSet<Application.ActivityLifecycleCallbacks>();


        /**
         * Static forwarders to the instance methods; each simply delegates to the given registrar.
         */
        public static void unregisterAllOn(ApiLifecycleRegistrar apiLifecycleRegistrar) {
            apiLifecycleRegistrar.unregisterAll();
        }

        public static boolean registerListenerOn(ApiLifecycleRegistrar apiLifecycleRegistrar, ActivityLifecycleListener activityLifecycleListener) {
            return apiLifecycleRegistrar.registerListener(activityLifecycleListener);
        }

        /**
         * A null application is accepted here; registerListener then returns false without
         * registering anything.
         */
        public ApiLifecycleRegistrar(Application application) {
            this.application = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public final void unregisterAll() {
            // Each stored wrapper is unregistered from the same Application it was registered on.
            for (Application.ActivityLifecycleCallbacks callbacks : registeredCallbacks) {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }


        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public final boolean registerListener(final ActivityLifecycleListener activityLifecycleListener) {
            boolean isSuccess = false;
            if (application != null) {
                // A new wrapper is made on every call, so registering the same listener twice
                // yields two wrappers and each event reaches it twice.
                Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        activityLifecycleListener.onActivityCreated2(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        activityLifecycleListener.onActivityStarted2(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        activityLifecycleListener.onActivityResumed2(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        activityLifecycleListener.onActivityPaused2(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        activityLifecycleListener.onActivityStopped2(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        activityLifecycleListener.onActivitySaveInstanceState2(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        activityLifecycleListener.onActivityDestroyed2(activity);
                    }
                };

                // The wrapper is registered with the platform before it is recorded, so the set
                // only holds callbacks the Application accepted without throwing.
                application.registerActivityLifecycleCallbacks(callback);
                registeredCallbacks.add(callback);
                isSuccess = true;
            }
            return isSuccess;
        }
    }
}
