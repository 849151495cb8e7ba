/*
 * Plays one video for a course element and records how far the learner got. When the device is
 * online, it authorizes a Vimeo client, fetches the video's metadata and plays a download link. If
 * authorization, the fetch or link selection fails, it falls back to a stream extractor that picks
 * a resolution. When playback is prepared, it resumes from the stored position and starts a
 * one-second timer that tracks the current position and the highest percentage reached. Going back
 * or leaving for the external app writes that progress to the local database and requests a sync,
 * while the like and dislike buttons post annotations and redraw counts from the server's reply.
 */
package com.evdavia.main.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;
import com.vimeo.networking.Configuration;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.callbacks.AuthCallback;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.error.VimeoError;

import java.util.Timer;
import java.util.TimerTask;

import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.SmudeDatabase;
import unnamed.StreamExtractionListener;
import unnamed.StreamVideoInfo;
import unnamed.VideoStreamExtractor;
import unnamed.VimeoFetchConfig;

/**
 * The network callbacks, the timer task and the click handlers below all read and write the public
 * fields directly, so these fields form the shared playback and annotation state.
 */
public class vimeoSupportingActivity extends Activity implements View.OnClickListener {

    public VideoView videoView;
    public String vimeoUrl;
    public String elementId;
    public String moduleId;
    public String communityId;
    public LinearLayout likeDislikeLayout;
    public ImageView likeImage, dislikeImage, connectImage;
    public TextView likeCountText, dislikeCountText, viewCountText;
    public FrameLayout shareLayout;

    public Timer progressTimer;
    /**
     * Total length in milliseconds as reported by the VideoView; it stays 0 until onPrepared calls
     * loadDuration, and both the timer and saveProgress skip their work while it is 0.
     */
    public int duration = 0;
    /**
     * Latest percentage computed by the timer tick; it is kept only so it can be compared with
     * maxProgressPercent.
     */
    public float progressPercent = 0;
    /**
     * Playback position in milliseconds, sampled once per second by the timer; saveProgress treats
     * 0 as "nothing played yet" and saves nothing.
     */
    public int currentPosition = 0;
    /**
     * Resume point in whole seconds, held as a string because the database stores it that way; "0"
     * means start from the beginning.
     */
    public String lastPosition;
    /**
     * Each flag being true means the next tap on that button sends the positive annotation ("L" or
     * "D"); being false means the next tap sends "N".
     */
    public boolean likeToggle = true, dislikeToggle = true;
    /**
     * Highest percentage seen during this session; it only ever grows, so seeking backwards does
     * not lower the progress that gets saved.
     */
    public int maxProgressPercent = 0;
    /**
     * Spinner shown while the video loads; it is created only on the online path, so it stays null
     * when offline and every dismiss call is wrapped in try/catch for that reason.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vimeo_supporting);

        videoView = (VideoView) findViewById(R.id.videoView);
        likeDislikeLayout = (LinearLayout) findViewById(R.id.ll_like_and_dislike);
        likeImage = (ImageView) findViewById(R.id.imglike);
        dislikeImage = (ImageView) findViewById(R.id.imgdislike);
        likeCountText = (TextView) findViewById(R.id.txtlikeCount);
        dislikeCountText = (TextView) findViewById(R.id.txtdislikeCount);
        viewCountText = (TextView) findViewById(R.id.txttotalviewCount);
        connectImage = (ImageView) findViewById(R.id.mConnect);
        shareLayout = (FrameLayout) findViewById(R.id.imageShare);

        likeImage.setOnClickListener(this);
        dislikeImage.setOnClickListener(this);
        // These counters are reset so a recreated activity starts its progress tracking from zero
        // instead of reusing earlier values.
        progressPercent = 0;
        currentPosition = 0;
        maxProgressPercent = 0;

        // Each extra is copied only when present, so a missing extra leaves the matching field
        // null; saveProgress later parses communityId, moduleId and elementId as integers.
        if (this.getIntent().getStringExtra("vimeourl") != null) {
            vimeoUrl = this.getIntent().getStringExtra("vimeourl");
        }
        if (this.getIntent().getStringExtra("Element_ID") != null) {
            elementId = this.getIntent().getStringExtra("Element_ID");
        }
        if (this.getIntent().getStringExtra("MODULE_ID") != null) {
            moduleId = this.getIntent().getStringExtra("MODULE_ID");
        }
        if (this.getIntent().getStringExtra("COURSETOPIC_ID") != null) {
            this.getIntent().getStringExtra("COURSETOPIC_ID");
        }
        if (this.getIntent().getStringExtra("COMMUNITY_ID") != null) {
            communityId = this.getIntent().getStringExtra("COMMUNITY_ID");
        }

        // The connect icon is hidden at start, but it still gets its own listener below, which
        // replaces the activity-wide onClick for that view.
        connectImage.setVisibility(View.GONE);
        // Opening the screen posts a "V" annotation, and the server's reply is rendered by
        // updateView to fill in the like, dislike and view counts.
        if (elementId != null) {
            CourseBookResponse.Modules.Elements currentElements = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId);
            postAnnotation(currentElements.getCommunityid(), currentElements.getID(), currentElements.getContentid(), "V", "like content", currentElements.getElementtype());
        }
        connectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is saved before the other app comes to the foreground;
                // launchMConnectApp also calls saveProgress itself.
                saveProgress();
                launchMConnectApp();

            }
        });

        // The like and dislike row is shown only when the feature flag is on, and the offline
        // branch below hides it again.
        if (FeatureFlags.likeDislikeEnabled) {
            likeDislikeLayout.setVisibility(View.VISIBLE);
        } else {
            likeDislikeLayout.setVisibility(View.GONE);
        }
        try {
            // Online, the spinner is shown and made non-cancelable, so it blocks the screen until
            // onPrepared or one of the failure paths dismisses it. Offline, no client is created
            // and no playback starts; only a toast appears.
            if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
                // The client must be initialized before authorizeVimeo, because that method goes
                // through VimeoClient.getInstance().
                initVimeoClient();
                authorizeVimeo();
            } else {
                likeDislikeLayout.setVisibility(View.GONE);
                Toast.makeText(this, "Oops, looks like you are offline. Get connected for updates", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        // Sharing needs the element's community, content and topic ids from the database, so it
        // works only when an element id was passed in; otherwise the button is made invisible.
        if (FeatureFlags.shareEnabled) {
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (elementId != null) {
                            CourseBookResponse.Modules.Elements parentCourseElement = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId);
                            SMUDEUtils.shareDynamicUrl(vimeoSupportingActivity.this, parentCourseElement.getCommunityid(), parentCourseElement.getContentid(), moduleId, parentCourseElement.getcourseTopicID(), elementId);
                        } else {
                            Toast.makeText(vimeoSupportingActivity.this, "Oops,Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(vimeoSupportingActivity.this, "Oops,Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            shareLayout.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Configures the VimeoClient singleton with client credentials, a space-separated scope list
     * and the app cache directory; every later getInstance call depends on this having run first.
     */
    public final void initVimeoClient() {
        VimeoClient.initialize(new Configuration.Builder("YOUR_VIMEO_CLIENT_ID", "YOUR_VIMEO_CLIENT_SECRET",
                "public video_files private purchased create edit delete interact upload video_files", null, null)
                .setCacheDirectory(getCacheDir())
                .build());
    }


    /**
     * Runs a client-credentials grant. On success the client is configured again and the metadata
     * fetch starts; on failure the code goes straight to the stream extractor, so the user still
     * gets a playback attempt.
     */
    public final void authorizeVimeo() {
        VimeoClient.getInstance().authorizeWithClientCredentialsGrant(new AuthCallback() {
            @Override
            public void success() {
                VimeoClient.getInstance().getVimeoAccount().getAccessToken();
                // Calling initialize again replaces the singleton's configuration, so the fetch in
                // loadVideoFromVimeo uses this token-based configuration.
                VimeoClient.initialize(new Configuration.Builder("YOUR_VIMEO_ACCESS_TOKEN").build());
                loadVideoFromVimeo();
            }

            @Override
            public void failure(VimeoError error) {
                error.getDeveloperMessage();
                loadVideoStream();
            }
        });
    }

    /**
     * vimeoUrl is appended unchanged to "videos/", so an id such as 12345 requests videos/12345.
     * The result is either a playVideoUrl call or, on any miss or error, loadVideoStream.
     */
    public final void loadVideoFromVimeo() {
        VimeoClient.getInstance().fetchContent("videos/" + vimeoUrl, VimeoFetchConfig.CACHE_CONTROL, new ModelCallback<Video>(Video.class) {
            @Override
            public void success(Video video) {
                if (video != null) {
                    if (video.getDownload() != null) {
                        try {
                            String videoDownloadLink = null;
                            // Picks the first download entry whose quality text equals "sd",
                            // ignoring case, and ignores any later matches.
                            for (int count = 0; count < video.getDownload().size(); count++) {
                                if ((video.getDownload().get(count).getQuality().toString() != null) &&
                                        (video.getDownload().get(count).getQuality().toString().equalsIgnoreCase("sd"))) {
                                    videoDownloadLink = video.getDownload().get(count).getLink();
                                    break;
                                }
                            }
                            // When no "sd" entry exists, the first entry is used. An empty list
                            // makes get(0) throw; the catch below then switches to the stream
                            // extractor.
                            if (videoDownloadLink != null) {
                                playVideoUrl(videoDownloadLink);
                            } else {
                                videoDownloadLink = video.getDownload().get(0).getLink();
                                playVideoUrl(videoDownloadLink);
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                            loadVideoStream();
                        }
                    } else {
                        // With no download list, the extractor is started and the spinner is
                        // dismissed at once, so that path then runs without a spinner.
                        loadVideoStream();
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    loadVideoStream();
                }
            }

            @Override
            public void failure(VimeoError error) {
                // A failed fetch, such as an unknown id or a network error, also falls back to the
                // extractor.
                loadVideoStream();
                error.getDeveloperMessage();
            }
        });
    }

    /**
     * Playback setup runs on the UI thread because it is called from network and extractor
     * callbacks that may run on other threads, and VideoView must be touched only on the UI
     * thread.
     */
    public final void playVideoUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaController mediaController = new MediaController(vimeoSupportingActivity.this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                String videoLink = url;
                Uri video;
                if (URLUtil.isValidUrl(videoLink)) {
                    video = Uri.parse(videoLink);
                } else {
                    String uriPath = "android.resource://" + getPackageName() + "/raw/" + videoLink;
                    video = Uri.parse(uriPath);
                }
                videoView.setVideoURI(video);
                videoView.canSeekForward();
                videoView.canSeekBackward();
                // Once the media is prepared, the steps run in order: start playback, dismiss the
                // spinner, resume, read the duration, then start the timer. The duration and the
                // timer depend on the player already being prepared.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.requestFocus();
                        videoView.start();
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // The resume point is the element's stored last access point in
                            // seconds. A null or blank value, or any exception during lookup (for
                            // example a null elementId), falls back to "0".
                            lastPosition = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId).getLastAccessPoint();
                            if (lastPosition == null || lastPosition.trim().isEmpty()) {
                                lastPosition = "0";
                            }
                        } catch (Exception e) {
                            lastPosition = "0";
                        }
                        // Seconds become milliseconds after truncation, so "95" seeks to 95000 ms
                        // and "12.7" seeks to 12000 ms.
                        videoView.seekTo(Float.valueOf(lastPosition).intValue() * 1000);
                        loadDuration();
                        startProgressTimer();
                        if (videoView.isPlaying()) {
                            Log.d("video is", ">>>>>>>>>>>>changing");
                            Log.d("current time", String.valueOf(videoView.getCurrentPosition()));
                            Log.d("total time", String.valueOf(videoView.getDuration()));
                        }
                    }
                });
                // Completion needs no handling here, because saveProgress stores a resume point of
                // 0 once the sampled position has reached the duration.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });

                videoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                    }
                });
            }
        });

    }

    /**
     * The fallback path asks the extractor for streams of the same vimeoUrl. Each outcome either
     * plays a URL or dismisses the spinner; only a reported failure shows a toast.
     */
    public final void loadVideoStream() {
        VideoStreamExtractor.getInstance().fetchVideo(vimeoUrl, null, new StreamExtractionListener() {
            @Override
            public void onFailure(Throwable e) {
                // The spinner is dismissed and the toast is posted to the UI thread, since this
                // listener may be called off that thread.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                }
                vimeoSupportingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(vimeoSupportingActivity.this, "We cannot play this Video on Mobile, Please try to access it from Web", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(StreamVideoInfo videoInfo) {
                try {
                    String videoURL240="";
                    // Stream preference is 240p, then 360p, then 720p, so the lowest listed of
                    // these three resolutions wins.
                    if (videoInfo.getStreams().containsKey("240p")) {
                        videoURL240 = videoInfo.getStreams().get("240p");
                    } else if (videoInfo.getStreams().containsKey("360p")) {
                        videoURL240 = videoInfo.getStreams().get("360p");
                    } else if (videoInfo.getStreams().containsKey("720p")) {
                        videoURL240 = videoInfo.getStreams().get("720p");
                    } else {
                        // If none of the three keys exist, the first key in the map's iteration
                        // order is used. An empty map makes toArray()[0] throw, and the outer
                        // catch then only dismisses the spinner.
                        videoURL240 = videoInfo.getStreams().get(videoInfo.getStreams().keySet().toArray()[0]);
                    }
                    System.out.println("VIMEO VIDEO STREAM" + videoURL240);
                    // A null URL for the chosen key ends the attempt silently: the spinner is
                    // dismissed and no toast is shown.
                    if (videoURL240 != null) {
                        playVideoUrl(videoURL240);
                    } else {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                        }
                    }
                } catch (Exception e) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                }
            }
        });
    }

    /**
     * Reads the length in milliseconds. It is called only from onPrepared, because VideoView
     * reports -1 before the media is ready, and that value would keep the timer's duration > 0
     * check from ever passing.
     */
    public final void loadDuration() {
        try {
            duration = videoView.getDuration();
        } catch (Exception ex) {

        }
    }

    /**
     * Persists the resume point and the best progress for elementId, then queues a sync. Nothing
     * is saved unless at least one timer tick has recorded a position and the duration is known.
     */
    public final void saveProgress() {
        try {
            if ((currentPosition > 0 && duration > 0)) {
                // The comparison is in whole seconds. With a duration of 96000 ms, a position of
                // 95500 ms stores "95", while 96200 ms gives 96 >= 96 and stores "0", so a
                // finished video restarts from the beginning.
                if ((currentPosition / 1000) >= (duration / 1000)) {
                    lastPosition = "0";
                } else {
                    lastPosition = "" + (currentPosition / 1000);
                }
                SmudeDatabase.getInstance(this).updateElementDetails(elementId, lastPosition);
                // Progress never goes down: the stored value is replaced only when this session's
                // maximum is higher. For example, a stored 60 with a maximum of 45 keeps 60.
                int lastSavedProgress = SmudeDatabase.getInstance(this).getLearningElementProgress(elementId);
                if (Math.round(maxProgressPercent) > lastSavedProgress) {
                    lastSavedProgress = Math.round(maxProgressPercent);
                }
                // Anything at 96 or above is saved as 100, so a video stopped within the last few
                // percent still counts as complete.
                if (lastSavedProgress >= 96) {
                    lastSavedProgress = 100;
                }
                SmudeDatabase.getInstance(this).updateMaxPriority(lastSavedProgress, elementId);
                // communityId, moduleId and elementId must parse as integers. A null or
                // non-numeric value throws here, after the database updates above have already
                // been written, and the catch below swallows it.
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this, lastSavedProgress, Integer.parseInt(communityId), Integer.parseInt(moduleId), Integer.parseInt(elementId));
                SMUDEUtils.requestSyncAdapter();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Samples playback once per second. The timer thread only posts work to the UI thread, because
     * VideoView position must be read there; onDestroy and onBackPressed cancel it.
     */
    public final void startProgressTimer() {
        try {
            progressTimer = new Timer();
            TimerTask progressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Track playback progress once the duration is known
                            if (duration > 0) {
                                try {
                                    currentPosition = videoView.getCurrentPosition();
                                    // The arithmetic is integer before the value is stored as a
                                    // float: a position of 30000 ms in a duration of 120000 ms
                                    // gives 3000000 / 120000 = 25.
                                    progressPercent = (currentPosition * 100) / duration;
                                    // Only an equal or higher value replaces the maximum, so after
                                    // seeking from 80% back to 10% the maximum stays 80.
                                    if (progressPercent >= maxProgressPercent) {
                                        maxProgressPercent = (int) progressPercent;
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
                }
            };
            // The first tick runs at once and then every 1000 ms, which means saved positions can
            // lag actual playback by up to one second.
            int delay = 0; // delay for 0 sec.
            int period = 1000; // repeat every 1 sec.
            progressTimer.schedule(progressTimerTask, delay, period);
        } catch (Exception ex) {
        }
    }


    /**
     * Dismissing the spinner here keeps a dialog from staying attached to a destroyed window.
     * Cancelling the timer stops ticks that would otherwise keep posting work to this activity.
     * Both fields may be null if loading never reached them, and the try blocks absorb that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            progressTimer.cancel();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled before saving, so saveProgress uses the last sampled position and
        // not a value that changes during the save.
        super.onBackPressed();
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
        try {
            progressTimer.cancel();
        } catch (Exception ex) {
        }
        saveProgress();
        // When the screen was opened from a notification, the shared flag is cleared and the home
        // screen is started with CLEAR_TOP, so going back lands on home instead of leaving the
        // app.
        if (IntentKeys.openedFromNotification) {
            IntentKeys.openedFromNotification = false;
            Intent notifIntent = new Intent(this, HomeScreenActivity.class);
            notifIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(notifIntent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabMconnect:
            case R.id.mConnect:
                launchMConnectApp();
                break;
            case R.id.imglike:
                Logger.d("SMUDE", "like clicked:");
                // Taps alternate: the first sends "L" and sets the toggle to false, and the next
                // sends "N" and sets it back to true. A failed request restores the toggle in
                // postLikeAnnotation's onFailure.
                if (likeToggle) {
                    CourseBookResponse.Modules.Elements currentElements = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId);
                    postLikeAnnotation(currentElements.getCommunityid(), currentElements.getID(), currentElements.getContentid(), "L", "like content", currentElements.getElementtype());
                    likeToggle = false;

                } else {
                    CourseBookResponse.Modules.Elements currentElements = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId);
                    postLikeAnnotation(currentElements.getCommunityid(), currentElements.getID(), currentElements.getContentid(), "N", "like content", currentElements.getElementtype());
                    likeToggle = true;

                }
                break;
            case R.id.imgdislike:
                // The dislike button follows the same alternation as like, sending "D" and then
                // "N".
                if (dislikeToggle) {
                    Logger.d("SMUDE", "dislike clicked:");
                    CourseBookResponse.Modules.Elements currentElements = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId);
                    postDislikeAnnotation(currentElements.getCommunityid(), currentElements.getID(), currentElements.getContentid(), "D", "dislike content", currentElements.getElementtype());
                    dislikeToggle = false;
                } else {
                    CourseBookResponse.Modules.Elements currentElements = SmudeDatabase.getInstance(vimeoSupportingActivity.this).getElementById(elementId);
                    postDislikeAnnotation(currentElements.getCommunityid(), currentElements.getID(), currentElements.getContentid(), "N", "dislike content", currentElements.getElementtype());
                    dislikeToggle = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends a like-related annotation for the element and renders the reply with updateLikeView.
     * annotationType is final so the failure callback can read it.
     */
    public final void postLikeAnnotation(String communityId, String personID, String elementId, final String annotationType, String annotationSubType, String elementType) {

        String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> annotation = SMUDEApi.getInstance().postContentAnnotation(communityId, loginName, "ANDROID", personID, elementId, elementType, annotationType, annotationSubType);

        if (annotation != null) {
            annotation.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // On failure the toggle goes back to its value before the tap: a failed "L"
                    // makes it true so the next tap retries "L", and a failed "N" makes it false.
                    likeToggle = "L".equals(annotationType);
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement response1 = response.body();
                    // Retrofit gives a null body for non-2xx replies, so those replies change
                    // nothing on screen.
                    if (response1 == null) return;
                    try {
                        updateLikeView(response1, response);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * This is the dislike counterpart of postLikeAnnotation. A failed "D" restores dislikeToggle
     * to true, and a failed "N" restores it to false.
     */
    public final void postDislikeAnnotation(String communityId, String personID, String elementId, final String annotationType, String annotationSubType, String elementType) {

        String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> annotation = SMUDEApi.getInstance().postContentAnnotation(communityId, loginName, "ANDROID", personID, elementId, elementType, annotationType, annotationSubType);

        if (annotation != null) {
            annotation.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    dislikeToggle = "D".equals(annotationType);
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement responseData = response.body();
                    if (responseData == null) return;
                    try {
                        updateDislikeView(responseData, response);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * Sends the annotation made when the screen opens. Failures are ignored, and a successful
     * reply fills in every count through updateView.
     */
    public final void postAnnotation(String communityId, String personID, String elementId, String annotationType, String annotationSubType, String elementType) {

        String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> annotationService = SMUDEApi.getInstance().postContentAnnotation(communityId, loginName, "ANDROID", personID, elementId, elementType, annotationType, annotationSubType);
        if (annotationService != null) {
            annotationService.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement responseData = response.body();
                    if (responseData == null) return;
                    try {
                        updateView(responseData, response);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Each count is read only if present and not null, so missing values show as "null" text. If
     * annotationType is absent, the equalsIgnoreCase call throws and the catch only logs, after
     * the view count has already been set.
     */
    public void updateLikeView(JsonElement jsonElementResponse, Response response) {
        if (jsonElementResponse == null) return;
        try {
            JSONObject obj = new JSONObject(jsonElementResponse.toString());
            String likeCount = null, dislikeCount = null, viewCount = null, annotationType = null;
            if ((obj.has("likescount")) && !(obj.isNull("likescount"))) {
                likeCount = obj.getString("likescount");
            }
            if ((obj.has("dislikescount")) && !(obj.isNull("dislikescount"))) {
                dislikeCount = obj.getString("dislikescount");
            }
            if ((obj.has("viewscount")) && !(obj.isNull("viewscount"))) {
                viewCount = obj.getString("viewscount");
            }
            if ((obj.has("annotationType")) && !(obj.isNull("annotationType"))) {
                annotationType = obj.getString("annotationType");
            }
            viewCountText.setText(viewCount + " views");
            if (annotationType.equalsIgnoreCase("L")) {
                // A like cancels any dislike, so dislikeToggle is reset and the next dislike tap
                // sends "D" again.
                dislikeToggle = true;
                Logger.d("SMUDE", "inside like : ");
                likeImage.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                likeImage.setColorFilter(getResources().getColor(R.color.theme_color));
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.theme_color));
                dislikeCountText.setTextColor(getResources().getColor(R.color.white));
                likeCountText.setText(likeCount);
                dislikeCountText.setText(dislikeCount);
            } else {
                // In any other case the dislike side is left untouched and only the like icon,
                // count and color return to neutral.
                if ((obj.has("likescount")) && !(obj.isNull("likescount"))) {
                    likeCount = obj.getString("likescount");
                }
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeCountText.setText(likeCount);
                likeCountText.setTextColor(getResources().getColor(R.color.white));
                Logger.d("SMUDE", "inside neutral like : ");
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }

    }

    /**
     * Mirrors updateLikeView for the dislike side. A "D" reply greys the dislike icon and clears
     * the like highlight, including its color filter.
     */
    public void updateDislikeView(JsonElement jsonElementResponse, Response response) {
        if (jsonElementResponse == null) return;
        try {
            JSONObject obj = new JSONObject(jsonElementResponse.toString());
            String likeCount = null, dislikeCount = null, viewCount = null, annotationType = null;
            if ((obj.has("likescount")) && !(obj.isNull("likescount"))) {
                likeCount = obj.getString("likescount");
            }
            if ((obj.has("dislikescount")) && !(obj.isNull("dislikescount"))) {
                dislikeCount = obj.getString("dislikescount");
            }
            if ((obj.has("viewscount")) && !(obj.isNull("viewscount"))) {
                viewCount = obj.getString("viewscount");
            }
            if ((obj.has("annotationType")) && !(obj.isNull("annotationType"))) {
                annotationType = obj.getString("annotationType");
            }
            viewCountText.setText(viewCount + " views");
            if (annotationType.equalsIgnoreCase("D")) {
                // A dislike cancels any like, so the next like tap sends "L" again.
                likeToggle = true;
                Logger.d("SMUDE", "inside dislike : ");
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeImage.setColorFilter(null);
                dislikeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
                likeCountText.setTextColor(getResources().getColor(R.color.white));
                likeCountText.setText(likeCount);
                dislikeCountText.setText(dislikeCount);
            } else {
                if ((obj.has("dislikescount")) && !(obj.isNull("dislikescount"))) {
                    dislikeCount = obj.getString("dislikescount");
                }
                dislikeCountText.setText(dislikeCount);
                Logger.d("SMUDE", "inside neutral dislike : ");
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                dislikeCountText.setTextColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * Unlike the like and dislike handlers, this uses getString for every key, so any missing or
     * null field throws JSONException before a single view changes. Reading personId means its
     * absence also aborts the update.
     */
    public void updateView(JsonElement jsonElementResponse, Response response) {
        Logger.d("SMUDE", "inside success Listner:" + response);
        if (jsonElementResponse == null) return;
        try {
            JSONObject obj = new JSONObject(jsonElementResponse.toString());
            String likeCount = obj.getString("likescount");
            String dislikeCount = obj.getString("dislikescount");
            String viewCount = obj.getString("viewscount");
            String AnnotationType = obj.getString("annotationType");
            obj.getString("personId");
            likeCountText.setText(likeCount);
            dislikeCountText.setText(dislikeCount);
            viewCountText.setText(viewCount + " views");
            // "D" greys the dislike icon, "L" highlights the like icon in the theme color, and any
            // other type resets both icons and both count colors to white.
            if (AnnotationType.equalsIgnoreCase("D")) {
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeImage.setColorFilter(null);
                dislikeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
            } else if (AnnotationType.equalsIgnoreCase("L")) {
                likeImage.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                likeImage.setColorFilter(getResources().getColor(R.color.theme_color));
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.white));
                dislikeCountText.setTextColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * Progress is saved before leaving so the resume point survives if the system later destroys
     * this activity.
     */
    public final void launchMConnectApp() {
        try {
            saveProgress();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        launchAppOrNotify(vimeoSupportingActivity.this, "MConnect", "com.hdfclife.geofencing");
    }

    /**
     * GET_ACTIVITIES is only a flag for the lookup; the result depends only on whether the package
     * manager throws NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the package's enabled flag and returns false when the package is not found.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        ApplicationInfo ai;
        boolean appStatus = false;
        try {
            ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return appStatus;
    }

    /**
     * The installed check runs first, then the enabled check, so each case gets its own toast.
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and
     * startActivity is then called with null.
     */
    public static void launchAppOrNotify(Context context, String appName, String packageName) {
        if (isAppInstalled(context, packageName)) {
            if (isAppEnabled(context, packageName)) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(i);
            } else {
                Toast.makeText(context, appName + " app is not enabled.",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, appName + " app is not installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
