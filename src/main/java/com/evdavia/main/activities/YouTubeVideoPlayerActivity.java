/*
 * Plays one video from the intent extras in full screen with the YouTube player library, resumes
 * it from the element's stored last access point, and writes watch position and percentage back to
 * the local database before requesting a sync. Player callbacks drive the flow:
 * onInitializationSuccess registers playback and state listeners, and playback callbacks start or
 * cancel a countdown timer that raises the stored percentage while the video runs. Back, a
 * fullscreen change, the state callback a() and the external-app buttons all save progress through
 * saveProgressAndFinish or launchMConnectAndFinish, then close the screen. Like, dislike and view
 * annotations go to the REST API, and their responses repaint the counters and reset the
 * liked/disliked toggles. The player reference, isPlaying, progressTimer and the element ids
 * resolved in onCreate are shared by every callback, so onCreate must run first.
 */
package com.evdavia.main.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.util.concurrent.TimeUnit;

import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.SmudeDatabase;

/**
 * Implements OnInitializedListener so initialize() reports back to this activity, and
 * View.OnClickListener so the like, dislike, share and fab views registered with `this` all route
 * through the single onClick switch.
 */
public class YouTubeVideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {
    // Player View
    public YouTubePlayerView youTubePlayerView;
    public YouTubePlayer youTubePlayer;
    public String videoUrl;

    public LinearLayout likeDislikeLayout;
    public ImageView likeImage;
    public ImageView dislikeImage;
    public FrameLayout shareImageLayout;

    public TextView likeCountView;
    public TextView dislikeCountView;
    public TextView viewCountView;
    /**
     * Read with getBoolean, which yields false when ALREADY_VIEWED is absent, so a missing extra
     * makes postInitialView send a "V" annotation.
     */
    public Boolean alreadyViewed;

    /**
     * Key for every progress read and write. onCreate resolves it to BUNDLE_ELEMENT_ID if given,
     * otherwise elementId, otherwise currentElementId, otherwise "".
     */
    public String bundleElementId = null;
    public String courseTopicId = null;
    public FrameLayout mconnectFab, shareFab;
    public FrameLayout plusLayout;
    public FrameLayout fabContainer;
    public ImageView mConnectButton;
    public CircleProgressBar progressBar, progressBarPlus;
    public CountDownTimer progressTimer;
    /**
     * Each flag says what the next click sends: true posts "L" (or "D" for disliked), false posts
     * "N". Clicks flip them, server responses reset them, and a failed request restores the
     * pre-click value.
     */
    public boolean liked = true;
    public boolean disliked = true;
    /**
     * Used for the annotation and share lookups, while bundleElementId is used for progress
     * storage; the two can differ when BUNDLE_ELEMENT_ID is passed.
     */
    public String elementId;
    public String currentElementId = null;
    public String communityId = null;
    public String moduleId = null;
    /**
     * Whole seconds kept as a string. It is written through updateElementDetails and read back
     * later as the element's last access point.
     */
    public String playbackSeconds;
    public int elementIdNumber = 0;
    /**
     * Set true only by playback callback b(). onTick checks it on every tick, so clearing it stops
     * progress updates even while the timer is still running.
     */
    public Boolean isPlaying = false;
    public String isStudyMaterial;

    public YouTubeVideoPlayerActivity() {
        new VdoPlayerControlView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                Log.i("visibility", "controller visibility " + visibility);
            }
        };
    }

    /**
     * Starts the package's launch intent only when the package is both installed and enabled, and
     * otherwise shows a short toast naming appName with the reason.
     */
    public static void openAppOrShowMissing(Context c, String appName, String packageName) {
        if (isAppInstalled(c, packageName)) {
            if (isAppEnabled(c, packageName)) {
                c.startActivity(c.getPackageManager().getLaunchIntentForPackage(packageName));
            } else Toast.makeText(c, appName + " app is not enabled.", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(c, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception is the
     * only signal used. The returned info and the GET_ACTIVITIES flag do not affect the result.
     */
    public static boolean isAppInstalled(Context cx, String appName) {
        PackageManager pm = cx.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns ApplicationInfo.enabled. A missing package is logged and reported as false, so
     * openAppOrShowMissing only reaches this after isAppInstalled has returned true.
     */
    public static boolean isAppEnabled(Context cx, String appName) {
        boolean appStatus = false;
        try {
            ApplicationInfo ai = cx.getPackageManager().getApplicationInfo(appName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return appStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this line and
        // the fullscreen flags must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getExtras() must be non-null. Every extra read in this method dereferences it, so
        // starting the activity without extras throws here.
        videoUrl = getIntent().getExtras().getString("VIDEOURL");
        alreadyViewed = getIntent().getExtras().getBoolean("ALREADY_VIEWED");

        // Element_ID wins when present; otherwise current_element_id is used, which may also be
        // null.
        elementId = getIntent().getExtras().getString("Element_ID") != null ? getIntent().getExtras().getString("Element_ID") : getIntent().getExtras().getString("current_element_id");
        if (getIntent().getExtras().containsKey("current_coursetopic_id")) {
            courseTopicId = getIntent().getExtras().getString("current_coursetopic_id", null);
        }
        if (getIntent().getExtras().containsKey("current_element_id")) {
            currentElementId = getIntent().getExtras().getString("current_element_id", null);
            // current_element_id must hold an integer string, or parseInt throws
            // NumberFormatException out of onCreate. The parsed number is used only in the log in
            // saveProgressAndFinish.
            elementIdNumber = Integer.parseInt(currentElementId);
        }
        if (getIntent().getExtras().containsKey("communityID")) {
            communityId = getIntent().getExtras().getString("communityID", null);
            Integer.parseInt(communityId);
        }
        if (getIntent().getExtras().containsKey("moduleID")) {
            moduleId = getIntent().getExtras().getString("moduleID", null);
            Integer.parseInt(moduleId);
        }
        isStudyMaterial = getIntent().getExtras().getString("IsStudyMaterial");

        if(getIntent().getExtras().containsKey("BUNDLE_ELEMENT_ID")){
            bundleElementId = getIntent().getExtras().getString("BUNDLE_ELEMENT_ID");
        }
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_youtube_player);

        if (bundleElementId == null) {
            // Example: with no BUNDLE_ELEMENT_ID, Element_ID "57" gives "57". With only
            // current_element_id "12" it gives "12", and with neither it gives "", which later
            // makes the parseInt calls in the save paths throw, and those exceptions are caught.
            bundleElementId = elementId != null ? elementId : currentElementId != null ? currentElementId : "";
        }
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        likeDislikeLayout = findViewById(R.id.ll_like_and_dislike);
        likeImage = findViewById(R.id.imglike);
        dislikeImage = findViewById(R.id.imgdislike);
        shareImageLayout = findViewById(R.id.imageShare);
        progressBar = findViewById(R.id.circle_progressbar);
        // Both rings share the same start angle so they draw identically when fed the same
        // progress value.
        progressBar.setStartPositionInDegrees(270);
        progressBarPlus = findViewById(R.id.circle_progressbar_plus);
        progressBarPlus.setStartPositionInDegrees(270);
        plusLayout = findViewById(R.id.plus_layout);
        mconnectFab = findViewById(R.id.fabMconnect);
        shareFab = findViewById(R.id.fabShare);
        Animation fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        Animation fabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        Animation rotateForward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        Animation rotateBackward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        mconnectFab.setOnClickListener(this);
        shareFab.setOnClickListener(this);
        plusLayout.setOnClickListener(this);

        fabContainer = findViewById(R.id.fl_fab);
        mConnectButton = findViewById(R.id.mConnect);
        shareImageLayout.setOnClickListener(this);

        // When sharing is on, only the share icon shows; the external-app button and plus layout
        // stay hidden in both branches.
        if (FeatureFlags.shareEnabled) {
            shareImageLayout.setVisibility(View.VISIBLE);
            mConnectButton.setVisibility(View.GONE);
            plusLayout.setVisibility(View.GONE);
            // Replaces the `this` listener set on this view a few lines above, so while sharing is
            // enabled the imageShare case in onClick is not used for this view.
            shareImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                    SMUDEUtils.shareDynamicUrl(YouTubeVideoPlayerActivity.this, element.getCommunityid(), element.getContentid(), moduleId, element.getcourseTopicID(), currentElementId);
                }
            });
        } else {
            shareImageLayout.setVisibility(View.GONE);
            mConnectButton.setVisibility(View.GONE);
            plusLayout.setVisibility(View.GONE);
        }

        likeCountView = findViewById(R.id.txtlikeCount);
        dislikeCountView = findViewById(R.id.txtdislikeCount);
        viewCountView = findViewById(R.id.txttotalviewCount);
        likeImage.setOnClickListener(this);
        dislikeImage.setOnClickListener(this);

        try {
            // The key is decrypted through ApiConstants.encryptionHelper before initialize runs.
            // If decryption throws, initialize is never called, the exception is only logged, and
            // neither initialization callback runs.
            youTubePlayerView.initialize(ApiConstants.encryptionHelper.decrypt(ApiConstants.YOUTUBE_DEBUG_KEY), this);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        // Connectivity is checked once, at creation; the like/dislike row is not shown again if
        // the network returns later.
        if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            likeDislikeLayout.setVisibility(View.GONE);
        }
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMConnectAndFinish();
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {
        // Kept in a field so the timer, save paths and click handlers can reach the player; they
        // all null-check it because they may run before initialization.
        this.youTubePlayer = youTubePlayer;

        youTubePlayer.a(8);

        // Only the exact string "1" triggers a(false); null or any other value leaves the player
        // as configured.
        if (isStudyMaterial != null) {
            if (isStudyMaterial.equals("1")) {
                this.youTubePlayer.a(false);
            }
        }

        // Player times (c(): position, f(): duration) are in milliseconds
        this.youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            // Clears isPlaying and cancels the timer, then stores seconds-based progress. Example:
            // c() 30500 and f() 61000 convert to 30 and 61 seconds, giving 100*30/61 = 49.
            @Override
            public void c() {
                isPlaying = false;
                if (progressTimer != null)
                    progressTimer.cancel();

                if (YouTubeVideoPlayerActivity.this.youTubePlayer != null) {
                    try {
                        long totalDuration = TimeUnit.SECONDS.convert(YouTubeVideoPlayerActivity.this.youTubePlayer.c(), TimeUnit.MILLISECONDS);
                        long totalCompletedDuration = TimeUnit.SECONDS.convert(YouTubeVideoPlayerActivity.this.youTubePlayer.f(), TimeUnit.MILLISECONDS);
                        // TimeUnit.convert truncates, so an f() under 1000 converts to 0; this
                        // guard prevents dividing by zero in that case.
                        if (totalCompletedDuration > 0) {
                            // The long cast keeps 100 times the value from overflowing before the
                            // division.
                            long currentpercent = ((long) 100 * totalDuration) / totalCompletedDuration;
                            if (null != bundleElementId) {
                                // The c() value in whole seconds goes to updateModuleStatus, and
                                // the percentage goes to updateMaxPriority; both writes are keyed
                                // by bundleElementId.
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateModuleStatus(String.valueOf(totalDuration), String.valueOf(bundleElementId));
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateMaxPriority((int) currentpercent, String.valueOf(bundleElementId));
                                SMUDEUtils.requestSyncAdapter();
                            }
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            }

            // isPlaying must be set before startProgressTimer, which returns without creating a
            // timer when the flag is false.
            @Override
            public void b() {
                isPlaying = true;

                if (FeatureFlags.trackProgress)
                    startProgressTimer();
            }


            // Same save as callback c(), but the timer is cancelled only when tracking is on and
            // playback was running, and any exception in the save is discarded without logging.
            @Override
            public void a() {

                try {
                    if (isPlaying) {
                        if (FeatureFlags.trackProgress) {
                            if (progressTimer != null)
                                progressTimer.cancel();
                        }
                    }
                    isPlaying = false;
                } catch (Exception e) {

                }

                if (YouTubeVideoPlayerActivity.this.youTubePlayer != null) {
                    try {
                        long totalDuration = TimeUnit.SECONDS.convert(YouTubeVideoPlayerActivity.this.youTubePlayer.c(), TimeUnit.MILLISECONDS);
                        long totalCompletedDuration = TimeUnit.SECONDS.convert(YouTubeVideoPlayerActivity.this.youTubePlayer.f(), TimeUnit.MILLISECONDS);

                        if (totalCompletedDuration > 0) {
                            long currentpercent = ((long) 100 * totalDuration) / totalCompletedDuration;
                            if (null != bundleElementId) {
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateModuleStatus(String.valueOf(totalDuration), String.valueOf(bundleElementId));
                                SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateMaxPriority((int) currentpercent, String.valueOf(bundleElementId));
                                SMUDEUtils.requestSyncAdapter();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onBuffering(boolean arg0) {

            }

            @Override
            public void onSeekTo(int arg0) {

            }
        });
        // Of these state callbacks, only a() has behaviour; the others are empty.
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason arg0) {

            }

            @Override
            public void onLoaded(String arg0) {

            }

            // Logs "ended", then saves progress and closes the screen; any exception from the save
            // is logged here.
            @Override
            public void a() {
                Log.d("video>>", "ended");
                try {
                    saveProgressAndFinish();
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }
            }

            @Override
            public void d() {
            }
        });
        // Any fullscreen change, entering or leaving, routes to onBackPressed, which saves
        // progress and finishes the activity.
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                onBackPressed();
            }
        });
        // A restored player skips this block, so the resume point and the initial ring progress
        // are applied only on a fresh initialization.
        if (!wasRestored) {
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            int progress = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getLearningElementProgress("" + bundleElementId);
            progressBar.setProgress((float) progress);
            progressBarPlus.setProgress((float) progress);
            // getElementById must return an element for bundleElementId; a null result throws
            // here, inside the callback.
            playbackSeconds = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(bundleElementId).getLastAccessPoint();
            if (playbackSeconds == null || playbackSeconds.trim().isEmpty()) {
                playbackSeconds = "0";
            }
            // The stored value may be fractional: "42.7" becomes 42 seconds, then 42000 below. A
            // non-numeric value makes Float.valueOf throw.
            int value = Float.valueOf(playbackSeconds).intValue();

            int intPlayBackSeconds = value * 1000;
            youTubePlayer.a(videoUrl, intPlayBackSeconds);
            youTubePlayer.d();
        }
    }

    /**
     * Runs a countdown over the span f() minus c() at 1000 ms ticks. Each tick recomputes the
     * percentage and raises the rings and stored progress only upward, and pausing or exiting
     * cancels the timer.
     */
    public final void startProgressTimer() {
        if (isPlaying && youTubePlayer != null) {

            // Example: f() 60000 and c() 15000 give a 45000 ms countdown, about 45 ticks.
            int duration = youTubePlayer.f() - youTubePlayer.c();

            progressTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (youTubePlayer != null) {
                        if (isPlaying) {
                            int totalDuration = youTubePlayer.f();
                            int totalCompletedDuration = youTubePlayer.c();

                            // Example: c() 30000 of f() 60000 gives 50. Integer division floors,
                            // so 29999 gives 49.
                            int currentpercent = (100 * totalCompletedDuration) / totalDuration;
                            Log.d("video progress is ", "" + currentpercent);
                            int percentageData = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getLearningElementProgress("" + bundleElementId);

                            // The stored percentage is re-read on every tick, so the rings and the
                            // database only ever move up, never back when the position falls below
                            // earlier progress.
                            if (currentpercent > percentageData) {
                                progressBar.setProgress((float) currentpercent);
                                progressBarPlus.setProgress((float) currentpercent);
                                if (currentpercent > 100) {
                                    currentpercent = 100;
                                }
                                // The 100% write happens only while stored progress is below 100,
                                // so it fires once per element; after that percentageData is 100
                                // and the check fails.
                                if (currentpercent >= 100) {
                                    if (percentageData < 100) {
                                        CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(bundleElementId);
                                        Log.d("progress", "100% completed");
                                        SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).updateMaxPriority(100, "" + bundleElementId);
                                        // Community id, module id and bundleElementId must all
                                        // parse as integers, or parseInt throws out of onTick.
                                        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(YouTubeVideoPlayerActivity.this, 100, Integer.parseInt(element.getCommunityid()), Integer.parseInt(element.getModuleid()), Integer.parseInt(bundleElementId));
                                        SMUDEUtils.requestSyncAdapter();
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs when the whole countdown has elapsed without being cancelled, and marks the
                // element complete without reading the player position again. Completion therefore
                // depends on the span computed when the timer started.
                @Override
                public void onFinish() {
                    progressBar.setProgress(100f);
                    progressBarPlus.setProgress(100f);
                    Log.d("video", "finished");
                    Log.d("progress", "100% completed");
                    int progress = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getLearningElementProgress("" + bundleElementId);
                    if (progress < 100) {
                        CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(bundleElementId);
                        SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).updateMaxPriority(100, "" + bundleElementId);
                        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(YouTubeVideoPlayerActivity.this, 100, Integer.parseInt(element.getCommunityid()), Integer.parseInt(element.getModuleid()), Integer.parseInt(bundleElementId));
                        SMUDEUtils.requestSyncAdapter();
                    }
                }
            }.start();
        } else {
            Log.d("video is ", "paused");

        }
    }

    /**
     * A recoverable error shows the library's dialog under RQS_ErrorDialog, whose result comes
     * back through onActivityResult to retry initialization. Otherwise a long toast shows the app
     * name followed by the error.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {

        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RQS_ErrorDialog).show();
        } else {
            String errorMessage = String.format(getString(R.string.app_name) + errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a view annotation for elementId. The response repaints all counters and resets both
     * toggles through applyAnnotationCounts, and does nothing when elementId is null.
     */
    public final void postInitialView() {

        if (getIntent().getExtras().containsKey("current_element_id")) {
            currentElementId = getIntent().getExtras().getString("current_element_id", null);

        }
        if (elementId != null) {
            String annotationType = null;

            // Unboxing is safe because onCreate always assigns alreadyViewed. An already-viewed
            // element sends a null annotation type, so the call then only fetches the current
            // counts.
            if (alreadyViewed == false) {
                annotationType = "V";
            }

            CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
            String description = "like content";
            postViewAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), annotationType, description, element.getElementtype());
        }

    }

    /**
     * Runs on every resume, so a view annotation is posted each time the screen returns to the
     * foreground while the like/dislike flag is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeatureFlags.showLikeDislike) {
            postInitialView();
        } else {
            likeDislikeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Cancelling here stops pending ticks from writing to the database or touching views after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        isPlaying =false;
        if (progressTimer != null)
            progressTimer.cancel();
        super.onDestroy();
    }

    /**
     * super is not called; saveProgressAndFinish always reaches finish(), which closes the screen
     * after saving.
     */
    @Override
    public void onBackPressed() {
        saveProgressAndFinish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgdislike:

                // Example: with disliked at its initial true, the first click posts "D" and sets
                // it false, the second posts "N" and sets it true. A server response can override
                // the value in between.
                if (disliked) {

                    Logger.d("SMUDE", "dislike clicked:");
                    CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                    postDislikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "D", "dislike content", element.getElementtype());
                    disliked = false;
                } else {
                    CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                    postDislikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "N", "dislike content", element.getElementtype());
                    disliked = true;
                }
                break;
            case R.id.imglike:

                Logger.d("SMUDE", "like clicked:");
                if (liked == true) {

                    CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                    postLikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "L", "like content", element.getElementtype());
                    liked = false;
                } else {

                    CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                    postLikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "N", "like content", element.getElementtype());
                    liked = true;
                }

                break;
            // Clearing isPlaying makes timer ticks skip their updates while sharing runs, although
            // the timer itself keeps counting down.
            case R.id.imageShare:
                isPlaying =false;
                CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                SMUDEUtils.shareDynamicUrl(this, element.getCommunityid(), element.getContentid(), moduleId, element.getcourseTopicID(), currentElementId);
                break;
            case R.id.fabMconnect:
                launchMConnectAndFinish();
                break;
            case R.id.fabShare:
                isPlaying =false;
                try {
                    if (FeatureFlags.shareEnabled) {
                        CourseBookResponse.Modules.Elements element1 = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(elementId);
                        SMUDEUtils.shareDynamicUrl(this, element1.getCommunityid(), element1.getContentid(), moduleId, element1.getcourseTopicID(), currentElementId);
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }

                break;
        }
    }

    /**
     * Saves position and percentage like saveProgressAndFinish, but without the 96% rounding and
     * without skipping a zero position. It then opens an external app by package name and
     * finishes, whether or not the save succeeded.
     */
    public final void launchMConnectAndFinish() {
        isPlaying =false;
        if (progressTimer != null)
            progressTimer.cancel();
        try {
            if (youTubePlayer != null) {
                // A zero f() would make the percentage division below fail, so nothing is saved in
                // that case.
                if (youTubePlayer.f() != 0) {
                    CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(bundleElementId);
                    // Integer division drops the remainder: 95400 becomes "95".
                    playbackSeconds = "" + youTubePlayer.c() / 1000;
                    SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).updateElementDetails(bundleElementId, playbackSeconds);
                    int previousTotalDuration = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getLearningElementProgress("" + bundleElementId);
                    int totalDuration = youTubePlayer.c();
                    int totalCompletedDuration = youTubePlayer.f();
                    int currentpercent = (100 * totalDuration) / totalCompletedDuration;
                    // Keeps the larger of the new and stored percentages, so leaving early never
                    // lowers progress: stored 80 with new 40 stays 80.
                    if (currentpercent > previousTotalDuration) {
                        currentpercent = currentpercent;
                    } else {
                        currentpercent = previousTotalDuration;
                    }
                    Log.d("Progress====>;", String.valueOf(currentpercent) + " - " + playbackSeconds);
                    SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).updateMaxPriority(currentpercent, "" + bundleElementId);
                    ProgressCalculationUtil.makeSyncAdapterElementProgressCall(YouTubeVideoPlayerActivity.this, currentpercent, Integer.parseInt(element.getCommunityid()), Integer.parseInt(element.getModuleid()), Integer.parseInt(bundleElementId));
                    SMUDEUtils.requestSyncAdapter();
                    // a() is called only after the database writes and the sync request.
                    youTubePlayer.a();
                }
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        openAppOrShowMissing(this, "MConnect", "com.hdfclife.geofencing");
        finish();
    }

    /**
     * Cancels tracking, stores the resume second and the higher of the new and stored percentages,
     * requests a sync, then chooses the next screen from the one-shot home flag or the summary
     * flag before finishing.
     */
    public final void saveProgressAndFinish() {   // This is to save last seen details to the db
        try {
            if (isPlaying) {
                if (FeatureFlags.trackProgress)
                    progressTimer.cancel();
            }
            isPlaying = false;
            if (youTubePlayer != null) {

                if (youTubePlayer.f() != 0) {

                    // At a zero position nothing is written, so the previously stored resume point
                    // and percentage stay unchanged.
                    if (youTubePlayer.c() != 0) {

                        CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getElementById(bundleElementId);
                        playbackSeconds = "" + youTubePlayer.c() / 1000;


                        // When c() equals f(), "0" is stored, so the next fresh initialization
                        // passes 0 to a() instead of the end position.
                        if (youTubePlayer.c() == youTubePlayer.f()) {
                            playbackSeconds = "" + 0;
                        }

                        SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).updateElementDetails(bundleElementId, playbackSeconds);
                        int previousTotalDuration = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getLearningElementProgress("" + bundleElementId);
                        int totalDuration = youTubePlayer.c();
                        int totalCompletedDuration = youTubePlayer.f();
                        int currentpercent = (100 * totalDuration) / totalCompletedDuration;
                        if (currentpercent > previousTotalDuration) {
                            currentpercent = currentpercent;
                        } else {
                            currentpercent = previousTotalDuration;
                        }

                        // Values above 96 count as complete. Example: c() 58500 of f() 60000 gives
                        // 97 and is stored as 100, while 58000 gives 96 and stays 96.
                        if (currentpercent > 96) {
                            currentpercent = 100;
                        }

                        Log.d("Progress====>;", String.valueOf(currentpercent) + " - " + playbackSeconds);
                        SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).updateMaxPriority(currentpercent, "" + bundleElementId);
                        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(YouTubeVideoPlayerActivity.this, currentpercent, Integer.parseInt(element.getCommunityid()), Integer.parseInt(element.getModuleid()), Integer.parseInt(bundleElementId));
                        SMUDEUtils.requestSyncAdapter();
                        youTubePlayer.a();
                    }
                }
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        // The static flag is consumed by resetting it to false, so only this one exit goes home;
        // CLEAR_TOP removes the activities above the home screen.
        if (IntentKeys.returnToHome) {
            IntentKeys.returnToHome = false;
            Intent root = new Intent(this, HomeScreenActivity.class);
            root.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(root);
        } else if (FeatureFlags.returnToSummary) {
            // With no course topic id, no summary screen is started and only the final finish()
            // runs.
            if (courseTopicId != null) {
                CourseBookResponse.Modules.CourseTopics topicObj = SmudeDatabase.getInstance(YouTubeVideoPlayerActivity.this).getCourseTopic(courseTopicId);
                Bundle bundle = new Bundle();
                bundle.putString("content_topic_id", topicObj.getID());
                bundle.putString("module_id", topicObj.getModuleID());
                // These extras and REORDER_TO_FRONT are read by SummaryCardsActivity;
                // REORDER_TO_FRONT brings an existing instance forward instead of creating a new
                // one.
                bundle.putInt("item_clicked", 2);
                bundle.putBoolean("FULL_SCREEN_EXIT", true);
                Intent intent = new Intent(this, SummaryCardsActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        } else {
            Log.d("Progress====>;", String.valueOf(SmudeDatabase.getInstance(this).getLearningElementProgress("" + elementIdNumber)));
            if (FeatureFlags.recordEvent) {
                CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(this).getElementById(elementId);
                // Records the "content_video" event only when event recording is enabled.
                SMUDEUtils.myEvent(this, "content_video");
            }
            finish();
        }
        // Reached on every branch, so the activity always closes even when an earlier branch
        // started no new screen.
        finish();
    }

    /**
     * Sends an annotation for the logged-in user with the platform tag "ANDROID". The asynchronous
     * response goes to applyAnnotationCounts, and failures are ignored, leaving the counters
     * unchanged.
     */
    public final void postViewAnnotation(String communityID, String elementId, String contentId, String annotationValue,
                                    String description, String elementType) {
        Call<JsonElement> call = null;
        String personID = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        call = SMUDEApi.getInstance().postContentAnnotation(communityID, personID, "ANDROID", elementId, contentId, elementType, annotationValue, description);

        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    // Retrofit leaves body() null for unsuccessful HTTP responses, so error
                    // statuses update nothing.
                    if (response.body() != null) {
                        JsonElement element = response.body();

                        if (element == null)
                            return;

                        try {
                            applyAnnotationCounts(element, response);
                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Posts the like-side annotation. The response repaints the like counter through
     * applyLikeCounts, and a failure restores the liked flag from the value sent.
     */
    public final void postLikeAnnotation(String communityID, String elementId, String contentId, final String annotationValue,
                                    String description, String elementType) {
        Call<JsonElement> call = null;
        String personID = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        call = SMUDEApi.getInstance().postContentAnnotation(communityID, personID, "ANDROID", elementId, contentId, elementType, annotationValue, description);

        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.body() != null) {
                        JsonElement element = response.body();

                        if (element == null)
                            return;

                        try {
                            applyLikeCounts(element, response);
                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Restores the pre-click flag: sending "L" had set liked false, so failure
                    // sets it true and the next click retries "L". After a failed "N" it becomes
                    // false again.
                    liked = "L".equals(annotationValue);
                }
            });
        }
    }

    /**
     * Dislike counterpart of postLikeAnnotation. The response repaints through applyDislikeCounts,
     * and a failure restores disliked from the value sent.
     */
    public final void postDislikeAnnotation(String communityID, String elementId, String contentId, final String annotationValue,
                                       String description, String elementType) {
        Call<JsonElement> call = null;
        String personID = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        call = SMUDEApi.getInstance().postContentAnnotation(communityID, personID, "ANDROID", elementId, contentId, elementType, annotationValue, description);

        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.body() != null) {
                        JsonElement element = response.body();

                        if (element == null)
                            return;

                        try {
                            applyDislikeCounts(element, response);
                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Sending "D" had cleared disliked, so failure sets it true and the next click
                    // retries "D"; a failed "N" sets it back to false.
                    disliked = "D".equals(annotationValue);
                }
            });
        }
    }

    /**
     * getString throws for any missing or non-string key, so all five fields must be present.
     * Otherwise the catch only logs and nothing is repainted.
     */
    public void applyAnnotationCounts(JsonElement element, Response<JsonElement> response) {
        Logger.d("SMUDE", "inside success Listner:" + response);

        if (element == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(element.toString());
            String likescount = jsonObject.getString("likescount");
            String dislikecount = jsonObject.getString("dislikescount");
            String viewscount = jsonObject.getString("viewscount");
            String annotationType = jsonObject.getString("annotationType");
            String personId = jsonObject.getString("personId");

            likeCountView.setText(likescount);
            dislikeCountView.setText(dislikecount);
            viewCountView.setText(viewscount + " views");

            // Example: annotationType "D" sets disliked false and liked true, so the next dislike
            // click sends "N" and the next like click sends "L".
            if (annotationType.equalsIgnoreCase("D")) {
                disliked = false;
                liked = true;
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeImage.setColorFilter(null);
                dislikeCountView.setTextColor(getResources().getColor(R.color.greyscale004));
            } else if (annotationType.equalsIgnoreCase("L")) {
                liked = false;
                disliked = true;
                likeImage.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                likeImage.setColorFilter(getResources().getColor(R.color.theme_color));
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeCountView.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * Reads each field only when present and non-null, so missing counts stay null instead of
     * throwing. Only the like side is repainted in the neutral case.
     */
    public void applyLikeCounts(JsonElement element, Response<JsonElement> response) {

        if (element == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(element.toString());
            String likescount = null;
            String dislikecount = null;
            String viewscount = null;
            String annotationType = null;

            if (jsonObject.has("likescount") && !jsonObject.isNull("likescount")) {
                likescount = jsonObject.getString("likescount");
            }

            if (jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount")) {
                dislikecount = jsonObject.getString("dislikescount");
            }

            if (jsonObject.has("viewscount") && !jsonObject.isNull("viewscount")) {
                viewscount = jsonObject.getString("viewscount");
            }

            if (jsonObject.has("annotationType") && !jsonObject.isNull("annotationType")) {
                annotationType = jsonObject.getString("annotationType");
            }
            viewCountView.setText(viewscount + " views");
            // Resets disliked to true so a following dislike click posts "D". liked keeps the
            // value set by the click that triggered this request.
            if (annotationType.equalsIgnoreCase("L")) {
                disliked = true;
                Logger.d("SMUDE", "inside like : ");

                likeImage.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                likeCountView.setTextColor(getResources().getColor(R.color.theme_color));
                likeImage.setColorFilter(getResources().getColor(R.color.theme_color));
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));
                likeCountView.setText(likescount);
                dislikeCountView.setText(dislikecount);
            } else {
                String likeData = likescount;

                if (jsonObject.has("likescount") && !jsonObject.isNull("likescount")) {
                    likeData = jsonObject.getString("likescount");
                }
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeCountView.setText(likeData);
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                Logger.d("SMUDE", "inside neutral like : ");
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * Mirror of applyLikeCounts for the dislike side: fields are read only when present and
     * non-null, and only the dislike side is repainted in the neutral case.
     */
    public void applyDislikeCounts(JsonElement element, Response<JsonElement> response) {

        if (element == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(element.toString());
            String likescount = null;
            String dislikecount = null;
            String viewscount = null;
            String annotationType = null;
            if (jsonObject.has("likescount") && !jsonObject.isNull("likescount")) {
                likescount = jsonObject.getString("likescount");
            }

            if (jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount")) {
                dislikecount = jsonObject.getString("dislikescount");
            }

            if (jsonObject.has("viewscount") && !jsonObject.isNull("viewscount"))
                viewscount = jsonObject.getString("viewscount");

            if (jsonObject.has("annotationType") && !jsonObject.isNull("annotationType")) {
                annotationType = jsonObject.getString("annotationType");
            }

            viewCountView.setText(viewscount + " views");
            // Resets liked to true so a following like click posts "L". disliked keeps the value
            // set by the triggering click.
            if (annotationType.equalsIgnoreCase("D")) {
                liked = true;
                Logger.d("SMUDE", "inside dislike : ");
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeImage.setColorFilter(null);
                dislikeCountView.setTextColor(getResources().getColor(R.color.greyscale004));
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                likeCountView.setText(likescount);
                dislikeCountView.setText(dislikecount);
            } else {
                String dislikeData = dislikecount;

                if (jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount")) {
                    dislikeData = jsonObject.getString("dislikescount");
                }
                dislikeCountView.setText(dislikeData);
                Logger.d("SMUDE", "inside neutral dislike : ");
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));
            }


        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * Returns the player view itself, typed as the library's Provider interface, so
     * onActivityResult can call initialize on it again.
     */
    public final YouTubePlayer.Provider getYouTubePlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Request code passed to the library's error dialog and matched in onActivityResult.
     */
    private static final int RQS_ErrorDialog = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result with this request code retries initialization with the same decrypted key,
        // whatever resultCode the dialog returned.
        if (requestCode == RQS_ErrorDialog) {

            try {
                getYouTubePlayerView().initialize(ApiConstants.encryptionHelper.decrypt(ApiConstants.YOUTUBE_DEBUG_KEY), this);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }
    }
}
