/*
 * Plays a video from an intent-supplied path with ExoPlayer and resumes from the course element's
 * stored access point. It also records viewing progress and like, dislike and view annotations for
 * that element. onCreate reads the extras, posts a "V" view annotation, wires the share and
 * like/dislike controls behind FeatureFlags, and then calls playVideo. syncProgress turns the
 * player position into a resume point and a percentage, stores both through AttachmentRepository
 * and requests a server sync; it runs on back press and before the external app is opened.
 * Annotation calls go through SMUDEApi asynchronously, and their responses repaint the thumbs and
 * counts and set isLiked and isDisliked, which decide whether the next tap sends "L"/"D" or the
 * neutral "N".
 */
package com.evdavia.main.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Timer;

import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AttachmentRepository;
import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.ch0;
import unnamed.eh0;
import unnamed.j20;
import unnamed.l20;
import unnamed.lh0;
import unnamed.m20;
import unnamed.o50;
import unnamed.rc0;
import unnamed.ri0;
import unnamed.u10;
import unnamed.u20;
import unnamed.v20;
import unnamed.vi0;
import unnamed.w10;
import unnamed.zb0;
import unnamed.zi0;

public class Mp4SupportingAcitivity extends Activity implements View.OnClickListener {

    /**
     * Shared by every instance; playVideo installs it as the process-wide default CookieHandler,
     * and ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
     * them.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public u20 exoPlayer;

    public PlayerView playerView;

    /**
     * Parsed as a Uri in playVideo; it stays null when the mp4file extra is absent.
     */
    public String mp4FilePath;

    public LinearLayout likeDislikeLayout;

    public ImageView likeButton, dislikeButton, mConnectButton;

    public TextView likeCountView, dislikeCountView, viewCountView;

    public FrameLayout shareLayout;

    /**
     * Copied from intent extras; syncProgress parses communityId, moduleId and elementId with
     * Integer.parseInt, so a missing or non-numeric value makes the server sync step throw.
     */
    public String elementId,
            moduleId,
            communityId;


    /**
     * Toggle state for the next tap: true sends "L" (or "D"), false sends the neutral "N". Both
     * start true, the click handler flips them, and the response and failure handlers reset them.
     */
    public boolean isLiked = true, isDisliked = true;

    /**
     * Filled by syncProgress from the player: duration and currentPosition in milliseconds, and
     * progressPercent as currentPosition as a percentage of duration.
     */
    public int duration = 0;
    public float progressPercent = 0;
    public int currentPosition = 0;

    /**
     * Resume point in whole seconds, kept as text; playVideo falls back to "1" when none is
     * stored, and syncProgress writes "0" once playback reaches the last second.
     */
    public String lastPosition;

    public Timer progressTimer;


    /**
     * Indeterminate and cancelable, so back closes it; it is dismissed when the player reports
     * playWhenReady, and again defensively on back and destroy.
     */
    public ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp4_supporting_acitivity);

        playerView = (PlayerView) findViewById(R.id.videoView);

        likeDislikeLayout = (LinearLayout) findViewById(R.id.ll_like_and_dislike);

        likeButton = (ImageView) findViewById(R.id.imglike);
        dislikeButton = (ImageView) findViewById(R.id.imgdislike);

        likeCountView = (TextView) findViewById(R.id.txtlikeCount);
        dislikeCountView = (TextView) findViewById(R.id.txtdislikeCount);

        viewCountView = (TextView) findViewById(R.id.txttotalviewCount);
        mConnectButton = (ImageView) findViewById(R.id.mConnect);

        shareLayout = (FrameLayout) findViewById(R.id.imageShare);

        likeButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);


        progressPercent = 0;
        currentPosition = 0;

        // Shown before the extras are read, so it covers the whole setup, including player start.
        loadingDialog = ProgressDialog.show(this, "Please wait ...", "Retrieving data ...", true);
        loadingDialog.setCancelable(true);



        // Each extra is copied only when present, so an absent extra leaves its field null.
        if (getIntent().getStringExtra("mp4file") != null) {
            mp4FilePath = getIntent().getStringExtra("mp4file");
        }

        if (getIntent().getStringExtra("Element_ID") != null) {
            elementId = getIntent().getStringExtra("Element_ID");
        }

        getIntent().getStringExtra("physicalname");

        if (getIntent().getStringExtra("MODULE_ID") != null) {
            moduleId = getIntent().getStringExtra("MODULE_ID");
        }

        if (getIntent().getStringExtra("COURSETOPIC_ID") != null) {
            getIntent().getStringExtra("COURSETOPIC_ID");
        }

        if (getIntent().getStringExtra("COMMUNITY_ID") != null) {
            communityId = getIntent().getStringExtra("COMMUNITY_ID");
        }

        mConnectButton.setVisibility(View.GONE);

        // Records a view as soon as the screen opens; the reply goes to onAnnotationResponse,
        // which fills the counts and the thumb colours.
        if (elementId != null) {
            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId);
            postViewAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "V", "like content", element.getElementtype());
        }

        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncProgress();
                openMConnect();
            }
        });

        // With sharing on, a missing elementId or any exception while building the link shows the
        // same toast; with it off, the control stays in the layout but is invisible.
        if (FeatureFlags.isShareEnabled) {
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (elementId != null) {
                            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId);
                            SMUDEUtils.shareDynamicUrl(Mp4SupportingAcitivity.this,
                                    element.getCommunityid(),
                                    element.getContentid(),
                                    moduleId,
                                    element.getcourseTopicID(), elementId);
                        } else {
                            Toast.makeText(Mp4SupportingAcitivity.this, "Oops,Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e1) {
                        Toast.makeText(Mp4SupportingAcitivity.this, "Oops,Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            shareLayout.setVisibility(View.INVISIBLE);
        }

        if (FeatureFlags.isLikeDislikeEnabled) {
            likeDislikeLayout.setVisibility(View.VISIBLE);
        } else {
            likeDislikeLayout.setVisibility(View.GONE);
        }

        // No network hides the like/dislike row even when the feature flag has just shown it.
        if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            likeDislikeLayout.setVisibility(View.GONE);
        }

        // playVideo catches its own exceptions; this outer catch only prints a stack for anything
        // that still escapes.
        try {
            playVideo(mp4FilePath);
        } catch (Exception exception) {
            SMUDEUtils.printStack(exception);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and this turns it into
     * false.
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
     * Returns the package's enabled flag, which is false for an app the user has disabled; an
     * unknown package logs the stack and returns false.
     */
    public static boolean isAppEnabled(Context ctx, String packageName) {
        ApplicationInfo ai;

        try {
            ai = ctx.getPackageManager().getApplicationInfo(packageName, 0);
            return ai != null ? ai.enabled : false;
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
            return false;
        }
    }

    /**
     * Launches only when the package is both installed and enabled; otherwise a toast names which
     * check failed, using appName.
     */
    public static void launchExternalApp(Context context, String appName, String packageName) {
        // Check the application is installed.
        if (isAppInstalled(context, packageName)) {
            // Check the app is enabled.
            if (isAppEnabled(context, packageName)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, appName + " app is not enabled.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the playback position before leaving for the other app; a failing sync is only logged
     * and does not stop the launch by package name.
     */
    public final void openMConnect() {
        try {
            syncProgress();
        } catch (Exception exception) {
            SMUDEUtils.printStack(exception);
        }
        launchExternalApp(this, "MConnect", "com.hdfclife.geofencing");
    }

    public void playVideo(String path) {
        // The default is replaced only when it is not already this manager, so repeated plays keep
        // one handler.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        try {
            ri0 bandwidthMeter = new ri0();
            eh0 trackSelector = new eh0(new ch0.d(bandwidthMeter));
            exoPlayer = w10.a(this, trackSelector);
            Uri contentUrl = Uri.parse(path);
            // The access and refresh token values from ApiConstants are registered on
            // httpDataSourceFactory.b() under the keys access_token and refresh_token, and the
            // factory is then used for the media source below.
            zi0.a httpDataSourceFactory = new vi0("exoplayer_video");
            httpDataSourceFactory.b().a("access_token", ApiConstants.ACCESSTOKENVAL);
            httpDataSourceFactory.b().a("refresh_token", ApiConstants.REFRESHTOKENVAL);
            o50 extractorsFactory = new o50();
            zb0 mediaSource = new zb0(contentUrl, httpDataSourceFactory, extractorsFactory, null, null);
            playerView.setPlayer(exoPlayer);
            exoPlayer.a(mediaSource);
            exoPlayer.a(true);
            // Any failure reading the stored point, including a null elementId or a missing
            // element, falls back to "1", the same as an empty value.
            try {
                CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(this).getElementById(elementId);

                lastPosition = element.getLastAccessPoint();

                if (lastPosition == null || lastPosition.trim().isEmpty()) {
                    lastPosition = "1";
                }
            } catch (Exception exc) {
                lastPosition = "1";
            }

            // Converts seconds to milliseconds, truncating any fraction: "1" gives 1000, "125"
            // gives 125000, "12.7" gives 12000 and "0" gives 0. Non-numeric text throws here, and
            // the outer catch only logs, so the listener below is then never attached.
            int start = (Float.valueOf(lastPosition).intValue() == 1) ? 1000 : (Float.valueOf(lastPosition).intValue()) * 1000;
            exoPlayer.a((long) start);

            // Only the two-argument a(boolean, int) callback has its own logic; every other
            // callback passes its arguments unchanged to the matching m20 static method.
            exoPlayer.a(new l20.b(){
                @Override
                public void a(boolean isLoading) {
                    m20.a(this, isLoading);
                }

                @Override
                public void a(boolean playWhenReady, int playbackState) {
                    // Hide the loading dialog once playback starts.
                    if (playWhenReady) {
                        // This runs on every state change while playWhenReady is true, whatever
                        // playbackState is; dismissing a dialog that is already dismissed does
                        // nothing.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void c(int state) {
                    m20.a(this, state);
                }

                @Override
                public void b() {
                    m20.a(this);
                }

                @Override
                public void b(boolean shuffleModeEnabled) {
                    m20.b(this, shuffleModeEnabled);
                }

                @Override
                public void b(int repeatMode) {
                    m20.b(this, repeatMode);
                }

                @Override
                public void a(j20 parameters) {
                    m20.a(this, parameters);
                }

                @Override
                public void a(rc0 trackGroups, lh0 trackSelections) {
                    m20.a(this, trackGroups, trackSelections);
                }

                @Override
                public void a(u10 error) {
                    m20.a(this, error);
                }

                @Override
                public void a(v20 timeline, Object manifest, int reason) {
                    m20.a(this, timeline, manifest, reason);
                }
            });
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    /**
     * Every exception is swallowed, including a null exoPlayer or an ID that fails to parse, so
     * the back-press and external-app paths never see one.
     */
    public final void syncProgress() {
        try {
            currentPosition = (int) exoPlayer.x();
            duration = (int) exoPlayer.f();

            // This is float division, so a duration of 0 gives Infinity or NaN instead of
            // throwing; the guard below skips those cases.
            progressPercent = currentPosition * 100f / duration;

            // For example, 125400 ms of 300000 ms gives 41.8 % and stores lastPosition "125".
            if (currentPosition > 0 && duration > 0) {
                // Reset the resume point once playback has reached the end.
                if ((currentPosition / 1000) >= (duration / 1000)) {
                    lastPosition = "0";
                } else {
                    lastPosition = "" + (currentPosition / 1000);
                }

                AttachmentRepository.getInstance(this).updateElementDetails(elementId, lastPosition);
                // The stored maximum wins unless the rounded percentage is higher, so rewinding
                // never lowers saved progress: a stored 60 with 41.8 % stays 60, while a stored 30
                // becomes 42.
                int maxProgress = AttachmentRepository.getInstance(this).getLearningElementProgress(elementId);
                int progress = maxProgress;
                if ((Math.round(progressPercent)) > maxProgress) {
                    progress = Math.round(progressPercent);
                }

                Log.d("Progress====>;", progressPercent + " - " + lastPosition);

                // 96 or more counts as complete: 95.6 rounds to 96 and is saved as 100.
                if (progress >= 96) {
                    progress = 100;
                }

                AttachmentRepository.getInstance(this).updateMaxPriority(progress, elementId);

                // If any ID fails to parse, the catch below skips both this call and
                // requestSyncAdapter, but the local resume point and maximum above are already
                // written.
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(this,
                        progress,
                        Integer.parseInt(communityId),
                        Integer.parseInt(moduleId),
                        Integer.parseInt(elementId));
                SMUDEUtils.requestSyncAdapter();
            }
        } catch (Exception exc) {
            // Do nothing.
        }
    }

    /**
     * Sends "L" or "N" with the login name and "ANDROID" as the source, and passes a non-null
     * reply to onLikeResponse. On failure, isLiked becomes true only when "L" was being sent,
     * which restores the value it had before the tap, so the next tap resends the same request.
     */
    public final void postLikeAnnotation(String communityId, String learningElementId, String contentElementId, final String annotation, String notes, String elementType) {
        String personId = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> serviceCall = SMUDEApi.getInstance().postContentAnnotation(communityId, personId, "ANDROID", learningElementId, contentElementId, elementType, annotation, notes);
        if (serviceCall != null) {
            serviceCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            onLikeResponse(body, response);
                        } catch (Exception e) {
                            // Do nothing.
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    isLiked = "L".equals(annotation);
                }
            });
        }
    }

    /**
     * Mirrors postLikeAnnotation for "D" or "N": the reply goes to onDislikeResponse, and on
     * failure isDisliked is restored to its pre-tap value in the same way.
     */
    public final void postDislikeAnnotation(String communityId, String learningElementId, String contentElementId, final String annotation, String notes, String elementType) {
        String personId = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> serviceCall = SMUDEApi.getInstance().postContentAnnotation(communityId, personId, "ANDROID", learningElementId, contentElementId, elementType, annotation, notes);
        if (serviceCall != null) {
            serviceCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            onDislikeResponse(body, response);
                        } catch (Exception e) {
                            // Do nothing.
                        }
                    }
                }


                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    isDisliked = "D".equals(annotation);
                }
            });
        }
    }

    /**
     * Failures are ignored, and a non-null reply goes to onAnnotationResponse to set the initial
     * counts and thumbs.
     */
    public final void postViewAnnotation(String communityId, String learningElementId, String contentElementId, String annotation, String notes, String elementType) {
        String personId = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> serviceCall = SMUDEApi.getInstance().postContentAnnotation(communityId, personId, "ANDROID", learningElementId, contentElementId, elementType, annotation, notes);
        if (serviceCall != null) {
            serviceCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        try {
                            onAnnotationResponse(body, response);
                        } catch (Exception e) {
                            // Do nothing.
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
     * Each field is null when its key is missing or JSON null. The view count is written first, so
     * a missing annotationType makes equalsIgnoreCase throw, the catch only logs, and only the
     * views text changes.
     */
    public void onLikeResponse(JsonElement response, Response resp) {
        if (response == null) {
            return;
        }
        try {

            JSONObject jsonObject = new JSONObject(response.toString());
            String like = jsonObject.has("likescount") && !jsonObject.isNull("likescount") ?
                    jsonObject.getString("likescount") : null, dislike = jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount") ?
                    jsonObject.getString("dislikescount") : null, views = jsonObject.has("viewscount") && !jsonObject.isNull("viewscount") ?
                    jsonObject.getString("viewscount") : null, annotationtype = jsonObject.has("annotationType") && !jsonObject.isNull("annotationType") ? jsonObject.getString("annotationType") : null;


            viewCountView.setText(views + " views");
            // A like was recorded: the like thumb turns orange, both counts refresh, and
            // isDisliked is set true so the next dislike tap sends "D". Any other type only turns
            // the like thumb and count white and leaves the dislike side alone.
            if (annotationtype.equalsIgnoreCase("L")) {
                isDisliked = true;
                Logger.d("SMUDE", "inside like : ");
                likeButton.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeCountView.setTextColor(getResources().getColor(R.color.theme_color));
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));
                likeCountView.setText(like);
                dislikeCountView.setText(dislike);


            } else {
                String like1 = jsonObject.has("likescount") && !jsonObject.isNull("likescount") ?
                        jsonObject.getString("likescount") : like;
                likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeCountView.setText(like1);
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                Logger.d("SMUDE", "inside neutral like : ");


            }

        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * Mirrors onLikeResponse: it needs annotationType, and writes the view count before it is
     * checked.
     */
    public void onDislikeResponse(JsonElement response, Response resp) {
        if (response == null) {
            return;
        }
        try {

            JSONObject jsonObject = new JSONObject(response.toString());

            String like = jsonObject.has("likescount") && !jsonObject.isNull("likescount") ?
                    jsonObject.getString("likescount") : null,
                    dislike = jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount") ?
                            jsonObject.getString("dislikescount") : null,
                    views = jsonObject.has("viewscount") && !jsonObject.isNull("viewscount") ?
                            jsonObject.getString("viewscount") : null,
                    annotationtype = jsonObject.has("annotationType") && !jsonObject.isNull("annotationType") ?
                            jsonObject.getString("annotationType") : null;


            viewCountView.setText(views + " views");
            // A dislike was recorded: the dislike thumb turns grey, both counts refresh, and
            // isLiked is set true so the next like tap sends "L". Any other type only whitens the
            // dislike side.
            if (annotationtype.equalsIgnoreCase("D")) {
                isLiked = true;
                Logger.d("SMUDE", "inside dislike : ");
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
                dislikeCountView.setTextColor(getResources().getColor(R.color.greyscale004));
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                likeCountView.setText(like);
                dislikeCountView.setText(dislike);


            } else {
                String dislike1 = jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount") ?
                        jsonObject.getString("dislikescount") : dislike;

                dislikeCountView.setText(dislike1);

                Logger.d("SMUDE", "inside neutral dislike : ");
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));


            }

        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    /**
     * getString is used for all five keys, so if any is missing it throws before any view changes,
     * and the catch just logs.
     */
    public void onAnnotationResponse(JsonElement response, Response resp) {
        Logger.d("SMUDE", "inside success Listner:" + resp);
        if (response == null) {
            return;
        }
        try {

            JSONObject jsonObject = new JSONObject(response.toString());

            String like = jsonObject.getString("likescount"),
                    dislike = jsonObject.getString("dislikescount"),
                    views = jsonObject.getString("viewscount"),
                    annotationtype = jsonObject.getString("annotationType"),
                    personid = jsonObject.getString("personId");


            likeCountView.setText(like);
            dislikeCountView.setText(dislike);
            viewCountView.setText(views + " views");
            // For "D" or "L", the matching flag is set false so the next tap on that button sends
            // "N"; any other type paints both thumbs and counts neutral and leaves both flags as
            // they are.
            if (annotationtype.equalsIgnoreCase("D")) {
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
                dislikeCountView.setTextColor(getResources().getColor(R.color.greyscale004));
                isDisliked = false;
            } else if (annotationtype.equalsIgnoreCase("L")) {
                isLiked = false;
                likeButton.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeCountView.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
                likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));
            }

        } catch (Exception e) {
            Logger.d("SMUDE", "Like Dislike count : " + e);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed begins finishing the activity, and the rest of this method still
        // runs in the same call.
        super.onBackPressed();

        exoPlayer.stop();

        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception exc) {
            // Do nothing.
        }

        try {
            progressTimer.cancel();
        } catch (Exception exc) {
            // Do nothing.
        }

        syncProgress();

        // openHomeOnBack is a static one-shot flag: it is cleared before HomeScreenActivity starts
        // with CLEAR_TOP, so only the first back press after it is set goes home.
        if (IntentKeys.openHomeOnBack) {
            IntentKeys.openHomeOnBack = false;
            Intent intent = new Intent(
                    Mp4SupportingAcitivity.this, HomeScreenActivity.class
            );
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            startActivity(intent);
        }


        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imglike:
                // Like does nothing without a resolvable element. The flag flips right after the
                // request is queued, before any reply, so quick taps alternate between "L" and
                // "N".
                if (elementId == null || AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId) == null) break;
                Logger.d("SMUDE", "like clicked:");
                if (isLiked) {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId);
                    postLikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "L", "like content", element.getElementtype());
                    isLiked = false;
                } else {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId);
                    postLikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "N", "like content", element.getElementtype());
                    isLiked = true;
                }
                break;
            case R.id.imgdislike:
                // Same pattern as like, alternating between "D" and "N".
                if (elementId == null || AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId) == null) break;
                if (isDisliked) {
                    Logger.d("SMUDE", "dislike clicked:");
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId);
                    postDislikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "D", "dislike content", element.getElementtype());
                    isDisliked = false;
                } else {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(Mp4SupportingAcitivity.this).getElementById(elementId);
                    postDislikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "N", "dislike content", element.getElementtype());
                    isDisliked = true;
                }
                break;

            // Both ids open the external app, and openMConnect saves progress first.
            case R.id.fabMconnect:
            case R.id.mConnect:
                openMConnect();
                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each teardown step has its own try, so one failure, such as exoPlayer never being built,
        // does not skip the others.
        try {
            exoPlayer.stop();
        } catch (Exception exc) {
            // Do nothing.
        }
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception exc) {
            // Do nothing.
        }

        try {
            progressTimer.cancel();
        } catch (Exception exc) {
            // Do nothing.
        }
    }

}
