/*
 * Downloads one course-book attachment, chosen by the attachment_id extra, through the system
 * DownloadManager and reports the outcome with an element_download_complete broadcast.
 * onHandleIntent looks the attachment up in the local database and routes it by file extension and
 * element type to one of three download methods. Each method takes the file name from the last
 * segment of the file URI. It skips the download when that file already exists under the app's
 * external download-cache folder, and otherwise enqueues a request and starts a thread that polls
 * the download's cursor until it finishes or fails. HTML packages are unzipped into a folder
 * afterwards, while SCORM packages stay as a zip file.
 */
package com.evdavia.main.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;

import java.io.File;
import java.util.List;

import libs.evdavia.com.logger.Logger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import unnamed.SmudeDatabase;

public class EVDAVIAFileDownloadService extends IntentService {


    public EVDAVIAFileDownloadService() {
        super("EVDAVIAFileDownloadService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        String attachmentId = null;
        // Without the extra, attachmentId stays null and the intent is ignored with no broadcast.
        if (intent.hasExtra("attachment_id")) {
            attachmentId = intent.getStringExtra("attachment_id");
        }

        if (attachmentId != null) {
            List<CourseBookResponse.Modules.Elements.Attachments> attachmentsList = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getFileAttachmentsByTopic(attachmentId);
            // Only the first matching attachment is used; with no match the call ends silently.
            CourseBookResponse.Modules.Elements.Attachments attachments = attachmentsList.isEmpty() ? null : attachmentsList.get(0);

            if(attachments != null){
                // Extensions are matched case-sensitively: only "EPUB", "rar" and "ZIP" are
                // handled, so for example "epub" or "zip" reaches no case and nothing is
                // downloaded or broadcast.
                switch (attachments.getFileextension()){
                    case "EPUB":
                        downloadFile(attachments);
                        break;
                    case "rar":
                    case "ZIP":

                        // Element types are compared case-insensitively; an archive of any other
                        // type is neither downloaded nor reported.
                        if(attachments.getElementType().equalsIgnoreCase("HTML Package")){
                            downloadHtmlPackage(attachments);
                        }else if(attachments.getElementType().equalsIgnoreCase("SCORM Package")){
                            downloadScormPackage(attachments);
                        }

                        break;

                }

            }

        }


    }


    /**
     * Downloads an EPUB into the bookshelf folder and broadcasts 1 when it is complete or already
     * present, or -1 when there is no network, the cursor is unusable or the download fails.
     */
    public void downloadFile(final CourseBookResponse.Modules.Elements.Attachments attachments) {
        Uri uri = Uri.parse(attachments.getFileURI());

        String[] split = attachments.getFileURI().split("/");
        // For a URI ending in books/intro.epub the name is intro.epub, which is also the title
        // shown for the download.
        String filename = split[split.length - 1];

        // The folder resolves to the same location as the destination set on the request below, so
        // a file from an earlier download is found here and reused.
        File epubFile = new File(SMUDEApp.getInstance().getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + filename);
        if(!epubFile.exists()) {

            // The network is checked only when a download is needed, so an existing file succeeds
            // even while offline.
            if(!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())){
                broadcastDownloadResult(attachments, -1);
                return;
            }

            // create download request
            final DownloadManager dm = (DownloadManager) SMUDEApp.getInstance().getSystemService(DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(filename);

            request.setDestinationInExternalFilesDir(SMUDEApp.getInstance(), Environment.getDownloadCacheDirectory() + "/epubReader/bookshelf/", filename) ;

            // start download
            final long downloadId = dm.enqueue(request);

            // poll the download until it succeeds or fails
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    boolean downloading = true;

                    // Runs on its own thread; each pass queries this download by id, reads the
                    // counters and status, and closes the cursor before the next pass.
                    while (downloading) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        Cursor cursor = dm.query(q);
                        cursor.moveToFirst();
                        // An unusable cursor, such as one for a download id that no longer exists,
                        // is reported as a failure and stops polling.
                        if (!CursorUtils.isCursorUsable(cursor)) {
                            cursor.close();
                            broadcastDownloadResult(attachments, -1);
                            break;
                        }
                        int bytes_downloaded = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        // A successful status only ends the loop after this pass; the success
                        // broadcast depends on the percentage check below.
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading = false;
                        }

                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                            Logger.d("SMUDE", "Status Failed!!");
                            broadcastDownloadResult(attachments, -1);
                            cursor.close();
                            break;
                        }

                        // Integer percentage of bytes received; for example 512 of 2048 bytes
                        // gives 51200 / 2048 = 25.
                        final long dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                        int adjustedProgress = 0;
                        // A negative percentage, which occurs when the total is reported as
                        // negative, is shifted by adding 100.
                        if(dl_progress < 0 ){
                            adjustedProgress = 100 + (int)dl_progress;
                        }else{
                            adjustedProgress = (int)dl_progress;
                        }

                        long progressStep = adjustedProgress % 5;
                        // Success is broadcast only when the computed percentage is exactly 100.
                        if(dl_progress == 100){
                            broadcastDownloadResult(attachments, 1);
                            cursor.close();
                            break;
                        }

                        cursor.close();
                    }


                }
            });

            thread.start();


        }else{
            broadcastDownloadResult(attachments, 1);
        }






    }


    /**
     * Downloads a zipped HTML package, extracts it into a folder named after the archive and
     * broadcasts the result the same way as downloadFile.
     */
    public void downloadHtmlPackage(final CourseBookResponse.Modules.Elements.Attachments attachments){
        Uri uri = Uri.parse(attachments.getFileURI());

        String[] split = attachments.getFileURI().split("/");
        final String filename = split[split.length - 1];

        final File packageFile = new File(SMUDEApp.getInstance().getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + filename);
        // The existence check looks only at the zip file, not at the extracted folder.
        if(!packageFile.exists()) {

            if(!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())){
                broadcastDownloadResult(attachments, -1);
                return;
            }

            // create download request
            final DownloadManager dm = (DownloadManager) SMUDEApp.getInstance().getSystemService(DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(filename);


            request.setDestinationInExternalFilesDir(SMUDEApp.getInstance(), Environment.getDownloadCacheDirectory() + "/html/package/", filename) ;

            // start download
           final long downloadId = dm.enqueue(request);








            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Stores 1 for this file id before polling; it is set back to 0 only on the
                    // success path, so a failed download leaves the stored value at 1.
                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 1);

                    boolean downloading = true;

                    while (downloading) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        Cursor cursor = dm.query(q);
                        cursor.moveToFirst();
                        if ( CursorUtils.isCursorUsable(cursor)){
                            int bytes_downloaded = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                            }

                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                Logger.d("SMUDE", "Status Failed!!");
                                broadcastDownloadResult(attachments, -1);
                                cursor.close();
                                break;
                            }

                            final long dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                            int adjustedProgress = 0;
                            if(dl_progress < 0 ){
                                adjustedProgress = 100 + (int)dl_progress;
                            }else{
                                adjustedProgress = (int)dl_progress;
                            }

                            long progressStep = adjustedProgress % 5;
                            if(dl_progress == 100){
                                // The folder name is the text before the first dot, so
                                // intro.v2.zip extracts into a folder named intro.
                                String[] fileNameAsArr = filename.split("\\.");
                                String zipFileNameWithoutExtension = fileNameAsArr[0];
                                // Built from the same external download-cache base as the zip
                                // file, with the archive's base name as the last path segment.
                                final File destinationDir = new File(String.valueOf(SMUDEApp.getInstance().getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/"+ zipFileNameWithoutExtension)));

                                if (!destinationDir.exists()) {
                                    destinationDir.mkdirs();
                                }
                                // extract the package on the main thread
                                Handler mainHandler = new Handler(EVDAVIAFileDownloadService.this.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // Success is broadcast before extraction starts, and a
                                            // ZipException is only logged, so receivers may see 1
                                            // even when extraction fails.
                                            broadcastDownloadResult(attachments, 1);

                                            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 0);
                                            ZipFile zipExtractor = new ZipFile(packageFile.getAbsolutePath().toString());
                                            zipExtractor.extractAll(destinationDir.getAbsolutePath());

                                        } catch (ZipException e) {
                                            SMUDEUtils.printStack(e);
                                            Logger.d("SMUDE", "Exception :" + e);
                                        }
                                    }
                                });
                                cursor.close();
                                break;
                            }

                        } else {
                            cursor.close();
                            broadcastDownloadResult(attachments, -1);
                            break;
                        }

                        cursor.close();



                    }


                }
            });

            thread.start();


        }else{
            broadcastDownloadResult(attachments, 1);


        }



    }


    /**
     * Downloads a SCORM zip into the scorm/zip folder and, unlike the HTML case, leaves it
     * unextracted; results are broadcast the same way.
     */
    public void downloadScormPackage(final CourseBookResponse.Modules.Elements.Attachments attachments){
        Uri uri = Uri.parse(attachments.getFileURI());

        String[] split = attachments.getFileURI().split("/");
        String filename = split[split.length - 1];

        File packageFile = new File(SMUDEApp.getInstance().getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + filename);
        if(!packageFile.exists()) {

            if(!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())){
                broadcastDownloadResult(attachments, -1);
                return;
            }

            // create download request
            final DownloadManager dm = (DownloadManager) SMUDEApp.getInstance().getSystemService(DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(filename);

            File destinationDir = new File(String.valueOf(SMUDEApp.getInstance().getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))));


            request.setDestinationInExternalFilesDir(SMUDEApp.getInstance(), Environment.getDownloadCacheDirectory() + "/scorm/zip/", filename) ;






            final long downloadId = dm.enqueue(request);

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Stores 1 for this file id while downloading and resets it to 0 only on
                    // success, as in downloadHtmlPackage.
                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 1);

                    boolean downloading = true;

                    while (downloading) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);

                        // Logs the download id on every polling pass.
                        Log.e("DownloadManager", "downloadID :: "+downloadId);

                        Cursor cursor = dm.query(q);
                        cursor.moveToFirst();
                        if ( CursorUtils.isCursorUsable(cursor)){
                            int bytes_downloaded = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                            }

                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                Logger.d("SMUDE", "Status Failed!!");
                                broadcastDownloadResult(attachments, -1);
                                cursor.close();
                                break;
                            }

                            final long dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                            int adjustedProgress = 0;
                            if(dl_progress < 0 ){
                                adjustedProgress = 100 + (int)dl_progress;
                            }else{
                                adjustedProgress = (int)dl_progress;
                            }

                            long progressStep = adjustedProgress % 5;
                            // On 100 percent, success is broadcast before the stored value for the
                            // file is reset to 0.
                            if(dl_progress == 100){
                                broadcastDownloadResult(attachments, 1);
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachments.getFileid(), 0);
                                cursor.close();
                                break;
                            }
                          cursor.close();
                        } else {
                            cursor.close();
                            broadcastDownloadResult(attachments, -1);
                            break;
                        }

                    }


                }
            });

            thread.start();

        }else{
            broadcastDownloadResult(attachments, 1);
        }


    }




    /**
     * Carries the element id, the attachment's file id and the status, which is 1 for success and
     * -1 for failure, so receivers can match the result to the element that asked for it.
     */
    public final void broadcastDownloadResult(CourseBookResponse.Modules.Elements.Attachments attachments, int fileDownloadStatus) {

        Intent intent = new Intent("element_download_complete");
        intent.putExtra("element_id", attachments.getElementID());
        intent.putExtra("attachment_file_id", attachments.getFileid());
        intent.putExtra("download_result", fileDownloadStatus);
        sendBroadcast(intent);

    }



}
