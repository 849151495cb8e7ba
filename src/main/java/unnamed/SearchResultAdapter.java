/*
 * Shows search hits as RecyclerView rows and opens each hit's content when a row is tapped. The
 * constructor filters a map of attachment lists by the selected tag into the flat attachments
 * list; bindData fills each row and setThumbnail picks its icon from the extension. openItem
 * dispatches on that extension. PDFs, office files, HTML and SCORM archives and EPUBs are fetched
 * through the system DownloadManager into fixed folders under the app's external files directory,
 * polled on a background thread, and reported to a Handler on the calling thread, which opens them
 * or retries after a token refresh. Videos, quizzes, images and inline HTML start activities
 * directly, and a scroll listener asks the OnLoadMoreListener for more rows.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.HtmlAttachmentFullViewActivity;
import com.evdavia.main.activities.HtmlPackageFullViewActivity;
import com.evdavia.main.activities.ImageStudyMaterialActivity;
import com.evdavia.main.activities.Mp4SupportingAcitivity;
import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.SearchActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.SearchSuggesstionModel;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.ContentPlayUtil;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libs.evdavia.com.logger.Logger;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Adapter with two row kinds, search hits and a loading row; the per-type openers live in
 * SearchResultViewHolder and share the adapter's activity, dialog and download registry.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Element looked up by openVideo for the tapped hit; it is overwritten on each video open and
     * read only within that call.
     */
    public CourseBookResponse.Modules.Elements currentElement;
    /**
     * Rebuilt on each delete tap in setupDeleteClick, so it holds the confirmation builder of the
     * most recent delete request.
     */
    public AlertDialog.Builder deleteDialogBuilder;
    /**
     * Assigned by every SearchResultViewHolder constructor, so it points at the delete area of the
     * holder created last; setupDeleteClick attaches its listener to whatever this field holds at
     * that moment.
     */
    public LinearLayout deleteButtonLayout;


    /**
     * Host activity used as the Context for intents, dialogs, the DownloadManager and external
     * storage paths; several openers cast it to SearchActivity, so Video, Vimeo and EPUB hits need
     * that activity as host.
     */
    public Activity activity;

    /**
     * Tracks download ids per file id. openAttachment, openHtmlPackage and openScormPackage record
     * their enqueued id here, and their polling threads stop as soon as findDownloadId returns -1
     * for the file, so clearing the entry ends the polling.
     */
    public SearchResultsFragment downloadRegistry;
    /**
     * One dialog, created in the constructor and reused by every download path, so concurrent
     * downloads share one message and the first Handler to report dismisses it for all of them.
     */
    public ProgressDialog progressDialog;
    /**
     * Attachments grouped by tag name as handed to the constructor; filterAttachments reads it to
     * build the visible list.
     */
    public HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> attachmentsByType;
    /**
     * Rows shown by the list, in order; a null entry stands for the loading row (view type 1) and
     * every other entry is a search hit (view type 0).
     */
    public List<SearchSuggesstionModel.Hits.Source.Attachments> attachments;
    /**
     * Set by each SearchResultViewHolder constructor to that row's progress view, so it refers to
     * the row created most recently.
     */
    public ProgressBar progressBar;

    /**
     * Callback invoked by loadMoreItemsIfNeeded when the visible range meets the threshold; may be
     * null, in which case no request is sent.
     */
    public OnLoadMoreListener listener;
    /**
     * True from the moment a load-more check fires until resetLoading clears it; while true,
     * further scroll events request nothing.
     */
    public boolean loading;

    /**
     * Row gap used by loadMoreItemsIfNeeded: a request fires when the last visible position is at
     * most this many rows past the first visible one.
     */
    public int loadThreshold = 2;
    /**
     * Refreshed from the LinearLayoutManager on each downward scroll by loadMoreItemsIfNeeded.
     */
    public int firstVisiblePosition, lastVisiblePosition;
    /**
     * Set by the constructor before setupScrollListener runs; it needs a LinearLayoutManager
     * because loadMoreItemsIfNeeded casts its layout manager to that type.
     */
    public RecyclerView recyclerView = null;


    /**
     * Opens an office or text attachment, downloading it first when no local copy exists. The
     * local name is the last path segment of getFile() when that segment has a dot, otherwise
     * getName(); e.g. getFile() "docs/report.docx" gives report.docx, while "docs/report" falls
     * back to the display name. The file lives in officeFiles under the external files folder
     * keyed by the download cache path, and the download is written to the same place, so a
     * finished download is opened directly on the next tap.
     */
    public void openAttachment(SearchSuggesstionModel.Hits.Source
                                       .Attachments currentAttachment) {
        String[] parts = currentAttachment.getFileUrl().split("/");
        String fOutput = parts[parts.length - 1];
        File file;

        String[] fileNameParts = currentAttachment.getFile().split("/");
        final String fileName;


        // The download source here is the plain file URL, unlike openPdf and the package openers,
        // which switch to the encrypted URL in one of their branches.
        Uri uri = Uri.parse(currentAttachment.getFileUrl());
        if (fileNameParts[fileNameParts.length - 1].contains(".")) {
            fileName = fileNameParts[fileNameParts.length - 1];
            file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles/" + fileName);

        } else {
            fileName = currentAttachment.getName();
            file = new File(activity.getExternalFilesDir(String.valueOf(Environment
                    .getDownloadCacheDirectory()))
                    + "/officeFiles/" + currentAttachment.getName());
        }
        // Rejects names that resolve outside officeFiles, such as one carrying "../", before
        // anything is downloaded or opened; the error is shown and the method returns.
        if (!isWithinDirectory(new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/officeFiles"), file)) {
            SMUDEUtils.showDownloadError();
            return;
        }
        // A missing file needs a network connection and an http or https URL; either check failing
        // shows a message and returns before the dialog is shown or a download is enqueued.
        if (!file.exists()) {
            if (!SMUDEUtils.isNetworkAvailable(activity)) {
                SMUDEUtils.showToastMessage(activity.getString(R.string.no_network_dialog_desc));
                return;
            }

            if (!URLUtil.isNetworkUrl(uri.toString())) {
                SMUDEUtils.showDownloadError();
                return;
            }
            if (progressDialog != null) {
                progressDialog.setMessage("Downloading.. Please Wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(fileName);
            // The destination folder is the same download-cache path plus officeFiles that file
            // was built from, which is what lets file.exists() succeed once the download
            // completes.
            request.setDestinationInExternalFilesDir(activity, Environment
                    .getDownloadCacheDirectory() + "/officeFiles/", fileName);
            // When FeatureFlags.sendTokenHeaders is set, the stored access and refresh token
            // values are attached to the download request as headers.
            if (FeatureFlags.sendTokenHeaders) {
                request.addRequestHeader("access_token", com.evdavia.main.network.rest.ApiConstants.ACCESSTOKENVAL);
                request.addRequestHeader("refresh_token", com.evdavia.main.network.rest.ApiConstants.REFRESHTOKENVAL);
            }

            String physicalPath = String.valueOf(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
            File mediaStorageDir = new File(physicalPath);

            // Enqueuing returns the id the poller queries; it is stored in downloadRegistry under
            // the file id so the download can be looked up or dropped, and dropping it stops the
            // poller.
            final long downloadId = downloadManager.enqueue(request);

            downloadRegistry.saveDownloadId(downloadId, currentAttachment.getFileid());
            // Receives the poller's result codes on the thread that started the download: 100 for
            // complete, 16 for failure and 403 for an HTTP 403 response. The shared dialog is
            // dismissed first for any code, and an exception while dismissing is only logged.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                    // On completion the file is opened after a 2000 ms delay on a fresh Handler of
                    // this thread; the flag saved for the file id is reset to 0 first, and any
                    // exception while opening is only logged.
                    if (msg.what == 100) {
                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                try {
                                    playDownloadedAttachment(currentAttachment, file);
                                } catch (Exception ex) {
                                    SMUDEUtils.printStack(ex);
                                }
                            }
                        };
                        handler.postDelayed(r, 2000);

                    } else {
                        Log.e("HomeScreen", "In 100 else :: " + msg.what);
                        // 16 resets the file's flag and shows a failure toast. 403 resets the
                        // flag, then calls updateToken and, when it returns true, runs
                        // openAttachment again, which re-checks the file and enqueues a new
                        // download; otherwise the user is logged out. Other values are only
                        // logged.
                        switch (msg.what) {
                            case 16:
                                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                SMUDEUtils.showToastMessage("File Download Failed!!");
                                break;
                            case 403:
                                AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                if (SMUDEUtils.updateToken()) {
                                    openAttachment(currentAttachment);
                                } else {
                                    SMUDEUtils.logout(activity);
                                }
                                break;
                        }
                    }
                    super.handleMessage(msg);
                }
            };

            // poll the download status until it completes or fails
            Thread background = new Thread(new Runnable() {
                // Polls the DownloadManager row for downloadId until the download ends, with no
                // pause between passes. The flag for the file id is set to 1 while polling, and
                // each pass opens and closes its own cursor.
                public void run() {

                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 1);
                    int count = 1;

                    while (count != 0) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Log.e("DownloadManager", "downloadID :: " + downloadId);
                        Cursor c = downloadManager.query(query);
                        c.moveToFirst();

                        // A registry result of -1 means the entry was removed, so polling ends at
                        // once without sending any message to the Handler.
                        if (downloadRegistry.findDownloadId(currentAttachment.getFileid()) == -1L) {

                            c.close();
                            break;
                        }

                        // A cursor that CursorUtils reports as unusable is closed and the row is
                        // queried again on the next pass.
                        if (!CursorUtils.isCursorUsable(c)) {
                            c.close();
                            continue;
                        }
                        int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        int updated_downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int size = c.getInt(sizeIndex);
                        int downloaded = c.getInt(downloadIndex);

                        // Success sets count to 0, which ends the loop after this pass; the
                        // message for the Handler comes from the progress check below.
                        if (c.getInt(updated_downloadIndex)
                                == DownloadManager.STATUS_SUCCESSFUL) {
                            count = 0;
                        }
                        // Failure sends 16, or 403 when getHttpErorCode reads 403 from the row,
                        // then closes the cursor and stops polling.
                        if (c.getInt(updated_downloadIndex)
                                == DownloadManager.STATUS_FAILED) {
                            Logger.d("AppLog", "Status Failed!!");
                            Message msg = handler.obtainMessage();
                            msg.what = 16;
                            if (SMUDEUtils.getHttpErorCode(c) == 403) {
                                msg.what = 403;
                            }
                            handler.sendMessage(msg);
                            c.close();
                            break;
                        }

                        // Progress is bytes so far times 100 over the total, computed in long so
                        // files above about 21 MB do not overflow int: 512 of 2048 bytes gives
                        // 51200 / 2048 = 25. A negative result is shifted by 100, so -20 becomes
                        // 80. Only an exact 100 posts the completion message; a total of 0 skips
                        // to the next pass.
                        if (size != 0) {
                            int progress = (int) ((downloaded * 100L) / size);
                            if (progress < 0) {
                                progress = 100 + progress;
                            }
                            int modProg = progress % 5;

                            if (progress == 100) {
                                Message msg = handler.obtainMessage();
                                msg.what = 100;
                                handler.sendMessage(msg);
                                c.close();
                                break;
                            }

                        } else {
                            c.close();
                            continue;
                        }
                        c.close();
                    }
                }
            });
            // The poller runs on its own thread so the query loop does not block the UI; results
            // reach the UI only through handler.
            background.start();
        } else {
            // A file already on disk is opened right away with no network check; exceptions are
            // only logged.
            try {
                playDownloadedAttachment(currentAttachment, file);
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
        }


    }


    /**
     * Opens a downloaded file for the hit. Rich Text and Slm Unit types go to the in-app HTML
     * viewer with the element's body and the local path; every other type marks the element
     * complete and hands the file to an external app through ACTION_VIEW. The element comes from
     * AttachmentRepository by content id.
     */
    public void playDownloadedAttachment(SearchSuggesstionModel.Hits.Source.Attachments attachment, File file) {

        CourseBookResponse.Modules.Elements el = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(attachment.getContentid());

        if (attachment.getContent_type().equalsIgnoreCase("Rich Text") || attachment.getContent_type()
                .toString().equalsIgnoreCase("Slm Unit")) {

            // The access time is saved under LAST_ACCESS_TIME before the viewer starts, as in the
            // other in-app openers.
            String timeStamp = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(activity, IntentKeys.LAST_ACCESS_TIME, timeStamp);
            Intent htmlWebView = new Intent(activity, HtmlAttachmentFullViewActivity.class);
            htmlWebView.putExtra("CONTENTBODY", el.getContentBody());
            htmlWebView.putExtra("FILE_URL_FOR_Attachment", file.getAbsolutePath());
            htmlWebView.putExtra("File_Name_For_Uri", el.getElementname());
            htmlWebView.putExtra(IntentKeys.COMMUNITY_ID, el.getCommunityid());
            htmlWebView.putExtra(IntentKeys.MODULE_ID, el.getModuleid());
            htmlWebView.putExtra(IntentKeys.ELEMENT_ID,
                    el.getID());
            activity.startActivity(htmlWebView);
        } else {
            try {
                // Ids are parsed as ints; a non-numeric id throws and the outer catch logs it, so
                // nothing is marked or opened.
                int communityiD = Integer.parseInt(el.getCommunityid());
                int moduleiD = Integer.parseInt(el.getModuleid());
                int elementiD = Integer.parseInt(el.getID());

                // The element is marked with 100 through updateMaxPriority and the progress call,
                // and a sync is requested, before the file reaches a viewer, so it counts as
                // complete even when no app can open it.
                AttachmentRepository.getInstance(activity).updateMaxPriority(100, "" + elementiD);
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(activity, 100, communityiD
                        , moduleiD, elementiD);

                SMUDEUtils.requestSyncAdapter();
                Log.d("StudyMaterialRV", "path :: " + file.getAbsolutePath());
                Intent intent = null;
                Uri target = Uri.fromFile(file);
                // Archives open with ACTION_VIEW and no MIME type, so the system picks a handler
                // from the file URI alone; startActivity throws when nothing can handle it and the
                // outer catch logs the exception.
                if (target.toString().contains(".zip") || target.toString().contains(".rar")) {
                    intent = new Intent(Intent.ACTION_VIEW, target);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // Types are matched by substring on the whole URI, in this order: ".ppt" also
                    // matches .pptx and ".doc" matches .docx, and a path like notes.doc.pdf is
                    // sent as Word because the Word test comes first. No match leaves the intent
                    // with no data or type.
                    if (target.toString().contains(".ppt") ||
                            target.toString().contains(".pptx")) {

                        intent.setDataAndType(target, "application/vnd.ms-powerpoint");

                    } else if (target.toString().contains(".doc")
                            || target.toString().contains(".docx")) {
                        intent.setDataAndType(target, "application/msword");

                    } else if (target.toString().contains(".xls") || //Excel file
                            target.toString().contains(".xlsx")) {  //Excel file


                        intent.setDataAndType(target, "application/vnd.ms-excel");

                    } else if (target.toString().contains(".txt")) { //Text file
                        intent.setDataAndType(target, "text/plain");
                    } else if (target.toString().contains(".pdf")) { //PDF file
                        intent.setDataAndType(target, "application/pdf");
                    } else if (target.toString().contains(".rtf")) { //RTF file
                        intent.setDataAndType(target, "application/rtf");

                    }
                    try {
                        // resolveActivity checks for an installed viewer first; when none is found
                        // a toast asks the user to install one instead of starting the intent.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Kindly install requisite app (MS Excel / MS Word / MS Power Point) to play the content.", Toast.LENGTH_SHORT).show();
                            Log.d("", "No Intent available to handle action");
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                }

            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
        }

    }


    /**
     * Resolves both paths canonically, which removes ".." segments and follows symlinks, then
     * requires the file path to start with the base path plus a separator. E.g. base /x/pdf
     * accepts /x/pdf/a.pdf but rejects /x/pdfs/a.pdf and /x/pdf itself. An IOException while
     * resolving counts as outside.
     */
    private static boolean isWithinDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Registers the callback used by loadMoreItemsIfNeeded; with none set, a triggered check still
     * sets loading to true.
     */
    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Null entries map to 1, the loading row, and real hits to 0; onCreateViewHolder relies on
     * exactly these two values.
     */
    @Override
    public int getItemViewType(int position) {
        return (attachments.get(position) == null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a search result row and type 1 the loading spinner; any other type gets
        // no holder.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_result_row, parent, false);
            return new SearchResultViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * The click listener captures the position and attachment at bind time, so a tap opens what
     * this bind showed, until the row is bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchSuggesstionModel.Hits.Source.Attachments currentAttachment = attachments.get(position) != null ? attachments.get(position) : null;

        if (holder instanceof SearchResultViewHolder) {

            SearchResultViewHolder currentHolder = (SearchResultViewHolder) holder;
            currentHolder.bindData(position);
            currentHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchResultViewHolder) holder).openItem(position, currentAttachment);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row shows an indeterminate spinner since no progress value is known.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Streams the hit's URL in the video activity without downloading it. The element found by
     * content id supplies the ids; any exception while building or starting the intent shows the
     * same error toast as a missing URL and is logged.
     */
    public void openVideo(SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {
        try {
            String timeStamp = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(activity, IntentKeys.LAST_ACCESS_TIME, timeStamp);
            currentElement = AttachmentRepository.getInstance(activity).getElementByContentId(currentAttachment.getContentid());
            if (currentAttachment.getFileUrl() != null) {
                Intent video = new Intent(activity, Mp4SupportingAcitivity.class);
                // The community id goes out under two keys, COMMUNITY_ID and communityID, and
                // IsStudyMaterial is the string "1"; keep these in step with what the video
                // activity reads.
                video.putExtra("IsStudyMaterial", "1");
                video.putExtra("mp4file", currentAttachment.getFileUrl());
                video.putExtra("Element_ID", currentElement.getID());
                video.putExtra("COURSETOPIC_ID", currentElement.getcourseTopicID());
                video.putExtra("MODULE_ID", currentElement.getModuleid());
                video.putExtra("COMMUNITY_ID", currentElement.getCommunityid());
                video.putExtra("communityID", currentElement.getCommunityid());
                activity.startActivity(video);
            } else {
                Toast.makeText(activity, AppConstants.VIDEO_ERROR_MESSAGE, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity, AppConstants.VIDEO_ERROR_MESSAGE, Toast.LENGTH_LONG).show();
            SMUDEUtils.printStack(ex);
        }
    }

    /**
     * Shows an element's stored body in the HTML viewer with an empty file path; openItem uses it
     * for Rich Text and Slm Unit hits that have no file URL. The element found by content id
     * supplies the body, name and ids.
     */
    public final void startHtmlAttachment(SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {
        String timeStamp = SMUDEUtils.getMysqlTimeStamp();
        SharedPreferencesUtil.savePreferences(activity, IntentKeys.LAST_ACCESS_TIME, timeStamp);
        CourseBookResponse.Modules.Elements el = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
        Intent htmlWebView = new Intent(activity, HtmlAttachmentFullViewActivity.class);
        htmlWebView.putExtra("CONTENTBODY", el.getContentBody());
        htmlWebView.putExtra("FILE_URL_FOR_Attachment", "");
        htmlWebView.putExtra("File_Name_For_Uri", el.getElementname());
        htmlWebView.putExtra(IntentKeys.COMMUNITY_ID, el.getCommunityid());
        htmlWebView.putExtra(IntentKeys.MODULE_ID, el.getModuleid());
        htmlWebView.putExtra(IntentKeys.ELEMENT_ID, el.getID());
        activity.startActivity(htmlWebView);
    }


    /**
     * Holds one search row's views and the per-type openers; the openers use the adapter's
     * activity, dialog and registry fields.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadButton, deleteButton, playButton;
        public TextView titleText, descriptionText, infoText;
        public View rootView;


        /**
         * Looks up the row views once; progressBar and deleteButtonLayout are adapter fields, so
         * each new holder replaces them.
         */
        public SearchResultViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleText = (TextView) rootView.findViewById(R.id.tv_search_title);
            descriptionText = (TextView) rootView.findViewById(R.id.tv_search_desc);
            infoText = (TextView) rootView.findViewById(R.id.tv_search_info);
            playButton = (ImageView) rootView.findViewById(R.id.iv_sm_play_btn);
            downloadButton = (ImageView) rootView.findViewById(R.id.iv_sm_download_btn);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            deleteButton = (ImageView) rootView.findViewById(R.id.iv_delete_btn);
            deleteButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_btn_delete);


        }


        /**
         * Dispatches on getExtension(), which carries either a file extension or a content type
         * name such as Quiz or HTML Package. Extensions are matched case-sensitively, except mp4,
         * which is listed in both cases; values not listed, such as docx, fall to the default
         * toast. A zip hit branches again on its source content type, and a zip with any other
         * source type does nothing.
         */
        public void openItem(int position, SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {
            String fileTypeText = currentAttachment.getExtension();
            String fileUrl = currentAttachment.getFileUrl();
            if (currentAttachment != null) {
                switch (fileTypeText) {

                    case "pdf":
                        openPdf(currentAttachment);
                        break;

                    case "doc":
                    case "xlsx":
                    case "xls":
                    case "ppt":
                        openAttachment(currentAttachment);
                        break;


                    case "mp4":
                    case "MP4":
                        openVideo(currentAttachment);
                        break;

                    case "Video":
                        ((SearchActivity) activity).playVideo(currentAttachment);
                        break;

                    case "SCORM Package":
                        openScormPackage(position, currentAttachment);
                        break;

                    case "zip":
                        String fileType = currentAttachment.getSourceContentType();
                        switch (fileType) {
                            case "HTML Package":
                                openHtmlPackage(position, currentAttachment);
                                break;
                            case "SCORM Package":
                                openScormPackage(position, currentAttachment);
                                break;

                        }
                        break;

                    case "Quiz":
                        openQuiz(currentAttachment);
                        break;

                    case "Summary Image":
                        openImage(currentAttachment);
                        break;

                    case "HTML Package":
                        openHtmlPackage(position, currentAttachment);
                        break;

                    // Rich Text with a file URL is downloaded like an office file; without one, a
                    // URL pulled from the body is checked for vimeo and played by the host
                    // activity, otherwise the body is shown inline.
                    case "Rich Text":
                        if (currentAttachment.getFileUrl() != null) {
                            openAttachment(currentAttachment);
                        } else {
                            String highlightedText = SMUDEUtils.getYoutubeUrlFromContentBody(currentAttachment.getContentbody());
                            if (highlightedText != null && highlightedText.contains("vimeo")) {
                                ((SearchActivity) activity).playVimeoVideo(highlightedText, currentAttachment);
                            } else {
                                startHtmlAttachment(currentAttachment);
                            }
                        }


                        break;

                    case "epub":
                        openEpub(currentAttachment);
                        break;

                    case "Slm Unit":
                        // Slm Unit follows the same file-or-body split without the vimeo check,
                        // then sets this row's icon to the pdf icon.
                        if (currentAttachment.getFileUrl() == null) {
                            startHtmlAttachment(currentAttachment);
                        } else {
                            openAttachment(currentAttachment);
                        }
                        playButton.setImageResource(R.drawable.pdf_icon);
                        break;
                    default:
                        Toast.makeText(activity, "We cannot play this contet on Mobile, Please try to access it from Web", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }

        /**
         * Downloads and opens a PDF, storing it under pdf with an _enc suffix. When the file URL
         * has no .pdf, the name comes from getName() and the source is the encrypted URL;
         * otherwise the source is the URL's folder plus the renamed last segment. E.g.
         * …/files/unit.pdf gives outputFile …/files/, name unit_enc.pdf and source
         * …/files/unit_enc.pdf.
         */
        public void openPdf(SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {
            String fOutput = null;

            File encryptedFile;
            Uri uri;

            if (!currentAttachment.getFileUrl().contains(".pdf") && !currentAttachment.getFileUrl().contains(".PDF")) {
                fOutput = currentAttachment.getName();
                // Only a name ending in .pdf or .PDF gets the suffix; other names are stored as
                // they are.
                if (fOutput.endsWith(".pdf")) {
                    fOutput = fOutput.replace(".pdf", "_enc.pdf");
                }
                if (fOutput.endsWith(".PDF")) {
                    fOutput = fOutput.replace(".PDF", "_enc.PDF");
                }
                encryptedFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/" + fOutput);
                uri = Uri.parse(currentAttachment.getEnc_fileurl());

            } else {
                String outputFile = currentAttachment.getFileUrl();
                String[] link = outputFile.split("/");
                // indexOf of the last segment finds where it starts, so the substring keeps
                // everything up to and including the final slash.
                outputFile = outputFile.substring(0, outputFile.indexOf(link[link.length - 1]));
                Logger.d("AppLog", "Encrypt URL:" + outputFile);
                String[] encString = currentAttachment.getFileUrl().split("/");
                fOutput = encString[encString.length - 1];
                if (fOutput.endsWith(".pdf")) {
                    fOutput = fOutput.replace(".pdf", "_enc.pdf");
                }
                if (fOutput.endsWith(".PDF")) {
                    fOutput = fOutput.replace(".PDF", "_enc.PDF");
                }

                uri = Uri.parse(outputFile + fOutput);
                encryptedFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf/" + fOutput);
            }
            // Same containment check as the other openers, here against the pdf folder; a name
            // resolving outside it shows the download error and stops.
            if (!isWithinDirectory(new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/pdf"), encryptedFile)) {
                SMUDEUtils.showDownloadError();
                return;
            }
            if (!encryptedFile.exists()) {
                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showToastMessage(activity.getString(R.string.no_network_dialog_desc));
                    return;
                }

                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    SMUDEUtils.showDownloadError();
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.setMessage("Downloading.. Please Wait");
                    progressDialog.show();
                }
                // This download is not recorded in downloadRegistry, and its poller never consults
                // it.
                final DownloadManager systemService = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                final DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setTitle(fOutput);
                String physicalPath = String.valueOf(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
                if (FeatureFlags.sendTokenHeaders) {
                    request.addRequestHeader("access_token", com.evdavia.main.network.rest.ApiConstants.ACCESSTOKENVAL);
                    request.addRequestHeader("refresh_token", com.evdavia.main.network.rest.ApiConstants.REFRESHTOKENVAL);
                }

                File mediaStorageDir = new File(physicalPath);
                request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory()
                        + "/pdf/", fOutput);
                final long enqueue = systemService.enqueue(request);

                final String finalFOutput = fOutput;
                final File finalF = encryptedFile;
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();

                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                        // On completion the PDF is played after 1000 ms through ContentPlayUtil
                        // with the element's ids; the module id comes from the element's course
                        // topic, and a missing element means nothing opens.
                        if (msg.what == 100) {
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {
                                    Log.e("StudyMaterialRV", "path :: " + finalF.getAbsolutePath());
                                    ContentPlayUtil util = new ContentPlayUtil();
                                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
                                    if (element != null) {
                                        util.playContent(activity, "PDF", finalF.getAbsolutePath().toString(), finalFOutput, AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(element.getcourseTopicID()).getModuleID(),
                                                element.getCommunityid(), element.getID(), element.getElementname(), element.getContentid(),
                                                element.getcourseTopicID());
                                    }

                                }
                            };
                            handler.postDelayed(r, 1000);

                        } else {
                            Log.e("HomeScreen", "In 100 else :: " + msg.what);
                            // 16 and 403 are handled as in openAttachment, except that a
                            // successful token update reruns openPdf.
                            switch (msg.what) {
                                case 16:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    SMUDEUtils.showToastMessage("File Download Failed!!");
                                    break;
                                case 403:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    if (SMUDEUtils.updateToken()) {
                                        openPdf(currentAttachment);
                                    } else {
                                        SMUDEUtils.logout(activity);
                                    }
                                    break;
                            }
                        }
                        super.handleMessage(msg);
                    }
                };


                // poll the download status until it completes or fails
                Thread background = new Thread(new Runnable() {
                    // Same loop as openAttachment's poller without the registry check and without
                    // the in-progress flag; a total of 0 simply queries again.
                    public void run() {

                        int count = 1;
                        while (count != 0) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(enqueue);
                            Log.e("DownloadManager", "downloadID :: " + enqueue);
                            Cursor c = systemService.query(query);
                            c.moveToFirst();
                            if (!CursorUtils.isCursorUsable(c)) {
                                c.close();
                                continue;
                            }
                            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            int updated_downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int size = c.getInt(sizeIndex);
                            int downloaded = c.getInt(downloadIndex);
                            if (c.getInt(updated_downloadIndex)
                                    == DownloadManager.STATUS_SUCCESSFUL) {
                                count = 0;
                            }


                            if (c.getInt(updated_downloadIndex)
                                    == DownloadManager.STATUS_FAILED) {
                                Logger.d("AppLog", "Status Failed!!");
                                Message msg = handler.obtainMessage();
                                msg.what = 16;
                                if (SMUDEUtils.getHttpErorCode(c) == 403) {
                                    msg.what = 403;
                                }
                                handler.sendMessage(msg);
                                c.close();
                                break;
                            }

                            if (size == 0) {
                                c.close();
                                continue;
                            }
                            int progress = (int) ((downloaded * 100L) / size);
                            if (progress < 0) {
                                progress = 100 + progress;
                            }
                            int modProg = progress % 5;

                            if (progress == 100) {
                                Message msg = handler.obtainMessage();
                                msg.what = 100;
                                handler.sendMessage(msg);
                                c.close();
                                break;
                            }

                            c.close();
                        }
                    }
                });

                background.start();
            } else {
                // A stored PDF plays immediately through ContentPlayUtil with the same arguments
                // as after a download, without any delay.
                Log.e("StudyMaterialRV", "path :: " + encryptedFile.getAbsolutePath());
                ContentPlayUtil util = new ContentPlayUtil();
                CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
                if (element != null) {
                    util.playContent(activity, "PDF", encryptedFile.getAbsolutePath().toString(), fOutput, AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(element.getcourseTopicID()).getModuleID(),
                            element.getCommunityid(), element.getID(), element.getElementname(), element.getContentid(),
                            element.getcourseTopicID());
                }
            }
        }


        /**
         * Walks the extracted package depth first and launches the HTML package viewer on the
         * first file named index.html, matched without case but needing a lowercase .html ending.
         * The break ends only the current directory's loop, so a parent call keeps scanning its
         * remaining entries. A directory that cannot be listed returns without opening anything.
         */
        public void findIndexHtml(File file, SearchSuggesstionModel.Hits.Source.Attachments
                currentAttachment) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    findIndexHtml(files[i], currentAttachment);

                } else {
                    if (files[i].getName().endsWith(".html") && files[i].getName().equalsIgnoreCase("index.html")) {
                        String timeStamp = SMUDEUtils.getMysqlTimeStamp();
                        SharedPreferencesUtil.savePreferences(activity, IntentKeys.LAST_ACCESS_TIME, timeStamp);
                        String fileType = files[i].toString();
                        Intent indexhtml = new Intent(activity, HtmlPackageFullViewActivity.class);
                        // The viewer receives the index file's path string in CONTENTBODY, not
                        // HTML text.
                        indexhtml.putExtra("CONTENTBODY", fileType);

                        // Element extras are added only when the repository finds the element; the
                        // viewer starts either way.
                        CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
                        if (element != null) {
                            indexhtml.putExtra("ElementName", element.getElementname());
                            indexhtml.putExtra(IntentKeys.COMMUNITY_ID, element.getCommunityid());
                            indexhtml.putExtra(IntentKeys.ELEMENT_ID, element.getID());
                            indexhtml.putExtra(IntentKeys.MODULE_ID, element.getModuleid());
                            indexhtml.putExtra("topicid", element.getcourseTopicID());
                            indexhtml.putExtra("contentid", element.getContentid());


                        }

                        activity.startActivity(indexhtml);

                        break;
                    }

                }
            }
        }

        /**
         * Wires the row's delete area to a confirmation dialog: YES removes the archive and its
         * extracted folder and switches the row back to showing the download button, NO cancels.
         * Taps are ignored while the delete icon is hidden.
         */
        public void setupDeleteClick(final File finalFile, final File extractFile) {
            deleteButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        deleteDialogBuilder = new AlertDialog.Builder(activity);
                        deleteDialogBuilder.setTitle("Confirm Delete...");
                        deleteDialogBuilder.setMessage("Are you sure you want delete this file?");

                        deleteDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {


                                SMUDEUtils.deleteDir(finalFile);
                                SMUDEUtils.deleteDir(extractFile);
                                downloadButton.setVisibility(View.VISIBLE);
                                deleteButton.setVisibility(View.GONE);
                            }
                        });

                        deleteDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        deleteDialogBuilder.show();
                    }
                }
            });

        }

        /**
         * Downloads an HTML zip into html/package, extracts it next to itself and opens its
         * index.html. Naming mirrors openPdf with .zip: …/course.zip is stored as course_enc.zip
         * and fetched from …/course_enc.zip. The position goes into the request description and is
         * used to refresh this row after extraction.
         */
        public void openHtmlPackage(int position, SearchSuggesstionModel.Hits.Source
                .Attachments currentAttachment) {
            String fOutput = null;
            File encryptedFile;
            Uri uri;

            if (!currentAttachment.getFileUrl().contains(".zip") && !currentAttachment.getFileUrl().contains(".ZIP")) {
                fOutput = currentAttachment.getName();
                if (fOutput.endsWith(".zip")) {
                    fOutput = fOutput.replace(".zip", "_enc.zip");
                }
                if (fOutput.endsWith(".ZIP")) {
                    fOutput = fOutput.replace(".ZIP", "_enc.ZIP");
                }
                encryptedFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fOutput);
                uri = Uri.parse(currentAttachment.getEnc_fileurl());

            } else {
                String outputFile = currentAttachment.getFileUrl();
                String[] link = outputFile.split("/");
                outputFile = outputFile.substring(0, outputFile.indexOf(link[link.length - 1]));
                Logger.d("AppLog", "Encrypt URL:" + outputFile);
                String[] encString = currentAttachment.getFileUrl().split("/");
                fOutput = encString[encString.length - 1];
                if (fOutput.endsWith(".zip")) {
                    fOutput = fOutput.replace(".zip", "_enc.zip");
                }
                if (fOutput.endsWith(".ZIP")) {
                    fOutput = fOutput.replace(".ZIP", "_enc.ZIP");
                }

                uri = Uri.parse(outputFile + fOutput);
                encryptedFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fOutput);
            }

            // Rejects archive names that resolve outside html/package before any download starts.
            if (!isWithinDirectory(new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package"), encryptedFile)) {
                SMUDEUtils.showDownloadError();
                return;
            }

            if (!encryptedFile.exists()) {
                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showToastMessage(activity.getString(R.string.no_network_dialog_desc));
                    return;
                }
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    SMUDEUtils.showDownloadError();
                    return;
                } else {

                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("Downloading HTML Package....");
                    progressDialog.show();

                }

                final DownloadManager systemService = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                final DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setTitle(fOutput);
                // The row position is kept in the request description as text, e.g. "4" for row 4.
                request.setDescription("" + position);
                if (FeatureFlags.sendTokenHeaders) {
                    request.addRequestHeader("access_token", com.evdavia.main.network.rest.ApiConstants.ACCESSTOKENVAL);
                    request.addRequestHeader("refresh_token", com.evdavia.main.network.rest.ApiConstants.REFRESHTOKENVAL);
                }

                request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory()
                        + "/html/package/", fOutput);

                final long downloadID = systemService.enqueue(request);
                // Registered so the poller below can be stopped by removing the file id's entry.
                downloadRegistry.saveDownloadId(downloadID, currentAttachment.getFileid());
                final String finalFOutput = fOutput;
                final File finalF = encryptedFile;
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // On 100 the dialog stays up through a 2000 ms delay and the extraction,
                        // and is dismissed only after extraction succeeds or throws ZipException.
                        // Extraction goes into a folder named by the text before the first dot:
                        // course_enc.zip gives course_enc, and my.course_enc.zip gives my.
                        if (msg.what == 100) {
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    String[] extractFiles = finalFOutput.split("\\.");
                                    File extractPath = new File(String.valueOf(activity.getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/" + extractFiles[0])));
                                    // The extraction folder is created when it does not exist yet,
                                    // before zip4j writes into it.
                                    if (!extractPath.exists()) {
                                        extractPath.mkdirs();
                                    }
                                    try {
                                        ZipFile zipExtractor = new ZipFile(finalF.getAbsolutePath().toString());
                                        zipExtractor.extractAll(extractPath.getAbsolutePath());
                                        String extractedFile[] = finalFOutput.split("\\.");
                                        progressDialog.dismiss();
                                        // The row is refreshed so setThumbnail re-checks the local
                                        // files, then index.html is searched in the extraction
                                        // folder.
                                        SearchResultAdapter.this.notifyItemChanged(position);
                                        findIndexHtml(activity.getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/" + extractedFile[0]), currentAttachment);

                                    } catch (ZipException e) {
                                        if (progressDialog != null) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                        SMUDEUtils.printStack(e);
                                    }
                                }
                            };
                            handler.postDelayed(r, 2000);

                        } else {
                            // Failure codes dismiss the dialog here, since for this opener it is
                            // not dismissed ahead of the branch.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Log.e("HomeScreen", "In 100 else :: " + msg.what);
                            switch (msg.what) {
                                case 16:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    SMUDEUtils.showToastMessage("File Download Failed!!");
                                    break;
                                case 403:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    if (SMUDEUtils.updateToken()) {
                                        openHtmlPackage(position, currentAttachment);
                                    } else {
                                        SMUDEUtils.logout(activity);
                                    }
                                    break;
                            }
                        }
                        super.handleMessage(msg);
                    }
                };
                // poll the download status until it completes or fails
                Thread background = new Thread(new Runnable() {
                    // Differs from the other pollers: a failure or a total of 0 both send 16 and
                    // set count to 0, so the pass finishes and the loop ends; a 100% reading sends
                    // 100 and leaves the loop at once.
                    public void run() {

                        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 1);
                        int count = 1;
                        while (count != 0) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadID);
                            Cursor c = systemService.query(query);
                            c.moveToFirst();
                            if (downloadRegistry.findDownloadId(currentAttachment.getFileid()) == -1L) {

                                c.close();
                                break;
                            }
                            if (CursorUtils.isCursorUsable(c)) {


                                int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                                int downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                                int updated_downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                int size = c.getInt(sizeIndex);
                                int downloaded = c.getInt(downloadIndex);
                                if (c.getInt(updated_downloadIndex)
                                        == DownloadManager.STATUS_SUCCESSFUL) {
                                    count = 0;
                                }

                                if (c.getInt(updated_downloadIndex)
                                        == DownloadManager.STATUS_FAILED) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 16;
                                    if (SMUDEUtils.getHttpErorCode(c) == 403) {
                                        msg.what = 403;
                                    }
                                    handler.sendMessage(msg);
                                    count = 0;
                                }
                                if (size != 0) {
                                    int progress = (int) ((downloaded * 100L) / size);
                                    if (progress < 0) {
                                        progress = 100 + progress;
                                    }
                                    int modProg = progress % 5;


                                    if (progress == 100) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                        break;
                                    }

                                } else {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 16;
                                    handler.sendMessage(msg);
                                    count = 0;
                                }

                            }
                            c.close();
                        }
                    }
                });


                background.start();

            } else {

                // An archive already on disk is not extracted again; the folder named by the text
                // before the first dot is searched, and if it cannot be listed nothing opens.
                String[] extractFiles = fOutput.split("\\.");
                findIndexHtml(activity.getExternalFilesDir(Environment.getDownloadCacheDirectory() + "/html/package/" + extractFiles[0]), currentAttachment);

            }
        }


        /**
         * Downloads an EPUB into epubReader/bookshelf under its plain name, with no _enc suffix,
         * and opens it in the host activity's reader. A URL without .epub uses getName() and the
         * encrypted URL as source; otherwise the last URL segment and the URL itself.
         */
        public void openEpub(SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {
            Uri uri;
            String epubName;
            File file;
            if (!currentAttachment.getFileUrl().contains(".epub") && !currentAttachment.getFileUrl().contains(".EPUB")) {
                epubName = currentAttachment.getName();
                file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + epubName);
                uri = Uri.parse(currentAttachment.getEnc_fileurl());
            } else {
                uri = Uri.parse(currentAttachment.getFileUrl());
                String[] parts = currentAttachment.getFileUrl().split("/");
                epubName = parts[parts.length - 1];
                file = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + epubName);
                File temp=new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/eReader");
            }
            // A name resolving outside the bookshelf folder shows the download error and nothing
            // is fetched or opened.
            if (!isWithinDirectory(new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf"), file)) {
                SMUDEUtils.showDownloadError();
                return;
            }
            if (!file.exists()) {
                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showToastMessage(activity.getString(R.string.no_network_dialog_desc));
                    return;
                } else {
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        SMUDEUtils.showDownloadError();
                        return;
                    }

                    progressDialog.setMessage(activity.getString(R.string.loading_text));
                    // setProgressStyle(0) is ProgressDialog.STYLE_SPINNER, so the loading text
                    // shows with a spinner rather than a bar.
                    progressDialog.setProgressStyle(0);
                    progressDialog.show();

                }
                final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(epubName);
                if (FeatureFlags.sendTokenHeaders) {
                    request.addRequestHeader("access_token", com.evdavia.main.network.rest.ApiConstants.ACCESSTOKENVAL);
                    request.addRequestHeader("refresh_token", com.evdavia.main.network.rest.ApiConstants.REFRESHTOKENVAL);
                }
                String physicalPath = String.valueOf(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
                File mediaStorageDir = new File(physicalPath);
                request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory()
                        + "/epubReader/bookshelf/", epubName);
                final long downloadID = downloadManager.enqueue(request);
                final String finalEpubName = epubName;
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();

                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                        // On completion the reader opens after 2000 ms with the bookshelf path
                        // rebuilt from the name; 16 and 403 follow the same handling as the other
                        // openers, retrying openEpub after a token update.
                        if (msg.what == 100) {
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {
                                    ((SearchActivity) activity).openEpubReader(finalEpubName, activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/epubReader/bookshelf/" + finalEpubName, currentAttachment);
                                }
                            };
                            handler.postDelayed(r, 2000);

                        } else {
                            Log.e("HomeScreen", "In 100 else :: " + msg.what);
                            switch (msg.what) {
                                case 16:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    SMUDEUtils.showToastMessage("File Download Failed!!");
                                    break;
                                case 403:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    if (SMUDEUtils.updateToken()) {
                                        openEpub(currentAttachment);
                                    } else {
                                        SMUDEUtils.logout(activity);
                                    }
                                    break;
                            }
                        }
                        super.handleMessage(msg);
                    }
                };

                // poll the download status until it completes or fails
                Thread background = new Thread(new Runnable() {
                    // Stops when the row cannot be read (moveToFirst is false) and never consults
                    // downloadRegistry; each computed percentage is logged on the UI thread.
                    public void run() {

                        int count = 1;
                        while (count != 0) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadID);
                            Cursor c = downloadManager.query(query);
                            if (!c.moveToFirst()) {
                                c.close();
                                break;
                            }

                            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            int updated_downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int size = c.getInt(sizeIndex);
                            int downloaded = c.getInt(downloadIndex);

                            if (c.getInt(updated_downloadIndex)
                                    == DownloadManager.STATUS_SUCCESSFUL) {
                                count = 0;
                            }
                            if (c.getInt(updated_downloadIndex)
                                    == DownloadManager.STATUS_FAILED) {
                                Message msg = handler.obtainMessage();
                                msg.what = 16;
                                if (SMUDEUtils.getHttpErorCode(c) == 403) {
                                    msg.what = 403;
                                }
                                handler.sendMessage(msg);
                                count = 0;
                            }
                            if (size != 0) {
                                int progress = (int) ((downloaded * 100L) / size);


                                if (progress < 0) {
                                    progress = 100 + progress;
                                }
                                int modProg = progress % 5;
                                final int finalDl_progress = progress;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("HomeScreen", "finalDl_progress :: " + finalDl_progress);
                                    }
                                });


                                if (progress == 100) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 100;
                                    handler.sendMessage(msg);
                                    break;
                                }
                            }
                            c.close();
                        }
                    }
                });

                background.start();
            } else {
                // A stored EPUB opens straight in the host activity's reader.
                Log.e("StudyMaterialRV", "path :: " + file.getAbsolutePath());
                ((SearchActivity) activity).openEpubReader(epubName, file.getAbsolutePath(), currentAttachment);
            }

        }

        /**
         * Fills a hit row: title, HTML-rendered body, thumbnail via setThumbnail, and an info line
         * "section | module | topic" built from the community, element and course topic. Both row
         * buttons are hidden before setThumbnail may show one. Any exception is swallowed, leaving
         * the row with whatever was set before it; a null entry leaves the row untouched.
         */
        public void bindData(int position) {

            try {

                SearchSuggesstionModel.Hits.Source.Attachments attachment = attachments.get(position);

                if (attachment != null) {

                    titleText.setText(attachment.getDctitle());
                    descriptionText.setText(Html.fromHtml(attachment.getContentbody()));


                    downloadButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    setThumbnail(attachment);
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(attachment.getContentid());
                    if (element != null) {

                        String displayText = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCommunity(element.getCommunityid()).getSectionDisplayName() + " | " + element.getModuleName() + " | " + AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(element.getcourseTopicID()).getCourseTopicName();
                        Logger.d("AppLog", "Display Text :" + displayText);
                        infoText.setText(displayText);
                    } else {
                        Logger.d("AppLog", "Element is null");
                        // Without a repository element there is nothing to build the info line
                        // from, so it is hidden.
                        infoText.setVisibility(View.GONE);
                    }


                }
            } catch (Exception e) {

            }
        }

        /**
         * Downloads a SCORM zip into scorm/zip and plays it through ContentPlayUtil. For a .zip
         * URL the stored name is the last segment with _enc and the source is the full URL with
         * its trailing .zip renamed: …/pkg.zip becomes pkg_enc.zip fetched from …/pkg_enc.zip. A
         * URL without .zip falls back to getName() and the encrypted URL.
         */
        public void openScormPackage(final int position, SearchSuggesstionModel.Hits.Source
                .Attachments currentAttachment) {
            String fOutput = null;
            File encryptedFile;
            String fOutputEnc;
            Uri uri;
            if (!currentAttachment.getFileUrl().contains(".zip") && !currentAttachment.getFileUrl().contains(".ZIP")) {
                fOutput = currentAttachment.getName();

                if (fOutput.endsWith(".zip")) {
                    fOutput = fOutput.replace(".zip", "_enc.zip");
                }
                if (fOutput.endsWith(".ZIP")) {
                    fOutput = fOutput.replace(".ZIP", "_enc.ZIP");
                }

                encryptedFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + fOutput);
                uri = Uri.parse(currentAttachment.getEnc_fileurl());

            } else {

                fOutput = currentAttachment.getFileUrl();
                String[] encString = fOutput.split("/");
                fOutput = encString[encString.length - 1];
                if (fOutput.endsWith(".zip")) {
                    fOutput = fOutput.replace(".zip", "_enc.zip");
                }
                if (fOutput.endsWith(".ZIP")) {
                    fOutput = fOutput.replace(".ZIP", "_enc.ZIP");
                }

                encryptedFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip/" + fOutput);
                fOutputEnc = currentAttachment.getFileUrl();
                // Only a URL ending in .zip or .ZIP is rewritten, lower case checked first; any
                // other ending is requested unchanged.
                String lowerCaseEncUrl = fOutputEnc.endsWith(".zip") ? fOutputEnc.replace(".zip", "_enc.zip") : fOutputEnc;
                fOutputEnc = fOutputEnc.endsWith(".ZIP") ? fOutputEnc.replace(".ZIP", "_enc.ZIP") : lowerCaseEncUrl;
                uri = Uri.parse(fOutputEnc);
            }

            // Rejects stored names that resolve outside scorm/zip before any network work.
            if (!isWithinDirectory(new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/scorm/zip"), encryptedFile)) {
                SMUDEUtils.showDownloadError();
                return;
            }

            if (!encryptedFile.exists()) {

                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showToastMessage("Oops, looks like you are offline. Get connected for updates.");
                    return;
                }
                if (!URLUtil.isNetworkUrl(uri.toString())) {
                    SMUDEUtils.showDownloadError();
                    return;
                }

                progressDialog.setMessage(activity.getString(R.string.loading_text));
                progressDialog.setProgressStyle(0);
                progressDialog.show();


                final DownloadManager systemService = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                final DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(fOutput);
                request.setDescription("" + position);
                if (FeatureFlags.sendTokenHeaders) {
                    request.addRequestHeader("access_token", com.evdavia.main.network.rest.ApiConstants.ACCESSTOKENVAL);
                    request.addRequestHeader("refresh_token", com.evdavia.main.network.rest.ApiConstants.REFRESHTOKENVAL);
                }
                String physicalPath = String.valueOf(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())));
                File mediaStorageDir = new File(physicalPath);
                request.setDestinationInExternalFilesDir(activity, Environment.getDownloadCacheDirectory()
                        + "/scorm/zip/", fOutput);
                final long enqueue = systemService.enqueue(request);
                downloadRegistry.saveDownloadId(enqueue, currentAttachment.getFileid());
                // The download id is also saved in shared preferences with the row position as
                // key, e.g. key "3" holds the id for row 3.
                SharedPreferencesUtil.savePreferences(activity, String.valueOf(position), String.valueOf(enqueue));

                final File finalF = encryptedFile;
                final String finalfOutput = fOutput;
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                        // Playback starts right away once the dialog closes, while resetting the
                        // file's flag to 0 waits 2000 ms in a separately posted task; exceptions
                        // during playback are logged.
                        if (msg.what == 100) {
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {

                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                }
                            };
                            handler.postDelayed(r, 2000);
                            try {
                                CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
                                if (element != null) {
                                    ContentPlayUtil util = new ContentPlayUtil();
                                    util.playContent(activity, "SCORM Package", finalF.getAbsolutePath().toString(), finalfOutput, AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(element.getcourseTopicID()).getModuleID(),
                                            element.getCommunityid(), element.getID(), element.getElementname(), element.getContentid(),
                                            element.getcourseTopicID());
                                }
                            } catch (Exception ex) {
                                SMUDEUtils.printStack(ex);
                            }
                        } else {
                            Log.e("HomeScreen", "In 100 else :: " + msg.what);
                            switch (msg.what) {
                                case 16:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    SMUDEUtils.showToastMessage("File Download Failed!!");
                                    break;
                                case 403:
                                    AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 0);
                                    if (SMUDEUtils.updateToken()) {
                                        openScormPackage(position, currentAttachment);
                                    } else {
                                        SMUDEUtils.logout(activity);
                                    }
                                    break;
                            }
                        }
                        super.handleMessage(msg);
                    }
                };
                // poll the download status until it completes or fails
                Thread background = new Thread(new Runnable() {
                    // Same loop as openAttachment's poller: it sets the in-progress flag, stops on
                    // a removed registry entry, and treats a total of 0 as a reason to query
                    // again.
                    public void run() {

                        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveEpubPosition(currentAttachment.getFileid(), 1);
                        int count = 1;

                        while (count != 0) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(enqueue);
                            Log.e("DownloadManager", "downloadID :: " + enqueue);
                            Cursor c = systemService.query(query);
                            c.moveToFirst();

                            if (downloadRegistry.findDownloadId(currentAttachment.getFileid()) == -1L) {

                                c.close();
                                break;
                            }

                            if (!CursorUtils.isCursorUsable(c)) {
                                c.close();
                                continue;
                            }
                            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            int updated_downloadIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int size = c.getInt(sizeIndex);
                            int downloaded = c.getInt(downloadIndex);

                            if (c.getInt(updated_downloadIndex)
                                    == DownloadManager.STATUS_SUCCESSFUL) {
                                count = 0;
                            }
                            if (c.getInt(updated_downloadIndex)
                                    == DownloadManager.STATUS_FAILED) {
                                Logger.d("AppLog", "Status Failed!!");
                                Message msg = handler.obtainMessage();
                                msg.what = 16;
                                if (SMUDEUtils.getHttpErorCode(c) == 403) {
                                    msg.what = 403;
                                }
                                handler.sendMessage(msg);
                                c.close();
                                break;
                            }

                            if (size == 0) {
                                c.close();
                                continue;
                            }
                            int progress = (int) ((downloaded * 100L) / size);
                            if (progress < 0) {
                                progress = 100 + progress;
                            }
                            int modProg = progress % 5;


                            if (progress == 100) {
                                Message msg = handler.obtainMessage();
                                msg.what = 100;
                                handler.sendMessage(msg);
                                c.close();
                                break;
                            }
                            c.close();
                        }


                    }
                });
                background.start();
            } else {
                // A stored package plays immediately through ContentPlayUtil, provided the element
                // is found.
                Log.e("StudyMaterialRV", "path :: " + encryptedFile.getAbsolutePath());
                ContentPlayUtil util = new ContentPlayUtil();
                CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
                if (element != null) {
                    util.playContent(activity, "SCORM Package", encryptedFile.getAbsolutePath().toString(), fOutput, AttachmentRepository.getInstance(SMUDEApp.getInstance()).getCourseTopic(element.getcourseTopicID()).getModuleID(),
                            element.getCommunityid(), element.getID(), element.getElementname(), element.getContentid(),
                            element.getcourseTopicID());
                }
            }
        }

        /**
         * Starts the quiz title page for the hit's element with course id, display name and course
         * code from its community, as a new task. Nothing opens when the element is missing.
         */
        public void openQuiz(SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {

            String timeStamp = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(activity, IntentKeys.LAST_ACCESS_TIME, timeStamp);
            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
            if (element != null) {
                Intent quiz = new Intent(activity, QuizTitlePage.class);
                CourseBookResponse.Community community = AttachmentRepository.getInstance(activity).getCommunity(element.getCommunityid());
                quiz.putExtra("CourseID", element.getCommunityid());
                quiz.putExtra("CourseName", community.getSectionDisplayName());
                quiz.putExtra("CourseCode", community.getSascourseInstanceID());
                quiz.putExtra("Element", element);
                quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(quiz);
            }


        }

        /**
         * Opens the image viewer with the element's ids; here CourseID carries the course topic
         * id, while openQuiz puts the community id under the same key.
         */
        public void openImage(SearchSuggesstionModel.Hits.Source.Attachments currentAttachment) {

            String timeStamp = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(activity, IntentKeys.LAST_ACCESS_TIME, timeStamp);
            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(currentAttachment.getContentid());
            if (element != null) {
                Intent image = new Intent(activity, ImageStudyMaterialActivity.class);
                image.putExtra("ContentID", element.getContentid());
                image.putExtra("ElementName", element.getElementname());
                image.putExtra(IntentKeys.COMMUNITY_ID, element.getCommunityid());
                image.putExtra(IntentKeys.MODULE_ID, element.getModuleid());
                image.putExtra(IntentKeys.ELEMENT_ID, element.getID());
                image.putExtra("CourseID", element.getcourseTopicID());

                activity.startActivity(image);
            }


        }


        /**
         * Chooses the row icon from getExtension() and hides the download button for file types.
         * HTML Package checks whether its archive exists in html/package and wires the delete
         * action when both paths pass the containment check. zip picks the package icon for SCORM
         * or HTML source types and the pdf icon otherwise.
         */
        public final void setThumbnail(SearchSuggesstionModel.Hits.Source.Attachments
                                          currentAttachment) {
            String fileTypeText = currentAttachment.getExtension();
            String fileUrl = currentAttachment.getFileUrl();
            switch (fileTypeText) {
                case "mp4":
                case "MP4":
                case "Video":
                    playButton.setImageResource(R.drawable.search_thumbnail_video);
                    downloadButton.setVisibility(View.GONE);
                    break;
                case "Quiz":
                    playButton.setImageResource(R.drawable.ic_sm_quiz);
                    break;
                case "pdf":
                    playButton.setImageResource(R.drawable.search_thumbnail_pdf);
                    downloadButton.setVisibility(View.GONE);
                    break;
                case "Summary Image":
                    playButton.setImageResource(R.drawable.search_thumbnail_summary);
                    break;
                case "ppt":
                    playButton.setImageResource(R.drawable.search_thumbnail_ppt);
                    downloadButton.setVisibility(View.GONE);
                    break;
                case "doc":
                    playButton.setImageResource(R.drawable.search_thumbnail_word);
                    downloadButton.setVisibility(View.GONE);
                    break;
                case "xlsx":
                case "xls":
                    playButton.setImageResource(R.drawable.ic_sm_xls);
                    downloadButton.setVisibility(View.GONE);
                    break;
                case "epub":
                    playButton.setImageResource(R.drawable.search_thumbnail_epub);
                    downloadButton.setVisibility(View.GONE);
                    break;
                case "HTML Package":
                    playButton.setImageResource(R.drawable.search_thumbnail_html_package);
                    // The archive name is the URL's last segment and the extraction folder the
                    // text before its first dot, e.g. course.zip and course.
                    String[] fileNameParts = currentAttachment.getFileUrl().split("/");
                    String fileName = fileNameParts[fileNameParts.length - 1];
                    File finalFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + fileName);
                    String[] extractFiles = fileName.split("\\.");
                    File extractFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package/" + extractFiles[0]);
                    File packageDir = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/html/package");
                    if (finalFile.exists() && isWithinDirectory(packageDir, finalFile) && isWithinDirectory(packageDir, extractFile)) {
                        downloadButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        setupDeleteClick(finalFile, extractFile);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                    }
                    downloadButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    break;
                case "zip":

                    String zipFileType = currentAttachment.getSourceContentType();
                    switch (zipFileType) {
                        case "SCORM Package":
                        case "HTML Package":
                            playButton.setImageResource(R.drawable.search_thumbnail_html_package);
                            break;
                        default:
                            playButton.setImageResource(R.drawable.pdf_icon);
                            break;
                    }
                    break;
                default:
                    // text content without a file gets the description icon, everything else the pdf icon
                    String sourceType = currentAttachment.getSourceContentType();
                    switch (sourceType) {
                        case "Rich Text":
                        case "Slm Unit":
                            if (currentAttachment.getFileUrl() != null) {
                                playButton.setImageResource(R.drawable.pdf_icon);
                            } else {
                                playButton.setImageResource(R.drawable.ic_description_grey_24dp);
                            }
                            break;
                        default:
                            playButton.setImageResource(R.drawable.pdf_icon);
                            break;
                    }
                    break;
            }

        }


    }


    /**
     * Builds the visible list from attachmentsByType filtered by the tag that
     * SearchResultsFragment.getInstance() reports as selected. The ProgressDialog is created here
     * for all download paths, and recyclerView must be assigned before setupScrollListener
     * registers on it.
     */
    public SearchResultAdapter(Activity activity, String selectedFilter,
                               SearchResultsFragment downloadRegistry,
                               HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> attachmentsByType, RecyclerView recyclerView) {
        this.activity = activity;
        this.downloadRegistry = downloadRegistry;
        this.attachmentsByType = attachmentsByType;
        this.attachments = new ArrayList<>();
        // The rows are copied into a fresh ArrayList, so later changes to the map's lists do not
        // alter the rows.
        attachments.addAll(filterAttachments(this.attachmentsByType, SearchResultsFragment.getInstance().getSelectedTag()));
        this.recyclerView = recyclerView;
        progressDialog = new ProgressDialog(activity);

        progressDialog.setCanceledOnTouchOutside(false);

        setupScrollListener();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return attachments == null ? 0 : attachments.size();
    }


    /**
     * "All", in any case, concatenates every list in the map's iteration order, which HashMap does
     * not fix; any other name returns a copy of that tag's list, or an empty list when the tag is
     * absent. E.g. {pdf:[a], Quiz:[b,c]} with "quiz" gives [] because the key lookup is
     * case-sensitive, while "ALL" gives three items.
     */
    public List<SearchSuggesstionModel.Hits.Source.Attachments> filterAttachments(HashMap<String, List<SearchSuggesstionModel.Hits.Source.Attachments>> bytypeattachments, String tabName) {
        List<SearchSuggesstionModel.Hits.Source.Attachments> filteredList = new ArrayList<>();
        if (tabName.equalsIgnoreCase("All")) {
            for (List<SearchSuggesstionModel.Hits.Source.Attachments> searchAttachments : bytypeattachments.values()) {
                filteredList.addAll(searchAttachments);
            }
        } else {
            if (bytypeattachments.get(tabName) != null) {
                filteredList.addAll(bytypeattachments.get(tabName));
            }
        }
        return filteredList;
    }

    /**
     * Holder for the null rows that stand for the loading row; it only keeps the spinner view.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Requests more results once per loading cycle. With loadThreshold 2, first 10 and last 12
     * visible triggers (12 <= 12) while last 13 does not; loading is set even without a listener
     * and stays set until resetLoading.
     */
    public void loadMoreItemsIfNeeded() {
        Logger.d("AppLog", "LoadMoreItemsInAdapter");
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (!loading) {
            if (lastVisiblePosition <= firstVisiblePosition + loadThreshold) {
                if (listener != null) {
                    listener.onLoadMore();
                }
                loading = true;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers changing it must notify the adapter
     * themselves.
     */
    public List<SearchSuggesstionModel.Hits.Source.Attachments> getAttachmentList() {
        return attachments;
    }

    /**
     * Only downward scrolls (dy > 0) run the load-more check; the state-change override adds
     * nothing beyond the default.
     */
    public void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.d("AppLog", "onScrolled");
                if (dy > 0) {
                    loadMoreItemsIfNeeded();
                }
            }

        });
    }

    /**
     * Clears the flag so loadMoreItemsIfNeeded can fire again; until it is called, no further
     * load-more request is made.
     */
    public void resetLoading() {
        loading = false;
    }
}
