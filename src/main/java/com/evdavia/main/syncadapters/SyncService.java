package com.evdavia.main.syncadapters;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ContentSyncAdapter;

public class SyncService extends Service {
    public static ContentSyncAdapter syncAdapter = null;      //Storage for an instance of the sync adapter
    public static final Object lock = new Object();            //Object to use as a thread-safe lock

    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         */
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new ContentSyncAdapter(getApplicationContext(), true);
            }
        }
    }
    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     *
     */
    @Override
    public IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return syncAdapter.getSyncAdapterBinder();
    }
}
