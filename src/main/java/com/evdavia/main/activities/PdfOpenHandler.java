package com.evdavia.main.activities;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdavia.main.models.SearchSuggesstionModel;
import com.evdavia.main.utilities.SMUDEUtils;

import java.io.File;

/*
 * Watches a PDF download of PushRedirectionActivity: at 100 (done) it opens the downloaded file,
 * on a failed (or forbidden, 403) download it shows the download error.
 */
public class PdfOpenHandler extends Handler {
    public final PushRedirectionActivity activity;
    public final File outputFile;
    public final String fileName;
    public final SearchSuggesstionModel.Hits.Source.Attachments attachment;

    public PdfOpenHandler(PushRedirectionActivity activity, File outputFile, String fileName,
            SearchSuggesstionModel.Hits.Source.Attachments attachment) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.outputFile = outputFile;
        this.fileName = fileName;
        this.attachment = attachment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            activity.openDownloadedFile(attachment, outputFile);
        } else if (msg.what == DownloadManager.STATUS_FAILED || msg.what == 403) {
            activity.dismissProgress();
            SMUDEUtils.showDownloadError();
        }
    }
}
