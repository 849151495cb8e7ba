/*
 * Application class that keeps static references to itself, picks the first screen by login status
 * and sets up shared services at startup. onCreate stores the instance, launches the start screen,
 * creates the sync account, starts debug tools when enabled and sets a StrictMode VM policy. The
 * request queue and remote config are each built lazily on first use and then reused. The app
 * registers itself for activity lifecycle callbacks, though every callback body is empty.
 */
package com.evdavia.main.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.activities.SigninActivityV2;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import unnamed.ActivityNavigator;
import unnamed.ApiRequest;
import unnamed.BaseApplication;
import unnamed.DebugOptions;
import unnamed.DebugTools;
import unnamed.FeatureFlags;
import unnamed.MultiDexInstaller;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.RequestQueue;
import unnamed.RequestQueueFactory;

/**
 * The type Application class.
 */
public class SMUDEApp extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = SMUDEApp.class.getSimpleName();

    public static SMUDEApp instance;
    public static SMUDEApp sharedInstance;

    public static RemoteConfig remoteConfig;
    public RequestQueue requestQueue;

    /**
     * Returns the remote config, set up with its defaults on first use.
     *
     * @return the remote config
     */
    public static RemoteConfig getRemoteConfig() {
        // First call fixes the settings: developer mode off and defaults taken from the
        // remote_config_defaults XML resource; later calls return the same object.
        if (remoteConfig == null) {
            remoteConfig = RemoteConfig.getInstance();
            RemoteConfigSettings.Builder builder = new RemoteConfigSettings.Builder();
            builder.setDeveloperModeEnabled(false);

            RemoteConfigSettings settings = builder.build();
            remoteConfig.setConfigSettings(settings);
            remoteConfig.setDefaults( R.xml.remote_config_defaults);

        }
        return remoteConfig;
    }

    public static SMUDEApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Usable only after onCreate has set instance; before that, instance is null and this
        // throws.
        return instance.getApplicationContext();
    }

    public static synchronized SMUDEApp getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Before this assignment getInstance and getSharedInstance return null.
        SMUDEApp.instance = this;
        SMUDEApp.sharedInstance = this;

        launchStartScreen();

        SMUDEUtils.createSyncAccount();

        if(FeatureFlags.debugToolsEnabled){
            DebugTools.init(this, new DebugOptions());
        }

        try{
            // A builder with no checks enabled yields a policy that detects nothing, and setting
            // it replaces any earlier VM policy.
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder()
                    .build();
            StrictMode.setVmPolicy(policy);
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }

    }

    /**
     * To get Current version code
     *
     * @return Int value of version
     */
    public int getVersionCode() {
        int versCode = 0;
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found yields 0 instead of an exception.
            return versCode;
        }
        return pInfo.versionCode;
    }


    public <T> void addToRequestQueue(ApiRequest<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueueWithTag(ApiRequest<T> req, String tag) {
        // A null or empty tag falls back to the class-name TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are installed before any
        // startup code uses their classes.
        MultiDexInstaller.install(this);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built with the application context, so the queue is not tied to any one activity.
            requestQueue = RequestQueueFactory.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public void launchStartScreen() {
        try {
            // Logged-in users start at SectionPageActivity, others at SigninActivityV2; any
            // exception is printed and startup goes on.
            Class activity = SMUDEUtils.checkLoginStatus(getApplicationContext()) ? SectionPageActivity.class : SigninActivityV2.class;
            ActivityNavigator.setLaunchActivity( activity);
            ActivityNavigator.start(this);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
