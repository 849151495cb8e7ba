/*
 * Downloads a file with Android's DownloadManager into the app's external files folder under
 * epubReader/bookshelf, unless a file with the target name is already there. One shared instance,
 * from getInstance, holds the screen's activity and handler and the downloading flag and
 * downloadId. A background thread polls the queued download's status and posts the outcome to a
 * Handler on the calling thread's Looper. That Handler sends empty message 23 to the registered
 * handler on success or failure, or on HTTP 403 refreshes the token and calls download again. Call
 * setActivity and setHandler before download, because messages reach the screen only when the
 * activity is a ModuleListActivity and a handler is set.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;

import java.io.File;

/**
 * Downloads e-pub and other content files through the DownloadManager and reports
 * the result to the registered handler.
 */
public class EpubDownloader {

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    public static EpubDownloader instance = null;
    /**
     * Receives empty message 23 when a download ends, fails or throws, or when the file already
     * exists; it is used only while activity is a ModuleListActivity.
     */
    public Handler handler = null;
    public Activity activity = null;
    /**
     * -999 means no download is queued; enqueue stores the DownloadManager id here, and it goes
     * back to -999 when the download is dropped for lack of network or the file exists while
     * offline.
     */
    public long downloadId = -999;
    /**
     * Read by the poll loop's condition before each query, so clearing it ends polling.
     */
    public boolean downloading = false;

    public static EpubDownloader getInstance() {
        if (instance == null) {
            instance = new EpubDownloader();
        }
        return instance;
    }

    public void setActivity(Activity context) {
        this.activity = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 下载文件 : 根据下载链接，获取一个下载 request 添加到下载管理队列中 ，获取downloadid自动开始下载
     * @param url
     * @param fileName
     */
    public void download(final String url, final String fileName) {

        Uri uri = Uri.parse(url);
        File downloadfile = null;
        // This name is both the request title and the file name on disk; for epub URLs it is
        // replaced by the URL's last path segment.
        String epubfname = fileName;
        // Only URLs containing ".epub" or ".Epub" take their name from the URL: splitting
        // "a/b/intro.epub" on "/" gives "intro.epub" as the last element.
        if(url.contains(".epub") || url.contains(".Epub")){
            String result = url;
            String[] text = result.split("/");
             epubfname = text[text.length - 1];
            // The path is getExternalFilesDir for a type string made from the download cache
            // directory's path, with "/epubReader/bookshelf/" and the name added.
            downloadfile = new File(SMUDEApp.getInstance()
                    .getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))
                    + "/epubReader/bookshelf/" + epubfname);

            File extractRawFile = new File(SMUDEApp.getInstance()
                    .getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))
                    + "/eReader");
        }else {
             // For other URLs the caller's fileName is used; epubfname still equals it, so the
             // title and the destination match this path.
             downloadfile = new File(SMUDEApp.getInstance()
                    .getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))
                    + "/epubReader/bookshelf/" + fileName);
        }

        // An existing file means no request is made; the else branch below only reports to the
        // screen.
        if (!downloadfile.exists()) {
            downloading = true;
            //创建下载任务
            final DownloadManager downloadManager = (DownloadManager) SMUDEApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
            final DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(epubfname);
        // The token headers are added only when the flag is on, and take the ApiConstants values
        // current at enqueue time.
        if(FeatureFlags.downloadAuthHeadersEnabled) {
            request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
            request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
        }
            File path =SMUDEApp.getInstance().getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()));
            // The subfolder goes into the directory type here rather than onto the file name, so
            // this resolves to the same folder and name that downloadfile was built from, and the
            // next call finds the finished file.
            request.setDestinationInExternalFilesDir(SMUDEApp.getInstance()
                    , Environment.getDownloadCacheDirectory() + "/epubReader/bookshelf/", epubfname);
            //将下载请求加入下载队列
            final long enqueuedId = downloadId = downloadManager.enqueue(request);

            // receives the results of the polling thread below
             Handler progressInfoHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Posted by the poll thread when the status is SUCCESSFUL or when computed
                        // progress reaches 100.
                        case 100:
                             downloading = false;
                            if(activity != null && activity instanceof ModuleListActivity) {
                                if(handler != null){
                                    handler.sendEmptyMessage(23);
                                }
                            }
                            break;

                        // If updateToken returns true, the same url and fileName are downloaded
                        // again: a fresh existence check, request and poll thread. Otherwise the
                        // user is logged out. The return skips super.handleMessage.
                        case 403:
                            downloading = false;
                            if (SMUDEUtils.updateToken()) {
                                EpubDownloader.this.download(url, fileName);
                                return;
                            }
                            SMUDEUtils.logout(activity);
                            break;
                        // Any failure other than HTTP 403 arrives under DownloadManager's own
                        // STATUS_FAILED value.
                        case DownloadManager.STATUS_FAILED:
                            downloading = false;
                            SMUDEUtils.showToastMessage("File Download Failed!!");
                            if(activity != null && activity instanceof ModuleListActivity) {
                               if(handler != null){
                                   handler.sendEmptyMessage(23);
                               }
                            }
                            break;

                    }
                    super.handleMessage(msg);
                }

            };

            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloading = true;

                    boolean isDownloadFinished = false;
                    // Each pass queries the status once; the loop ends on success, failure, an
                    // exception, lack of network, or when downloading is cleared.
                    while (!isDownloadFinished && downloading) {
                        Cursor cursor = null;
                        try {
                            final DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(enqueuedId);

                            // without a network the queued download is dropped and the screen is told
                            if ((!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance()) || !URLUtil.isNetworkUrl(uri.toString()))
                                    && activity != null && activity instanceof ModuleListActivity) {
                                downloading = false;
                                // remove cancels the download in DownloadManager and drops its
                                // entry, including any partial file.
                                downloadManager.remove(enqueuedId);
                                downloadId = -999;
                                ((ModuleListActivity)activity).onNetworkUnavailable();
                                return;
                            }

                            downloading = true;
                            cursor = downloadManager.query(query);
                            // The query is filtered by enqueuedId, so the first row is this
                            // download's row.
                            cursor.moveToFirst();
                            int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(
                                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytesTotal = cursor.getInt(cursor.getColumnIndex(
                                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                                    DownloadManager.STATUS_SUCCESSFUL) {
                                isDownloadFinished = true;
                                downloading = false;
                                cursor.close();
                                Message msg = progressInfoHandler.obtainMessage();
                                msg.what = 100;
                                progressInfoHandler.sendMessage(msg);
                                return;
                            }
                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) ==
                                    DownloadManager.STATUS_FAILED) {
                                Message msg = progressInfoHandler.obtainMessage();
                                msg.what = DownloadManager.STATUS_FAILED;
                                // An HTTP 403 is retagged so the handler can refresh the token;
                                // every other error code stays STATUS_FAILED. The break then ends
                                // polling.
                                int httpErrorCode = SMUDEUtils.getHttpErorCode(cursor);
                                if(httpErrorCode == 403) {
                                    msg.what = 403;
                                }
                                progressInfoHandler.sendMessage(msg);
                                cursor.close();
                                break;
                            }
                            if (bytesTotal != 0) {
                                // 100L makes the product a long, so large files don't overflow
                                // int: 30,000,000 bytes times 100 is 3,000,000,000, above the int
                                // limit. For 512 of 1024 bytes the result is 51200 / 1024 = 50.
                                int progress = (int) ((bytesDownloaded * 100l) / bytesTotal);

                                // A negative quotient, which arises only when one byte count is
                                // negative, is raised by 100.
                                if (progress < 0) {
                                    progress += 100;
                                }
                                if (progress % 5 == 0) {
                                    // Only a reading of exactly 100 ends the loop here, and it
                                    // posts the same message 100 as a SUCCESSFUL status.
                                    if (progress == 100 ) {
                                        downloading = false;
                                        Message msg = progressInfoHandler.obtainMessage();
                                        msg.what = 100;
                                        progressInfoHandler.sendMessage(msg);
                                        cursor.close();
                                        return;
                                    }
                                }
                                cursor.close();

                            }
                            else {
                                // A total of 0 gives no percentage; the cursor is closed and the
                                // next pass queries again.
                                cursor.close();
                                continue;
                            }

                        } catch (Exception e) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            downloading = false;
                            if(activity != null && activity instanceof ModuleListActivity) {
                                if(handler != null){
                                    handler.sendEmptyMessage(23);
                                }
                            }
                            break;
                        }
                    }
                }
            }).start();

        } else {
            // The file is already on disk. Offline, a ModuleListActivity gets onNetworkUnavailable
            // and downloadId is reset; online, the handler gets message 23 just as after a
            // finished download.
            downloading = false;
            downloadfile.getAbsolutePath();
            if(!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())){
                if(activity != null && activity instanceof ModuleListActivity) {
                    downloadId = -999;
                    ((ModuleListActivity) activity).onNetworkUnavailable();
                }
            }else {
                if (activity != null && activity instanceof ModuleListActivity) {
                    if(handler != null){
                        handler.sendEmptyMessage(23);
                    }
                }
            }
        }
    }

    /**
     * Sets the flag that the poll loop's condition and isDownloading read.
     */
    public void setDownloading(boolean status){
        downloading= status;
    }
    public long getDownloadId() { return downloadId; }

    public boolean isDownloading() {
        return downloading;

    }
}
