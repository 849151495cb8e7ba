package com.evdavia.main.activities;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
 * Watches an EPUB download of PushRedirectionActivity: at 100 (done) it opens the book from the
 * bookshelf folder the download was saved in.
 */
public class DownloadHandler extends Handler {
    public final PushRedirectionActivity activity;
    public final String fileName;

    public DownloadHandler(PushRedirectionActivity activity, String fileName) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            String path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))
                    + "/epubReader/bookshelf/" + fileName;
            activity.openEpubReader(fileName, path, activity.element.getAttachments());
        }
    }
}
