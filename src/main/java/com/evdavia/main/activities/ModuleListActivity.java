/*
 * Shows the modules of one course community with a circular progress ring, first from data already
 * stored on the device and then from a course book fetched from the server. initViews shows the
 * stored modules through loadCourseDetails, then a BackgroundRefreshTask enqueues fetchCourseBook,
 * whose response goes to handleCourseResponse and CourseBookSync on a worker thread.
 * fetchModuleContents downloads a module's content: it counts the expected items in
 * pendingDownloads, then starts one summary-card request per element and one epub download per
 * attachment. Results come back through messageHandler, where message 23 advances the count in
 * onItemFinished and messages 22 and 100 redraw progress from shared preferences. The
 * ProgressDialog, the downloading flag and currentModuleId are shared by all these paths, and
 * cancelDownloads resets them when a step fails.
 */
package com.evdavia.main.activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.UIUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.main.views.EVDAVIARecyclerView;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AttachmentRepository;
import unnamed.CourseBookSync;
import unnamed.CourseTopicLoader;
import unnamed.EpubDownloader;
import unnamed.FeatureFlags;
import unnamed.FooterFragment;
import unnamed.IntentKeys;
import unnamed.ModuleListAdapter;

public class ModuleListActivity extends
        BaseActivity implements View.OnClickListener {
    /**
     * One static interpolator serves every instance; animateListIn uses it so the units list slows
     * as it slides into place.
     */
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * This key and the four below are the extras keys that openModuleElements and openAutoPlay put
     * into the Bundles of the activities they start.
     */
    public static String DISPLAY_PRIORITY_KEY = "display_priority";
    public static String COMMUNITY_ID_KEY = "community_id";
    public static String MODULE_ID_KEY = "module_id";
    public static String TOPIC_LIST_KEY = "topic_list";
    public static String TOPIC_NO_KEY = "topic_no";

    public Toolbar toolbar;
    public EVDAVIARecyclerView recyclerView;
    public TextView courseNameView;
    public TextView courseIdView;
    public ImageView backButton;
    public RelativeLayout moduleListHeader;
    public ImageView autoPlayButton;
    public LinearLayout actionFooter;
    public LinearLayout unitsWrapper;

    public TextView courseTitleView;
    /**
     * Comes from the PROGRAM_ID extra in extractArguments and is "" when that extra is absent.
     * Repository lookups in initViews, loadCourseDetails and refreshProgressFromPrefs are keyed by
     * it.
     */
    public String programId = "";
    /**
     * loadCourseDetails first sets it to programId, and applyCourseBookJson later replaces it with
     * the server's courseInstanceID. Module queries, the adapters and the module-screen extras all
     * use it.
     */
    public String courseInstanceId = "";
    public ProgressDialog progressDialog;
    /**
     * Holds the last course book parsed in fetchCourseBook. It stays null until a response parses,
     * and applyCourseBookJson does nothing while it is null.
     */
    public JSONObject courseBookJson = null;
    /**
     * fetchModuleContents reads this module's name first, so it must be set before that call.
     * cancelDownloads clears it.
     */
    public CourseBookResponse.Modules selectedModule = null;
    /**
     * Number of completion messages expected for the current module download. fetchModuleContents
     * sets it, and onItemFinished compares completedDownloads against it.
     */
    public int pendingDownloads = 0;
    public int completedDownloads = 0;
    public CircleProgressBar progressBar;
    public TextView progressText;
    /**
     * Module whose content is being fetched. onItemFinished sets its element rank to 1 on success,
     * cancelDownloads sets it to 0, and both then clear the field.
     */
    public String currentModuleId = null;
    public ModuleListAdapter.ModuleListAdapterListener adapterListener;
    /**
     * True from the start of fetchModuleContents until onItemFinished finishes or cancelDownloads
     * runs. While it is set, the loading paths leave the dialog open, onItemFinished accepts one
     * missing message, and onPause and onDestroy close the dialog.
     */
    public boolean downloading = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * messages run on the main thread even when background loaders send them.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 22 and 100 both redraw progress and the course header from preferences.
            // Message 23 counts one finished download item. Any other code is ignored.
            switch (msg.what) {
                case 22:
                case 100:
                    refreshProgressFromPrefs();
                    break;
                case 23:
                    onItemFinished();
                    break;
            }
        }
    };

    public ModuleListActivity() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                {
                    CourseBookResponse.Modules.Elements e = null;
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("element_content_id")) {
                            String contentId = extras.getString("element_content_id", null);
                            e = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(contentId);
                        }

                        if (extras.containsKey("element_id")) {
                            String eId = extras.getString("element_id", null);
                            e = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementById(eId);
                        }
                    }
                    Logger.d("SMUDE", "Download completed for :" + e.getElementtype());
                    if (e != null) {
                        markElementCompleted(e);
                        CourseBookResponse.Modules.CourseTopics m = AttachmentRepository.getInstance(context).getCourseTopic(e.getcourseTopicID());
                        AttachmentRepository.getInstance(SMUDEApp.getInstance()).updateElementRank(1, m.getModuleID());
                    }
                    if (allElementsDone()) {
                        new android.os.Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshProgressDisplay();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }, 2000);
                    }
                }
            }
        };
    }

    /**
     * Routes the header back arrow through onBackPressed, so it takes the same section-page
     * navigation as the system back key.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Stores 1 as "done" for the element's id. allElementsDone treats an entry of 0 as unfinished.
     */
    public void markElementCompleted(CourseBookResponse.Modules.Elements e) {
        elementStatus.put(e.getID(), 1);
    }

    /**
     * Adapter index of the latest module that highlightCurrentModule found; -1 means no match, and
     * in that case no scroll is posted.
     */
    public int scrollPosition = -1;

    /**
     * Records the current date-time against the module in the repository first, then opens the
     * module's element list with its display priority, this course's courseInstanceId as the
     * community id, and the module id.
     */
    public void openModuleElements(CourseBookResponse.Modules modules) {
        AttachmentRepository.getInstance(this).updateModuleStatusRecord(modules.getID(), SMUDEUtils.getDateTime());
        Bundle b = new Bundle();
        b.putString(DISPLAY_PRIORITY_KEY, modules.getDisplayPriority());
        b.putString(COMMUNITY_ID_KEY, courseInstanceId);
        b.putString(MODULE_ID_KEY, modules.getID());
        Intent intent = new Intent(this, ElementsListActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Runs on the worker thread that fetchCourseBook starts, so the database writes in
     * CourseBookSync stay off the main thread. CourseBookSync also gets messageHandler so that it
     * can post back to this activity. Any exception is swallowed, which leaves the dialog as it
     * was.
     */
    public final void handleCourseResponse(JsonElement body) {
        try {
            JSONObject json = new JSONObject(body.toString());
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // counts as an empty course book.
            if (!json.isNull("courseInstanceID")) {
                // Saving with the section plan is chosen only when the response carries
                // sectionPlanUpdatedon; otherwise the plain save runs.
                if (json.has("sectionPlanUpdatedon"))
                    new CourseBookSync(ModuleListActivity.this, messageHandler).saveWithSectionPlan(body);
                else
                    new CourseBookSync(ModuleListActivity.this, messageHandler).save(body);
            } else {
                // When no course instance is returned, nothing is stored; the dialog is closed and
                // the header is refreshed from preferences.
                dismissLoadingAndRefresh();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Requests the summary cards for one element content id and hands the reply to
     * CourseTopicLoader for the given topic. fetchModuleContents calls this once per element, and
     * each call is expected to end in a message 23 that onItemFinished counts.
     */
    public void fetchSummaryCards(String id, String topicId) {
        String user = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> responseCall = SMUDEApi.getInstanceV2().getSummaryCards(user, id);
        if (responseCall != null) {
            responseCall.enqueue(new retrofit2.Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // A null body returns without sending message 23, so that item is not counted
                    // toward pendingDownloads.
                    final JsonElement body = response.body();
                    if (body == null)
                        return;
                    try {
                        // Parsing here only checks that the body is a JSON object. A body that is
                        // not an object throws, and the catch sends message 23 and then cancels.
                        JSONObject jsonObject = new JSONObject(body.toString());
                        // The load runs on its own thread, so the code below can send message 23
                        // before the topic data is stored.
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                new CourseTopicLoader(ModuleListActivity.this, messageHandler).load(body, topicId);
                            }
                        });
                        t.start();
                        // Only a reply with a Success key is counted here. Other well-formed
                        // replies are passed to the loader, which holds messageHandler, with no
                        // message sent from this method.
                        if (jsonObject.has("Success")) {
                            messageHandler.sendEmptyMessage(23);
                        }
                    } catch (Exception e) {
                        messageHandler.sendEmptyMessage(23);
                        ModuleListActivity.this.cancelDownloads();
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure cancels only while a module fetch is active, so a late
                    // failure after cancelDownloads or completion changes nothing.
                    if (downloading) {
                        ModuleListActivity.this.cancelDownloads();
                    }
                }
            });
        }
    }

    public void setDownloadState(boolean flag) {
    }

    /**
     * Finds the module that the repository returns as latest for this course and posts a scroll to
     * its index 1.5 seconds later, which gives the newly swapped adapter time to lay out. It
     * returns early when there is no course id or no latest module.
     */
    public void highlightCurrentModule(List<CourseBookResponse.Modules> modules) {
        if (courseInstanceId == null)
            return;
        String currentMod = AttachmentRepository.getInstance(this).getLatestModuleId(courseInstanceId);
        if (currentMod == null)
            return;
        // The match ignores case and stops at the first hit; for example, a latest id of "m2"
        // against modules [M1, M2, M3] gives scrollPosition 1.
        for (int i = 0; i < modules.size(); i++) {
            if (currentMod.equalsIgnoreCase(modules.get(i).getID())) {
                scrollPosition = i;
                break;
            }
        }
        // new Handler() binds to the calling thread's looper, so this needs a Looper thread such
        // as the main thread.
        if (recyclerView != null && scrollPosition != -1)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.i(scrollPosition);
                }
            }, 1500);

    }

    /**
     * Fetches everything for one module and keeps the blocking dialog open until onItemFinished
     * has seen all expected messages. Any exception, including a null selectedModule in the log
     * line, ends in cancelDownloads.
     */
    public void fetchModuleContents(String moduleId) {
        try {
            currentModuleId = moduleId;
            Logger.d("SMUDE", "Fetching Contents form module :" + selectedModule.getName());
            if (progressDialog != null) {
                progressDialog.setMessage("Fetching content...");
                progressDialog.show();
            }
            List<CourseBookResponse.Modules.Elements> elements = AttachmentRepository.getInstance(this).getStackElements(moduleId);
            // The expected count is elements plus epub attachments. For example, 3 stack elements
            // and 2 epubs give pendingDownloads = 5, so onItemFinished needs five messages, or
            // four while downloading is still true.
            pendingDownloads = elements.size();
            {
                List<CourseBookResponse.Modules.Elements.Attachments> epub = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getEpubAttachments(moduleId);
                pendingDownloads += epub.size();
                // Set before any request starts, so a failure callback that arrives early can
                // still trigger cancelDownloads.
                downloading = true;
                if (elements != null && elements.size() > 0) {
                    for (CourseBookResponse.Modules.Elements e : elements)
                        fetchSummaryCards(e.getContentid(), e.getcourseTopicID());
                }
                // The shared downloader singleton receives this activity and handler before the
                // loop, so every epub download started below uses them.
                EpubDownloader.getInstance().setActivity(this);
                EpubDownloader.getInstance().setHandler(messageHandler);
                for (CourseBookResponse.Modules.Elements.Attachments ns : epub) {
                    EpubDownloader.getInstance().download(ns.getFileURI(), ns.getPhysicalfilename());
                }

            }
        } catch (Exception e) {
            // cancelDownloads also sets this module's element rank back to 0 and closes the
            // dialog.
            Logger.d("SMUDE", "Exception while fetching:" + e);
            cancelDownloads();
        }
    }

    /**
     * Starts auto-play from the first topic across all modules. When the repository has no topics,
     * it shows a snackbar instead.
     */
    public void openAutoPlay() {
        HashMap<String, String> tl = new HashMap<>();
        tl = buildTopicIndex();
        if (tl.size() > 0) {
            Bundle b = new Bundle();
            b.putSerializable(TOPIC_LIST_KEY, tl);
            // Topic number 1 matches the first key that buildTopicIndex creates, because that
            // numbering starts at 1.
            b.putInt(TOPIC_NO_KEY, 1);
            Intent i = new Intent(ModuleListActivity.this, AutoPlayContent.class);
            i.putExtras(b);
            startActivity(i);
        } else {
            SMUDEUtils.showSnackbar(getRootView(), "Topics not available. ", "");
        }
    }


    /**
     * Refreshes the list only when the dialog exists and is closed, so no adapter redraw happens
     * while a fetch is still on screen.
     */
    public void refreshAdapterIfIdle() {
        if (progressDialog == null || progressDialog.isShowing())
            return;
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Only PROGRAM_ID is kept. A missing extra leaves programId as "", and initViews then finds no
     * content for that community.
     */
    @Override
    public void extractArguments(Bundle extras) {
        if (extras != null) {
            programId = extras.getString("PROGRAM_ID", "");
            extras.getString("CURRENT_SEM", "");
        }
    }

    public boolean elementTypeCountAvailable;

    /**
     * Stores the flag for other components; nothing in this activity reads it.
     */
    public void setElementTypeCountAvailable(boolean available) {
        elementTypeCountAvailable = available;
    }

    /**
     * Another name for dismissLoadingAndRefresh, so it posts to the UI thread in the same way.
     */
    public void hideLoading() {
        dismissLoadingAndRefresh();
    }

    // the module download was dropped for want of a network
    public void onNetworkUnavailable() {
        // Wrapped in runOnUiThread because callers may be on background threads, while the dialog,
        // the snackbar and the Handler that cancelDownloads creates all need the main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                cancelDownloads();
                SMUDEUtils.showSnackbar(getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
            }
        });
    }

    /**
     * Called from the worker thread in handleCourseResponse and from failed parses, so the dialog
     * and the header views are changed only inside the posted runnable.
     */
    public void dismissLoadingAndRefresh() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                updateProgressView();
            }
        });
    }

    /**
     * The button's visibility changes only when the feature flag is on. INVISIBLE keeps its space
     * in the layout, so the header does not shift when there are no downloaded summaries.
     */
    public void updateAutoPlayVisibility() {
        if (FeatureFlags.autoPlayEnabled)
            autoPlayButton.setVisibility(hasDownloadedModule() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_module_list;
    }

    @Override
    public void getViewReferences() {
        // initViews and loadCourseDetails use the views found here, so these lookups must run
        // before them.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (EVDAVIARecyclerView) findViewById(R.id.rv);
        courseNameView = (TextView) findViewById(R.id.coursename);
        courseIdView = (TextView) findViewById(R.id.course_id);
        backButton = (ImageView) findViewById(R.id.back);
        progressBar = (CircleProgressBar) findViewById(R.id.chapter_progress);
        moduleListHeader = (RelativeLayout) findViewById(R.id.module_list_header);
        // Overrides the earlier lookup with the course-name view inside the module header, in case
        // the layout holds more than one view with that id.
        courseNameView = (TextView) moduleListHeader.findViewById(R.id.coursename);
        unitsWrapper = (LinearLayout) findViewById(R.id.ll_unitsWrapper);
        progressText = getTextView(R.id.progress_text);
        autoPlayButton = (ImageView) findViewById(R.id.autoPlay);

        // The list starts with an empty adapter, so the RecyclerView already has one before
        // loadCourseDetails swaps in real data. At that point courseInstanceId is still "".
        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this) {
        };
        ((LinearLayoutManager) recyclerLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        List<CourseBookResponse.Modules> list = new ArrayList<>();
        recyclerView.setAdapter(new ModuleListAdapter(list, ModuleListActivity.this, courseInstanceId));

        backButton.setOnClickListener(backClickListener);
        // initViews replaces this dialog with a configured one, and every later call uses that
        // replacement.
        progressDialog = new ProgressDialog(ModuleListActivity.this);
        courseTitleView = getTextView(R.id.course_name);
        actionFooter = (LinearLayout) findViewById(R.id.layout_action_footer);
    }

    /**
     * Redraws the ring from the progress and performance values stored in preferences; both
     * default to "0" and are parsed as doubles, so a non-numeric value throws
     * NumberFormatException. Unlike refreshProgressDisplay, it runs on the calling thread.
     */
    public final void updateProgressView() {
        float progressParam = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PROGRESS, "0"));
        float performanceParam = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PERFORMANCE, "0"));
        progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performanceParam, progressParam));
        // The ring starts at 280 degrees, and this same setup is repeated in every progress redraw
        // in this activity.
        progressBar.setStartPositionInDegrees(280);
        progressBar.setRoundEdgeProgress(true);
        progressBar.setProgress(progressParam);
        courseNameView.setText(SMUDEUtils.returnTrimmedCourseName(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, "CommunityName", "")));
        courseIdView.setText(SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_SELECTED_SASCOURSEID, ""));

    }

    /**
     * Posts the ring redraw and applyCourseBookJson to the UI thread, then checks whether the list
     * can be refreshed on the calling thread without waiting for that post.
     */
    public void refreshProgressDisplay() {
        runOnUiThread(new Runnable() {
            public void run() {
                float progressParam = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PROGRESS, "0"));
                float performanceParam = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PERFORMANCE, "0"));
                progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performanceParam, progressParam));
                progressBar.setStartPositionInDegrees(280);
                progressBar.setRoundEdgeProgress(true);
                progressBar.setProgress(progressParam);
                applyCourseBookJson();
            }
        });
        // Runs right away rather than after the posted runnable, so it sees the dialog as it is at
        // call time.
        refreshAdapterIfIdle();

    }

    /**
     * Sets up a blocking spinner, shows the cached modules if there are any, and then always
     * starts a server refresh. The footer fragment and the slide-in animation follow.
     */
    @Override
    public void initViews() {
        progressDialog = new ProgressDialog(ModuleListActivity.this);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is shown only with a network connection, because offline the course-book
        // fetch cannot finish and close it.
        if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog.show();
        }
        setSupportActionBar(toolbar);

        autoPlayButton.setOnClickListener(this);
        // Content already stored for this program is shown at once. Without it, the dialog is
        // closed and the user is told no units exist, though the server fetch below still runs.
        if (AttachmentRepository.getInstance(this).hasAnyContentForCommunity(programId)) {
            loadCourseDetails();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            SMUDEUtils.showSnackbar(getRootView(), "Error!!", "No Learning units found!!");
        }
        // The AsyncTask only enqueues the Retrofit call, so its worker thread finishes almost at
        // once and the result arrives later in the callback.
        new BackgroundRefreshTask().execute();
        // The footer is placed into the actionFooter container, using that layout's id as the
        // fragment container.
        replaceFragment(new FooterFragment(), null, actionFooter.getId());

        animateListIn();
    }

    /**
     * Undoes a module fetch: clears the download state, sets the module's element rank to 0, stops
     * the epub download in the system DownloadManager, and closes the dialog one second later.
     */
    public void cancelDownloads() {
        try {
            downloading = false;
            // currentModuleId is read before being cleared, so the rank update must stay ahead of
            // the null assignment.
            if (currentModuleId != null)
                AttachmentRepository.getInstance(this).updateElementRank(0, currentModuleId);
            currentModuleId = null;
            selectedModule = null;
            DownloadManager d = (DownloadManager) SMUDEApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = EpubDownloader.getInstance().getDownloadId();
            EpubDownloader.getInstance().setDownloading(false);
            // A download id of -999 from the downloader skips the removal call.
            if (downloadId != -999)
                d.remove(downloadId);
            // new Handler() needs a Looper on the calling thread. Without one it throws, and the
            // catch below closes the dialog through runOnUiThread instead.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // The fallback closes the dialog on the UI thread right away, with no one-second
            // delay.
            Logger.d("SMUDE", "Cancel Download Exception :" + e);
            final Handler removeProgressHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message inputMessage) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Closes the dialog only when no epub download is running, so a finished metadata step does
     * not hide an epub download that is still in progress.
     */
    public void dismissProgressIfIdle() {
        if (progressDialog != null && !EpubDownloader.getInstance().isDownloading() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true as soon as any module of the course has a stored summary stack, and false for
     * an empty module list. updateAutoPlayVisibility uses it to show the auto-play button.
     */
    public boolean hasDownloadedModule() {
        List<CourseBookResponse.Modules> modules = AttachmentRepository.getInstance(this).getModulesWithProgress(courseInstanceId);
        boolean hasDownloadedSummary = false;
        for (CourseBookResponse.Modules ns : modules) {
            if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasSummaryStack(ns.getID())) {
                hasDownloadedSummary = true;
                break;
            }
        }
        return hasDownloadedSummary;
    }

    /**
     * Numbers every study topic of the course in the order the modules and their topics are
     * returned, and maps each number as a string to its topic id.
     */
    public HashMap<String, String> buildTopicIndex() {
        HashMap<String, String> tl = new HashMap<>();
        int topicNo = 1;
        List<CourseBookResponse.Modules> modules = AttachmentRepository.getInstance(this).getModulesWithProgress(courseInstanceId);
        if (modules.size() > 0) {
            for (CourseBookResponse.Modules ns : modules) {
                List<CourseBookResponse.Modules.CourseTopics> topics = AttachmentRepository.getInstance(this).getTopicsForStudy(ns.getDisplayPriority(), courseInstanceId, ns.getID());
                for (CourseBookResponse.Modules.CourseTopics t : topics) {
                    // The numbering runs on across modules. For example, a module with topics a
                    // and b followed by one with topic c gives {"1":a, "2":b, "3":c}.
                    tl.put(String.valueOf(topicNo), t.getID());
                    topicNo++;
                }
            }
        }
        return tl;
    }

    /**
     * The V4 endpoint also handles token refresh and stores three progress settings, and both
     * branches then pass the body to handleCourseResponse on a new thread. A null call from the
     * API factory skips the request and leaves the dialog as it is.
     */
    public final void fetchCourseBook() {
        String un = SMUDEUtils.getLoginName(this);
        if (FeatureFlags.courseBookV4Enabled) {
            Call<JsonElement> apiCall = SMUDEApi.getInstance().getStudentCourseBookV4(programId, un);
            if (apiCall == null)
                return;
            apiCall.enqueue(
                    new retrofit2.Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if (response == null)
                                return;
                            try {
                                // Parsing comes before the invalid_grant check, so a body that is
                                // not a JSON object, or a null body, goes straight to the catch,
                                // which closes the dialog.
                                courseBookJson = new JSONObject(response.body().toString());

                                // An invalid-grant reply retries the whole fetch once the token
                                // refresh succeeds and returns. If the refresh fails, the user is
                                // logged out, but the rest of this handler still runs.
                                if (response.body().toString().contains("invalid_grant")) {
                                    if (SMUDEUtils.updateToken()) {
                                        fetchCourseBook();
                                        return;
                                    }
                                    // After logout the code below still saves the preferences and
                                    // starts handleCourseResponse with the same body.
                                    SMUDEUtils.logout(ModuleListActivity.this);
                                }
                                try {
                                    // Each setting is saved from the course book when present and
                                    // non-null, and otherwise falls back to its default. The
                                    // (String) cast throws for a non-string value, and the catch
                                    // saves the same default, so the preference is written every
                                    // time.
                                    if (courseBookJson.has("coursebookProgressType")
                                            && !courseBookJson.isNull("coursebookProgressType")) {
                                        Log.d("coursebookProgressType>>>>>>", String.valueOf(courseBookJson.get("coursebookProgressType")));
                                        SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.REGISTRY_KEY, (String) courseBookJson.get("coursebookProgressType"));
                                    } else {
                                        SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.REGISTRY_KEY, "PERCENTAGE");
                                    }

                                } catch (Exception e) {
                                    SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.REGISTRY_KEY, "PERCENTAGE");
                                }

                                try {
                                    if (courseBookJson.has("contentProgressCriteria")
                                            && !courseBookJson.isNull("contentProgressCriteria")) {
                                        Log.d("contentProgressCriteria>>>>>>", String.valueOf(courseBookJson.get("contentProgressCriteria")));
                                        SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, (String) courseBookJson.get("contentProgressCriteria"));
                                    } else {
                                        SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "ON_TRACK");
                                    }

                                } catch (Exception e) {
                                    SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "ON_TRACK");
                                }

                                try {
                                    if (courseBookJson.has("progressCriteria")
                                            && !courseBookJson.isNull("progressCriteria")) {
                                        Log.d("progressCriteria>>>>>>", String.valueOf(courseBookJson.get("progressCriteria")));
                                        SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.PROGRESS_CRITERIA, (String) courseBookJson.get("progressCriteria"));
                                    } else {
                                        SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.PROGRESS_CRITERIA, "EXAM_CONTENT");
                                    }

                                } catch (Exception e) {
                                    SharedPreferencesUtil.savePreferences(ModuleListActivity.this, ApiConstants.PROGRESS_CRITERIA, "EXAM_CONTENT");
                                }

                                // Storing the course book runs off the main thread;
                                // handleCourseResponse swallows its own exceptions, so this catch
                                // does not see them.
                                Thread t = new Thread(new Runnable() {
                                    public void run() {
                                        handleCourseResponse(response.body());
                                    }
                                });
                                t.start();
                            } catch (Exception e) {
                                // Any failure before the thread starts still closes the dialog and
                                // redraws the header from preferences.
                                dismissLoadingAndRefresh();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            // Only an offline failure is handled: the header is redrawn from
                            // stored preferences, and the user is told when there are no cached
                            // modules at all.
                            if (!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())) {
                                updateProgressView();
                                if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).getModulesWithProgress(courseInstanceId).size() == 0)
                                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "No Learning units found!!");
                            }
                        }
                    }
            );
        } else {
            // The legacy endpoint does not retry tokens or store progress settings; it only parses
            // the body and hands it on.
            Call<JsonElement> apiCall = SMUDEApi.getInstance().getStudentCourseBook(programId, un);
            if (apiCall == null)
                return;
            apiCall.enqueue(
                    new retrofit2.Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            if (response == null)
                                return;
                            try {
                                courseBookJson = new JSONObject(response.body().toString());
                                Thread t = new Thread(new Runnable() {
                                    public void run() {
                                        handleCourseResponse(response.body());
                                    }
                                });
                                t.start();
                            } catch (Exception e) {
                                dismissLoadingAndRefresh();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            if (!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())) {
                                updateProgressView();
                                if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).getModulesWithProgress(courseInstanceId).size() == 0)
                                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "No Learning units found!!");
                            }
                        }
                    }
            );
        }
    }

    public View getContentRootView() {
        return getRootView();
    }

    /**
     * Back always goes through navigateBackToSection, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        navigateBackToSection();
    }

    @Override
    public void onClick(View v) {
        // Auto-play opens the topic player. Close returns to the home screen and clears every
        // activity above it from the stack.
        switch (v.getId()) {
            case R.id.autoPlay:
                openAutoPlay();
                break;

            case R.id.close:
                Intent intent = new Intent(this,
                        HomeScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only while a fetch is running is the dialog closed here, because a dialog left showing when
     * the activity goes away leaks its window.
     */
    @Override
    public void onDestroy() {
        if (downloading) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The same check runs on pause, so a fetch that is still running leaves no dialog on screen
     * while the activity is in the background.
     */
    @Override
    public void onPause() {
        if (downloading) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();
        // A pending error flag shows its error message each time the screen comes back to the
        // front.
        if (IntentKeys.errorPending) {
            SMUDEUtils.showErrorMessage(this);
        }

        // The current list is redrawn first, so it shows any status that changed while another
        // screen was open, before refreshCourseProgress swaps in newly read data.
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

        try {
            // Errors while reloading progress are only printed, so resuming never crashes over
            // them.
            refreshCourseProgress();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // ITEMS TRACKING
    public HashMap<String, Integer> elementStatus = new HashMap<>();

    /**
     * Counts one finished item; once the counts line up and no epub download is running, it resets
     * the counters, sets the module's element rank to 1, and after two seconds redraws progress
     * and closes the dialog.
     */
    public void onItemFinished() {
        completedDownloads++;
        // The count passes when it reaches pendingDownloads, or is one short while downloading is
        // true. For example, with pendingDownloads 5, the fourth message already passes, and with
        // pendingDownloads 0 the first one does.
        if (completedDownloads >= pendingDownloads || (Math.abs(completedDownloads - pendingDownloads) == 1 && downloading == true)) {
            // An epub download still in progress defers completion without resetting the counters,
            // so a later message 23 checks again.
            if (EpubDownloader.getInstance().isDownloading())
                return;
            // Both counters go back to 0 so the next fetchModuleContents starts from a clean
            // count.
            completedDownloads = 0;
            pendingDownloads = 0;
            if (progressDialog != null) {
                downloading = false;
                if (currentModuleId != null)
                    AttachmentRepository.getInstance(this).updateElementRank(1, currentModuleId);
                currentModuleId = null;
                // The two-second delay gives the loader threads time to store data before the
                // redraw reads it back.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshProgressDisplay();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * When the section page is enabled and a current program id is saved, that page is brought to
     * the front with the program id before this activity finishes.
     */
    public void navigateBackToSection() {
        if (FeatureFlags.sectionPageEnabled) {
            String programID = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
            if (programID != null) {
                Bundle args = new Bundle();
                args.putString("prog_id", programID);
                Intent intent = new Intent(ModuleListActivity.this, SectionPageActivity.class);
                // REORDER_TO_FRONT moves an existing instance of the section page to the top
                // instead of creating a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtras(args);
                startActivity(intent);
            }
        }
        // finish runs in every case, so back always leaves this screen, even when the section page
        // is not opened.
        finish();
    }


    /**
     * Handles messages 22 and 100. With stored content it redraws from preferences and applies the
     * course book on the UI thread. Without it, the ring is set to zero directly, since
     * messageHandler already runs on the main thread.
     */
    public void refreshProgressFromPrefs() {
        if (AttachmentRepository.getInstance(this).hasAnyContentForCommunity(programId)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    float progressParam = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PROGRESS, "0"));
                    float performanceParam = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PERFORMANCE, "0"));
                    progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performanceParam, progressParam));
                    progressBar.setStartPositionInDegrees(280);
                    progressBar.setRoundEdgeProgress(true);
                    progressBar.setProgress(progressParam);
                    applyCourseBookJson();
                }
            });
        } else {
            // no content for this community: show a 0% baseline
            progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(0f, 0f));
            progressBar.setStartPositionInDegrees(280);
            progressBar.setRoundEdgeProgress(true);
            progressBar.setProgress(0f);
        }
    }

    /**
     * True when no element is marked 0, which includes the case where the map is empty.
     */
    public boolean allElementsDone() {
        for (String s : elementStatus.keySet()) {
            if (elementStatus.get(s) == 0)
                return false;
        }
        return true;
    }

    public boolean isProgressShowing() {
        if (progressDialog != null)
            return progressDialog.isShowing();
        return false;
    }

    /**
     * Shows stored data without touching the network: it sets the course id, the header and the
     * ring from preferences, then fills the list from the repository.
     */
    public final void loadCourseDetails() {
        // Until applyCourseBookJson sets the server's value, the course instance id is the program
        // id, so later module queries hit the same community.
        courseInstanceId = programId;

        courseNameView.setText(SMUDEUtils.returnTrimmedCourseName(
                SharedPreferencesUtil.readPreferences(this, "CommunityName", "")));
        courseIdView.setText(SharedPreferencesUtil.readPreferences(
                this, AppConstants.PREF_SELECTED_SASCOURSEID, ""));

        float progress = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(
                this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PROGRESS, "0"));
        float performance = (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(
                this, AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PERFORMANCE, "0"));
        progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performance, progress));
        progressBar.setStartPositionInDegrees(280);
        progressBar.setRoundEdgeProgress(true);
        progressBar.setProgress(progress);
        // The label shows progress truncated toward zero, so 67.8 becomes "67".
        progressText.setText("" + (int) progress);

        // load and display the modules
        List<CourseBookResponse.Modules> modules =
                AttachmentRepository.getInstance(this).getModulesWithProgress(programId);

        if (modules.size() > 0) {
            ModuleListAdapter adapter = new ModuleListAdapter(modules, this, programId);
            // With false, the old adapter's views are kept in the pool for the new adapter instead
            // of being removed first.
            recyclerView.swapAdapter(adapter, false);
            if (FeatureFlags.sectionPageEnabled) {
                highlightCurrentModule(modules);
            }
            // A module fetch in progress keeps its dialog, so loading the list does not close it
            // before onItemFinished does.
            if (progressDialog != null && progressDialog.isShowing() && !downloading)
                progressDialog.dismiss();
            updateAutoPlayVisibility();
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();
            Toast.makeText(this, "No Learing Units Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads progress and modules from the repository rather than from preferences, and any
     * exception is only printed.
     */
    public final void refreshCourseProgress() {
        try {
            // 1) update the progress bar
            if (programId != null && !programId.isEmpty()) {
                float progress = AttachmentRepository.getInstance(this).getProgressForCommunity(programId);
                float performance = AttachmentRepository.getInstance(this).getPerformanceForCommunity(programId);
                int progressPercent = (int) progress;
                // The ring and label change only when progress is at least 1 after truncation. For
                // example, 0.6 becomes 0, which keeps whatever loadCourseDetails drew from
                // preferences.
                if (progressPercent > 0) {
                    progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performance, progress));
                    progressBar.setStartPositionInDegrees(280);
                    progressBar.setRoundEdgeProgress(true);
                    progressBar.setProgress(progress);
                    progressText.setText("" + progressPercent);
                }
            }

            // 2) reload the module list
            if (AttachmentRepository.getInstance(this).hasAnyContentForCommunity(programId)) {
                // The module reload is keyed by courseInstanceId, which by now may be the server's
                // value set in applyCourseBookJson.
                List<CourseBookResponse.Modules> modules =
                        AttachmentRepository.getInstance(this).getModulesWithProgress(courseInstanceId);
                if (modules.size() > 0) {
                    ModuleListAdapter adapter = new ModuleListAdapter(modules, this, courseInstanceId);
                    recyclerView.swapAdapter(adapter, false);
                    // The swapped-in adapter is also told its data changed, so the rows redraw
                    // even when the RecyclerView reuses views.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (FeatureFlags.sectionPageEnabled)
                        highlightCurrentModule(modules);
                    if (progressDialog != null && progressDialog.isShowing() && !downloading)
                        progressDialog.dismiss();
                    updateAutoPlayVisibility();
                }
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Applies a parsed course book: it refreshes the header, takes the server's course instance
     * id, and swaps in the stored modules. A missing key or a modules value that is not an object
     * ends the method in the catch, with nothing after it done.
     */
    public final void applyCourseBookJson() {
        try {
            if (courseBookJson != null) {
                // The return value is discarded, but getString throws JSONException when the key
                // is missing, so this line and the one for sascourseInstanceID stop the method
                // when the key is absent.
                courseBookJson.getString("sectionName");
                courseNameView.setText(SMUDEUtils.returnTrimmedCourseName(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, "CommunityName", "")));
                courseBookJson.getString("sascourseInstanceID");
                courseIdView.setText(SharedPreferencesUtil.readPreferences(ModuleListActivity.this, AppConstants.PREF_SELECTED_SASCOURSEID, ""));
                // From here on, courseInstanceId holds the server id, which module queries and new
                // adapters then use.
                this.courseInstanceId = courseBookJson.getString("courseInstanceID");

                // A modules value that is not a JSON object throws here, before the list is
                // swapped.
                new JSONObject(courseBookJson.get("modules").toString());
                List<CourseBookResponse.Modules> existingModules = AttachmentRepository.getInstance(this).getModulesWithProgress(courseInstanceId);
                if (existingModules.size() > 0) {
                    ModuleListAdapter adapter = new ModuleListAdapter(existingModules, this, courseInstanceId);
                    recyclerView.swapAdapter(adapter, false);
                }
                if (progressDialog != null && progressDialog.isShowing() && !downloading)
                    progressDialog.dismiss();
                updateAutoPlayVisibility();
                buildTopicIndex();
            }
        } catch (JSONException e) {
            // ignore errors
        }
    }

    // ----- async task for background refresh -----
    public class BackgroundRefreshTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on an AsyncTask worker thread, but fetchCourseBook only enqueues its call, so the
         * response is handled later in the Retrofit callback.
         */
        @Override
        public Void doInBackground(Void... params) {
            fetchCourseBook();
            return null;
        }
    }

    // ----- animations -----
    public final void animateListIn() {
        // The units list starts 400 dp to the left and slides into place over 800 ms after a 100
        // ms delay.
        int offset = UIUtils.dpToPx(400);
        unitsWrapper.setTranslationX(-offset);
        // The animation starts by itself on the next frame, so no start call is needed.
        unitsWrapper.animate()
                .translationX(0f)
                .setDuration(800L)
                .setStartDelay(100)
                .setInterpolator(decelerateInterpolator);
    }
}
