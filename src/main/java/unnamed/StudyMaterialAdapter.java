/*
 * Binds a list of course attachments to RecyclerView rows and, when a row is tapped, either
 * downloads its file through the system DownloadManager or opens it in a matching viewer.
 * bindAttachment picks a branch from the file extension, element type and file type. Each branch
 * sets the icon and progress ring, then either wires the tap directly or calls a load helper that
 * checks for the local copy and binds the tap to one of the ViewHolder open methods. An open
 * method shows a cancel dialog while a download is flagged as running, enqueues a download watched
 * by a polling thread that reports to a main-thread Handler, or opens the existing file. The
 * shared state is a per-file flag in SmudeDatabase (1 while polling, 0 otherwise) plus the
 * DownloadTracker id map, read by the dialogs, the pollers and the bind code; the local names
 * built in the load helpers must match those built in the open methods.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.HtmlAttachmentFullViewActivity;
import com.evdavia.main.activities.HtmlPackageFullViewActivity;
import com.evdavia.main.activities.ImageStudyMaterialActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.activities.WebLinkFullViewActivity;
import com.evdavia.main.activities.WebSurveyActivity;
import com.evdavia.main.activities.vimeoSupportingActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.players.ScormPlayer;
import com.evdavia.main.utilities.ContentPlayUtil;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.util.List;

import libs.evdavia.com.logger.Logger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Adapter whose rows are all the inner ViewHolder type. The mp4, video, quiz, epub and rich-text
 * vimeo paths cast the host to SummaryCardsActivity without checking, so the adapter expects that
 * host for those rows.
 */
public class StudyMaterialAdapter extends RecyclerView.Adapter {

    /**
     * Host activity, used as the Context for dialogs, intents, DownloadManager, preferences and
     * the external files directory; several click paths also cast it to SummaryCardsActivity.
     */
    public Activity activity = null;
    /**
     * One builder field shared by every cancel and delete prompt; each prompt builds a fresh
     * builder into it just before showing, so it only ever holds the latest one.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Maps DownloadManager ids to attachment file ids. Enqueueing adds an entry and the cancel
     * dialog removes it; each polling thread stops as soon as getDownloadId returns -1 for its
     * file.
     */
    public DownloadTracker downloadTracker;
    /**
     * Rows of the list; getItemCount returns its size and bindAttachment and several click
     * listeners read it by position, so it must be non-null and must still hold every bound
     * position.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> attachments = null;

    /**
     * Element loaded from SmudeDatabase by a Summary Image or WebLink tap; it is overwritten on
     * each such tap and read only within that same tap.
     */
    public CourseBookResponse.Modules.Elements selectedElement;

    /**
     * Stores the three collaborators as given, with no checks; later changes to the list are seen
     * on the next bind.
     */
    public StudyMaterialAdapter(Activity activity, DownloadTracker downloadTracker, List<CourseBookResponse.Modules.Elements.Attachments> attachments) {
        this.activity = activity;
        this.attachments = attachments;
        this.downloadTracker = downloadTracker;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates this same row layout; passing false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_studymaterial_row, parent, false);
        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches a row's views plus the attachment bound to it. The visibility of downloadButton,
     * progressBar and deleteButton doubles as the row's download state, and the open methods both
     * read and change it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, fileSizeView, tickMarkView;
        public CircleProgressBar circleProgressBar;
        public ImageView playButton, downloadButton, deleteButton;
        public ProgressBar progressBar;
        public LinearLayout deleteLayout;
        public FrameLayout completedStatusLayout;
        public View rowView;
        /**
         * Set by bindAttachment before any listener on this row can fire; every open method reads
         * it for ids, URIs and names.
         */
        public CourseBookResponse.Modules.Elements.Attachments attachment;

        /**
         * Looks each child view up once; the ids must exist in layout_studymaterial_row, since
         * findViewById returns null for a missing id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_sm_title);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_sm_filesize);
            playButton = (ImageView) itemView.findViewById(R.id.iv_sm_play_btn);
            downloadButton = (ImageView) itemView.findViewById(R.id.iv_sm_download_btn);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            circleProgressBar = (CircleProgressBar) itemView.findViewById(R.id.circle_progressbar);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_btn_delete);
            completedStatusLayout = (FrameLayout) itemView.findViewById(R.id.frameCompletedStatus);
            tickMarkView = (TextView) itemView.findViewById(R.id.tickMarkForCompletionStatus);
        }

        /**
         * Handles a tap on an office, text or rich-text row. A running download leads to the
         * cancel dialog; a missing local file starts a download into the officeFiles subfolder and
         * a polling thread; an existing file opens either as rich text in
         * HtmlAttachmentFullViewActivity or in an external viewer chosen from the file extension.
         */
        public void openOfficeFile(final int position, View v, final ViewHolder holder) {

            // The polling thread writes 1 for this file id when it starts and the handler or
            // dialog write 0 when it ends, so reading 1 here is taken as a download already in
            // progress.
            if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(attachment.getFileid()) == 1) {
                dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Cancel Download...");
                dialogBuilder.setMessage("Do you wish to cancel the download?");
                // YES resets the row to the download icon, clears the running flag, and removes
                // the id from both the tracker and DownloadManager; removal from the tracker is
                // what makes the polling thread read -1 and exit.
                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        downloadButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                        long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                        if (downloadID != -1) {
                            downloadTracker.removeDownload(downloadID);
                            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadManager.remove(downloadID);
                        }
                    }
                });
                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                dialogBuilder.show();
                // Returning here keeps a second request from being enqueued for the same file
                // while one is running.
                return;
            }

            Uri uri = null;
            String url = attachment.getFileURI();

            String[] x = url.split("/");
            String TampURL = x[x.length - 1];
            String path = null;
            File destinationPath = null;
            String[] f = attachment.getFileURI().split("/");
            String fileName = null;

            uri = Uri.parse(url);

            // The last URI segment is used as the local name only when it contains a dot;
            // otherwise the physical file name is used. Example: a URI ending in notes.docx is
            // stored as officeFiles/notes.docx, while one ending in a bare id falls back to
            // getPhysicalfilename. loadOfficeAttachment applies the same rule to decide the row
            // state.
            if (f[f.length - 1].contains(".")) {
                fileName = localFileName(f[f.length - 1]);
                // getExternalFilesDir receives the download cache directory's path as its type
                // argument, so files land in a subfolder of the app's external files area; the
                // request below uses the same subfolder and name.
                path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + fileName;
                destinationPath = new File(path);
            } else {
                fileName = localFileName(attachment.getPhysicalfilename());
                path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + fileName;
                destinationPath = new File(path);
            }

            // A missing file means download, an existing file means open.
            if (!destinationPath.exists()) {
                // Both guards return before touching any view, so the row keeps its download icon
                // and can be tapped again.
                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showSnackbar(v, activity.getString(R.string.no_network_dialog_title), activity.getString(R.string.no_network_dialog_desc));
                    return;
                }
                // URLUtil.isNetworkUrl accepts only http and https URLs, so a relative or
                // malformed URI shows a download error instead of being enqueued.
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    SMUDEUtils.showDownloadError();
                    return;
                }

                final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                // The visible download icon is the guard against a second enqueue: it is hidden
                // right below, and only a failure, a cancel or a successful token refresh shows it
                // again.
                if (downloadButton.getVisibility() == View.VISIBLE) {

                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    final DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(fileName);
                    // setDestinationInExternalFilesDir joins the same subfolder and name that
                    // destinationPath was built from, so the exists() check finds the finished
                    // file on the next tap.
                    request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory() + "/officeFiles/", fileName);
                    // When the feature flag is on, the current access and refresh token values are
                    // sent as request headers on the download.
                    if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                        request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                        request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    // The row index is sent as the request description in text form, for example
                    // "3" for the fourth row.
                    request.setDescription(position + "");

                    String folderPath = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "";
                    File folder = new File(folderPath);
                    // enqueue returns the id that the tracker entry, the preference value and the
                    // polling query all use.
                    final long enqueue = downloadManager.enqueue(request);

                    // Registering the id before the thread starts lets the cancel dialog find it
                    // and lets the poller detect removal.
                    downloadTracker.addDownload(enqueue, attachment.getFileid());
                    // Stores the download id under the row index as the preference key, for
                    // example key "3" holding the id.
                    SharedPreferencesUtil.savePreferences(activity, String.valueOf(position), String.valueOf(enqueue));

                    // Created on the calling main thread, so handleMessage runs on that thread's
                    // looper and may change views; the polling thread only posts codes to it: 100
                    // for complete, DownloadManager.STATUS_FAILED, or 403.
                    Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            // On completion only the running flag is cleared, 2000 ms later; the
                            // row's icons are left as they are here.
                            if (msg.what == 100) {
                                int delayMillis = 2000;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                    }
                                }, delayMillis);
                            } else {
                                Log.e("HomeScreen", "In 100 else :: " + msg.what);
                                switch (msg.what) {
                                    // 16 is the value of DownloadManager.STATUS_FAILED, which the
                                    // poller posts for any failure other than HTTP 403; the flag
                                    // is cleared and the row goes back to the download icon.
                                    case 16:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        SMUDEUtils.showToastMessage("File Download Failed!!");
                                        break;
                                    // HTTP 403 leads to a token refresh. The flag is cleared first
                                    // because the retry call below checks it and would otherwise
                                    // show the cancel dialog instead of downloading.
                                    case 403:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        boolean s = SMUDEUtils.updateToken();
                                        if (s) {
                                            // The download icon must be visible before retrying,
                                            // since the retry only enqueues while it is.
                                            downloadButton.setVisibility(View.VISIBLE);
                                            holder.openOfficeFile(position, holder.rowView, holder);
                                            return;
                                        } else {
                                            downloadButton.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            // When the refresh fails the row is reset and the user
                                            // is logged out through the host activity.
                                            SMUDEUtils.logout(activity);
                                        }
                                        break;
                                }
                            }
                            super.handleMessage(msg);

                        }
                    };

                    // Polls DownloadManager for this id on a background thread until the download
                    // completes, is cancelled or fails. Each pass opens a fresh cursor, reads
                    // bytes and status, and posts at most one message to the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Raising the flag here is what bindAttachment and the open methods
                            // read to show the spinner or the cancel dialog.
                            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 1);
                            boolean isDownloadFinished = false;
                            while (!isDownloadFinished) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(enqueue);
                                Log.e("DownloadManager", "downloadID :: " + enqueue);
                                Cursor cursor = downloadManager.query(q);
                                cursor.moveToFirst();

                                // -1 from the tracker means the cancel dialog removed this
                                // download, so the thread ends without posting anything.
                                long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                                if (downloadID == -1) {
                                    cursor.close();
                                    return;
                                }

                                // An unusable cursor, for example one with no row for the id yet,
                                // is closed and the next pass queries again.
                                if (!CursorUtils.isCursorUsable(cursor)) {
                                    cursor.close();
                                    continue;
                                }
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                // Success ends the loop after this pass; the progress checks below
                                // still run with the values just read.
                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                    isDownloadFinished = true;
                                }

                                // On failure the HTTP code is read from the cursor, and 403
                                // replaces the failure status so the handler can refresh the token
                                // and retry.
                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                    Logger.d("CourseApp", "Status Failed!!");
                                    Message msg = handler.obtainMessage();
                                    msg.what = DownloadManager.STATUS_FAILED;
                                    int erroCode = SMUDEUtils.getHttpErorCode(cursor);
                                    if (erroCode == 403) {
                                        msg.what = 403;
                                    }
                                    handler.sendMessage(msg);
                                    cursor.close();
                                    break;
                                }

                                // A total of 0 means the size is not known yet; skipping avoids a
                                // division by zero.
                                if (bytes_total == 0) {
                                    cursor.close();
                                    continue;
                                }

                                // Multiplying by 100L makes the product a long, so large files do
                                // not overflow int. Example: 31,457,280 of 62,914,560 bytes gives
                                // 3,145,728,000 / 62,914,560 = 50, while the int product alone
                                // would already exceed 2,147,483,647.
                                int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                if (dl_progress < 0) dl_progress += 100;
                                int dl_progr = dl_progress % 5;

                                // Only the 100 case is posted; other percentages are computed on
                                // each pass but not sent to the handler.
                                if (dl_progress == 100) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 100;
                                    handler.sendMessage(msg);
                                    cursor.close();
                                    break;
                                }

                                cursor.close();

                            }
                        }
                    }).start();

                }

            } else {
                // For an existing file the delete control is shown before the check below, so that
                // check passes on this path.
                deleteButton.setVisibility(View.VISIBLE);
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    try {
                        // Rich Text and Slm Unit rows open in HtmlAttachmentFullViewActivity with
                        // the content body, the local file path and the element's ids; every other
                        // type goes to an external viewer.
                        if (attachment.getElementType().equalsIgnoreCase("Rich Text") || attachment.getElementType().toString().equalsIgnoreCase("Slm Unit")) {
                            Logger.d("CourseApp", "inside getContentBody:" + attachment.getContentBody());
                            // The session start time is saved to preferences before the viewer
                            // starts.
                            String SeessionTimeInDb = SMUDEUtils.getMysqlTimeStamp();
                            SharedPreferencesUtil.savePreferences(activity, IntentKeys.SESSION_TIME, SeessionTimeInDb);
                            Intent webIntent = new Intent(activity, HtmlAttachmentFullViewActivity.class);
                            webIntent.putExtra("CONTENTBODY", attachment.getContentBody());
                            webIntent.putExtra("FILE_URL_FOR_Attachment", destinationPath.getAbsolutePath());
                            webIntent.putExtra("File_Name_For_Uri", attachment.getElementName());
                            webIntent.putExtra(IntentKeys.COMMUNITY_ID, attachment.getCommunity_ID());
                            webIntent.putExtra(IntentKeys.MODULE_ID, attachment.getModuleID());
                            webIntent.putExtra(IntentKeys.ELEMENT_ID, attachment.getElementID());
                            activity.startActivity(webIntent);
                        } else {
                            try {
                                // The ids are parsed as ints first; a non-numeric id throws
                                // NumberFormatException, the catch below prints it, and nothing
                                // opens.
                                int f_community_id = Integer.parseInt(attachment.getCommunity_ID());
                                int f_module_id = Integer.parseInt(attachment.getModuleID());
                                int f_element_id = Integer.parseInt(attachment.getElementID());
                                if (FeatureFlags.EVENT_TRACKING_ENABLED) {
                                    SMUDEUtils.myEvent(activity, "content_pdf");
                                }

                                // Opening the file records 100 for the element both through
                                // updateMaxPriority and through
                                // makeSyncAdapterElementProgressCall, then requests a sync.
                                SmudeDatabase.getInstance(activity).updateMaxPriority(100, f_element_id + "");
                                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(activity, 100, f_community_id, f_module_id, f_element_id);
                                SMUDEUtils.requestSyncAdapter();
                                Log.d("StudyMaterialRV", "path :: " + destinationPath.getAbsolutePath());
                                Uri file = Uri.fromFile(destinationPath);
                                // Archives open with ACTION_VIEW on the file URI and no explicit
                                // MIME type.
                                if (file.toString().contains(".zip") || file.toString().contains(".rar")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, file);
                                    activity.startActivity(intent);
                                } else {

                                    Intent target = new Intent(Intent.ACTION_VIEW);
                                    // The MIME type is picked by substring on the whole file URI,
                                    // tested in this order; .ppt also matches .pptx and .doc
                                    // matches .docx, which share those types. A URI matching none
                                    // of these leaves the intent with no data or type.
                                    if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                                        // Powerpoint file
                                        target.setDataAndType(file, "application/vnd.ms-powerpoint");
                                    } else if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                                        // Word file
                                        target.setDataAndType(file, "application/msword");
                                    } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                                        // Excel file
                                        target.setDataAndType(file, "application/vnd.ms-excel");
                                    } else if (file.toString().contains(".txt")) {
                                        // Text file
                                        target.setDataAndType(file, "text/plain");
                                    } else if (file.toString().contains(".pdf")) {
                                        // PDF file
                                        target.setDataAndType(file, "application/pdf");
                                    } else if (file.toString().contains(".rtf")) {
                                        // RTF file
                                        target.setDataAndType(file, "application/rtf");
                                    }
                                    try {
                                        // resolveActivity returns null when no installed app
                                        // handles the intent; a toast then asks for a suitable app
                                        // instead of letting startActivity throw.
                                        if (null != target.resolveActivity(activity.getPackageManager())) {
                                            activity.startActivity(target);
                                        } else {
                                            Toast.makeText(activity, "Kindly install requisite app (MS Excel / MS Word / MS Power Point) to play the content.", Toast.LENGTH_SHORT).show();
                                            Log.d("", "No Intent available to handle action");
                                        }
                                    } catch (Exception e) {
                                        SMUDEUtils.printStack(e);
                                    }

                                }
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            }
        }

        /**
         * Handles a tap on a pdf row: it downloads an _enc copy into the pdf subfolder or plays
         * the existing copy through ContentPlayUtil. The whole body is in one try, so any
         * exception, for example from a null file URI, is printed and the tap does nothing.
         */
        public void openPdf(final int position, final View v, final ViewHolder holder) {
            String url;
            Uri uri;
            String path;
            File destinationPath;
            try {
                Log.d("downloading>>>", "pdf");
                // Same running-download check and cancel dialog as openOfficeFile.
                if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(attachment.getFileid()) == 1) {
                    dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setTitle("Cancel Download...");
                    dialogBuilder.setMessage("Do you wish to cancel the download?");
                    dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            downloadButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                            long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                            if (downloadID != -1) {
                                downloadTracker.removeDownload(downloadID);
                                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                downloadManager.remove(downloadID);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    dialogBuilder.show();
                    return;
                }

                String[] parts = null;
                String fileName = null;

                // When the file URI names a .pdf, the download URI is rebuilt with an _enc name in
                // the same remote folder. Example: a URI whose last segment is u1.pdf keeps
                // everything before that segment, fetches u1_enc.pdf and stores it as
                // pdf/u1_enc.pdf.
                if (attachment.getFileURI().contains(".pdf")) {
                    url = attachment.getFileURI();
                    String[] x = url.split("/");
                    String TampURL = x[x.length - 1];
                    // newLink is the URI up to the first occurrence of its last segment, that is,
                    // its folder part.
                    String newLink = url.substring(0, url.indexOf(TampURL));
                    parts = attachment.getFileURI().split("/");
                    fileName = localFileName(parts[parts.length - 1]);
                    if (fileName.endsWith(".pdf")) {
                        fileName = fileName.replace(".pdf", "_enc.pdf");
                    }
                    if (fileName.endsWith(".PDF")) {
                        fileName = fileName.replace(".PDF", "_enc.PDF");
                    }
                    uri = Uri.parse(newLink + fileName);
                    path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/";
                    destinationPath = new File(path + fileName);
                } else if (attachment.getEnc_fileurl() != null) {
                    fileName = localFileName(attachment.getPhysicalfilename());
                    if (fileName.endsWith(".pdf")) {
                        fileName = fileName.replace(".pdf", "_enc.pdf");
                    }
                    if (fileName.endsWith(".PDF")) {
                        fileName = fileName.replace(".PDF", "_enc.PDF");
                    }
                    Log.d("file name >>>", fileName);
                    uri = Uri.parse(attachment.getEnc_fileurl());
                    path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/";
                    destinationPath = new File(path + fileName);
                } else {
                    // With neither a .pdf URI nor an encrypted URL there is nothing to fetch, so
                    // only a toast is shown.
                    Toast.makeText(activity, "Oops, Something went wrong!!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // loadPdfAttachment builds this same _enc path to decide whether the row shows
                // download or delete.
                if (!destinationPath.exists()) {
                    if (!SMUDEUtils.isNetworkAvailable(activity)) {
                        SMUDEUtils.showSnackbar(v, activity.getString(R.string.no_network_dialog_title), activity.getString(R.string.no_network_dialog_desc));
                        return;
                    }
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        SMUDEUtils.showDownloadError();
                        return;
                    }

                    final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    // Enqueue happens only while the download icon is visible; hiding it at once
                    // keeps a second tap from enqueueing again.
                    if (downloadButton.getVisibility() == View.VISIBLE) {

                        downloadButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setTitle(fileName);
                        request.setDescription(position + "");
                        if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                            request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                            request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                        }
                        String filePath = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "";
                        File destDir = new File(filePath);
                        // Same pdf subfolder and _enc name as destinationPath, so the finished
                        // file is found by the exists() check.
                        request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory() + "/pdf/", fileName);

                        final long enqueue = downloadManager.enqueue(request);

                        downloadTracker.addDownload(enqueue, attachment.getFileid());
                        SharedPreferencesUtil.savePreferences(activity, String.valueOf(position), String.valueOf(enqueue));

                        // Same message codes as openOfficeFile, on the main thread; here the
                        // failure case is written as DownloadManager.STATUS_FAILED instead of its
                        // number.
                        Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 100:
                                        int delayMillis = 2000;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                            }
                                        }, delayMillis);
                                        break;
                                    // A failure clears the flag and returns the row to the
                                    // download icon with a toast.
                                    case DownloadManager.STATUS_FAILED:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        SMUDEUtils.showToastMessage("File Download Failed!!");
                                        break;
                                    // The flag is cleared and the download icon shown before the
                                    // retry call; without either, openPdf would show the cancel
                                    // dialog or skip the enqueue.
                                    case 403:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        boolean s = SMUDEUtils.updateToken();
                                        if (s) {
                                            downloadButton.setVisibility(View.VISIBLE);
                                            holder.openPdf(position, holder.rowView, holder);
                                            return;
                                        } else {
                                            downloadButton.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            SMUDEUtils.logout(activity);
                                        }
                                        break;
                                }
                                super.handleMessage(msg);

                            }
                        };

                        // Same polling loop as in openOfficeFile, posting 100, the failure status
                        // or 403 to the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 1);
                                boolean isDownloadFinished = false;
                                while (!isDownloadFinished) {
                                    DownloadManager.Query q = new DownloadManager.Query();
                                    q.setFilterById(enqueue);
                                    Cursor cursor = downloadManager.query(q);
                                    cursor.moveToFirst();

                                    // -1 means the download was cancelled through the dialog, so
                                    // the thread stops silently.
                                    long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                                    if (downloadID == -1) {
                                        cursor.close();
                                        return;
                                    }
                                    // An unusable cursor makes the loop query again at once.
                                    if (!CursorUtils.isCursorUsable(cursor)) {
                                        continue;
                                    }
                                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                        isDownloadFinished = true;
                                    }

                                    // A 403 from the cursor's HTTP code is posted in place of the
                                    // failure status so the handler refreshes the token.
                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                        Logger.d("CourseApp", "Status Failed!!");
                                        Message msg = handler.obtainMessage();
                                        msg.what = DownloadManager.STATUS_FAILED;
                                        int erroCode = SMUDEUtils.getHttpErorCode(cursor);
                                        if (erroCode == 403) {
                                            msg.what = 403;
                                        }
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                    // Total size not known yet; the next pass queries again.
                                    if (bytes_total == 0) continue;

                                    // Example: 1,048,576 of 4,194,304 bytes gives 104,857,600 /
                                    // 4,194,304 = 25.
                                    int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                    if (dl_progress < 0) dl_progress += 100;
                                    int dl_progr = dl_progress % 5;
                                    if (dl_progress == 100) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                    cursor.close();
                                }
                            }
                        }).start();

                    }
                } else {
                    // For an existing file, the local path and _enc name go to ContentPlayUtil as
                    // a PDF along with the element's module, community, element, content and topic
                    // ids.
                    deleteButton.setVisibility(View.VISIBLE);
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        path = destinationPath.getAbsolutePath();
                        ContentPlayUtil playUtil = new ContentPlayUtil();
                        playUtil.playContent(activity, "PDF", path, fileName, attachment.getModuleID(), attachment.getCommunity_ID(), attachment.getElementID(), attachment.getElementName(), attachment.getFk_contentid(), attachment.getCourseTopicID());
                    }
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }

        /**
         * Handles a tap on an HTML package row: it downloads an _enc zip into html/package and
         * unpacks it once complete, or finds index.html in the unpacked folder. Unlike the other
         * open methods it enqueues without checking the download icon and stores no preference
         * entry for the id.
         */
        public void openHtmlPackage(final int position, final ViewHolder holder) {

            if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(attachment.getFileid()) == 1) {
                dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Cancel Download...");
                dialogBuilder.setMessage("Do you wish to cancel the download?");
                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        downloadButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                        long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                        if (downloadID != -1) {
                            downloadTracker.removeDownload(downloadID);
                            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadManager.remove(downloadID);
                        }
                    }
                });
                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                dialogBuilder.show();
                return;
            }

            Uri uri = null;
            File destinationPath = null;
            String fileName = null;

            // For a zip or rar URI the _enc name comes from the last segment and is fetched from
            // the same remote folder; otherwise the encrypted URL is fetched under the physical
            // name. Example: pkg.zip becomes pkg_enc.zip, while a .rar name keeps its name
            // unchanged.
            if (attachment.getFileURI().contains(".zip") || attachment.getFileURI().contains(".ZIP") || attachment.getFileURI().contains(".rar")) {
                String url = attachment.getFileURI();
                String[] x = url.split("/");
                // newLink is the URI before its last segment.
                String newLink = url.substring(0, url.indexOf(x[x.length - 1]));
                Logger.d("CourseApp", "Encrypt URL:" + newLink);
                String[] f = attachment.getFileURI().split("/");
                fileName = localFileName(f[f.length - 1]);
                if (fileName.endsWith(".zip")) {
                    fileName = fileName.replace(".zip", "_enc.zip");
                }
                if (fileName.endsWith(".ZIP")) {
                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                }
                uri = Uri.parse(newLink + fileName);
                // The zip is kept in html/package next to the folder it is later unpacked into.
                destinationPath = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fileName);
            } else {
                fileName = localFileName(attachment.getPhysicalfilename());
                if (fileName.endsWith(".zip")) {
                    fileName = fileName.replace(".zip", "_enc.zip");
                }
                if (fileName.endsWith(".ZIP")) {
                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                }
                uri = Uri.parse(attachment.getEnc_fileurl());
                destinationPath = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fileName);
            }

            // A missing zip means download; an existing zip means locate and open index.html.
            if (!destinationPath.exists()) {
                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showSnackbar(holder.rowView, activity.getString(R.string.no_network_dialog_title), activity.getString(R.string.no_network_dialog_desc));
                    return;
                }
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    SMUDEUtils.showDownloadError();
                    return;
                }

                // The icons switch before the request is built, since this method has no
                // download-icon guard.
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(fileName);
                request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory() + "/html/package/", fileName);
                if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                    request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                    request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                }
                request.setDescription(position + "");
                final long enqueue = downloadManager.enqueue(request);
                downloadTracker.addDownload(enqueue, attachment.getFileid());

                // Final copies captured by the delayed unpack below, which runs after this method
                // has returned.
                final String zipFileName = fileName;
                final File zipFile = destinationPath;
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // On completion, after 2000 ms the zip is unpacked into a folder named
                        // from the zip name, and only then does the row show delete, hide the
                        // spinner and clear the flag.
                        if (msg.what == 100) {
                            int delayMillis = 2000;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // extract the downloaded package next to the zip file
                                    File outputDir;
                                    if (zipFileName != null) {
                                        // Splitting on the first dot: "pkg_enc.zip" gives
                                        // "pkg_enc"; bindAttachment and the open branch below
                                        // derive the folder name the same way.
                                        String finalFileName = zipFileName.split("\\.")[0];
                                        // getExternalFilesDir creates the requested folder when it
                                        // is missing, so the mkdirs call below usually has nothing
                                        // to do.
                                        outputDir = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()) + "/html/package/" + finalFileName) + "");
                                    } else {
                                        outputDir = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()) + "/html/package/" + localFileName(attachment.getPhysicalfilename())) + "");
                                    }
                                    deleteButton.setVisibility(View.VISIBLE);
                                    if (!outputDir.exists()) {
                                        outputDir.mkdirs();
                                    }
                                    try {
                                        ZipFile extractor = new ZipFile(zipFile.getAbsolutePath().toString());
                                        extractor.extractAll(outputDir.getAbsolutePath());
                                        deleteButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        SharedPreferencesUtil.savePreferences(activity, "PREF_PROGRESS_UPDATE", "SUCCESS");
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                    } catch (ZipException e) {
                                        SMUDEUtils.printStack(e);
                                    }
                                }
                            }, delayMillis);
                        } else {
                            Log.e("HomeScreen", "In 100 else :: " + msg.what);
                            switch (msg.what) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    Log.d("file download", ">>Success");
                                    break;
                                case 16:
                                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                    downloadButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    SMUDEUtils.showToastMessage("File Download Failed!!");
                                    break;
                                // Token refresh then a fresh call; this method has no
                                // download-icon guard, so only the flag must be cleared before
                                // retrying.
                                case 403:
                                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                    boolean s = SMUDEUtils.updateToken();
                                    if (s) {
                                        holder.openHtmlPackage(position, holder);
                                        return;
                                    } else {
                                        downloadButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        SMUDEUtils.logout(activity);
                                    }
                                    break;
                            }
                        }
                        super.handleMessage(msg);

                    }
                };

                // Same polling as openOfficeFile, written with nested checks; it returns instead
                // of breaking after posting failure or completion, and closes the cursor on every
                // pass.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 1);
                        boolean isDownloadFinished = false;
                        while (!isDownloadFinished) {
                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(enqueue);
                            Cursor cursor = downloadManager.query(q);
                            cursor.moveToFirst();

                            // -1 from the tracker means the user cancelled, so the thread ends
                            // without a message.
                            long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                            if (downloadID == -1) {
                                cursor.close();
                                return;
                            }

                            if (CursorUtils.isCursorUsable(cursor)) {
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                    isDownloadFinished = true;
                                }

                                // Failure posts DownloadManager.STATUS_FAILED, or 403 when the
                                // cursor reports that HTTP code, then ends the thread.
                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                    Logger.d("CourseApp", "Status Failed!!");
                                    Message msg = handler.obtainMessage();
                                    msg.what = DownloadManager.STATUS_FAILED;
                                    int erroCode = SMUDEUtils.getHttpErorCode(cursor);
                                    if (erroCode == 403) {
                                        msg.what = 403;
                                    }
                                    handler.sendMessage(msg);
                                    cursor.close();
                                    return;
                                }

                                // Progress is computed only once the total is known; a total of 0
                                // just goes round again.
                                if (bytes_total != 0) {
                                    int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                    if (dl_progress < 0) dl_progress += 100;
                                    int dl_progr = dl_progress % 5;

                                    if (dl_progress == 100) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                        cursor.close();
                                        return;
                                    }
                                }
                            }

                            cursor.close();

                        }
                    }
                }).start();

            } else {
                // For an existing zip the unpack folder comes from getExternalFilesDir, which
                // creates it empty if missing; the File overload of openHtmlPackage then unpacks
                // into it when empty and searches it for index.html.
                deleteButton.setVisibility(View.VISIBLE);
                File packageDir;
                if (fileName != null) {
                    String finalFileName = fileName.split("\\.")[0];
                    packageDir = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()) + "/html/package/" + finalFileName);
                } else {
                    String finalFileName = localFileName(attachment.getPhysicalfilename()).split("\\.")[0];
                    packageDir = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()) + "/html/package/" + finalFileName);
                    fileName = localFileName(attachment.getPhysicalfilename());
                }
                // fileName still carries the _enc suffix here, so the File overload unpacks
                // html/package/fileName into the folder named before its first dot.
                StudyMaterialAdapter.this.openHtmlPackage(packageDir, holder, position, fileName);
            }
        }

        /**
         * Opens an attachment's inline HTML body in HtmlAttachmentFullViewActivity. A null body,
         * the text "null" or an empty string leaves the tap with no effect; the file path extra is
         * sent empty because nothing is stored locally.
         */
        public void openHtmlContent(CourseBookResponse.Modules.Elements.Attachments at) {
            if (at.getContentBody() != null
                    && !at.getContentBody().equals("null")
                    && !at.getContentBody().equals("")) {
                Logger.d("CourseApp", "inside getContentBody:" + at.getContentBody());
                String SeessionTimeInDb = SMUDEUtils.getMysqlTimeStamp();
                SharedPreferencesUtil.savePreferences(activity, IntentKeys.SESSION_TIME, SeessionTimeInDb);
                Intent webIntent = new Intent(activity, HtmlAttachmentFullViewActivity.class);
                webIntent.putExtra("CONTENTBODY", at.getContentBody());
                // An empty path here, unlike openOfficeFile, which sends the downloaded file's
                // path.
                webIntent.putExtra("FILE_URL_FOR_Attachment", "");
                webIntent.putExtra("File_Name_For_Uri", at.getElementName());
                webIntent.putExtra(IntentKeys.COMMUNITY_ID, at.getCommunity_ID());
                webIntent.putExtra(IntentKeys.MODULE_ID, at.getModuleID());
                webIntent.putExtra(IntentKeys.ELEMENT_ID, at.getElementID());
                activity.startActivity(webIntent);
            }
        }

        /**
         * Replaces the delete area's click listener with one that asks for confirmation, passes
         * the file to SMUDEUtils.deleteDir and returns the row to the download icon. Each bind
         * sets it again with the path computed for the row's current state.
         */
        public void setDeleteListener(File file) {

            deleteLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while the delete icon is hidden, for example before
                            // anything is downloaded.
                            if (deleteButton.getVisibility() == View.VISIBLE) {
                                dialogBuilder = new AlertDialog.Builder(activity);
                                dialogBuilder.setTitle("Confirm Delete...");
                                dialogBuilder.setMessage("Are you sure you want delete this file?");
                                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Only the icons change after deleting; the row's tap
                                        // handler stays bound and finds the file missing on the
                                        // next tap.
                                        SMUDEUtils.deleteDir(file);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        deleteButton.setVisibility(View.GONE);
                                    }
                                });
                                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                dialogBuilder.show();
                            }
                        }
                    }
            );
        }

        /**
         * Same confirm-and-delete flow for packages, removing both the downloaded zip and the
         * folder it is unpacked into.
         */
        public void setDeleteListener(File file, File extractPath) {

            deleteLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteButton.getVisibility() == View.VISIBLE) {
                                dialogBuilder = new AlertDialog.Builder(activity);
                                dialogBuilder.setTitle("Confirm Delete...");
                                dialogBuilder.setMessage("Are you sure you want delete this file?");
                                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SMUDEUtils.deleteDir(file);
                                        // extractPath is deleted after the zip; both calls run
                                        // even if the folder was never created.
                                        SMUDEUtils.deleteDir(extractPath);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        deleteButton.setVisibility(View.GONE);
                                    }
                                });
                                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });
                                dialogBuilder.show();
                            }
                        }
                    }
            );
        }

        /**
         * Handles a tap on a SCORM row: it downloads an _enc zip into scorm/zip, or hands the
         * existing zip to ContentPlayUtil as a SCORM Package.
         */
        public void openScormPackage(final int position, final View v, final ViewHolder holder) {
            File destinationPath = null;
            String fileName = null;
            Uri uri;

            if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(attachment.getFileid()) == 1) {
                dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Cancel Download...");
                dialogBuilder.setMessage("Do you wish to cancel the download?");
                dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        downloadButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                        long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                        if (downloadID != -1) {
                            downloadTracker.removeDownload(downloadID);
                            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadManager.remove(downloadID);
                        }
                    }
                });
                dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                dialogBuilder.show();
                return;
            }

            // The download URI is the file URI with .zip or .ZIP turned into the _enc form, and
            // the stored name gets the same suffix. Example: a URI ending in course.zip fetches
            // course_enc.zip and stores scorm/zip/course_enc.zip.
            if (attachment.getFileURI().contains(".zip") || attachment.getFileURI().contains(".ZIP")) {
                String[] f = attachment.getFileURI().split("/");
                fileName = localFileName(f[f.length - 1]);
                if (fileName.endsWith(".zip")) {
                    fileName = fileName.replace(".zip", "_enc.zip");
                }
                if (fileName.endsWith(".ZIP")) {
                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                }
                String path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/";
                destinationPath = new File(path + fileName);
                String url = attachment.getFileURI();
                // The ternary handles the lowercase ending and the check below the uppercase one;
                // any other ending keeps the URI as it is.
                String encUrl = url.endsWith(".zip") ? url.replace(".zip", "_enc.zip") : url;
                if (url.endsWith(".ZIP")) {
                    encUrl = url.replace(".ZIP", "_enc.ZIP");
                }
                uri = Uri.parse(encUrl);
            } else {
                // Without .zip in the file URI, the encrypted URL is fetched and stored under the
                // physical name with the suffix.
                fileName = localFileName(attachment.getPhysicalfilename());
                if (fileName.endsWith(".zip")) {
                    fileName = fileName.replace(".zip", "_enc.zip");
                }
                if (fileName.endsWith(".ZIP")) {
                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                }
                String path = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/";
                destinationPath = new File(path + fileName);
                uri = Uri.parse(attachment.getEnc_fileurl());
            }

            // bindAttachment checks this same zip path to decide between download and delete.
            if (!destinationPath.exists()) {

                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showSnackbar(v, activity.getString(R.string.no_network_dialog_title), activity.getString(R.string.no_network_dialog_desc));
                    return;
                }
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    SMUDEUtils.showDownloadError();
                    return;
                }

                final String fName = fileName;
                final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                // Enqueue only while the download icon is visible; it is hidden at once.
                if (downloadButton.getVisibility() == View.VISIBLE) {

                    downloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setTitle(fName);
                    request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory() + "/scorm/zip/", fName);
                    request.setDescription(position + "");
                    if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                        request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                        request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    final long enqueue = downloadManager.enqueue(request);

                    downloadTracker.addDownload(enqueue, attachment.getFileid());
                    SharedPreferencesUtil.savePreferences(activity, String.valueOf(position), String.valueOf(enqueue));

                    // Same main-thread message handling as openOfficeFile: 100 clears the flag
                    // after 2000 ms, 16 resets the row, 403 refreshes the token.
                    Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 100) {
                                int delayMillis = 2000;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                    }
                                }, delayMillis);
                            } else {
                                Log.e("HomeScreen", "In 100 else :: " + msg.what);
                                switch (msg.what) {
                                    case 16:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        SMUDEUtils.showToastMessage("File Download Failed!!");
                                        break;
                                    case 403:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        boolean s = SMUDEUtils.updateToken();
                                        if (s) {
                                            // Retries with the original view after the flag is
                                            // cleared.
                                            holder.openScormPackage(position, v, holder);
                                            return;
                                        } else {
                                            downloadButton.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            SMUDEUtils.logout(activity);
                                        }
                                        break;
                                }
                            }
                            super.handleMessage(msg);
                        }
                    };

                    // Same polling loop, posting completion, failure or 403 to the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 1);
                            boolean isDownloadFinished = false;
                            while (!isDownloadFinished) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(enqueue);
                                Cursor cursor = downloadManager.query(q);
                                cursor.moveToFirst();

                                // -1 means the cancel dialog removed this download.
                                long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                                if (downloadID == -1) {
                                    cursor.close();
                                    return;
                                }

                                if (!CursorUtils.isCursorUsable(cursor)) {
                                    continue;
                                }
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                    isDownloadFinished = true;
                                }

                                // A 403 HTTP code replaces the failure status so the handler can
                                // refresh the token.
                                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                    Logger.d("CourseApp", "Status Failed!!");
                                    Message msg = handler.obtainMessage();
                                    msg.what = DownloadManager.STATUS_FAILED;
                                    int erroCode = SMUDEUtils.getHttpErorCode(cursor);
                                    if (erroCode == 403) {
                                        msg.what = 403;
                                    }
                                    handler.sendMessage(msg);
                                    break;
                                }
                                // Example: 5,000,000 of 5,000,000 bytes gives 500,000,000 /
                                // 5,000,000 = 100, which posts completion.
                                if (bytes_total != 0) {
                                    int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                    if (dl_progress < 0) dl_progress += 100;
                                    int dl_progr = dl_progress % 5;
                                    if (dl_progress == 100) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                }

                                cursor.close();

                            }
                        }
                    }).start();

                }
            } else {
                // Playback runs only while the delete icon is visible, which bindAttachment sets
                // when this zip exists; the zip path itself, not an unpacked folder, is passed on.
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    String path = destinationPath.getAbsolutePath();
                    Log.e("StudyMaterialRV", "path :: " + destinationPath.getAbsolutePath());
                    ContentPlayUtil playUtil = new ContentPlayUtil();
                    // fileName is the _enc name built above; the physical name is used only when
                    // it is null.
                    if (fileName != null) {
                        playUtil.playContent(activity, "SCORM Package", path, fileName, attachment.getModuleID(), attachment.getCommunity_ID(), attachment.getElementID(), attachment.getElementName(), attachment.getFk_contentid(), attachment.getCourseTopicID());
                    } else {
                        playUtil.playContent(activity, "SCORM Package", path, attachment.getPhysicalfilename(), attachment.getModuleID(), attachment.getCommunity_ID(), attachment.getElementID(), attachment.getElementName(), attachment.getFk_contentid(), attachment.getCourseTopicID());
                    }
                }
            }
        }

        /**
         * Handles a tap on an EPUB row: it downloads the book into epubReader/bookshelf under its
         * physical file name, or stamps the access and opens it in the host's reader. The host
         * must be a SummaryCardsActivity; otherwise the cast throws and the catch below prints it.
         */
        public void openEpubFile(final int position, final View v, final ViewHolder holder) {
            try {
                if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(attachment.getFileid()) == 1) {
                    dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setTitle("Cancel Download...");
                    dialogBuilder.setMessage("Do you wish to cancel the download?");
                    dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            downloadButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                            SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                            long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                            if (downloadID != -1) {
                                downloadTracker.removeDownload(downloadID);
                                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                downloadManager.remove(downloadID);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    dialogBuilder.show();
                    return;
                }

                Uri uri = null;
                String url = attachment.getFileURI();
                uri = Uri.parse(url);
                String[] f = attachment.getFileURI().split("/");
                // The local name comes from the physical file name, not the URI, matching
                // loadEpubAttachment; the file URI is only the download source.
                File destinationPath = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + localFileName(holder.attachment.getPhysicalfilename()));

                if (!destinationPath.exists()) {
                    if (!SMUDEUtils.isNetworkAvailable(activity)) {
                        SMUDEUtils.showSnackbar(v, activity.getString(R.string.no_network_dialog_title), activity.getString(R.string.no_network_dialog_desc));
                        return;
                    }
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        SMUDEUtils.showDownloadError();
                        return;
                    }

                    final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

                    if (downloadButton.getVisibility() == View.VISIBLE) {

                        downloadButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setDescription(position + "");
                        String folderPath = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "";
                        File folder = new File(folderPath);
                        // Same bookshelf folder and name as destinationPath, so the finished book
                        // is found on the next tap.
                        request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory() + "/epubReader/bookshelf/", localFileName(holder.attachment.getPhysicalfilename()));
                        // The title uses the raw physical name while the destination uses only its
                        // last path segment.
                        request.setTitle(holder.attachment.getPhysicalfilename());
                        if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                            request.addRequestHeader("access_token", ApiConstants.ACCESSTOKENVAL);
                            request.addRequestHeader("refresh_token", ApiConstants.REFRESHTOKENVAL);
                        }
                        final long enqueue = downloadManager.enqueue(request);
                        downloadTracker.addDownload(enqueue, attachment.getFileid());
                        SharedPreferencesUtil.savePreferences(activity, String.valueOf(position), String.valueOf(enqueue));

                        // Main-thread handler for the poller's codes: 100 clears the flag after
                        // 2000 ms, 16 resets the row, 403 refreshes the token.
                        Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 100:
                                        int delayMillis = 2000;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                            }
                                        }, delayMillis);
                                        break;
                                    case 16:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        downloadButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        SMUDEUtils.showToastMessage("File Download Failed!!");
                                        break;
                                    // The flag is cleared before retrying so the retry does not
                                    // show the cancel dialog.
                                    case 403:
                                        SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 0);
                                        boolean s = SMUDEUtils.updateToken();
                                        if (s) {
                                            holder.openEpubFile(position, v, holder);
                                            return;
                                        } else {
                                            downloadButton.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            SMUDEUtils.logout(activity);
                                        }
                                        break;
                                }
                                super.handleMessage(msg);

                            }
                        };

                        // Same polling loop as the other open methods for this download id.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(attachment.getFileid(), 1);
                                boolean isDownloadFinished = false;
                                while (!isDownloadFinished) {
                                    DownloadManager.Query q = new DownloadManager.Query();
                                    q.setFilterById(enqueue);
                                    Log.e("DownloadManager", "downloadID :: " + enqueue);
                                    Cursor cursor = downloadManager.query(q);
                                    cursor.moveToFirst();

                                    // -1 means the download was cancelled through the dialog.
                                    long downloadID = downloadTracker.getDownloadId(attachment.getFileid());
                                    if (downloadID == -1) {
                                        cursor.close();
                                        return;
                                    }
                                    if (!CursorUtils.isCursorUsable(cursor)) {
                                        continue;
                                    }
                                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                        isDownloadFinished = true;
                                    }

                                    // Failure posts the failure status, or 403 when the cursor
                                    // reports it.
                                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                                        Logger.d("CourseApp", "Status Failed!!");
                                        Message msg = handler.obtainMessage();
                                        msg.what = DownloadManager.STATUS_FAILED;
                                        int erroCode = SMUDEUtils.getHttpErorCode(cursor);
                                        if (erroCode == 403) {
                                            msg.what = 403;
                                        }
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                    // Total size not known yet; the next pass queries again.
                                    if (bytes_total == 0) continue;

                                    int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                    if (dl_progress < 0) dl_progress += 100;
                                    int dl_progr = dl_progress % 5;
                                    if (dl_progress == 100) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                    cursor.close();
                                }
                            }
                        }).start();

                    }

                } else {
                    // For an existing book the delete control is shown before the check below, so
                    // that check passes here.
                    deleteButton.setVisibility(View.VISIBLE);
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        String path = destinationPath.getAbsolutePath();
                        Log.e("StudyMaterialRV", "path :: " + destinationPath.getAbsolutePath());
                        // Before opening, the element's sync status and the epub access for this
                        // file are both stamped with the current date-time.
                        SmudeDatabase.getInstance(activity).updateElementSyncStatus(attachment.getElementID(), SMUDEUtils.getDateTime());
                        SmudeDatabase.getInstance(activity).saveEpubFileForElement(attachment.getFileid(), SMUDEUtils.getDateTime());
                        ((SummaryCardsActivity) activity).openEpubReader(null, destinationPath.getAbsolutePath(), attachment);
                    }
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }
    }


    /**
     * Searches dir depth first for index.html and opens it in HtmlPackageFullViewActivity. A
     * missing or unreadable dir gives null from listFiles and the method returns; an empty dir is
     * filled by unpacking html/package/fileName into the folder named by fileName before its first
     * dot, then searched again.
     */
    public void openHtmlPackage(File dir, ViewHolder holder, int position, String fileName) {
        File files[] = dir.listFiles();
        if (files == null) {
            return;
        }
        // It recurses only when the unpack produced entries, so an empty archive ends here instead
        // of looping.
        if (files.length <= 0) {
            // nothing extracted yet: unpack the downloaded zip and look again
            try {
                // Example: fileName pkg_enc.zip unpacks html/package/pkg_enc.zip into
                // html/package/pkg_enc. For an empty subfolder reached by recursion, the unpack
                // still targets the top folder, the subfolder stays empty, and the search moves
                // on.
                String finalFileName = fileName.split("\\.")[0];
                String outputPath = activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()) + "/html/package/" + finalFileName) + "";
                File outputDir = new File(outputPath);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                File file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fileName);
                String zipSrcFile = file.getAbsolutePath().toString();
                ZipFile extractor = new ZipFile(zipSrcFile);
                extractor.extractAll(outputDir.getAbsolutePath());
                // Marks success in preferences and clears the running flag, as the download
                // handler does after its own unpack.
                SharedPreferencesUtil.savePreferences(activity, "PREF_PROGRESS_UPDATE", "SUCCESS");
                SmudeDatabase.getInstance(SMUDEApp.getInstance()).saveEpubPosition(holder.attachment.getFileid(), 0);
                // dir is listed again because the unpack may have filled it.
                File[] extracted = dir.listFiles();
                if (extracted != null && extracted.length > 0) {
                    openHtmlPackage(dir, holder, position, fileName);
                }
            } catch (ZipException e) {
                SMUDEUtils.printStack(e);
            }
        } else {
            // Entries are handled in listing order; the break below ends only the current folder's
            // scan, so a subfolder listed earlier has already been searched and may have opened
            // its own index.html.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() == true) {
                    openHtmlPackage(files[i], holder, position, fileName);
                } else {
                    // The file must be named index.html ignoring case and also end in a lowercase
                    // .html: Index.html opens, while INDEX.HTML fails the endsWith test.
                    if (files[i].getName().endsWith(".html") && files[i].getName().equalsIgnoreCase("index.html")) {
                        // Only a SummaryCardsActivity host opens the page; for any other host the
                        // scan of this folder still stops at the match.
                        if (activity instanceof SummaryCardsActivity) {
                            String SessionTimeInDb = SMUDEUtils.getMysqlTimeStamp();
                            SharedPreferencesUtil.savePreferences(activity, IntentKeys.SESSION_TIME, SessionTimeInDb);
                            Intent webIntent = new Intent(activity, HtmlPackageFullViewActivity.class);
                            webIntent.putExtra("CONTENTBODY", files[i].toString());
                            webIntent.putExtra("ElementName", holder.attachment.getElementName());
                            // ScormPlayer.courseUrl is a static field read as it stands when the
                            // page opens.
                            webIntent.putExtra(IntentKeys.COURSE_URL, ScormPlayer.courseUrl);
                            webIntent.putExtra(IntentKeys.MODULE_ID, (holder.attachment.getModuleID()));
                            webIntent.putExtra(IntentKeys.COMMUNITY_ID, (holder.attachment.getCommunity_ID()));
                            webIntent.putExtra(IntentKeys.FILE_URI, holder.attachment.getFileURI());
                            webIntent.putExtra(IntentKeys.ELEMENT_ID, holder.attachment.getElementID());
                            webIntent.putExtra("topicid", holder.attachment.getCourseTopicID());
                            webIntent.putExtra("contentid", holder.attachment.getFk_contentid());
                            SmudeDatabase.getInstance(SMUDEApp.getInstance()).getElementById(holder.attachment.getElementID());
                            activity.startActivity(webIntent);
                            // Sync status and access are stamped right after the activity is
                            // started.
                            SmudeDatabase.getInstance(activity).updateElementSyncStatus(holder.attachment.getElementID(), SMUDEUtils.getDateTime());
                            SmudeDatabase.getInstance(activity).saveEpubFileForElement(holder.attachment.getFileid(), SMUDEUtils.getDateTime());
                        }
                        break;
                    }
                }
            }
        }
    }

    // the download for this row finished: rebind it so it shows the downloaded state
    public void notifyDownloadComplete(int position) {
        // notifyItemChanged re-runs onBindViewHolder for that position, which repeats the
        // file-exists checks and so switches the row to its downloaded state.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return attachments.size();
    }

    /**
     * Reduces a name to its last path segment, so a name with slashes or a bare dot name cannot
     * point outside the chosen folder. Examples: "a/b/c.pdf" gives "c.pdf", ".." gives "__", "."
     * gives "_", and null stays null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        // lastIndexOf returns -1 when there is no slash, so +1 keeps the whole name.
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (base.equals(".") || base.equals("..")) {
            return base.replace('.', '_');
        }
        return base;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * Sets an EPUB row's state from whether the bookshelf copy exists and binds the row tap to
     * openEpubFile. Both branches build the same path from the physical file name, so the URI's
     * extension does not change where the file is looked for.
     */
    public final void loadEpubAttachment(final ViewHolder holder, final int position) {
        String url = holder.attachment.getFileURI();
        String[] x = url.split("/");
        String TampURL = x[x.length - 1];
        File file = null;
        if (TampURL.contains(".epub") || TampURL.contains(".EPUB")) {
            file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + localFileName(holder.attachment.getPhysicalfilename()));
        } else {
            file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + localFileName(holder.attachment.getPhysicalfilename()));
        }
        // An existing book shows delete, bound to this file; otherwise the download icon shows.
        if (file.exists()) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.setDeleteListener(file);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The tap is bound in every state; openEpubFile itself chooses between cancel, download
        // and open.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openEpubFile(position, holder.rowView, holder);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and the position captured by click listeners stays correct for that holder.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        bindAttachment((ViewHolder) holder, position);
    }

    /**
     * Fills one row: title, size, icon, progress ring, download/delete state and tap action, then
     * the completion display. The first try covers every type branch; an exception there is logged
     * and the completion block below still runs.
     */
    public void bindAttachment(final ViewHolder holder, final int position) {
        try {
            // The holder keeps this attachment for the open methods to read on a later tap.
            holder.attachment = attachments.get(position);
            holder.titleView.setText(holder.attachment.getElementName());
            holder.fileSizeView.setText(holder.attachment.getSizekb() + " kb");

            String url = holder.attachment.getFileURI();

            // All three state controls start hidden; each branch shows the ones it needs.
            holder.deleteButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            // The ring draws its progress starting from 270 degrees.
            holder.circleProgressBar.setStartPositionInDegrees(270);

            if (url != null) {
                // Only the exact prefix Http: is lowered, for example Http: becomes http:; the Web
                // Survey and archive checks below use the rewritten value.
                if (url.contains("Http:")) {
                    url = url.replace("Http:", "http:");
                }
                Intent openPdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Branches are picked by file extension first; a null extension throws, and the
                // catch below ends the type work for this row.
                if (holder.attachment.getFileextension().equalsIgnoreCase("pdf")) {
                    holder.fileSizeView.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.INVISIBLE);

                    // A pdf whose element type is Rich Text or Slm Unit is treated as an office
                    // file, looked for in officeFiles and opened by openOfficeFile; other pdfs use
                    // the _enc path in the pdf subfolder.
                    if (holder.attachment.getElementType().toString().equalsIgnoreCase("Rich Text") || holder.attachment.getElementType().toString().equalsIgnoreCase("Slm Unit")) {
                        holder.playButton.setImageResource(R.drawable.ic_sm_pdf);
                        // The ring shows the element's stored learning progress.
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        loadOfficeAttachment(holder, position);
                    } else {
                        holder.playButton.setImageResource(R.drawable.ic_sm_pdf);
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        loadPdfAttachment(holder, position);
                    }

                } else if (holder.attachment.getFileextension().equalsIgnoreCase("mp4")) {
                    holder.playButton.setImageResource(R.drawable.play_icon);
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    int Performance = SmudeDatabase.getInstance(activity).getPerformance(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    // The ring colour depends on both the performance value and the progress
                    // value.
                    holder.circleProgressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(Performance, SumOfTimeSpentOfcontent));
                    holder.fileSizeView.setVisibility(View.GONE);
                    // mp4 rows stream through the host's player, so they have no download state.
                    holder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SummaryCardsActivity) activity).openMp4Player(holder.attachment.getFileURI(), holder.attachment);
                        }
                    });
                } else if (holder.attachment.getFileextension().equalsIgnoreCase("doc") || holder.attachment.getFileextension().equalsIgnoreCase("docx")) {

                    holder.playButton.setImageResource(R.drawable.ic_sm_doc);
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    holder.fileSizeView.setVisibility(View.VISIBLE);
                    loadOfficeAttachment(holder, position);
                } else if (holder.attachment.getFileextension().equalsIgnoreCase("pptx") || holder.attachment.getFileextension().equalsIgnoreCase("ppt")) {
                    holder.fileSizeView.setVisibility(View.VISIBLE);
                    holder.playButton.setImageResource(R.drawable.ic_sm_ppt);
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    loadOfficeAttachment(holder, position);
                } else if (url.toString().contains("Web Survey")) {
                    holder.playButton.setImageResource(R.drawable.survey);
                    holder.fileSizeView.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    holder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(activity, WebSurveyActivity.class);
                            // Reloads the attachment from the list at tap time before reading its
                            // ids.
                            holder.attachment = attachments.get(position);
                            mIntent.putExtra("contentID", holder.attachment.getFk_contentid());
                            mIntent.putExtra("courseID", holder.attachment.getCommunity_ID());
                            mIntent.putExtra("moduleId", holder.attachment.getModuleID());
                            mIntent.putExtra("elementId", holder.attachment.getElementID());
                            activity.startActivity(mIntent);
                        }
                    });
                } else if (holder.attachment.getFileextension().toString().equalsIgnoreCase("vimeo")) {
                    // vimeo rows open vimeoSupportingActivity with the file URI and show no size
                    // or download icon.
                    holder.playButton.setImageResource(R.drawable.video);
                    holder.fileSizeView.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(activity, vimeoSupportingActivity.class);
                            holder.attachment = attachments.get(position);
                            mIntent.putExtra("vimeourl", holder.attachment.getFileURI());
                            activity.startActivity(mIntent);
                        }
                    });
                } else if (holder.attachment.getFileextension().toString().equalsIgnoreCase("EPUB")) {
                    // EPUB rows start with the download icon visible; loadEpubAttachment then sets
                    // the real state.
                    holder.playButton.setImageResource(R.drawable.ic_description_grey_24dp);
                    holder.fileSizeView.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    String url1 = holder.attachment.getFileURI();
                    String[] x = url1.split("/");
                    String TampURL = x[x.length - 1];
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    loadEpubAttachment(holder, position);
                } else if (holder.attachment.getFileextension().equalsIgnoreCase("txt")) {
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    holder.playButton.setImageResource(R.drawable.ic_sm_doc);
                    holder.fileSizeView.setVisibility(View.VISIBLE);
                    loadOfficeAttachment(holder, position);
                } else if (holder.attachment.getFileextension().equalsIgnoreCase("rtf")) {
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    holder.playButton.setImageResource(R.drawable.ic_sm_doc);
                    holder.fileSizeView.setVisibility(View.VISIBLE);
                    loadOfficeAttachment(holder, position);
                } else if (url.toString().endsWith(".zip") || url.toString().endsWith(".rar") || holder.attachment.getFileextension().equalsIgnoreCase("zip")) {
                    if (holder.attachment.getElementType().toString().equalsIgnoreCase("SCORM Package")) {
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        holder.playButton.setImageResource(R.drawable.ic_sm_scorm);
                        holder.downloadButton.setVisibility(View.VISIBLE);

                        // A running download shows the spinner and skips the file check.
                        if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(holder.attachment.getFileid()) == 1) {
                            Logger.d("CourseApp", "isAttachmentDownloading(holder.attachment.getFileid()) == 1");
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            File file = null;
                            File extractPath = null;
                            // The zip path matches openScormPackage. The unpack folder sits under
                            // external storage, in the app's package name, content and scorm,
                            // named by the _enc zip name up to its last dot, for example
                            // course_enc.zip maps to scorm/course_enc.
                            if (holder.attachment.getFileURI().contains(".zip") || holder.attachment.getFileURI().contains(".rar")) {
                                String[] f = holder.attachment.getFileURI().split("/");
                                String fileName = localFileName(f[f.length - 1]);
                                if (fileName.endsWith(".zip")) {
                                    fileName = fileName.replace(".zip", "_enc.zip");
                                }
                                if (fileName.endsWith(".ZIP")) {
                                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                                }
                                file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + fileName);
                                // lastIndexOf keeps every dot but the last, unlike the first-dot
                                // split used for HTML packages.
                                String finalFileName = fileName.substring(0, fileName.lastIndexOf('.'));
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + File.separator + activity.getPackageName()
                                        + File.separator + "content"
                                        + File.separator + "scorm"
                                        + File.separator + finalFileName;
                                extractPath = new File(path);
                            } else {
                                String fileName = localFileName(holder.attachment.getPhysicalfilename());
                                if (fileName.endsWith(".zip")) {
                                    fileName = fileName.replace(".zip", "_enc.zip");
                                }
                                if (fileName.endsWith(".ZIP")) {
                                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                                }
                                file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + fileName);
                                String physicalName = localFileName(holder.attachment.getPhysicalfilename());
                                // Here the unpack folder uses the physical name without the
                                // suffix, for example course.zip maps to scorm/course.
                                String finalFileName = physicalName.substring(0, physicalName.lastIndexOf('.'));
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + File.separator + activity.getPackageName()
                                        + File.separator + "content"
                                        + File.separator + "scorm"
                                        + File.separator + finalFileName;
                                extractPath = new File(path);
                            }

                            // Only the zip's presence decides the state; the delete listener
                            // removes both the zip and the unpack folder.
                            if (file.exists()) {
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.deleteButton.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.setDeleteListener(file, extractPath);
                            } else {
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.deleteButton.setVisibility(View.GONE);
                            }
                        }

                        // The tap is bound in every state; openScormPackage decides between
                        // cancel, download and play.
                        holder.rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.openScormPackage(position, holder.rowView, holder);
                            }
                        });
                    } else if (holder.attachment.getElementType().toString().equalsIgnoreCase("HTML Package")) {
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        holder.playButton.setImageResource(R.drawable.ic_sm_html);

                        String hhh = SharedPreferencesUtil.readPreferences(activity, "PREF_PROGRESS_UPDATE", "");
                        if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(holder.attachment.getFileid()) == 1) {
                            Logger.d("CourseApp", "isAttachmentDownloading(holder.attachment.getFileid()) == 1");

                            holder.downloadButton.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);

                        } else {
                            Logger.d("CourseApp", "isAttachmentDownloading(holder.attachment.getFileid()) == 0");

                            File file = null;
                            File extractPath = null;

                            // The zip path matches openHtmlPackage; the folder name is the _enc
                            // name up to its first dot.
                            if (holder.attachment.getFileURI().contains(".zip") || holder.attachment.getFileURI().contains(".ZIP") || holder.attachment.getFileURI().contains(".rar")) {
                                String[] f = holder.attachment.getFileURI().split("/");
                                String fileName = localFileName(f[f.length - 1]);
                                if (fileName.endsWith(".zip")) {
                                    fileName = fileName.replace(".zip", "_enc.zip");
                                }
                                if (fileName.endsWith(".ZIP")) {
                                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                                }
                                file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fileName);
                                // Example: pkg_enc.zip gives the folder html/package/pkg_enc, the
                                // folder openHtmlPackage unpacks into.
                                String finalFileName = fileName.split("\\.")[0];
                                extractPath = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + finalFileName);
                            } else {
                                String fileName = localFileName(holder.attachment.getPhysicalfilename());
                                if (fileName.endsWith(".zip")) {
                                    fileName = fileName.replace(".zip", "_enc.zip");
                                }
                                if (fileName.endsWith(".ZIP")) {
                                    fileName = fileName.replace(".ZIP", "_enc.ZIP");
                                }
                                file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fileName);
                                String finalFileName = localFileName(holder.attachment.getPhysicalfilename()).split("\\.")[0];
                                extractPath = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + finalFileName);
                            }

                            // Either the zip or its unpacked folder counts as downloaded.
                            if (file.exists() || extractPath.exists()) {
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.deleteButton.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.setDeleteListener(file, extractPath);
                            } else {
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.deleteButton.setVisibility(View.GONE);
                            }
                        }

                        holder.rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.openHtmlPackage(position, holder);
                            }
                        });
                    } else {
                        // Any other archive type goes through the office path.
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        holder.playButton.setImageResource(R.drawable.ppt_icon);
                        holder.fileSizeView.setVisibility(View.VISIBLE);
                        loadOfficeAttachment(holder, position);
                    }

                } else if (holder.attachment.getFileextension().equalsIgnoreCase("xls") || holder.attachment.getFileextension().equalsIgnoreCase("xlsx")) {

                    // Spreadsheets use the office path as well.
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    holder.playButton.setImageResource(R.drawable.ic_sm_xls);
                    loadOfficeAttachment(holder, position);
                }

                // The raw file URI is read again, and a value without an http or https scheme gets
                // http: put in front, so a value starting with // gains the http: prefix.
                url = holder.attachment.getFileURI();

                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    url = "http:" + url;
                }

                // File type checks run after the extension branches and replace any row tap
                // listener set there, since setOnClickListener keeps only the last one.
                if (holder.attachment.getFileType() != null) {
                    if (holder.attachment.getFileType().toString().equalsIgnoreCase("video")) {
                        holder.playButton.setImageResource(R.drawable.play_icon);
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        holder.fileSizeView.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        // Final copy of the prefixed URL for the click listener.
                        final String finalUrl = url;
                        holder.rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL text picks the player: vimeo, then cipher, otherwise
                                // openYoutubePlayer; the vimeo case passes the raw file URI, the
                                // others the prefixed URL.
                                if (finalUrl.contains("vimeo")) {
                                    ((SummaryCardsActivity) activity).openVimeoPlayer(holder.attachment.getFileURI(), holder.attachment);
                                } else if (finalUrl.contains("cipher")) {
                                    ((SummaryCardsActivity) activity).openRalroNia(finalUrl, holder.attachment);
                                } else {
                                    ((SummaryCardsActivity) activity).openYoutubePlayer(finalUrl, holder.attachment);
                                }
                                // The sync status is stamped after whichever player call was made.
                                SmudeDatabase.getInstance(activity).updateElementSyncStatus(holder.attachment.getElementID(), SMUDEUtils.getDateTime());
                            }
                        });
                    } else if (holder.attachment.getFileType().toString().equalsIgnoreCase("Quiz")) {
                        holder.playButton.setImageResource(R.drawable.ic_sm_quiz);
                        holder.fileSizeView.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);

                        // The element is loaded once at bind time and captured; a null element
                        // makes the tap do nothing even when online.
                        final CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(activity).getElementById(holder.attachment.getElementID());
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        int Performance = SmudeDatabase.getInstance(activity).getPerformance(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(Performance, SumOfTimeSpentOfcontent));
                        holder.circleProgressBar.setVisibility(View.VISIBLE);
                        holder.rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quizzes open only with a network connection; offline taps get a
                                // toast.
                                if (SMUDEUtils.isNetworkAvailable(activity)) {
                                    if (holder.attachment.getElementID() != null) {
                                        if (elements != null) {
                                            ((SummaryCardsActivity) activity).loadQuizElement(elements);
                                        }
                                    }
                                } else {
                                    SMUDEUtils.showToastMessage(activity.getString(R.string.no_network_dialog_desc));
                                }
                            }
                        });
                    } else if (holder.attachment.getFileType().toString().equalsIgnoreCase("Summary Image")) {
                        holder.playButton.setImageResource(R.drawable.ic_sm_picture);
                        holder.fileSizeView.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.circleProgressBar.setVisibility(View.VISIBLE);
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        holder.rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String SeessionTimeInDb = SMUDEUtils.getMysqlTimeStamp();
                                SharedPreferencesUtil.savePreferences(activity, IntentKeys.SESSION_TIME, SeessionTimeInDb);
                                Intent intent = new Intent(activity, ImageStudyMaterialActivity.class);
                                intent.putExtra("ContentID", holder.attachment.getFileURI());
                                intent.putExtra("ElementName", holder.attachment.getElementName());
                                // The element is loaded from the database on each tap, and its
                                // ids, not the attachment's, fill the intent.
                                selectedElement = SmudeDatabase.getInstance(activity).getElementById(holder.attachment.getElementID());
                                intent.putExtra(IntentKeys.COMMUNITY_ID, selectedElement.getCommunityid());
                                intent.putExtra(IntentKeys.ELEMENT_ID, selectedElement.getID());
                                intent.putExtra(IntentKeys.MODULE_ID, selectedElement.getModuleid());
                                intent.putExtra("CourseID", selectedElement.getcourseTopicID());
                                activity.startActivity(intent);
                            }
                        });
                    } else if (holder.attachment.getFileType().toString().equalsIgnoreCase("WebLink")) {
                        holder.playButton.setImageResource(R.drawable.icon_weblink);
                        holder.fileSizeView.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                        holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                        holder.rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Any exception while extracting the URL, loading the element
                                    // or starting the activity shows the toast instead.
                                    String url = SMUDEUtils.pullUrlFromWeblink(holder.attachment.getContentBody());
                                    selectedElement = SmudeDatabase.getInstance(activity).getElementById(holder.attachment.getElementID());
                                    Intent intent = new Intent(activity, WebLinkFullViewActivity.class);
                                    String SeessionTimeInDb = SMUDEUtils.getMysqlTimeStamp();
                                    intent.putExtra("webURL", url);
                                    intent.putExtra("contentID", selectedElement.getContentid());
                                    intent.putExtra("ElementName", selectedElement.getElementname());
                                    intent.putExtra(IntentKeys.COMMUNITY_ID, selectedElement.getCommunityid());
                                    intent.putExtra(IntentKeys.ELEMENT_ID, selectedElement.getID());
                                    intent.putExtra(IntentKeys.MODULE_ID, selectedElement.getModuleid());
                                    intent.putExtra("CourseID", selectedElement.getcourseTopicID());
                                    SharedPreferencesUtil.savePreferences(activity, IntentKeys.SESSION_TIME, SeessionTimeInDb);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(activity, "Cannot open web link, Kindly check with administrator!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }

            } else {
                // A row with no file URI shows inline content only for Rich Text and Slm Unit;
                // other types keep all controls hidden and get no tap action.
                if (holder.attachment.getElementType().toString().equalsIgnoreCase("Rich Text") || holder.attachment.getElementType().toString().equalsIgnoreCase("Slm Unit")) {
                    // The session time is saved at bind time, not at tap time.
                    String SeessionTimeInDb = SMUDEUtils.getMysqlTimeStamp();
                    SharedPreferencesUtil.savePreferences(activity, IntentKeys.SESSION_TIME, SeessionTimeInDb);
                    holder.fileSizeView.setVisibility(View.GONE);
                    holder.playButton.setImageResource(R.drawable.ic_description_grey_24dp);
                    int SumOfTimeSpentOfcontent = SmudeDatabase.getInstance(activity).getLearningElementProgress(holder.attachment.getElementID());
                    holder.circleProgressBar.setProgress(SumOfTimeSpentOfcontent);
                    holder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A vimeo link in the body opens the vimeo player; anything else,
                            // including no link, opens the HTML body.
                            String youtubeUrlFromContentBody = SMUDEUtils.getYoutubeUrlFromContentBody(holder.attachment.getContentBody());
                            if (youtubeUrlFromContentBody != null && youtubeUrlFromContentBody.contains("vimeo")) {
                                ((SummaryCardsActivity) activity).openVimeoPlayer(youtubeUrlFromContentBody, holder.attachment);
                            } else {
                                holder.openHtmlContent(holder.attachment);
                            }
                        }
                    });

                }

            }
        } catch (Exception e) {
            Logger.d("CourseApp", "Excption on RVAdapter :" + e);
        }

        // Display mode: PERCENTAGE shows the ring, COMPLETION_STATUS the tick,
        // ASSESSMENT_COMPLETION_STATUS the tick plus the ring unless progress is calculated
        // ON_ACCESS. A missing mode or an exception ends with the ring hidden and the tick layout
        // left as it was.
        if (FeatureFlags.COMPLETION_STATUS_ENABLED) {
            try {
                String contentMode = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), ApiConstants.REGISTRY_KEY, null);
                if (contentMode != null) {
                    if (contentMode.equalsIgnoreCase("PERCENTAGE")) {
                        holder.circleProgressBar.setVisibility(View.VISIBLE);
                        holder.completedStatusLayout.setVisibility(View.GONE);
                    } else if (contentMode.equalsIgnoreCase("COMPLETION_STATUS")) {
                        holder.circleProgressBar.setVisibility(View.GONE);
                        holder.completedStatusLayout.setVisibility(View.VISIBLE);
                    } else if (contentMode.equalsIgnoreCase("ASSESSMENT_COMPLETION_STATUS")) {
                        String progressCalculationType = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "");
                        // A missing calculation type reads as "", which fails the ON_ACCESS test
                        // and keeps the ring visible.
                        if (progressCalculationType.equalsIgnoreCase("ON_ACCESS") && progressCalculationType != null) {
                            holder.circleProgressBar.setVisibility(View.GONE);
                        } else {
                            holder.circleProgressBar.setVisibility(View.VISIBLE);
                        }
                        holder.completedStatusLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The second call wins, so the ring ends up hidden.
                    holder.circleProgressBar.setVisibility(View.VISIBLE);
                    holder.circleProgressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.circleProgressBar.setVisibility(View.VISIBLE);
                holder.circleProgressBar.setVisibility(View.GONE);
            }
            try {
                // A null status colours the tick as NOTSTARTED; an exception leaves the colour as
                // it was.
                String currentElementCompletionStatus = SmudeDatabase.getInstance(activity).getElementCompletionStatus(holder.attachment.getElementID());
                if (currentElementCompletionStatus != null) {
                    holder.tickMarkView.setTextColor(SMUDEUtils.getTickColor(currentElementCompletionStatus));
                } else {
                    holder.tickMarkView.setTextColor(SMUDEUtils.getTickColor("NOTSTARTED"));
                }
            } catch (Exception e) {
            }
            // progress based on progress criteria
            String progressCriteria = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), ApiConstants.PROGRESS_CRITERIA, null);
            // EXAM_ONLY hides both indicators on every row except Quiz rows. A null criteria
            // throws on the first call and the catch's literal-first test is false, so nothing
            // changes; a null file type throws on the inner call and the catch hides both.
            try {
                if (progressCriteria.equalsIgnoreCase("EXAM_ONLY")) {
                    if (holder.attachment.getFileType().toString().equalsIgnoreCase("Quiz")) {
                        Log.d("quiz>>", "dont change logic");
                    } else {
                        holder.completedStatusLayout.setVisibility(View.GONE);
                        holder.circleProgressBar.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                if ("EXAM_ONLY".equalsIgnoreCase(progressCriteria)) {
                    holder.completedStatusLayout.setVisibility(View.GONE);
                    holder.circleProgressBar.setVisibility(View.GONE);
                }
            }
        } else {
            // With the feature flag off only the ring shows.
            holder.circleProgressBar.setVisibility(View.VISIBLE);
            holder.completedStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a pdf row's state and binds its tap to openPdf. The _enc file name here must stay the
     * same as in openPdf, or a downloaded file is shown as missing. Example: a URI ending in
     * u1.pdf is looked for at pdf/u1_enc.pdf.
     */
    public void loadPdfAttachment(ViewHolder holder, int position) {
        File path = null;

        // While the running flag is 1 the spinner shows and the file is not checked.
        if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastAccessedIndex(holder.attachment.getFileid()) == 1) {
            Logger.d("CourseApp", "isAttachmentDownloading(holder.attachment.getFileid()) == 1");
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);

        } else {
            // A .pdf URI gives the name from its last segment; otherwise the physical file name is
            // used, both with the _enc suffix.
            if (holder.attachment.getFileURI().contains(".pdf")) {
                String[] f = holder.attachment.getFileURI().split("/");
                String fileName = localFileName(f[f.length - 1]);
                if (fileName.endsWith(".pdf")) {
                    fileName = fileName.replace(".pdf", "_enc.pdf");
                }
                if (fileName.endsWith(".PDF")) {
                    fileName = fileName.replace(".PDF", "_enc.PDF");
                }
                path = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/" + fileName);
            } else {
                String fileName1 = localFileName(holder.attachment.getPhysicalfilename());
                if (fileName1.endsWith(".pdf")) {
                    fileName1 = fileName1.replace(".pdf", "_enc.pdf");
                }
                if (fileName1.endsWith(".PDF")) {
                    fileName1 = fileName1.replace(".PDF", "_enc.PDF");
                }
                path = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/" + fileName1);
            }
            if (path.exists()) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.setDeleteListener(path);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        // The tap is bound in every state; openPdf decides between cancel, download and open.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openPdf(position, holder.rowView, holder);
            }
        });
    }

    /**
     * Same state logic for files kept in officeFiles, binding the row tap to openOfficeFile. It
     * does not read the running flag, so only the file's presence sets the icons.
     */
    public final void loadOfficeAttachment(final ViewHolder holder, final int position) {
        String url = holder.attachment.getFileURI();

        File path;
        String[] parts = url.split("/");
        String fileName = parts[parts.length - 1];
        // The last URI segment is the name when it contains a dot, otherwise the physical name,
        // the same rule openOfficeFile uses.
        if (fileName.contains(".")) {
            path = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + localFileName(fileName));
        } else {
            path = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + localFileName(holder.attachment.getPhysicalfilename()));
        }
        if (path.exists()) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.setDeleteListener(path);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The tap is bound in every state; openOfficeFile decides between cancel, download and
        // open.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openOfficeFile(position, holder.rowView, holder);
            }
        });
    }
}
