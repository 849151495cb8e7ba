/*
 * Runs one course topic's study screen, which switches between three panes: swipeable summary
 * cards, an embedded video player and a study-material list with quiz buttons. The BaseActivity
 * overrides read the extras and bind the views, and setupViews depends on those fields already
 * being bound. setupViews then picks the starting pane from viewMode, wires the click handlers and
 * starts the quiz and video loading, while updateLayoutForMode does the actual visibility
 * switching. Card progress lives in progressPercent and currentElementId and is written to the
 * local database and the sync adapter when the user leaves the cards pane, gated by
 * canSaveProgress and canProceed. Quiz details arrive through encrypted POST requests whose
 * replies decide whether the self-test and challenge buttons appear.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.DownloadTracker;
import unnamed.SummaryCardFragment;
import unnamed.ThumbnailGridFragment;
import unnamed.RequestAuthException;
import unnamed.ApiUrlProvider;
import unnamed.FeatureFlags;
import unnamed.AutoFlowDialog;
import unnamed.RequestRetryPolicy;
import unnamed.VideoPlayerFragment;
import unnamed.CourseTopicLoader;
import unnamed.PostStringRequest;
import unnamed.ApiKeyDecryptor;
import unnamed.FragmentTransaction;
import unnamed.ApiRequest;
import unnamed.ResponseCallbacks;
import unnamed.IntentKeys;
import unnamed.StringUtils;
import unnamed.SmudeDatabase;
import unnamed.RequestError;

public class SummaryCardsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that the static setCircleProgress can update it without an activity reference;
     * onDestroy clears it only when it still belongs to the instance being destroyed.
     */
    public static CircleProgressBar shareProgressBar;
    /**
     * Static flag that goToNextTopic sets after reloading the card fragment with a new topic;
     * onBackPressed and onDestroy reset it to false.
     */
    public static boolean isCardsUpdated;
    public static CircleProgressBar plusProgressBar;
    /**
     * Static flag set true when the video tab is tapped and false when the card tab is tapped or a
     * video session ends; the updateLayoutForMode parameter of the same name shadows it inside
     * that method.
     */
    public static Boolean isVideoMode = false;
    /**
     * Replaced with a new dialog by setupViews and fetchSummaryCards and set to null by
     * dismissDialog, so a null check is needed before any use outside those two methods.
     */
    public ProgressDialog loadingDialog;
    public LinearLayout summaryFragmentLayout;
    public RelativeLayout shareFragmentLayout;
    public LinearLayout summaryCardsLayout;
    public LinearLayout studyMaterialsLayout;
    public LinearLayout youtubeLayout;
    public View studyView;
    public View videoView;
    public View summaryView;
    public TextView selfTestButton;
    public TextView challengeQuizButton;
    public TextView topicsCompletedText;
    public TextView topicNameText;
    public TextView cardProgressText;
    public TextView videoProgressText;
    public CircleProgressBar cardProgressBar;
    public CircleProgressBar videoProgressBar;
    public FrameLayout cardProgressLayout;
    public FrameLayout videoProgressLayout;
    public FrameLayout videoNotStartedLayout;
    public FrameLayout videoNotStartedFrame;
    public FrameLayout videoCompleteLayout;
    public FrameLayout studyMaterialFrame;
    public ImageView dottedLine;
    public ImageView dottedLine2;
    public LinearLayout buttonLayout;
    public RelativeLayout scrollSummary;
    public LinearLayout fullModePlayLayout;
    public TextView fullViewButton;
    public ImageView closeImage;
    /**
     * Parsed quiz reply for the topic's quiz element, filled by parseQuizDetails; the self-test
     * and challenge handlers read it and stay inert or fail until it arrives.
     */
    public QuizDetails quizDetails;
    public LinearLayout footerLayout;
    public long sessionStartTime;
    public long sessionEndTime;
    /**
     * Quiz element of the current topic, looked up by fetchQuizDetailsFromServer and
     * startSelfTestQuiz and handed to QuizTitlePage as the "Element" extra.
     */
    public CourseBookResponse.Modules.Elements currentElement = null;
    /**
     * Most recent VideoPlayerFragment built by loadSummaryCards, updateLayoutForMode or
     * resumeVideoFragment; calls on it are wrapped in try blocks because it is null until one of
     * those has run.
     */
    public VideoPlayerFragment videoFragment = null;
    public String loginName;
    public String courseId;
    public String courseName;
    public String courseCode;
    public String contentId = "420637";
    public String communityId = null;
    public String moduleId = null;
    /**
     * Id of the topic's last summary-stack element, set by updateProgressCounters; every progress
     * save parses it as an int together with communityId and moduleId.
     */
    public String currentElementId;
    /**
     * Card thumbnails that the grid button hands to ThumbnailGridFragment; setupViews clears the
     * list and recycleBitmaps frees each bitmap before clearing it.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    public String topicId = null;
    /**
     * Count of cards seen; compared with the topic's stack count to decide whether a partial-view
     * analytics event fires, and used as the numerator of progressPercent.
     */
    public int cardsViewed = 0;
    public int savedProgress;
    /**
     * Becomes true once the video pane has been opened; when card progress can no longer be saved,
     * onBackPressed and openMConnect then save the video playback position instead.
     */
    public boolean videoStarted;
    /**
     * Starting pane chosen in setupViews: 1 opens cards, 2 opens video, 3 opens study material.
     * The 2 and 3 branches reset it to 1 after use, and the 1 branch is tested first, so a reset
     * never re-runs it in the same pass.
     */
    public int viewMode = 1;
    /**
     * Decrypted challenge-persons reply kept by loadChallengePersons and forwarded unchanged to
     * QuizChallengeTitleActivity.
     */
    public String challengeResponse;
    /**
     * Latest card position for the topic, read just before each save and written as the current
     * element's next pointer.
     */
    public String nextElementId;
    /**
     * Card completion percentage from 0 to 100, raised to any larger stored value in
     * updateProgressCounters and truncated to int when it is sent to the sync adapter.
     */
    public float progressPercent;
    /**
     * Passed to every video fragment as its "FOCUS" argument; setupViews changes it from "0" to
     * "2" when the screen opens directly in video mode.
     */
    public String focusMode = "0";
    /**
     * URL taken from the first video element's content body when that body contains "cipher"; the
     * full-view handler splits it into the two parameters the protected player needs.
     */
    public String cipherUrl;
    /**
     * fromYoutubePlayer and pendingElementId together request an AutoFlowDialog for that element
     * at the end of setupViews; showCourseDialog clears both so the request is served at most
     * once.
     */
    public boolean fromYoutubePlayer = false;
    public String pendingElementId = null;
    /**
     * Reported by hasVideoCompleted; the summary branch of updateLayoutForMode sets it when the
     * topic's last stack element matches the database's last element id or has a recorded access
     * point.
     */
    public boolean hasVideoProgress = false;
    public FrameLayout imageShareLayout;
    public FloatingActionButton contentsFab, mconnectFab, shareFab;
    public Animation fabOpenAnim, fabCloseAnim, rotateForwardAnim, rotateBackwardAnim;
    public FrameLayout fabLayout;
    /**
     * Tracks whether the mini FABs are open, so toggleFab knows which animations to run and
     * whether to make the mini FABs clickable.
     */
    public Boolean isFabExpanded = false;
    /**
     * Created with the no-argument Handler constructor during field initialisation, so it is bound
     * to the looper of the thread that constructs the activity; fetchSummaryCards hands it to
     * CourseTopicLoader.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 100: the summary cards have been loaded
            if (msg.what == 100) {
                try {
                    // The fragment is only shown or refreshed when more than one card is stored;
                    // with zero or one card it stays untouched, but the loading dialog is still
                    // dismissed below.
                    List<?> summaryCardsCount = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getSummaryCards(topicId);
                    if (summaryCardsCount.size() > 1) {
                        SummaryCardFragment.getInstance().setContentId(topicId);
                        SummaryCardFragment.getInstance().recordContentView();
                        // A fragment that is not yet attached is placed into the summary
                        // container; one that is already attached is hidden and shown again in a
                        // single transaction, so it ends visible without being added twice.
                        if (!SummaryCardFragment.getInstance().isAdded()) {
                            replaceFragment(SummaryCardFragment.getInstance(), null, summaryFragmentLayout.getId());
                        } else {
                            SummaryCardFragment fragment = SummaryCardFragment.getInstance();
                            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.hide(fragment);
                            ft.show(fragment);
                            ft.commit();
                        }
                    }

                    // Runs for every message 100 regardless of the card count, so the spinner
                    // never stays up after the load finishes.
                    dismissLoading();
                } catch (Exception e) {
                }

            }
        }
    };
    /**
     * Reset to false when the views are bound; when it is true, updateLayoutForMode collapses the
     * FAB menu and shows the FAB row in video mode or hides it elsewhere.
     */
    public boolean isVideoFragmentActive;
    public boolean fullScreenExit = false;
    public boolean isFirstLoad = false;
    /**
     * canSaveProgress and canProceed must both be true for leaving the cards pane to write card
     * progress. setupViews clears them for empty topics and for video or study starts, the video
     * and study transitions clear them after saving, and tapping the card tab sets them again.
     */
    public boolean canSaveProgress = true;
    public boolean canProceed = true;
    /**
     * While true, showCourseDialog and showQuizDialog configure AutoFlowDialog but do not show it;
     * onStop, onDestroy and goToNextTopic set it, and binding the views clears it.
     */
    public boolean isDialogShown = false;
    /**
     * Allows exactly one token refresh and retry when the element endpoint returns "[]": the first
     * "[]" sets it and retries, and a second "[]" then falls through to the early return.
     */
    private boolean elementRetried = false;


    /**
     * A null bundle leaves every field as it is. Missing keys fall back to the literal defaults,
     * and FULL_SCREEN_EXIT reads false when it is absent. onNewIntent calls this too, so a new
     * intent changes the ids without rebuilding any views.
     */
    @Override
    public void extractArguments(Bundle arguments) {

        if (arguments != null) {

            contentId = arguments.getString("content_id", "420573");
            topicId = arguments.getString("content_topic_id", null);
            moduleId = arguments.getString("module_id", null);
            communityId = arguments.getString("community_id", null);
            viewMode = arguments.getInt("item_clicked", 1);
            fullScreenExit = arguments.getBoolean("FULL_SCREEN_EXIT");

            // The containsKey guards keep earlier values when the key is absent, so a pending
            // element id from a previous intent survives an onNewIntent that lacks it.
            if (arguments.containsKey("from_youtube_player")) {
                fromYoutubePlayer = arguments.getBoolean("from_youtube_player", false);
            }
            if (arguments.containsKey("current_element_id")) {
                pendingElementId = arguments.getString("current_element_id", null);
            }
        }

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_summary_cards;
    }

    /**
     * Binds every view field, loads the FAB animations, sets the start angle of the progress bars
     * and installs the share handler. setupViews dereferences these fields, so this must run
     * before it.
     */
    @Override
    public void getViewReferences() {
        // The static flag outlives earlier instances, so it is reset here before the new screen is
        // built.
        isVideoMode = false;
        summaryFragmentLayout = (LinearLayout) findViewById(R.id.ll_summary_fragment);
        shareFragmentLayout = (RelativeLayout) findViewById(R.id.ll_share_fragment);
        studyMaterialsLayout = (LinearLayout) findViewById(R.id.ll_studymaterials_fragment);
        youtubeLayout = (LinearLayout) findViewById(R.id.ll_youtube_fragment);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button_fragment);


        scrollSummary = (RelativeLayout) findViewById(R.id.scroll_summary);

        challengeQuizButton = getTextView(R.id.tv_challenge_quiz);


        summaryCardsLayout = (LinearLayout) findViewById(R.id.layout_summary_cards);
        // The topic title and counter are searched inside summaryCardsLayout rather than across
        // the whole window.
        topicsCompletedText = (TextView) summaryCardsLayout.findViewById(R.id.tv_topics_completed);
        topicNameText = (TextView) summaryCardsLayout.findViewById(R.id.tv_topic_name);
        cardProgressLayout = (FrameLayout) findViewById(R.id.card_progress_layout);
        videoNotStartedLayout = (FrameLayout) findViewById(R.id.video_not_started_layout);
        studyMaterialFrame = (FrameLayout) findViewById(R.id.study_materail_frame);

        selfTestButton = getTextView(R.id.tv_self_test);
        videoProgressBar = (CircleProgressBar) findViewById(R.id.video_progress);
        videoProgressText = (TextView) findViewById(R.id.video_progress_text);

        // The card, video, plus and share circular bars all get the same 270-degree start
        // position, so their arcs begin at the same point.
        videoProgressBar.setStartPositionInDegrees(270);
        cardProgressBar = (CircleProgressBar) findViewById(R.id.card_progress);
        cardProgressText = (TextView) findViewById(R.id.card_progress_text);
        studyView = findViewById(R.id.study_view);
        videoView = findViewById(R.id.video_view);
        summaryView = findViewById(R.id.summary_view);


        // Points at the same view id as videoNotStartedLayout, so the two fields refer to the same
        // frame.
        videoNotStartedFrame = (FrameLayout) findViewById(R.id.video_not_started_layout);
        videoProgressLayout = (FrameLayout) findViewById(R.id.video_progress_layout);
        videoCompleteLayout = (FrameLayout) findViewById(R.id.video_complete_layout);
        dottedLine = (ImageView) findViewById(R.id.dotted_line);
        dottedLine2 = (ImageView) findViewById(R.id.dotted_line0);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
        fullViewButton = getTextView(R.id.tv_btn_full_view);
        fullModePlayLayout = getLinearLayout(R.id.ll_full_mode_play);
        closeImage = (ImageView) findViewById(R.id.close);
        // Cleared here so the auto-flow dialog may show again after an earlier onStop or onDestroy
        // set the flag.
        isDialogShown = false;
        imageShareLayout = (FrameLayout) findViewById(R.id.imageShare);
        contentsFab = (FloatingActionButton) findViewById(R.id.fabContents);
        mconnectFab = (FloatingActionButton) findViewById(R.id.fabMconnect);
        shareFab = (FloatingActionButton) findViewById(R.id.fabShare);

        // The four animations are loaded once and reused on every toggleFab call.
        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        contentsFab.setOnClickListener(this);
        mconnectFab.setOnClickListener(this);
        shareFab.setOnClickListener(this);
        fabLayout = (FrameLayout) findViewById(R.id.fl_fab);
        // The static bars are pointed at this instance's views; onDestroy compares the plus bar's
        // context with the activity before clearing them.
        plusProgressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar_plus);
        plusProgressBar.setStartPositionInDegrees(270);
        shareProgressBar = (CircleProgressBar) findViewById(R.id.circle_progressbar_share);
        shareProgressBar.setStartPositionInDegrees(270);

        isVideoFragmentActive = false;
        // The share icon starts visible and the FAB row stays hidden until updateLayoutForMode
        // shows it in video mode.
        imageShareLayout.setVisibility(View.VISIBLE);
        fabLayout.setVisibility(View.GONE);

        // The element to share follows the visible pane: the first video element while the player
        // container is visible, otherwise the last summary stack element. Its community, content,
        // module, topic and element ids build the shared dynamic link, and a missing element
        // throws into the catch, which prints the stack trace.
        if (FeatureFlags.SHARE_ENABLED) {
            imageShareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        if (youtubeLayout.getVisibility() == View.VISIBLE) {
                            CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(SummaryCardsActivity.this).getFirstVideoElement(topicId);

                            SMUDEUtils.shareDynamicUrl(SummaryCardsActivity.this, elements.getCommunityid(), elements.getContentid(), elements.getModuleid(), elements.getcourseTopicID(), elements.getID());

                        } else {
                            CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(SummaryCardsActivity.this).getLastSummaryStackElement(topicId);

                            SMUDEUtils.shareDynamicUrl(SummaryCardsActivity.this, elements.getCommunityid(), elements.getContentid(), elements.getModuleid(), elements.getcourseTopicID(), elements.getID());
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }

                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the header layout.
            imageShareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A notification launch sets isFirstLoad so that the first updateLayoutForMode call skips
     * reloadCards on the card fragment that setupViews has just attached.
     */
    @Override
    public void initViews() {
        if (IntentKeys.fromNotification) {
            isFirstLoad = true;
        }
        setupViews();
    }

    /**
     * Sends the login name and quiz entity id as an encrypted POST and shows the challenge button
     * only for a non-empty reply without "error". It reads quizDetails, so it is only called after
     * parseQuizDetails, and any exception while building the request is swallowed.
     */
    public final void loadChallengePersons() {
        try {
            SMUDEUtils.clearVolleyCacheInstance();
            // One decryptor keyed by the API key is captured by the anonymous classes; it encrypts
            // the body in getBody and decrypts the reply in onResponse.
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            String url = ApiUrlProvider.getBaseUrl() + "/v4/Student/GetQuizChallengePersons";

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("quizid", String.valueOf(quizDetails.getEntityid()));
            obj.put("sourcetype", "ANDROID");
            // The JSON is serialised once here; getBody encrypts it again each time the queue asks
            // for the body.
            final String body = obj.toString();


            ApiRequest<String> stringRequest = new PostStringRequest(1, url, new ResponseCallbacks.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {
                        String apiResponse = decryptor.decrypt(response);

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // On an expired grant a successful token refresh re-sends the whole
                        // request and returns, so the stale reply is discarded. A failed refresh
                        // logs out, and the reply then continues into the error check below.
                        if (apiResponse.contains("invalid_grant")) {

                            if (SMUDEUtils.updateToken()) {
                                loadChallengePersons();
                                return;
                            }
                            SMUDEUtils.logout(SummaryCardsActivity.this);
                        }

                        // Removing "[]" makes an empty JSON array count as empty: a reply of "[]"
                        // becomes "", which hides and disables the button, and so does any reply
                        // containing "error".
                        if (apiResponse.contains("error") || StringUtils.isEmpty(apiResponse.replace("[]", ""))) {
                            challengeQuizButton.setEnabled(false);
                            challengeQuizButton.setClickable(false);
                            challengeQuizButton.setVisibility(View.INVISIBLE);
                            return;
                        }

                        // Kept so the challenge button can forward the raw list to the challenge
                        // screen.
                        challengeResponse = apiResponse;
                        challengeQuizButton.setEnabled(true);
                        challengeQuizButton.setClickable(true);
                        challengeQuizButton.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }

            }, new ResponseCallbacks.ErrorListener() {

                @Override
                public void onErrorResponse(RequestError error) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }) {

                @Override
                public byte[] getBody() throws RequestAuthException {

                    try {
                        String reqBody = decryptor.encrypt(body);

                        return reqBody == null ? null : reqBody.getBytes("utf-8");
                    } catch (Exception e) {

                    }

                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    params.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());

                    if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                        params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }

                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            // Queued under the QuizSectionActivity class name as its tag rather than under this
            // activity's name.
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(stringRequest, QuizSectionActivity.class.getSimpleName());
        } catch (Exception ex) {

        }
    }

    /**
     * Returns hasVideoProgress, which only the summary branch of updateLayoutForMode sets, so it
     * stays false until the cards pane has been shown at least once.
     */
    public boolean hasVideoCompleted() {

        return hasVideoProgress;
    }

    /**
     * The save step runs first: card progress if both gate flags are true, otherwise the video
     * playback position if video was started. The screen then routes to home for notification
     * launches, fires the partial-view analytics event, and opens the elements list or finishes.
     * An exception anywhere repeats the notification routing and finishes.
     */
    @Override
    public void onBackPressed() {

        try {
            isCardsUpdated = false;
            if (canSaveProgress && canProceed) {
                // The newest card position is stored as the current element's next pointer before
                // the percentage is synced.
                nextElementId = SmudeDatabase.getInstance(getApplication()).getLatestCardPosition(topicId);
                SmudeDatabase.getInstance(this).updateElementDetails(currentElementId, nextElementId);
                // The three ids are parsed as ints; a null or non-numeric id throws into the
                // catch, which skips the sync but still finishes the screen.
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, (int) progressPercent, Integer.parseInt(communityId), Integer.parseInt(moduleId), Integer.parseInt(currentElementId));
                SMUDEUtils.requestSyncAdapter();
            } else if (videoStarted) {
                videoFragment.savePlaybackProgress();
            }

            Log.d("Progress====>;", String.valueOf(SmudeDatabase.getInstance(this).getLearningElementProgress("" + currentElementId)));

            // The static flag is cleared before leaving so later screens do not treat themselves
            // as launched from a notification.
            if (IntentKeys.fromNotification) {
                IntentKeys.fromNotification = false;
                Intent intent = new Intent(this, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }

            int cardsCount = SmudeDatabase.getInstance(this).getStackCountForTopic(topicId);

            if (summaryFragmentLayout.isShown() && FeatureFlags.ANALYTICS_ENABLED) {

                // The event fires only for a partial view, for example 3 of 10 cards seen; a full
                // view of 10 of 10 sends nothing.
                if (cardsViewed != cardsCount) {
                    ApiConstants.FA_TITLE_NAME = SmudeDatabase.getInstance(this).getCourseTopic(topicId).getCourseTopicName();
                    SMUDEUtils.myEvent(this, "content_Summary Card");
                }
            }

            // With FeatureFlags.OPEN_MODULE_ON_BACK on, back leads to the module's element list
            // instead of simply closing the screen.
            if (FeatureFlags.OPEN_MODULE_ON_BACK) {
                goToElementsList();
            } else {
                finish();
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);

            if (IntentKeys.fromNotification) {
                IntentKeys.fromNotification = false;
                Intent intent = new Intent(this, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            finish();
        }
    }

    /**
     * Stamps the topic's module with the current date-time and opens ElementsListActivity for that
     * community and module. NEW_TASK|CLEAR_TASK clears the existing task first. With a null
     * topicId nothing happens and the screen stays open.
     */
    public void goToElementsList() {
        if (topicId != null) {
            CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(topicId);
            SmudeDatabase.getInstance(this).updateModuleStatusRecord(courseTopic.getModuleID(), SMUDEUtils.getDateTime());
            Bundle bundle = new Bundle();
            bundle.putString(ModuleListActivity.COMMUNITY_ID_KEY, courseTopic.getCommunityID());
            bundle.putString(ModuleListActivity.MODULE_ID_KEY, courseTopic.getModuleID());
            Intent elementsListIntent = new Intent(this, ElementsListActivity.class);
            elementsListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            elementsListIntent.putExtras(bundle);
            startActivity(elementsListIntent);
            finish();
        }
    }

    /**
     * Dispatches by view id. This class attaches the listener only to the three FABs; the back and
     * grid ids are listed as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fabContents:
                toggleFab();
                break;

            case R.id.fabMconnect:
                openMConnect();
                break;

            case R.id.fabShare:
                // These locals shadow the contentId and moduleId fields, so sharing never changes
                // the activity's own ids.
                String communityid = "";
                String contentId = "";
                String moduleId = "";
                String courseTopicID = "";
                String elementID = "";

                try {

                    // The element is chosen the same way as in the share icon handler: the first
                    // video element while the player is visible, else the last summary stack
                    // element.
                    if (FeatureFlags.SHARE_ENABLED) {
                        if (youtubeLayout.getVisibility() == View.VISIBLE) {
                            CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(SummaryCardsActivity.this).getFirstVideoElement(topicId);
                            communityid = elements.getCommunityid();
                            contentId = elements.getContentid();
                            moduleId = elements.getModuleid();
                            courseTopicID = elements.getcourseTopicID();
                            elementID = elements.getID();
                        } else {
                            CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(SummaryCardsActivity.this).getLastSummaryStackElement(topicId);
                            communityid = elements.getCommunityid();
                            contentId = elements.getContentid();
                            moduleId = elements.getModuleid();
                            courseTopicID = elements.getcourseTopicID();
                            elementID = elements.getID();

                        }
                        SMUDEUtils.shareDynamicUrl(SummaryCardsActivity.this, communityid, contentId, moduleId, courseTopicID, elementID);
                    } else {
                        // With sharing disabled, the tap only hides the share icon.
                        imageShareLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
                break;

            case R.id.iv_summary_back:
                onBackPressed();
                break;

            case R.id.iv_summary_grid:
                // The card fragment is removed before the grid is considered; when no thumbnails
                // exist the summary container is left empty.
                FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();
                ft3.remove(SummaryCardFragment.getInstance());
                ft3.commit();
                if (bitmaps.size() > 0) {
                    ThumbnailGridFragment.getInstance().setBitmaps(bitmaps);
                    if (!ThumbnailGridFragment.getInstance().isAdded()) {
                        replaceFragment(ThumbnailGridFragment.getInstance(), null, summaryFragmentLayout.getId());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * isDialogShown is set true so late callbacks cannot show the auto-flow dialog on a dying
     * screen. The static bars are cleared only when their context is this activity, so bars
     * already claimed by a newer instance stay in place.
     */
    @Override
    public void onDestroy() {

        IntentKeys.fromNotification = false;
        isCardsUpdated = false;
        isDialogShown = true;
        dismissDialog();
        if (plusProgressBar != null && plusProgressBar.getContext() == this) {
            plusProgressBar = null;
            shareProgressBar = null;
        }
        super.onDestroy();
    }

    /**
     * Only re-reads the extras; it neither stores the intent nor rebuilds the panes, so changed
     * ids take effect on the next setupViews call.
     */
    @Override
    public void onNewIntent(Intent intent) {
        extractArguments(intent.getExtras());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows a pending global error, rebuilds the whole screen again for notification launches, and
     * then calls the player stop methods on a new, unattached VideoPlayerFragment, ignoring any
     * exception.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (IntentKeys.showErrorFlag)
            SMUDEUtils.showErrorMessage(this);

        try {
            if (IntentKeys.fromNotification)
                setupViews();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        try {
            VideoPlayerFragment videoFragment = new VideoPlayerFragment();
            videoFragment.stopVimeoPlayback();
            videoFragment.stopExoPlayer();
        } catch (Exception e) {

        }
    }

    /**
     * Marks dialogs as suppressed while the screen is not visible and clears the shared request
     * queue's cache.
     */
    @Override
    public void onStop() {
        super.onStop();
        isDialogShown = true;
        SMUDEApp.getSharedInstance().getRequestQueue().getCache().clear();
    }

    public boolean isFullScreenExit() {
        return fullScreenExit;
    }



    /**
     * Rebuilds the screen state from scratch: a new loading dialog, optional panes hidden, the
     * starting pane chosen from viewMode, the card fragment attached when the topic has study
     * material, then quiz fetch, video and download fragments, and finally the FAB-independent
     * handlers. onResume calls it again for notification launches, so every listener is
     * reinstalled each time.
     */
    public void setupViews() {
        loadingDialog = new ProgressDialog(SummaryCardsActivity.this);
        loadingDialog.setMessage(getString(R.string.loading_text));
        buttonLayout.setVisibility(View.GONE);
        studyMaterialsLayout.setVisibility(View.GONE);
        youtubeLayout.setVisibility(View.GONE);
        fullModePlayLayout.setVisibility(View.GONE);
        selfTestButton.setText("SELF TEST");
        // With self tests disabled both quiz buttons are removed; a later fetchQuizDetails call is
        // skipped by the same flag.
        if (!FeatureFlags.SELF_TEST_ENABLED) {
            selfTestButton.setVisibility(View.GONE);
            challengeQuizButton.setVisibility(View.GONE);
        }

        selfTestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A network connection is required. A quiz whose entity has isVideoQuiz == 1 only
                // gets an explanatory dialog; every other case, including a quiz with no details
                // yet, goes to startSelfTestQuiz.
                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                    SMUDEUtils.showSnackbar(getRootView(), "Info", getString(R.string.no_network_dialog_desc));
                } else {

                    if (quizDetails != null && quizDetails.getEntity() != null && quizDetails.getEntity().getIsVideoQuiz() == 1) {

                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }

                        // The theme is switched before the builder is created so the AlertDialog
                        // built from this context uses the CustomAlertDialog style.
                        setTheme(R.style.CustomAlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(SummaryCardsActivity.this);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setCancelable(false);
                        builder.setTitle("Oops")
                                .setMessage("Looks like it\'s a Video Quiz, Kindly attempt it from Web!!")
                                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {
                        startSelfTestQuiz();
                    }
                }
            }
        });

        fullViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses a player for the first video element. With an empty URL and empty body
                // it plays the first attachment as MP4 and finishes; a YouTube URL goes to the
                // YouTube player; a Vimeo URL goes to the Vimeo activity; a "cipher" URL is split
                // into otp and playback info for RalroNia; anything else shows the error snackbar.
                CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(getApplicationContext()).getFirstVideoElement(topicId);
                String videoUrl = SMUDEUtils.getYoutubeUrlFromContentBody(elements.getContentBody());
                if (videoUrl.isEmpty()) {
                    try {
                        if (elements.getContentBody().isEmpty()) {
                            List<CourseBookResponse.Modules.Elements.Attachments> attachments = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getFileAttachmentsByElement(elements.getID());
                            if (attachments != null) {
                                // Only the first attachment is played; an empty list throws into
                                // the catch, which prints the stack trace and leaves the screen
                                // open.
                                openMp4Player(attachments.get(0).getFileURI(), attachments.get(0));
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                } else if (videoUrl.contains("youtube")) {
                    String videoId = extractYoutubeId(videoUrl);
                    // extractYoutubeId returns "" when the pattern does not match, and in that
                    // case no player is started.
                    if (!videoId.equals("")) {
                        Intent intent = new Intent(getApplicationContext(), YouTubeVideoPlayerActivity.class);
                        intent.putExtra("IsStudyMaterial", "1");
                        intent.putExtra("VIDEOURL", videoId);
                        intent.putExtra("Element_ID", elements.getID());
                        intent.putExtra("current_coursetopic_id", elements.getcourseTopicID());
                        intent.putExtra("current_element_id", elements.getID());
                        intent.putExtra("moduleID", elements.getModuleid());
                        intent.putExtra("communityID", elements.getCommunityid());
                        if (elements != null) {
                            intent.putExtra("BUNDLE_ELEMENT_ID", elements.getID());
                        }
                        startActivity(intent);
                    }
                } else {
                    if (videoUrl.contains("vimeo")) {
                        String vimeoId = SMUDEUtils.getVimeoId(videoUrl);
                        String timestamp = SMUDEUtils.getMysqlTimeStamp();
                        SharedPreferencesUtil.savePreferences(getApplicationContext(), IntentKeys.LAST_SYNC_KEY, timestamp);
                        if (vimeoId != null) {
                            try {
                                Intent intent = new Intent(getApplicationContext(), vimeoSupportingActivity.class);
                                intent.putExtra("IsStudyMaterial", "1");
                                intent.putExtra("vimeourl", vimeoId);
                                intent.putExtra("Element_ID", elements.getID());
                                intent.putExtra("COURSETOPIC_ID", elements.getcourseTopicID());
                                intent.putExtra("MODULE_ID", elements.getModuleid());
                                intent.putExtra("COMMUNITY_ID", elements.getCommunityid());
                                intent.putExtra("communityID", communityId);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Neither YouTube, Vimeo nor cipher: the error snackbar appears and the
                        // return keeps the screen open.
                        if (!videoUrl.contains("cipher")) {
                            SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
                            return;
                        }
                        // cipherUrl is only filled when updateLayoutForMode builds the video pane,
                        // so this path relies on the video pane having been opened first.
                        Log.v("cipher", cipherUrl);
                        // The '#' and '&' characters are turned into '?' and the string is split
                        // on '?'. For example "p?otp=ab&info=cd" becomes ["p", "otp=ab",
                        // "info=cd"]; index 1 is decoded to "ab" and index 2 to "cd", and a
                        // missing part leaves "".
                        String[] parts = cipherUrl.replace("#", "?").replace("&", "?").split("\\?");
                        String otpParam = "";
                        String playbackInfoParam;
                        if (parts.length > 1) {
                            otpParam = parts[1];
                            playbackInfoParam = parts.length > 2 ? parts[2] : "";
                        } else {
                            playbackInfoParam = "";
                        }
                        String otp = decodeUrlParam(otpParam);
                        String playbackInfo = decodeUrlParam(playbackInfoParam);
                        // The player is launched only when a Vimeo id can be taken from the
                        // content URL; the timestamp is saved either way.
                        String vimeoId = SMUDEUtils.getVimeoId(videoUrl);
                        String timestamp = SMUDEUtils.getMysqlTimeStamp();
                        SharedPreferencesUtil.savePreferences(getApplicationContext(), IntentKeys.LAST_SYNC_KEY, timestamp);
                        if (vimeoId != null) {
                            try {
                                Intent intent = new Intent(getApplicationContext(), RalroNia.class);
                                intent.putExtra("IsStudyMaterial", "1");
                                intent.putExtra("otp", otp);
                                intent.putExtra("pinfo", playbackInfo);
                                intent.putExtra("Element_ID", elements.getID());
                                intent.putExtra("COURSETOPIC_ID", elements.getcourseTopicID());
                                intent.putExtra("MODULE_ID", elements.getModuleid());
                                intent.putExtra("COMMUNITY_ID", elements.getCommunityid());
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Reached by both the Vimeo and the cipher branch, so the screen closes even
                    // when no player could be launched there.
                    finish();
                }
            }
        });

        // Cards mode: progress saving is allowed unless the topic turns out to have no stacks, in
        // which case both gates are closed and the study pane is shown instead.
        if (viewMode == 1) {
            canSaveProgress = true;
            if (!FeatureFlags.VIDEO_ENABLED) {
                youtubeLayout.setVisibility(View.GONE);
                shareFragmentLayout.setVisibility(View.GONE);
                videoProgressLayout.setVisibility(View.GONE);
                videoNotStartedLayout.setVisibility(View.GONE);
            }

            // A notification launch strips the screen down to the card pane alone.
            if (IntentKeys.fromNotification) {
                youtubeLayout.setVisibility(View.GONE);
                studyMaterialsLayout.setVisibility(View.GONE);
                fullModePlayLayout.setVisibility(View.GONE);
                videoNotStartedLayout.setVisibility(View.GONE);
                studyMaterialFrame.setVisibility(View.GONE);
                dottedLine.setVisibility(View.GONE);
                dottedLine2.setVisibility(View.GONE);
                shareFragmentLayout.setVisibility(View.GONE);


            } else {
                summaryFragmentLayout.setFocusable(true);
                summaryFragmentLayout.setFocusableInTouchMode(true);
                String timestamp = SMUDEUtils.getMysqlTimeStamp();
                SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, timestamp);
                shareFragmentLayout.setVisibility(View.GONE);

                // Stops any player left from an earlier pass; videoFragment may still be null
                // here, which the empty catch absorbs.
                try {
                    videoFragment.stopVimeoPlayback();
                    videoFragment.stopExoPlayer();
                } catch (Exception e) {

                }
            }

            if (SmudeDatabase.getInstance(this).getStackCountForTopic(topicId) != 0) {
                updateLayoutForMode(true, false, false);

            } else {
                canProceed = false;
                canSaveProgress = false;
                updateLayoutForMode(false, false, true);
            }
        }

        // Video mode opens the player with FOCUS "2" and closes both save gates because no cards
        // were viewed. Resetting viewMode to 1 makes a later setupViews pass open the cards. With
        // video disabled it falls back to the study pane.
        if (viewMode == 2) {
            if (!FeatureFlags.VIDEO_ENABLED) {
                youtubeLayout.setVisibility(View.GONE);
                shareFragmentLayout.setVisibility(View.GONE);
                videoProgressLayout.setVisibility(View.GONE);
                videoNotStartedLayout.setVisibility(View.GONE);
                updateLayoutForMode(false, false, true);
            } else {
                canSaveProgress = false;
                videoStarted = true;
                canProceed = false;
                focusMode = "2";
                youtubeLayout.setFocusable(true);
                youtubeLayout.setFocusableInTouchMode(true);
                shareFragmentLayout.setVisibility(View.VISIBLE);
                viewMode = 1;
                String timestamp = SMUDEUtils.getMysqlTimeStamp();
                SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, timestamp);
                updateLayoutForMode(false, true, false);
            }

        }

        // Study-material mode closes both save gates, hides sharing and opens the study pane, then
        // resets viewMode to 1 for later passes.
        if (viewMode == 3) {
            if (!FeatureFlags.VIDEO_ENABLED) {
                youtubeLayout.setVisibility(View.GONE);
                shareFragmentLayout.setVisibility(View.GONE);
                videoProgressLayout.setVisibility(View.GONE);
                videoNotStartedLayout.setVisibility(View.GONE);
            }
            canSaveProgress = false;
            canProceed = false;
            shareFragmentLayout.setVisibility(View.GONE);

            scrollSummary.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            viewMode = 1;
            updateLayoutForMode(false, false, true);
        }

        // Whether the topic has study material decides two things below: whether the card fragment
        // is attached and whether the title comes from the topic or from its module.
        boolean hasCards = SmudeDatabase.getInstance(SMUDEApp.getInstance()).hasNewStudyMaterial(topicId);
        bitmaps.clear();
        // The spinner is configured for normal launches only; notification launches never show it.
        if (loadingDialog != null && !IntentKeys.fromNotification) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(SummaryCardsActivity.this.getString(R.string.loading_text));
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }



        if (hasCards) {
            SummaryCardFragment.getInstance().setContentId(topicId);
            if (!SummaryCardFragment.getInstance().isAdded()) {
                replaceFragment(SummaryCardFragment.getInstance(), null, summaryFragmentLayout.getId());
            }
        } else {
            // Without cards the study pane is shown and every progress indicator and connector
            // line is hidden, and the study frame is disabled.
            updateLayoutForMode(false, false, true);
            youtubeLayout.setVisibility(View.GONE);
            cardProgressLayout.setVisibility(View.GONE);
            videoProgressLayout.setVisibility(View.GONE);
            videoNotStartedLayout.setVisibility(View.GONE);
            videoCompleteLayout.setVisibility(View.GONE);
            dottedLine.setVisibility(View.GONE);
            dottedLine2.setVisibility(View.GONE);
            studyMaterialFrame.setEnabled(false);
            shareFragmentLayout.setVisibility(View.GONE);
        }

        if (FeatureFlags.SELF_TEST_ENABLED)
            fetchQuizDetails();

        // Needs a network connection and loaded quiz details with an entity, and the attempt check
        // must pass. The static isChallengeMode is set before the challenge screen starts, and
        // this screen finishes.
        challengeQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                    SMUDEUtils.showSnackbar(getRootView(), "Info", getString(R.string.no_network_dialog_desc));
                } else {

                    if (quizDetails == null || quizDetails.getEntity() == null) {
                        return;
                    }

                    if (!canAttemptQuiz(quizDetails)) {
                        Toast.makeText(SummaryCardsActivity.this, "Your maximum allowed attempts for this quiz is over or Quiz cut-off date is passed!!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent intent = new Intent(getApplicationContext(), QuizChallengeTitleActivity.class);
                    intent.putExtra("CourseID", courseId);
                    intent.putExtra("QuizDetail", quizDetails);
                    intent.putExtra("CourseCode", courseCode);
                    intent.putExtra("CourseName", courseName);
                    intent.putExtra("ChallengeResponse", challengeResponse);
                    QuizTitlePage.isChallengeMode = true;
                    startActivity(intent);
                    finish();

                }
            }
        });

        // Topics with cards show their own name. Otherwise the counter is hidden and, when both
        // exist, the module found by getFirstModuleWithProgress supplies the title.
        if (hasCards) {
            CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(topicId);
            if (courseTopic != null) {
                topicNameText.setVisibility(View.VISIBLE);
                topicNameText.setText(courseTopic.getCourseTopicName());
            }
        } else {
            topicsCompletedText.setVisibility(View.GONE);
            CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(topicId);
            CourseBookResponse.Modules module = courseTopic != null ? SmudeDatabase.getInstance(this).getFirstModuleWithProgress("", courseTopic.getModuleID(), courseId) : null;

            if (courseTopic != null && module != null) {
                topicNameText.setText(module.getName());
            }
        }

        // Runs after the pane choice so the DownloadTracker and video fragments are placed into
        // their containers.
        loadSummaryCards();

        // Returning to cards reopens both save gates, so the next switch away from the cards saves
        // progress again.
        cardProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideoMode = false;
                if (IntentKeys.fromNotification) {
                    youtubeLayout.setVisibility(View.GONE);
                    studyMaterialsLayout.setVisibility(View.GONE);
                }
                canSaveProgress = true;
                canProceed = true;

                shareFragmentLayout.setVisibility(View.GONE);
                try {

                    videoFragment.stopVimeoPlayback();
                    videoFragment.stopExoPlayer();


                } catch (Exception e) {

                }

                updateLayoutForMode(true, false, false);

            }
        });

        // Leaving the cards saves card progress once when the gates and all three ids allow it,
        // then closes the gates. It then marks video as started, fires the partial-view analytics
        // event when the topic has videos, and switches to the video pane with sharing visible.
        videoNotStartedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                isVideoMode = true;
                try {
                    if (canProceed && canSaveProgress) {

                        if (communityId != null && moduleId != null && currentElementId != null) {

                            nextElementId = SmudeDatabase.getInstance(getApplication()).getLatestCardPosition(topicId);

                            SmudeDatabase.getInstance(getApplication()).updateElementDetails(currentElementId, nextElementId);
                            ProgressCalculationUtil.makeSyncAdapterElementProgressCall(SummaryCardsActivity.this, (int) progressPercent, Integer.parseInt(communityId), Integer.parseInt(moduleId), Integer.parseInt(currentElementId));
                            SMUDEUtils.requestSyncAdapter();

                            canSaveProgress = false;

                            canProceed = false;

                        }
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
                videoStarted = true;



                int videosCount = SmudeDatabase.getInstance(SMUDEApp.getInstance()).countVideoElements(topicId);
                int cardsCount = SmudeDatabase.getInstance(SummaryCardsActivity.this).getStackCountForTopic(topicId);


                if (summaryFragmentLayout.isShown() && videosCount != 0) {

                    if (cardsViewed != cardsCount && FeatureFlags.ANALYTICS_ENABLED) {
                        ApiConstants.FA_TITLE_NAME = SmudeDatabase.getInstance(SummaryCardsActivity.this).getCourseTopic(topicId).getCourseTopicName();
                        SMUDEUtils.myEvent(SummaryCardsActivity.this, "content_Summary Card");
                    }
                }
                shareFragmentLayout.setVisibility(View.VISIBLE);
                String timestamp = SMUDEUtils.getMysqlTimeStamp();
                SharedPreferencesUtil.savePreferences(SummaryCardsActivity.this, IntentKeys.LAST_SYNC_KEY, timestamp);
                updateLayoutForMode(false, true, false);
            }
        });


        // The study-material indicator ends any video session and opens the study pane.
        studyMaterialFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideoSession();
            }
        });


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // Set by extractArguments when returning from the YouTube player with an element id;
        // showCourseDialog consumes and clears the request.
        if (fromYoutubePlayer && pendingElementId != null) {
            showCourseDialog(pendingElementId);
        }
        // Repeated last so nothing earlier in setupViews can leave video UI visible while video is
        // disabled.
        if (!FeatureFlags.VIDEO_ENABLED) {
            youtubeLayout.setVisibility(View.GONE);
            shareFragmentLayout.setVisibility(View.GONE);
            videoProgressLayout.setVisibility(View.GONE);
            videoNotStartedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Alternates between collapsing and expanding the two mini FABs; their clickability follows
     * the state so hidden buttons cannot be tapped.
     */
    public final void toggleFab() {

        if (isFabExpanded) {

            contentsFab.startAnimation(rotateBackwardAnim);
            mconnectFab.startAnimation(fabCloseAnim);
            shareFab.startAnimation(fabCloseAnim);

            mconnectFab.setClickable(false);
            shareFab.setClickable(false);

            isFabExpanded = false;
        } else {

            contentsFab.startAnimation(rotateForwardAnim);
            mconnectFab.startAnimation(fabOpenAnim);
            shareFab.startAnimation(fabOpenAnim);

            mconnectFab.setClickable(true);
            shareFab.setClickable(true);

            isFabExpanded = true;
        }

    }

    public void showProgressViews() {
        cardProgressLayout.setVisibility(View.VISIBLE);
        dottedLine.setVisibility(View.VISIBLE);
        dottedLine2.setVisibility(View.VISIBLE);

    }

    /**
     * Always replaces the loading dialog, then needs a topic and its last stack element; that
     * element's content id becomes contentId. A Retrofit failure shows a snackbar and finishes. A
     * null body only dismisses the spinner, and a "Success" key is shown as a message. Unparseable
     * JSON finishes. Otherwise CourseTopicLoader is given the payload and refreshHandler, whose
     * message 100 shows the card fragment.
     */
    public void fetchSummaryCards() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_text));
        if (topicId == null) {
            return;
        }

        CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(this).getLastSummaryStackElement(topicId);
        if (elements == null) {
            return;
        }
        contentId = elements.getContentid();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        String userLoginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> summaryCards = SMUDEApi.getInstanceV2().getSummaryCards(userLoginName, contentId);
        // The API factory may return no call; then the spinner stays shown.
        if (summaryCards != null) {
            summaryCards.enqueue(new retrofit2.Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    SMUDEUtils.showSnackbar(getRootView(), "NETWORK ERROR", "CLOSE");
                    dismissDialog();
                    finish();
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement element = response.body();
                    if (element == null) {
                        dismissLoading();
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(element.toString());
                        if (obj.has("Success")) {
                            SMUDEUtils.showSnackbar(getRootView(), obj.getString("Success"), "CLOSE");
                            dismissLoading();
                            return;
                        }
                    } catch (Exception e) {
                        dismissLoading();
                        finish();
                        return;
                    }
                    new CourseTopicLoader(SummaryCardsActivity.this, refreshHandler).loadCards(element, topicId);
                }
            });
        }
    }

    /**
     * Places the DownloadTracker fragment for the topic and module into the study container. It
     * builds a video fragment for the first video element and hides the action buttons and share
     * row when the topic has no quiz element.
     */
    public final void loadSummaryCards() {
        DownloadTracker downloadTracker = DownloadTracker.getInstance();
        downloadTracker.setTopicId(topicId);
        downloadTracker.setModuleId(moduleId);
        if (!downloadTracker.isAdded()) {
            replaceFragment(downloadTracker, null, studyMaterialsLayout.getId());
        }

        CourseBookResponse.Modules.Elements videoElement = SmudeDatabase.getInstance(this).getFirstVideoElement(topicId);
        if (videoElement != null) {
            Bundle args = new Bundle();
            // The URL comes from the content body; an empty body falls back to the first
            // attachment's file URI, and an empty attachment list throws into the catch.
            args.putString("VIDEOURL", SMUDEUtils.getYoutubeUrlFromContentBody(videoElement.getContentBody()));
            try {
                if (videoElement.getContentBody().isEmpty()) {
                    List<CourseBookResponse.Modules.Elements.Attachments> attachments = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getFileAttachmentsByElement(videoElement.getID());
                    if (attachments != null) {
                        args.putString("VIDEOURL", attachments.get(0).getFileURI());
                    }
                }
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
            args.putString("FOCUS", focusMode);
            args.putString("element_id", videoElement.getID());
            VideoPlayerFragment fragment = new VideoPlayerFragment();
            videoFragment = fragment;
            fragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(youtubeLayout.getId(), fragment);
            // Each replace is put on the back stack; onBackPressed is overridden without calling
            // super, so the back key does not pop these entries.
            ft.addToBackStack(null);
            ft.commit();
            viewMode = 1;
        } else {
            youtubeLayout.setVisibility(View.GONE);
        }

        if (SmudeDatabase.getInstance(this).getQuizElement(topicId) == null) {
            buttonLayout.setVisibility(View.GONE);
            shareFragmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Offline it does nothing and the buttons keep their current state. Online it hides both quiz
     * buttons until parseQuizDetails shows the self-test button and possibly the challenge button.
     */
    public void fetchQuizDetails() {
        if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            challengeQuizButton.setEnabled(false);
            challengeQuizButton.setClickable(false);
            challengeQuizButton.setVisibility(View.INVISIBLE);
            selfTestButton.setEnabled(false);
            selfTestButton.setClickable(false);
            selfTestButton.setVisibility(View.INVISIBLE);

            try {
                fetchQuizDetailsFromServer();
            } catch (Exception ex) {
                Logger.d("SMUDE", "Quiz Call Exception:" + ex);
                dismissLoading();
            }
        }
    }

    /**
     * Loads the login name and community id, name and code from preferences, then posts an
     * encrypted element request for the topic's quiz element. It returns early when the topic has
     * no quiz element, and a usable reply goes to parseQuizDetails.
     */
    public void fetchQuizDetailsFromServer() {
        try {
            SMUDEUtils.clearVolleyCacheInstance();
            loginName = SMUDEUtils.getLoginName(this);
            courseId = SharedPreferencesUtil.readPreferences(SummaryCardsActivity.this, "CommunityID", "");
            courseName = SharedPreferencesUtil.readPreferences(SummaryCardsActivity.this, "CommunityName", "");
            courseCode = SharedPreferencesUtil.readPreferences(SummaryCardsActivity.this, "CommunityCode", "");
            currentElement = SmudeDatabase.getInstance(SummaryCardsActivity.this).getQuizElement(topicId);

            if (currentElement == null)
                return;

            if (!loadingDialog.isShowing() && !IntentKeys.fromNotification) {
                loadingDialog.show();
            }

            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("communityid", courseId);
            obj.put("learningelementid", currentElement.getID());
            obj.put("activities", "quiz");
            obj.put("channel", "EMACBV2");
            obj.put("contents", "channel");
            obj.put("sourcetype", "ANDROID");

            final String body = obj.toString();

            String url = ApiUrlProvider.getBaseUrl() + "/v4/Student/Community/CommunityPlan/Element.json";

            ApiRequest<String> stringRequest = new PostStringRequest(1, url, new ResponseCallbacks.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        String apiResponse = decryptor.decrypt(response);

                        Log.d("Response", apiResponse.toString());

                        // Example: the first "[]" sets elementRetried, refreshes the token and
                        // sends the request again; if that also returns "[]" the condition is
                        // false because elementRetried is set, so the reply falls to the return
                        // below.
                        if (apiResponse.contains("invalid_grant") || (apiResponse.equalsIgnoreCase("[]") && !elementRetried)) {
                            // An invalid_grant reply that is not "[]" sets the flag back to false,
                            // so a later "[]" gets its one retry again.
                            elementRetried = apiResponse.equalsIgnoreCase("[]");
                            if (SMUDEUtils.updateToken()) {
                                fetchQuizDetailsFromServer();
                                return;
                            }
                            SMUDEUtils.logout(SummaryCardsActivity.this);
                        }

                        // An error text is treated as failure only when it lacks "ID", so quiz
                        // JSON that happens to contain the word "error" is still parsed.
                        if ((apiResponse.contains("error") && !apiResponse.contains("ID")) || apiResponse.equalsIgnoreCase("[]")) {
                            return;
                        }

                        parseQuizDetails(apiResponse);


                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {

                @Override
                public void onErrorResponse(RequestError error) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    SMUDEUtils.printStack(error);
                }
            }) {

                @Override
                public byte[] getBody() throws RequestAuthException {

                    try {
                        String reqBody = decryptor.encrypt(body);

                        return reqBody == null ? null : reqBody.getBytes("utf-8");
                    } catch (Exception e) {

                    }

                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    params.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());

                    if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                        params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }


                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(stringRequest, QuizTitlePage.class.getSimpleName());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

    }

    /**
     * Thin entry point that forwards to fetchQuizForElement.
     */
    public void loadQuizElement(CourseBookResponse.Modules.Elements elements) {
        fetchQuizForElement(elements);
    }

    /**
     * Same request as fetchQuizDetailsFromServer but for the given element: the community id comes
     * from the element and the login name and preferences from the application context. A usable
     * reply goes to handleQuizResponse, which opens the right quiz screen.
     */
    public void fetchQuizForElement(final CourseBookResponse.Modules.Elements elements) {
        try {
            SMUDEUtils.clearVolleyCacheInstance();
            loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
            courseId = elements.getCommunityid();
            courseName = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), "CommunityName", "");
            courseCode = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), "CommunityCode", "");

            // The guard checks that the element's topic has a quiz element, not that the given
            // element is itself a quiz.
            if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).getQuizElement(elements.getcourseTopicID()) == null)
                return;

            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            JSONObject obj = new JSONObject();
            obj.put("loginname", loginName);
            obj.put("communityid", elements.getCommunityid());
            obj.put("learningelementid", elements.getID());
            obj.put("activities", "quiz");
            obj.put("channel", "EMACBV2");
            obj.put("contents", "channel");
            obj.put("sourcetype", "ANDROID");

            final String body = obj.toString();

            String url = ApiUrlProvider.getBaseUrl() + "/v4/Student/Community/CommunityPlan/Element.json";

            ApiRequest<String> stringRequest = new PostStringRequest(1, url, new ResponseCallbacks.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // The spinner is dismissed before decryption so it closes even when the
                        // reply later fails to parse.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }

                    try {
                        String apiResponse = decryptor.decrypt(response);

                        // The negated form of the retry rule used in fetchQuizDetailsFromServer: a
                        // reply that needs neither a token refresh nor a first "[]" retry is
                        // judged here, and all other replies drop to the refresh below.
                        if (!apiResponse.contains("invalid_grant") && !(apiResponse.equalsIgnoreCase("[]") && !elementRetried)) {
                            if ((apiResponse.contains("error") && !apiResponse.contains("ID")) || apiResponse.equalsIgnoreCase("[]")) {
                                return;
                            }
                            handleQuizResponse(apiResponse, elements);
                            return;
                        }

                        elementRetried = apiResponse.equalsIgnoreCase("[]");
                        if (SMUDEUtils.updateToken()) {
                            fetchQuizForElement(elements);
                            return;
                        }
                        SMUDEUtils.logout(SummaryCardsActivity.this);
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {

                @Override
                public void onErrorResponse(RequestError error) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }) {

                @Override
                public byte[] getBody() throws RequestAuthException {

                    try {
                        String reqBody = decryptor.encrypt(body);

                        return reqBody == null ? null : reqBody.getBytes("utf-8");
                    } catch (Exception e) {

                    }

                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    params.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());

                    if (FeatureFlags.TOKEN_HEADERS_ENABLED) {
                        params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }

                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(stringRequest, QuizTitlePage.class.getSimpleName());
        } catch (Exception ex) {

        }
    }

    /**
     * Parses the reply with Gson and fills in the display fields. A video quiz only gets the
     * dialog. An attemptable quiz opens the title page when graded and the player when ungraded,
     * and an attemptable quiz with no entity opens the player. Every other case ends in the
     * attempts-over toast.
     */
    public void handleQuizResponse(String response, CourseBookResponse.Modules.Elements elements) {
        QuizDetails details = new Gson().fromJson(response, QuizDetails.class);
        details.setSasCourseID(courseCode);
        details.setDisplayCourseName(SMUDEUtils.returnTrimmedCourseName(courseName));
        details.setDisplayModuleID(details.getLearningModuleName());
        details.setDisplayModuleName(details.getName());

        if (details.getEntity() != null) {
            if (details.getEntity().getIsVideoQuiz() == 1) {
                setTheme(R.style.CustomAlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setCancelable(false);
                builder.setTitle("Oops")
                        .setMessage("Looks like it\'s a Video Quiz, Kindly attempt it from Web!!")
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                return;
            }

            if (canAttemptQuiz(details)) {
                if (details.getEntity().getIsgraded() == 1) {
                    openQuizTitlePage(details);
                    return;
                }
                openQuizPlayer(details);
                return;
            }
        } else if (canAttemptQuiz(details)) {
            openQuizPlayer(details);
            return;
        }

        Toast.makeText(this, "Your maximum allowed attempts for this quiz is over or Quiz cut-off date is passed!!", Toast.LENGTH_LONG).show();
    }

    /**
     * A null details object starts nothing; otherwise the player is launched in non-challenge mode
     * and this screen finishes.
     */
    public void openQuizPlayer(QuizDetails details) {
        if (details != null) {
            Intent intent = new Intent(this, QuizPlayer.class);
            intent.putExtra("CourseID", courseId);
            intent.putExtra("QuizDetail", details);
            QuizTitlePage.isChallengeMode = false;
            startActivity(intent);
            finish();
        }
    }

    /**
     * Looks up the stored element whose id equals the quiz's ID and passes it to QuizTitlePage in
     * non-challenge mode.
     */
    public void openQuizTitlePage(QuizDetails details) {
        CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getElementById(String.valueOf(details.getID()));
        Intent intent = new Intent(this, QuizTitlePage.class);
        intent.putExtra("CourseID", courseId);
        intent.putExtra("CourseName", details.getDisplayCourseName());
        intent.putExtra("CourseCode", details.getSasCourseID());
        intent.putExtra("Element", element);
        QuizTitlePage.isChallengeMode = false;
        startActivity(intent);
        finish();
    }

    /**
     * Keeps the parsed quiz and shows the self-test button. A graded quiz hides the challenge
     * button and closes the spinner; an ungraded one, or one whose entity is missing and throws,
     * calls loadChallengePersons, which closes the spinner when its reply arrives.
     */
    public void parseQuizDetails(String response) {
        try {
            quizDetails = new Gson().fromJson(response, QuizDetails.class);
            quizDetails.setSasCourseID(courseCode);
            quizDetails.setDisplayCourseName(SMUDEUtils.returnTrimmedCourseName(courseName));
            quizDetails.setDisplayModuleID(quizDetails.getLearningModuleName());
            quizDetails.setDisplayModuleName(quizDetails.getName());

            selfTestButton.setEnabled(true);
            selfTestButton.setClickable(true);
            selfTestButton.setVisibility(View.VISIBLE);

            try {
                if (quizDetails.getEntity().getIsgraded() == 1) {
                    challengeQuizButton.setEnabled(false);
                    challengeQuizButton.setClickable(false);
                    challengeQuizButton.setVisibility(View.GONE);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadChallengePersons();
                }
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);

                loadChallengePersons();
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }

    /**
     * Needs the topic's quiz element and the quizDetails loaded earlier. A graded quiz goes
     * straight to the title page without the attempt check; an ungraded or entity-less quiz must
     * pass canAttemptQuiz before the player opens. If quizDetails has not arrived, the getEntity
     * call throws and the catch shows the generic error toast.
     */
    public void startSelfTestQuiz() {
        try {

            currentElement = SmudeDatabase.getInstance(SummaryCardsActivity.this).getQuizElement(topicId);

            if (currentElement == null) {
                SMUDEUtils.showSnackbar(getRootView(), "Info", "There are no quizzes for this topic.");
                return;
            }

            courseId = SharedPreferencesUtil.readPreferences(SummaryCardsActivity.this, "CommunityID", "");

            Intent intent;

            if (quizDetails.getEntity() != null) {

                if (quizDetails.getEntity().getIsgraded() == 1) {

                    intent = new Intent(SummaryCardsActivity.this, QuizTitlePage.class);
                    intent.putExtra("CourseID", courseId);
                    intent.putExtra("CourseName", quizDetails.getDisplayCourseName());
                    intent.putExtra("CourseCode", quizDetails.getSasCourseID());
                    intent.putExtra("Element", currentElement);
                    QuizTitlePage.isChallengeMode = false;
                    startActivity(intent);
                    finish();

                    return;
                }

                if (!canAttemptQuiz(quizDetails)) {
                    Toast.makeText(this, "Your maximum allowed attempts for this quiz is over or Quiz cut-off date is passed!!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (quizDetails != null) {
                    intent = new Intent(getApplicationContext(), QuizPlayer.class);
                    intent.putExtra("CourseID", courseId);
                    intent.putExtra("QuizDetail", quizDetails);
                    QuizTitlePage.isChallengeMode = false;
                    startActivity(intent);
                    finish();
                    return;
                }

                SMUDEUtils.showSnackbar(getRootView(), "Info", "Quiz details is null");
                return;
            }

            if (!canAttemptQuiz(quizDetails)) {
                Toast.makeText(this, "Your maximum allowed attempts for this quiz is over or Quiz cut-off date is passed!!", Toast.LENGTH_LONG).show();
                return;
            }

            if (quizDetails != null) {
                intent = new Intent(getApplicationContext(), QuizPlayer.class);
                intent.putExtra("CourseID", courseId);
                intent.putExtra("QuizDetail", quizDetails);
                QuizTitlePage.isChallengeMode = false;
                startActivity(intent);
                finish();
                return;
            }

            SMUDEUtils.showSnackbar(getRootView(), "Info", "Quiz details is null");


        } catch (Exception ex) {
            Toast.makeText(this, "Oops Something went wrong. Please try again later!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With no personExam any attempt is allowed. Otherwise attempts must be below the maximum and
     * the current time must be before the cutoff. Example: 2 of 3 attempts used with the current
     * time before the cutoff gives true, while 3 of 3 gives false at once.
     */
    public boolean canAttemptQuiz(QuizDetails quizDetail) {
        if (quizDetail.getPersonExam() != null) {
            int userAttempts = quizDetail.getPersonExam().getUserAttempts();
            int maxAttempts = quizDetail.getPersonExam().getMaxattempts();

            SMUDEUtils.getCaledarFromDateString(quizDetail.getPersonExam().getStartDate());
            SMUDEUtils.getCaledarFromDateString(quizDetail.getPersonExam().getDueDate());

            Calendar currentDateTime = Calendar.getInstance();

            // The server's current time is used when supplied, so a wrong device clock does not
            // decide the cutoff.
            if (quizDetail.getPersonExam().getCurrentDateTime() != null) {
                currentDateTime = SMUDEUtils.getCaledarFromDateString(quizDetail.getPersonExam().getCurrentDateTime());
            }

            String cutoffDate = "";

            // An extended cutoff replaces the normal one unless it is empty or the literal text
            // "null".
            if (!StringUtils.isEmpty(quizDetail.getPersonExam().getExtendedCutoffDate()) && !quizDetail.getPersonExam().getExtendedCutoffDate().equalsIgnoreCase("null")) {
                cutoffDate = quizDetail.getPersonExam().getExtendedCutoffDate();
            } else {
                cutoffDate = quizDetail.getPersonExam().getCutoffDate();
            }

            Calendar cutOffDate = SMUDEUtils.getCaledarFromDateString(cutoffDate);

            if (userAttempts >= maxAttempts) {
                return false;
            } else {
                if (currentDateTime.before(cutOffDate)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;

    }

    /**
     * Acts only when the quiz dialog flag is on, the element has a next element and the dialog is
     * not already added. The pending request is cleared even when isDialogShown stops the dialog
     * from showing, so it is not retried later.
     */
    public void showCourseDialog(String elementId) {
        if (FeatureFlags.QUIZ_DIALOG_ENABLED && SmudeDatabase.getInstance(SMUDEApp.getInstance()).getNextElementId(elementId) != null
                && !AutoFlowDialog.getInstance().isAdded()) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            AutoFlowDialog.getInstance().setDialogStyle(1, 0);
            AutoFlowDialog.getInstance().setContentId(elementId);
            if (!isDialogShown) {
                AutoFlowDialog.getInstance().show(ft, "dialog");
            }
            fromYoutubePlayer = false;
            pendingElementId = null;
        }
    }

    /**
     * Passes cardElementId to getLastSummaryStackElement, the same lookup other methods call with
     * topicId, and uses that stack element's id both for the next-element check and as the
     * dialog's content id.
     */
    public void showQuizDialog(String cardElementId) {
        if (FeatureFlags.QUIZ_DIALOG_ENABLED && SmudeDatabase.getInstance(SMUDEApp.getInstance()).getNextElementId(SmudeDatabase.getInstance(this).getLastSummaryStackElement(cardElementId).getID()) != null
                && !AutoFlowDialog.getInstance().isAdded()) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            AutoFlowDialog.getInstance().setDialogStyle(1, 0);
            AutoFlowDialog.getInstance().setContentId(SmudeDatabase.getInstance(this).getLastSummaryStackElement(cardElementId).getID());
            if (!isDialogShown) {
                AutoFlowDialog.getInstance().show(ft, "dialog");
            }
        }
    }

    public void hideTopicProgress() {
        topicsCompletedText.setVisibility(View.GONE);
        topicNameText.setVisibility(View.GONE);
    }

    public void showTopicName() {
        CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(topicId);
        topicNameText.setVisibility(View.VISIBLE);
        topicNameText.setText(courseTopic.getCourseTopicName());
    }

    /**
     * Computes card progress and writes it back. Example: 3 of 8 cards gives 100*3/8 = 37 by
     * integer division. A stored value of 50 raises progressPercent to 50, which updateMaxPriority
     * records. Zero cards throw ArithmeticException, which is logged, and nothing after the
     * division is updated.
     */
    public void updateProgressCounters() {
        try {
            topicsCompletedText.setVisibility(View.VISIBLE);
            int cardsCount = SmudeDatabase.getInstance(this).getStackCountForTopic(topicId);
            CourseBookResponse.Modules.CourseTopics courseTopic = SmudeDatabase.getInstance(this).getCourseTopic(topicId);
            topicNameText.setVisibility(View.VISIBLE);
            topicNameText.setText(courseTopic.getCourseTopicName());

            // The counter text is set and then hidden again; only the circular bar and
            // cardProgressText stay visible.
            topicsCompletedText.setText(cardsViewed + " / " + cardsCount + " CARDS");
            topicsCompletedText.setVisibility(View.GONE);

            progressPercent = (100 * cardsViewed / cardsCount);
            cardProgressBar.setStartPositionInDegrees(270);
            cardProgressBar.setProgress(progressPercent);

            CourseBookResponse.Modules.Elements elements = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getLastSummaryStackElement(topicId);
            currentElementId = elements.getID();
            // The value stored before merging is kept in savedProgress, so the larger of the
            // computed and stored percentages is never lowered.
            int storedProgress = SmudeDatabase.getInstance(getApplication()).getLearningElementProgress("" + currentElementId);
            savedProgress = storedProgress;
            progressPercent = (progressPercent > storedProgress) ? progressPercent : storedProgress;

            if (elements != null)
                SmudeDatabase.getInstance(this).updateMaxPriority((int) progressPercent, elements.getID());

            cardProgressText.setText(cardsViewed + "/" + cardsCount);
        } catch (Exception ex) {
            Logger.d("SMUDE", "Update Topics Completed Exception : " + ex);
        }

    }

    public void dismissLoading() {
        dismissDialog();

    }

    /**
     * The finally block always nulls the field, so after any dismissal the next spinner must come
     * from setupViews or fetchSummaryCards.
     */
    public final void dismissDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {

        } finally {
            loadingDialog = null;
        }
    }

    /**
     * The first flag selects the cards pane; otherwise the second selects video, and with both
     * false the study pane opens, which is how callers passing isReset reach it. The isReset
     * argument is not read. The player is stopped first, and the video UI is forced hidden at the
     * end when video is disabled.
     */
    public void updateLayoutForMode(boolean isSummaryMode, boolean isVideoMode, boolean isReset) {
        try {
            // The stop call goes to a new, unattached fragment instance; any exception is ignored.
            new VideoPlayerFragment().stopExoPlayer();
        } catch (Exception e) {

        }


        if (isSummaryMode) {

            fabLayout.setVisibility(View.GONE);

            // For a topic with no stacks the cards branch changes nothing beyond hiding the FAB
            // row.
            if (SmudeDatabase.getInstance(this).getStackCountForTopic(topicId) != 0) {

                if (FeatureFlags.ANALYTICS_ENABLED)
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_LEARN, topicId,
                            "topicSummaryCardClickAction");

                if (IntentKeys.fromNotification) {
                    summaryFragmentLayout.setVisibility(View.VISIBLE);
                    youtubeLayout.setVisibility(View.GONE);
                    studyMaterialsLayout.setVisibility(View.GONE);
                    fullModePlayLayout.setVisibility(View.GONE);
                    videoNotStartedLayout.setVisibility(View.GONE);
                    studyMaterialFrame.setVisibility(View.GONE);
                    dottedLine.setVisibility(View.GONE);
                    dottedLine2.setVisibility(View.GONE);
                    SummaryCardFragment.getInstance().setContentId(topicId);
                    // The first notification-driven pass skips reloadCards because setupViews has
                    // just attached the fragment with this topic.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                    } else {
                        SummaryCardFragment.getInstance().reloadCards();
                    }

                } else {
                    summaryFragmentLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    studyMaterialsLayout.setVisibility(View.GONE);
                    youtubeLayout.setVisibility(View.GONE);
                    fullModePlayLayout.setVisibility(View.GONE);
                    videoNotStartedLayout.setVisibility(View.VISIBLE);
                    videoView.setBackgroundResource(R.drawable.circle_sc);
                    studyView.setBackgroundResource(R.drawable.circle_sc);
                    summaryView.setBackgroundResource(R.drawable.circle_sc_orange);
                    SummaryCardFragment.getInstance().setContentId(topicId);
                }

                if (FeatureFlags.RECORD_VIEW_ENABLED)
                    SummaryCardFragment.getInstance().recordContentView();

                CourseBookResponse.Modules.Elements summaryCardsFirstCell = SmudeDatabase.getInstance(this).getLastSummaryStackElement(topicId);

                String lastElementId = SmudeDatabase.getInstance(this).getLastElementId();

                // hasVideoProgress is set when the last stack element is the most recently used
                // element; when no last element id is stored, a saved access point on that element
                // is enough.
                if (lastElementId != null) {
                    if (summaryCardsFirstCell != null && summaryCardsFirstCell.getID().equalsIgnoreCase(lastElementId))
                        hasVideoProgress = true;
                } else if (SmudeDatabase.getInstance(getContext()).getElementById(summaryCardsFirstCell.getID()).getLastAccessPoint() != null) {
                    hasVideoProgress = true;
                }

                // Stamps the stack element with the current date-time as its sync status each time
                // the cards pane opens.
                if (summaryCardsFirstCell != null)
                    SmudeDatabase.getInstance(this).updateElementSyncStatus(summaryCardsFirstCell.getID(), SMUDEUtils.getDateTime());
            }

        } else {

            // The FAB row appears in video mode only while isVideoFragmentActive is true, and the
            // menu is collapsed first so it never opens expanded.
            boolean vidFragmentActive = isVideoFragmentActive;
            if (isVideoMode) {
                if (vidFragmentActive) {
                    if (isFabExpanded)
                        toggleFab();
                    fabLayout.setVisibility(View.VISIBLE);
                }
                if (FeatureFlags.ANALYTICS_ENABLED)
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_LEARN, topicId,
                            "topicVideoClickAction");

                if (!FeatureFlags.VIDEO_ENABLED) {
                    youtubeLayout.setVisibility(View.GONE);
                    shareFragmentLayout.setVisibility(View.GONE);
                    videoProgressLayout.setVisibility(View.GONE);
                    videoNotStartedLayout.setVisibility(View.GONE);
                } else {

                    int videosCount = SmudeDatabase.getInstance(SMUDEApp.getInstance()).countVideoElements(topicId);

                    // A topic without videos gets videoStarted reset, sharing and FABs hidden and
                    // an explanatory toast, and the pane layout stays unchanged.
                    if (videosCount == 0) {
                        videoStarted = false;
                    }

                    CourseBookResponse.Modules.Elements firstVideoCell = SmudeDatabase.getInstance(this).getFirstVideoElement(topicId);

                    if (firstVideoCell != null)
                        SmudeDatabase.getInstance(this).updateElementSyncStatus(firstVideoCell.getID(), SMUDEUtils.getDateTime());

                    if (videosCount == 0) {
                        shareFragmentLayout.setVisibility(View.GONE);
                        fabLayout.setVisibility(View.GONE);

                        Toast.makeText(this, getString(R.string.summary_cards_video_toast), Toast.LENGTH_LONG).show();
                    } else {
                        CourseBookResponse.Modules.Elements currentCell = SmudeDatabase.getInstance(this).getFirstVideoElement(topicId);

                        if (currentCell != null) {

                            Bundle args = new Bundle();
                            args.putString("VIDEOURL", SMUDEUtils.getYoutubeUrlFromContentBody(currentCell.getContentBody()));

                            // A "cipher" body keeps its URL in cipherUrl for the full-view
                            // handler's otp and playback-info parsing.
                            if (currentCell.getContentBody().contains("cipher")) {
                                cipherUrl = SMUDEUtils.getYoutubeUrlFromContentBody(currentCell.getContentBody());
                            }

                            try {
                                // As in loadSummaryCards, an empty content body switches the URL
                                // to the first attachment's file URI.
                                if (currentCell.getContentBody().isEmpty()) {
                                    List<CourseBookResponse.Modules.Elements.Attachments> attachments = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getFileAttachmentsByElement(currentCell.getID());

                                    if (attachments != null) {
                                        args.putString("VIDEOURL", attachments.get(0).getFileURI());
                                    }
                                }

                            } catch (Exception ex) {
                                SMUDEUtils.printStack(ex);
                            }

                            args.putString("FOCUS", focusMode);
                            args.putString("element_id", currentCell.getID());

                            VideoPlayerFragment fragment = new VideoPlayerFragment();
                            videoFragment = fragment;
                            fragment.setArguments(args);
                            fragment.setCourseTopicId(topicId);
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(youtubeLayout.getId(), fragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        }

                        // Called on the field, which holds the fragment just created, or the
                        // previous one when the topic has no first video element.
                        if (FeatureFlags.RECORD_VIEW_ENABLED)
                            videoFragment.recordViewAnnotation();

                        summaryFragmentLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        studyMaterialsLayout.setVisibility(View.GONE);
                        fullModePlayLayout.setVisibility(View.VISIBLE);
                        shareFragmentLayout.setVisibility(View.VISIBLE);
                        youtubeLayout.setVisibility(View.VISIBLE);
                        videoView.setBackgroundResource(R.drawable.circle_sc_orange);
                        studyView.setBackgroundResource(R.drawable.circle_sc);
                        summaryView.setBackgroundResource(R.drawable.circle_sc);

                    }
                }
            } else {
                // Study pane: the button and study containers become visible, the video-start
                // frame stays available and the study indicator is highlighted.
                if (vidFragmentActive) {
                    if (isFabExpanded)
                        toggleFab();
                    fabLayout.setVisibility(View.GONE);
                }

                if (FeatureFlags.ANALYTICS_ENABLED)
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_LEARN, topicId,
                            "topicStudyMaterialClickAction");

                summaryFragmentLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                studyMaterialsLayout.setVisibility(View.VISIBLE);
                youtubeLayout.setVisibility(View.GONE);
                fullModePlayLayout.setVisibility(View.GONE);
                videoNotStartedLayout.setVisibility(View.VISIBLE);
                videoView.setBackgroundResource(R.drawable.circle_sc);
                studyView.setBackgroundResource(R.drawable.circle_sc_orange);
                shareFragmentLayout.setVisibility(View.GONE);
                summaryView.setBackgroundResource(R.drawable.circle_sc);
            }
        }

        if (!FeatureFlags.VIDEO_ENABLED) {
            youtubeLayout.setVisibility(View.GONE);
            shareFragmentLayout.setVisibility(View.GONE);
            videoProgressLayout.setVisibility(View.GONE);
            videoNotStartedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a video visit and opens the study pane. Card progress is saved once when the gates and
     * ids allow it, the players are stopped, and the partial-view analytics event fires when the
     * cards were showing. Any failure is only printed.
     */
    public void finishVideoSession() {
        try {
            isVideoMode = false;
            try {
                if (canSaveProgress && canProceed) {
                    if (communityId != null && moduleId != null && currentElementId != null) {

                        nextElementId = SmudeDatabase.getInstance(getApplication()).getLatestCardPosition(topicId);

                        SmudeDatabase.getInstance(getApplication()).updateElementDetails(currentElementId, nextElementId);
                        SmudeDatabase.getInstance(getApplication()).updateElementDetails(currentElementId, nextElementId);
                        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, (int) progressPercent, Integer.parseInt(communityId), Integer.parseInt(moduleId), Integer.parseInt(currentElementId));
                        SMUDEUtils.requestSyncAdapter();

                        canSaveProgress = false;
                        canProceed = false;
                    }
                }
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
            try {
                videoFragment.stopVimeoPlayback();
                videoFragment.stopExoPlayer();
            } catch (Exception e) {

            }

            int cardsCount = SmudeDatabase.getInstance(this).getStackCountForTopic(topicId);

            if (summaryFragmentLayout.isShown() && FeatureFlags.ANALYTICS_ENABLED) {

                if (cardsViewed != cardsCount) {
                    ApiConstants.FA_TITLE_NAME = SmudeDatabase.getInstance(this).getCourseTopic(topicId).getCourseTopicName();
                    SMUDEUtils.myEvent(this, "content_Summary Card");
                }
            }

            shareFragmentLayout.setVisibility(View.GONE);

            updateLayoutForMode(false, false, true);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Saves card progress, or the video position when card saving is closed, and then launches the
     * external app by package name; the label is used in the missing or disabled toast.
     */
    public final void openMConnect() {

        try {
            if (canSaveProgress && canProceed && communityId != null && moduleId != null && currentElementId != null) {

                nextElementId = SmudeDatabase.getInstance(getApplication()).getLatestCardPosition(topicId);

                SmudeDatabase.getInstance(this).updateElementDetails(currentElementId, nextElementId);
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, (int) progressPercent, Integer.parseInt(communityId), Integer.parseInt(moduleId), Integer.parseInt(currentElementId));
                SMUDEUtils.requestSyncAdapter();
            } else if (videoStarted) {
                videoFragment.savePlaybackProgress();
            }

            launchPackageOrToast(this, "MConnect", "com.example.geofencing");

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Stores a sync timestamp and opens the YouTube player with the id taken from the URL. The
     * module and community ids come from this screen's fields rather than from the attachment, and
     * an unmatched URL only shows the error snackbar.
     */
    public void openYoutubePlayer(String videoUrl, CourseBookResponse.Modules.Elements.Attachments attachmentResponse) {
        try {
            String videourl = extractYoutubeId(videoUrl);
            String dateString = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, dateString);

            if (videourl.equals("")) {
                SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
            } else {
                Intent intent = new Intent(this, YouTubeVideoPlayerActivity.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("VIDEOURL", videourl);
                intent.putExtra("Element_ID", attachmentResponse.getElementID());
                intent.putExtra("current_coursetopic_id", attachmentResponse.getCourseTopicID());
                intent.putExtra("current_element_id", attachmentResponse.getElementID());
                intent.putExtra("moduleID", moduleId);
                intent.putExtra("communityID", communityId);
                startActivity(intent);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            SMUDEUtils.showToastMessage("Oops Something went wrong please try again after sometime!!");
        }
    }

    /**
     * Splits the string the same way as the full-view handler, so "p?otp=ab&info=cd" yields the
     * decoded values "ab" and "cd" for the otp and pinfo extras. The element, topic, module and
     * community ids come from the attachment.
     */
    public void openRalroNia(String otp, CourseBookResponse.Modules.Elements.Attachments attachmentResponse) {
        try {
            String otp1 = otp.replace("#", "?");
            String otp2 = otp1.replace("&", "?");
            String[] otp3 = otp2.split("\\?");
            String otpParam = "";
            String playbackInfoParam;

            if (otp3.length > 1) {
                otpParam = otp3[1];
                playbackInfoParam = otp3.length > 2 ? otp3[2] : "";
            } else {
                playbackInfoParam = "";
            }

            String decodedOtp = decodeUrlParam(otpParam);
            String playbackInfo = decodeUrlParam(playbackInfoParam);
            String dateString = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, dateString);

            if (otp == null) {
                SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
            } else {
                Intent intent = new Intent(this, RalroNia.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("otp", decodedOtp);
                intent.putExtra("pinfo", playbackInfo);
                intent.putExtra("Element_ID", attachmentResponse.getElementID());
                intent.putExtra("COURSETOPIC_ID", attachmentResponse.getCourseTopicID());
                intent.putExtra("MODULE_ID", attachmentResponse.getModuleID());
                intent.putExtra("COMMUNITY_ID", attachmentResponse.getCommunity_ID());

                startActivity(intent);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            SMUDEUtils.showToastMessage("Oops Something went wrong please try again after sometime!!");
        }
    }

    /**
     * Replaces the URL with its Vimeo id and shows the error snackbar when none can be found;
     * otherwise it opens the Vimeo activity with the attachment's ids plus this screen's
     * communityId.
     */
    public void openVimeoPlayer(String videoUrl, CourseBookResponse.Modules.Elements.Attachments attachmentResponse) {
        try {
            videoUrl = SMUDEUtils.getVimeoId(videoUrl);
            String dateString = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, dateString);

            if (videoUrl == null) {
                SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
            } else {
                Intent intent = new Intent(this, vimeoSupportingActivity.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("vimeourl", videoUrl);
                intent.putExtra("Element_ID", attachmentResponse.getElementID());
                intent.putExtra("COURSETOPIC_ID", attachmentResponse.getCourseTopicID());
                intent.putExtra("MODULE_ID", attachmentResponse.getModuleID());
                intent.putExtra("COMMUNITY_ID", attachmentResponse.getCommunity_ID());
                intent.putExtra("communityID", communityId);

                startActivity(intent);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            SMUDEUtils.showToastMessage("Oops Something went wrong please try again after sometime!!");
        }
    }

    /**
     * Requires a network connection; offline it shows a toast and nothing else. A null URL shows
     * the error snackbar instead of launching the MP4 activity.
     */
    public void openMp4Player(String videoUrl, CourseBookResponse.Modules.Elements.Attachments attachmentResponse) {

        if (SMUDEUtils.isNetworkAvailable(this)) {

            String dateString = SMUDEUtils.getMysqlTimeStamp();
            SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, dateString);

            if (videoUrl != null) {
                Intent intent = new Intent(this, Mp4SupportingAcitivity.class);
                intent.putExtra("IsStudyMaterial", "1");
                intent.putExtra("mp4file", videoUrl);
                intent.putExtra("physicalname", attachmentResponse.getPhysicalfilename());
                intent.putExtra("Element_ID", attachmentResponse.getElementID());
                intent.putExtra("COURSETOPIC_ID", attachmentResponse.getCourseTopicID());
                intent.putExtra("MODULE_ID", attachmentResponse.getModuleID());
                intent.putExtra("COMMUNITY_ID", attachmentResponse.getCommunity_ID());
                intent.putExtra("communityID", communityId);

                startActivity(intent);
            } else {
                SMUDEUtils.showSnackbar(getRootView(), AppConstants.VIDEO_ERROR_MESSAGE, "CLOSE");
            }
        } else {
            Toast.makeText(this, "Oops, looks like you are offline. Get connected for updates.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prefers the remote URL and falls back to the attachment's physical file name, always passing
     * the local path as well. NEW_TASK lets the reader start as a new task.
     */
    public void openEpubReader(String fileUrl, String localFilePath, CourseBookResponse.Modules.Elements.Attachments attachmentResponse) {
        String dateString = SMUDEUtils.getMysqlTimeStamp();
        SharedPreferencesUtil.savePreferences(this, IntentKeys.LAST_SYNC_KEY, dateString);

        Intent intent = new Intent(this, EPubReader.class);
        if (fileUrl != null) {
            intent.putExtra("ePubPath", fileUrl);
        } else {
            intent.putExtra("ePubPath", attachmentResponse.getPhysicalfilename());
        }

        intent.putExtra("ePubFullPath", localFilePath);
        intent.putExtra("current_element_id", attachmentResponse.getElementID());
        intent.putExtra("communityID", attachmentResponse.getCommunity_ID());
        intent.putExtra("moduleID", attachmentResponse.getModuleID());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    public String extractYoutubeId(String youtubeUrl) {
        // The lookbehind matches the text after "watch?v=", "/videos/" or "embed/" up to the first
        // '#', '&' or '?'. For example "watch?v=abc123&t=5" gives "abc123" and "embed/xyz?rel=0"
        // gives "xyz".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        String videoId = "";

        if (matcher.find()) {
            videoId = matcher.group();
        }

        return videoId;
    }

    /**
     * Splits on '&' and then '=' and returns the URL-decoded value of the last pair that has one;
     * keys are decoded and dropped. Example: "otp=a%2Bb" gives "a+b". Empty or value-less input
     * gives "", and an exception returns whatever was decoded before it.
     */
    public String decodeUrlParam(String param) {
        String decodedValue = "";

        try {
            String[] data = param.split("&");

            for (String pair : data) {
                String[] keyValues = pair.split("=");
                URLDecoder.decode(keyValues[0], "UTF-8");

                if (keyValues.length > 1) {
                    decodedValue = URLDecoder.decode(keyValues[1], "UTF-8");
                }
            }
        } catch (Exception e) {

        }

        return decodedValue;
    }

    /**
     * Reuses the existing fragment by updating its element id, focus and URL and reloading, or
     * builds and places a new one when none exists. When the topic has no video element the
     * container is hidden, and failures are only logged.
     */
    public void resumeVideoFragment() {
        try {
            CourseBookResponse.Modules.Elements currentElement = SmudeDatabase.getInstance(this).getFirstVideoElement(topicId);

            if (currentElement != null) {

                if (videoFragment == null) {
                    Bundle args = new Bundle();
                    args.putString("VIDEOURL", SMUDEUtils.getYoutubeUrlFromContentBody(currentElement.getContentBody()));

                    if (currentElement.getContentBody().isEmpty()) {

                        try {
                            if (currentElement.getContentBody().isEmpty()) {
                                List<CourseBookResponse.Modules.Elements.Attachments> attachments = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getFileAttachmentsByElement(currentElement.getID());

                                if (attachments != null) {
                                    args.putString("VIDEOURL", attachments.get(0).getFileURI());
                                }
                            }

                        } catch (Exception ex) {
                            SMUDEUtils.printStack(ex);
                        }
                    }

                    args.putString("FOCUS", focusMode);
                    args.putString("element_id", currentElement.getID());
                    VideoPlayerFragment fragment = new VideoPlayerFragment();
                    videoFragment = fragment;
                    fragment.setArguments(args);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(youtubeLayout.getId(), fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                    return;
                }

                videoFragment.setElementId(currentElement.getID());
                videoFragment.setFocus(focusMode);
                videoFragment.setVideoUrl(SMUDEUtils.getYoutubeUrlFromContentBody(currentElement.getContentBody()));
                if (currentElement.getContentBody().isEmpty()) {
                    try {
                        if (currentElement.getContentBody().isEmpty()) {
                            List<CourseBookResponse.Modules.Elements.Attachments> attachments = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getFileAttachmentsByElement(currentElement.getID());

                            if (attachments != null) {
                                // In the reuse path the attachment URI is passed through
                                // getYoutubeUrlFromContentBody before it is set, unlike the
                                // fresh-fragment path above.
                                videoFragment.setVideoUrl(SMUDEUtils.getYoutubeUrlFromContentBody(attachments.get(0).getFileURI()));
                            }
                        }

                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                }
                youtubeLayout.setVisibility(View.VISIBLE);

                shareFragmentLayout.setVisibility(View.VISIBLE);
                videoFragment.reloadYoutubeVideo();
                return;
            }

            youtubeLayout.setVisibility(View.GONE);

        } catch (Exception ex) {
            Logger.d("SMUDE", "Youtube excption :" + ex);
        }
    }

    /**
     * Wraps past the end: with 4 topics, index 3 gives 0 and index 1 gives 2. An unfound index of
     * -1 also gives 0.
     */
    public int getNextTopicIndex(List<CourseBookResponse.Modules.CourseTopics> topics, int index) {
        int nextIndex = index + 1;
        if (nextIndex >= topics.size()) {
            nextIndex = 0;
        }
        return nextIndex;
    }

    /**
     * Builds the ordered topic list, either type "0" topics of the current module or every "New"
     * topic across the community's modules. It finds the current topic, switches topicId to the
     * next one, reloads the cards and restarts download tracking. A next index of 0 means the end
     * was reached, or the topic was not found, and only a toast is shown.
     */
    public void goToNextTopic() {
        // Set first so the auto-flow dialog cannot appear while the topic is being switched.
        isDialogShown = true;
        List<CourseBookResponse.Modules.CourseTopics> topics = new ArrayList<>();

        if (!SmudeDatabase.getInstance(SMUDEApp.getInstance()).hasNewStudyMaterial(topicId)) {
            Toast.makeText(this, "No SummaryCards for this topic.", Toast.LENGTH_LONG).show();
            return;
        }
        CourseBookResponse.Modules.CourseTopics t = SmudeDatabase.getInstance(this).getCourseTopic(topicId);
        if (t == null) {
            Toast.makeText(this, "Course Topic is Null", Toast.LENGTH_LONG).show();
            return;
        }

        if (!FeatureFlags.MULTI_MODULE_TOPICS) {
            topics = SmudeDatabase.getInstance(this).getTopicsByType("0", t.getCommunityID(), t.getModuleID());
        } else {
            try {
                List<CourseBookResponse.Modules> modules = SmudeDatabase.getInstance(this).getModulesWithProgress(communityId);
                List<CourseBookResponse.Modules.CourseTopics> topicsFromDB;
                if (modules.size() > 0) {
                    for (CourseBookResponse.Modules module : modules) {
                        topicsFromDB = SmudeDatabase.getInstance(this).getTopicsForStudy(module.getDisplayPriority(), communityId, module.getID());
                        for (int i = 0; i < topicsFromDB.size(); i++) {
                            if (topicsFromDB.get(i).getTopicType().equalsIgnoreCase("New"))
                                topics.add(topicsFromDB.get(i));
                        }

                    }
                    Log.d("all topics size", String.valueOf(topics.size()));
                }

            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }

        }

        if (topics.size() > 0) {
            // indexOf relies on CourseTopics equality; the loop below overrides it with a
            // case-insensitive id match, and if neither finds the topic the index stays -1.
            int topicPos = topics.indexOf(t);

            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(i).getID().equalsIgnoreCase(topicId)) {
                    topicPos = i;
                    break;
                }
            }

            int nextPos = getNextTopicIndex(topics, topicPos);

            if (nextPos == 0) {
                Toast.makeText(this, "hey! You are done. Go ahead watch the videos", Toast.LENGTH_LONG).show();
                return;
            }

            CourseBookResponse.Modules.CourseTopics nextTopic = null;

            try {
                if (nextPos == -1)
                    nextPos = topicPos;

                nextTopic = topics.get(nextPos);
            } catch (Exception ex) {
                nextTopic = topics.get(topicPos);
            }

            if (nextTopic != null) {
                topicId = nextTopic.getID();
                topicNameText.setVisibility(View.VISIBLE);
                topicNameText.setText(nextTopic.getCourseTopicName());
            }

            // Cards are reloaded only when the new topic has study material, but download tracking
            // restarts for the new topic either way.
            if (SmudeDatabase.getInstance(this).hasNewStudyMaterial(topicId)) {
                SummaryCardFragment.getInstance().setContentId(topicId);
                SummaryCardFragment.getInstance().reloadCards();
                if (FeatureFlags.RECORD_VIEW_ENABLED)
                    SummaryCardFragment.getInstance().recordContentView();

                isCardsUpdated = true;
            }
            DownloadTracker downloadTracker = DownloadTracker.getInstance();
            downloadTracker.setTopicId(topicId);
            downloadTracker.setModuleId(moduleId);
            downloadTracker.startTracking();

        }
    }

    /**
     * These setters only change the fields; the panes follow the new values on the next setupViews
     * or updateLayoutForMode call.
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setItemClicked(int itemClicked) {
        this.viewMode = itemClicked;
    }

    /**
     * Each bitmap is recycled before the list is cleared, so no recycled bitmap may be drawn
     * afterwards, including by the thumbnail grid.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmaps.get(i).recycle();
        }
        bitmaps.clear();
    }

    /**
     * Static and null-safe, so download progress can be pushed even when no screen instance has
     * bound the bars; the int is widened to the float the bars take.
     */
    public static void setCircleProgress(int progress) {
        float value = progress;
        if (plusProgressBar != null)
            plusProgressBar.setProgress(value);
        if (shareProgressBar != null)
            shareProgressBar.setProgress(value);
    }

    /**
     * Opens the package's launch intent only when the package is both installed and enabled;
     * otherwise it shows a short toast naming packageName.
     */
    public static void launchPackageOrToast(Context context, String packageName, String apppackagename) {
        if (isPackageInstalled(context, apppackagename)) {
            if (isPackageEnabled(context, apppackagename)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(apppackagename);
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, packageName + " app is not enabled.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, packageName + " app is not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any PackageManager.NameNotFoundException from the lookup is treated as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads ApplicationInfo.enabled; a package that cannot be found counts as disabled after its
     * stack trace is printed.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info != null ? info.enabled : false;
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return false;
    }

}
