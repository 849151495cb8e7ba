/*
 * Plays one video in a full-screen activity that starts in landscape, resumes it from the
 * element's stored position, and records viewing progress and like/dislike annotations for that
 * element. onCreate reads element, module and community ids from the launching intent, posts an
 * initial annotation whose response fills in the counts, and starts player setup. initPlayer
 * either initializes the player fragment with existing params or builds them on a background
 * thread in fetchPlaybackParams and then calls itself again. After the fragment reports success,
 * the controller is bound to the control view and listeners and loaded, and onPlayerReady seeks to
 * the saved point. Like and dislike taps flip isLiked/isDisliked and post an annotation whose
 * response repaints buttons and counts, while saveProgress writes position and percentage to the
 * local database and requests a sync.
 */
package com.evdavia.main.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;
import com.ralronia.aegis.player.VdoPlayerSupportFragment;

import java.io.IOException;
import java.util.Timer;

import libs.evdavia.com.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeatureFlags;
import unnamed.IntentKeys;
import unnamed.PlayerController;
import unnamed.PlayerController.InitializationListener;
import unnamed.PlayerController.InitializationResult;
import unnamed.PlayerController.PlaybackEventListener;
import unnamed.PlayerController.PlayerInitParams;
import unnamed.PlayerError;
import unnamed.PlayerTrack;
import unnamed.PlayerUtils;
import unnamed.SmudeDatabase;

/**
 * Acts as the click listener for the like and dislike buttons and as the player fragment's
 * initialization listener, so onInitializationSuccess and onInitializationFailure land here.
 */
public class RalroNia
		extends AppCompatActivity
		implements View.OnClickListener, InitializationListener {

  /**
   * When the FULLSCREEN bit is cleared, for example after the user swipes the system bars in, the
   * player controls are shown as well. Together with controllerVisibilityListener this keeps bars
   * and controls appearing and disappearing together.
   */
  public View.OnSystemUiVisibilityChangeListener systemUiListener
      = (int visibility) -> {
		Log.v("system visibility", "onSystemUiVisibilityChange");
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			Log.v("full screen", "system ui visible, making controls visible");
			setControlsVisible(true);
		}
	};



  /**
   * Whole seconds as a string. It is read from the database in onPlayerReady and written back in
   * saveProgress, where "0" means start from the beginning.
   */
  public String watchedSeconds;

  public VdoPlayerSupportFragment playerFragment;
  public VdoPlayerControlView controlView;

  /**
   * Null until onInitializationSuccess. Until then saveProgress throws inside its try and stores
   * nothing.
   */
  public PlayerController player;
  /**
   * Taken first from saved state under "initParams", then from the intent extra "vdo_params". If
   * both are absent, fetchPlaybackParams builds it from otp and playbackInfo.
   */
  public PlayerInitParams playerParams;

  /**
   * Updated only in onConfigurationChanged. controllerVisibilityListener reads it to decide
   * whether hiding the controls should also hide the system bars.
   */
  public int currentOrientation;
  public String otp;
  public String playbackInfo;
  public LinearLayout likeDislikeLayout;
  public ImageView likeButton, dislikeButton, connectButton;
  public TextView likeCountView, dislikeCountView, viewCountView;
  public FrameLayout shareLayout;
  public Timer timer;
  /**
   * Percentage from 0 to 100, recomputed on each saveProgress call.
   */
  public float progressPercent = 0.0f;
  public String elementId, moduleId;
  public String communityId;
  /**
   * True means the next tap sends the positive annotation ("L" or "D"), and false means it sends
   * "N". Both start true, so the first tap likes or dislikes. applyAnnotationCounts sets a flag to
   * false when the server reports an existing "L" or "D".
   */
  public boolean isLiked = true, isDisliked = true;

  @Override
  @SuppressLint("SourceLockedOrientationActivity")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, otherwise Android throws when the
    // feature is requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


	setContentView(R.layout.activity_vdo_player);

	//keep the screen on
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	Window window = getWindow();
	View decorView = window.getDecorView();
	// Registered on the decor view so system bar changes can bring the player controls back.
	decorView.setOnSystemUiVisibilityChangeListener(systemUiListener);

	//hide action bar
	if (getSupportActionBar() != null) {
		getSupportActionBar().hide();
	}

	// Saved instance state wins over the intent, so a recreated activity keeps the params it
	// already had.
	if (savedInstanceState != null) {
		playerParams = savedInstanceState.getParcelable("initParams");
	}

	if (playerParams == null) {
		playerParams = getIntent().getParcelableExtra("vdo_params");
	}

	// The fragment is declared in the layout, so it exists once setContentView has run.
	playerFragment = (VdoPlayerSupportFragment)
			getSupportFragmentManager().findFragmentById(R.id.vdo_player_fragment);

	controlView = (VdoPlayerControlView) findViewById(R.id.player_control_view);
	//controller will be made visible once player is initialized
	setControlsVisible(false);


	// Captured before landscape is forced, so a later configuration change can be compared against
	// the starting orientation.
	currentOrientation = getResources().getConfiguration().orientation;

	//force landscape by default irrespective of current orientation
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    likeDislikeLayout = findViewById(R.id.ll_like_and_dislike);
    likeButton = findViewById(R.id.imglike);
    dislikeButton = findViewById(R.id.imgdislike);
    likeCountView = findViewById(R.id.txtlikeCount);
    dislikeCountView = findViewById(R.id.txtdislikeCount);
    viewCountView = findViewById(R.id.txttotalviewCount);
    connectButton = findViewById(R.id.mConnect);
    shareLayout = findViewById(R.id.imageShare);

    likeButton.setOnClickListener(this);
    dislikeButton.setOnClickListener(this);


    progressPercent = 0;
    if (getIntent().getStringExtra("vimeourl") != null) {
        getIntent().getStringExtra("vimeourl");
    }
    otp = getIntent().getStringExtra("otp");
    playbackInfo = getIntent().getStringExtra("pinfo");

    // Without Element_ID no initial counts are fetched, like and dislike taps do nothing, and the
    // share button shows an error toast.
    if (getIntent().getStringExtra("Element_ID") != null) {
        elementId = getIntent().getStringExtra("Element_ID");
    }

    if (getIntent().getStringExtra("MODULE_ID") != null) {
        moduleId = getIntent().getStringExtra("MODULE_ID");
    }
    if (getIntent().getStringExtra("COURSETOPIC_ID") != null) {
        getIntent().getStringExtra("COURSETOPIC_ID");
    }

    // Parsed as an int in saveProgress. If it is missing or not numeric, the sync step there fails
    // inside its try.
    if (getIntent().getStringExtra("COMMUNITY_ID") != null)
        communityId = getIntent().getStringExtra("COMMUNITY_ID");

    connectButton.setVisibility(View.GONE);
    // The element row comes from the local database. Only when it exists is an annotation posted,
    // and its response goes to applyAnnotationCounts to set the counts and the initial button
    // state.
    CourseBookResponse.Modules.Elements element = null;
    if (elementId != null)
        element = SmudeDatabase.getInstance(this).getElementById(elementId);
    if (element != null) {
        postAnnotationAndShowCounts(element.getCommunityid(), element.getID(),
                element.getContentid(), "V", "like content", element.getElementtype());
    }

    // Progress is saved before control leaves for the external app.
    connectButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            saveProgress();
            openMConnect();

        }
    });

	if (FeatureFlags.showLikeDislike) {
		likeDislikeLayout.setVisibility(View.VISIBLE);
	} else {
		likeDislikeLayout.setVisibility(View.GONE);
	}
    // The player is only set up when a network is available. Offline, the like/dislike row is
    // hidden and player stays null, so later saveProgress calls store nothing.
    try {
        if (SMUDEUtils.isNetworkAvailable(getApplicationContext()))
            initPlayer();
        else {
            likeDislikeLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Oops, looks like you are offline. Get connected for updates", Toast.LENGTH_SHORT).show();
        }
    } catch (Exception e) {
        SMUDEUtils.printStack(e);
    }
	// The share link is built from the element's community, content and course topic ids plus
	// moduleId and elementId. If the element row is missing, the resulting exception is caught and
	// the same error toast is shown.
	if (FeatureFlags.showShareButton) {
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (elementId != null) {
						CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId);
						SMUDEUtils.shareDynamicUrl(RalroNia.this, element.getCommunityid(), element.getContentid(), moduleId,
								element.getcourseTopicID(), elementId);
					} else {
						Toast.makeText(RalroNia.this, "Oops,Something went wrong", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(RalroNia.this, "Oops,Something went wrong", Toast.LENGTH_SHORT).show();
				}
			}
		});
	} else {
		// INVISIBLE rather than GONE keeps the share button's space in the layout.
		shareLayout.setVisibility(View.INVISIBLE);
	}
  }



  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  /**
   * Maps the control view's fullscreen button to orientation: entering uses sensor landscape and
   * exiting uses sensor portrait.
   */
  public VdoPlayerControlView.FullscreenActionListener fullscreenListener = (boolean enterFullscreen) -> {
		setFullscreen(enterFullscreen);
		return true;

	};


  /**
   * In landscape, hiding the player controls also hides the system bars. systemUiListener covers
   * the reverse direction, when the bars come back.
   */
  public VdoPlayerControlView.ControllerVisibilityListener controllerVisibilityListener =
      new VdoPlayerControlView.ControllerVisibilityListener() {
		@Override
		public void onVisibilityChanged(int visibility) {
			Log.i("visibility", "controller visibility " + visibility);
			//hide system ui with player controls in landscape mode
			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && visibility != View.VISIBLE) {
				setSystemUiVisible(false);
			}
		}
	};

    @SuppressLint("SourceLockedOrientationActivity")
    public final void setFullscreen(boolean enterFullscreen) {
		Log.v("full screen", (enterFullscreen ? "enter" : "exit") + " fullscreen");
		// The sensor variants still let the device rotate between the two landscape, or the two
		// portrait, directions.
		setRequestedOrientation(enterFullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/**
	 * Two-phase setup. With params present, the fragment is initialized and reports back through
	 * onInitializationSuccess or onInitializationFailure. Otherwise fetchPlaybackParams builds the
	 * params and posts initPlayer again, which then takes the first branch.
	 */
	public final void initPlayer() {
		if (playerParams != null) {
			playerFragment.initialize(this);
			logStatus("initializing player fragment");
		} else {
			fetchPlaybackParams();
		}

	}

	@Override
	public void onInitializationSuccess(InitializationResult initializationResult,
			final PlayerController playerController,
			boolean restored) {

		// The event listener is attached before load so that onLoading and onPlayerReady for this
		// load are delivered. The control view gets the player before it is shown.
		Log.i("load", "onInitializationSuccess");
		logStatus("onInitializationSuccess");
			player = playerController;
			player.addEventListener(playerEventListener);
			controlView.setPlayer(player);
			setControlsVisible(true);
			controlView.setFullscreenActionListener(fullscreenListener);
			controlView.setControllerVisibilityListener(controllerVisibilityListener);

			// Loading triggers onPlayerReady in playerEventListener, which performs the resume
			// seek.
			player.load(playerParams);
			logStatus("loaded init params to player");

	}

	@Override
	public void onInitializationFailure(InitializationResult initializationResult,
			final PlayerError playerError) {
		// The failure is reported to the user by toast, and the player stays unset.
		String errorMsg = "onInitializationFailure: errorCode = " + playerError.code + ": " + playerError.message;
		logStatus(errorMsg);
		Log.e("failure", errorMsg);
		Toast.makeText(this, "initialization failure: " + playerError.message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Most callbacks only log. onLoadError shows a toast, and onPlayerReady seeks to the saved
	 * position.
	 */
	public PlaybackEventListener playerEventListener = new PlaybackEventListener() {


		@Override
		public void onLoading(PlayerInitParams item) {
			Log.i("loading", "onLoading");
			logStatus("onLoading");
		}

		@Override
		public void onLoadError(PlayerInitParams initParams, PlayerError playerError) {
			String errorMsg = "onLoadError code: " + playerError.code;
			Log.e("error", errorMsg);
			logStatus(errorMsg);
			// The app name and the error text are joined with no separator, for example the app
			// name followed directly by "onLoadError code: 5".
			String toastMsg = String.format(getString(R.string.app_name)+ errorMsg.toString());
            Toast.makeText(RalroNia.this,toastMsg,Toast.LENGTH_LONG).show();

        }

		@Override
		public void onStateChanged(boolean playWhenReady, int state) {
			logStatus(PlayerUtils.getStateName(playWhenReady, state));
		}

		@Override
		public void onTracksChanged(PlayerTrack[] plist, PlayerTrack[] alist) {
			Log.i("track chnaged", "onTracksChanged");
			logStatus("onTracksChanged");
		}

		@Override
		public void onProgress(long milis) {
		}

		@Override
		public void onMediaEnded(PlayerInitParams params) {
			Log.i("end", "onMediaEnded");
			logStatus("onMediaEnded");
		}

		@Override
		public void onError(PlayerInitParams params, PlayerError playerError) {
			String errMsg = "onError code " + playerError.code + ": " + playerError.message;
			Log.e("error", errMsg);
			logStatus(errMsg);
		}

		@Override
		public void onPositionChanged(long milis) {
		}

		@Override
		public void onPlaybackSpeedChanged(float speed) {
			Log.i("speed", "onPlaybackSpeedChanged " + speed);
			logStatus("onPlaybackSpeedChanged " + speed);
		}

		// resume from the last saved position
		@Override
		public void onPlayerReady(PlayerInitParams params) {

			// A missing element row, which throws, and a null or blank stored value all fall back
			// to "0", so playback starts from the beginning.
			try {
				watchedSeconds = SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId).getLastAccessPoint();
				if (watchedSeconds == null || watchedSeconds.trim().isEmpty()) {
					watchedSeconds = "0";
				}
			} catch (Exception e) {
				watchedSeconds = "0";
			}


			// Parsed as a float so decimal strings work, then truncated. For example, "42.7" gives
			// 42 seconds, and seekTo receives 42000 milliseconds.
			int db = Float.valueOf(watchedSeconds).intValue();


			player.seekTo(db * 1000);
		}
	};


	public final void fetchPlaybackParams() {
		logStatus("fetching params...");
		// PlayerUtils.initialize and the params build run off the main thread. The built params
		// are assigned here and then used from the UI thread through runOnUiThread.
		new Thread(() -> {

			try {
				PlayerUtils.initialize();
				PlayerInitParams.Builder paramsBuilder = new PlayerInitParams.Builder();
				paramsBuilder.setOtp(otp);
				paramsBuilder.setPlaybackInfo(playbackInfo);
				// The OTP and playback info come straight from the intent extras, and the language
				// is fixed to English.
				paramsBuilder.setLanguage("en");

				playerParams = paramsBuilder.build();
				Log.i("obtained", "obtained new otp and playbackInfo");
				runOnUiThread(RalroNia.this::initPlayer);
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				// On failure only a toast is shown, and initPlayer is not retried.
				runOnUiThread(() -> {
					showToastOnUiThread("Error fetching otp and playbackInfo: " + e.getClass().getSimpleName());
					logStatus("error fetching otp and playbackInfo");
				});
			}
		}).start();
	}

	public final void setControlsVisible(boolean visible) {
		Log.v("show", (visible? "show" : "hide") + " controls");
		if (visible) {
			controlView.show();
		} else {
			controlView.hide();
		}
	}


	/**
	 * Hiding sets the LAYOUT_* flags so content is laid out as if the bars were absent and does
	 * not jump, and HIDE_NAVIGATION with FULLSCREEN actually hides the bars. Showing keeps only
	 * LAYOUT_STABLE. These flags need API 16, hence the JELLY_BEAN check.
	 */
	public final void setSystemUiVisible(boolean visible) {

		Log.v("msg", (visible ? "show" : "hide") + " system ui");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (!visible) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								|View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
	}

	public final void logStatus(String status) {
		status += "\n";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// currentOrientation is updated before the comparison, so controllerVisibilityListener
		// already sees the new value.
		int newOrientation = newConfig.orientation;
		int prevOrientation = currentOrientation;
		currentOrientation = newOrientation;
		Log.i("hello", "new orientation " + (newOrientation == Configuration.ORIENTATION_PORTRAIT
				? "PORTRAIT"
				: (newOrientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "UNKNOWN")));

		super.onConfigurationChanged(newConfig);

		// Layout is changed only when the orientation really changed. Other configuration changes
		// leave the views untouched.
		if (newOrientation == prevOrientation) {
			Log.i("hello", "orientation unchanged");
		} else {
			// Despite its name, decorView here is the player fragment's view, not the window
			// decor. It is resized between full screen and wrap-content height.
			View decorView = findViewById(R.id.vdo_player_fragment);
			if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				//in landscape mode set size to match_parent
				decorView.setLayoutParams(
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				//make sure controller fits in screen
				controlView.setFitsSystemWindows(true);
				setSystemUiVisible(false);
				//by default hide controller in fullscreen
				setControlsVisible(false);
			} else {
				//in portrait mode wrap the content height
				decorView.setLayoutParams(
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                         );

				controlView.setFitsSystemWindows(false);
				// Clears any inset padding that was applied while fitsSystemWindows was on in
				// landscape.
				controlView.setPadding(0, 0, 0, 0);
				setSystemUiVisible(true);

			}
		}
	}

	/**
	 * Posts an annotation for the element using the stored login name and the "ANDROID" platform
	 * tag. A failure is ignored, and a successful body goes to applyAnnotationCounts. Nothing is
	 * sent if the API returns no call.
	 */
	public final void postAnnotationAndShowCounts(String mGroupId, String mElementId,
                                             String mContentId, String annotationType,
                                             String annotationLabel, String elementType) {

        String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> loginRequestCall = SMUDEApi.getInstance().postContentAnnotation(mGroupId, loginName, "ANDROID", mElementId, mContentId, elementType, annotationType, annotationLabel);
        if (loginRequestCall != null) {
            loginRequestCall.enqueue(new Callback<JsonElement>() {

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {


                    if (response.body() != null) {
                        JsonElement obj = response.body();
                        if (obj == null) return;
                        try {
                            applyAnnotationCounts(obj, response);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }
	/**
	 * Parses the body as JSON. getString throws when any of the five keys is absent, and all
	 * setText calls come after the reads, so a missing key leaves the views unchanged and is only
	 * logged. personId is read only so that it must be present.
	 */
	public void applyAnnotationCounts(final JsonElement result, Response response) {
		Logger.d("CourseApp", "inside success Listner:" + response);

		if (result == null) return;
		String like, dislike, viewCount, annotationType;

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result.toString());
			like = jsonObject.getString("likescount");
			dislike = jsonObject.getString("dislikescount");
			viewCount = jsonObject.getString("viewscount");
			annotationType = jsonObject.getString("annotationType");
			jsonObject.getString("personId");
			likeCountView.setText(like);
			dislikeCountView.setText(dislike);
			viewCountView.setText(viewCount + " views");
			// "D" highlights dislike in gray and sets isDisliked to false, so the next dislike tap
			// sends "N". "L" highlights like in the theme color and sets isLiked to false. Any
			// other value paints both buttons neutral and leaves the flags as they are.
			if (annotationType.equalsIgnoreCase("D")) {
				dislikeButton.setImageResource(R.drawable.ic_thumb_down_gray_24px);
				likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
				likeButton.clearColorFilter();
				dislikeCountView.setTextColor(getResources().getColor(R.color.greyscale004));
				isDisliked = false;

			} else if (annotationType.equalsIgnoreCase("L")) {
				isLiked = false;
				likeButton.setImageResource(R.drawable.ic_thumb_up_orange_24px);
				likeButton.setColorFilter(getResources().getColor(R.color.theme_color));
				dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
				likeCountView.setTextColor(getResources().getColor(R.color.theme_color));
			} else {
				dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
				likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
				likeCountView.setTextColor(getResources().getColor(R.color.white));
				dislikeCountView.setTextColor(getResources().getColor(R.color.white));

			}

		} catch (Exception e) {
			Logger.d("CourseApp", "Like Dislike count : " + e);
		}

	}
	/**
	 * Handles the response to a like or unlike. Absent or null keys become null instead of
	 * throwing. If annotationType is absent, the exception from equalsIgnoreCase is caught and
	 * logged after the view count has already been set.
	 */
	public void applyLikeResponse(final JsonElement result, Response response) {

		if (result == null) return;
		String like, dislike, viewCount, annotationType;

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result.toString());
			like = jsonObject.has("likescount") && !jsonObject.isNull("likescount") ? jsonObject.getString("likescount") : null;
			dislike = jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount") ? jsonObject.getString("dislikescount") : null;
			viewCount = jsonObject.has("viewscount") && !jsonObject.isNull("viewscount") ? jsonObject.getString("viewscount") : null;
			annotationType = jsonObject.has("annotationType") && !jsonObject.isNull("annotationType") ? jsonObject.getString("annotationType") : null;
			viewCountView.setText(viewCount + " views");
			// A confirmed "L" sets isDisliked to true, so a later dislike tap sends "D". It also
			// highlights like, resets the dislike visuals and shows both counts. Any other type,
			// such as "N", resets only the like side and its count.
			if (annotationType.equalsIgnoreCase("L")) {
				isDisliked = true;
				Logger.d("CourseApp", "inside like : ");
				likeButton.setImageResource(R.drawable.ic_thumb_up_orange_24px);
				likeButton.setColorFilter(getResources().getColor(R.color.theme_color));
				dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
				likeCountView.setTextColor(getResources().getColor(R.color.theme_color));
				dislikeCountView.setTextColor(getResources().getColor(R.color.white));
				likeCountView.setText(like);
				dislikeCountView.setText(dislike);
			} else {
				like = jsonObject.has("likescount") && !jsonObject.isNull("likescount") ? jsonObject.getString("likescount") : like;
				likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
				likeCountView.setText(like);

				likeCountView.setTextColor(getResources().getColor(R.color.white));
				Logger.d("CourseApp", "inside neutral like : ");
			}

		} catch (Exception e) {
			Logger.d("CourseApp", "Like Dislike count : " + e);
		}

	}
	/**
	 * The post mirrors postLikeAnnotation for the dislike button. The response is applied by
	 * applyDislikeResponse.
	 */
	public final void postDislikeAnnotation(String courseId, final String mElementId, String mContentId, String annotationType, String annotationLabel, String elementType) {

		String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
		Call<JsonElement> loginRequestCall = SMUDEApi.getInstance().postContentAnnotation(courseId, loginName, "ANDROID", mElementId, mContentId, elementType, annotationType, annotationLabel);
		if (loginRequestCall != null) {
			loginRequestCall.enqueue(new Callback<JsonElement>() {

				@Override
				public void onFailure(Call<JsonElement> call, Throwable t) {
					// onClick has already flipped isDisliked before the request. On failure this
					// restores it. For example, a tap with isDisliked true sends "D" and sets
					// false, and on failure "D".equals("D") sets it back to true, so the next tap
					// retries "D".
					isDisliked = "D".equals(annotationType);
					showToastOnUiThread("Oops,Something went wrong");
				}

				@Override
				public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
					if (response.body() != null) {
						JsonElement obj = response.body();
						if (obj == null) return;
						try {
							applyDislikeResponse(obj, response);
						} catch (Exception e) {
						}

					}
				}
			});
		}
	}

    /**
     * Mirror of applyLikeResponse for the dislike side. Absent keys become null, and a missing
     * annotationType is caught after the view count is set.
     */
    public void applyDislikeResponse(final JsonElement result, Response response) {

        if (result == null) return;
        String like, dislike, viewCount, annotationType;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result.toString());
            like = jsonObject.has("likescount") && !jsonObject.isNull("likescount") ? jsonObject.getString("likescount") : null;
            dislike = jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount") ? jsonObject.getString("dislikescount") : null;
            viewCount = jsonObject.has("viewscount") && !jsonObject.isNull("viewscount") ? jsonObject.getString("viewscount") : null;
            annotationType = jsonObject.has("annotationType") && !jsonObject.isNull("annotationType") ? jsonObject.getString("annotationType") : null;
            viewCountView.setText(viewCount + " views");
            // A confirmed "D" sets isLiked to true, so the next like tap sends "L". It also clears
            // the like highlight and shows both counts. Any other type resets only the dislike
            // side.
            if (annotationType.equalsIgnoreCase("D")) {
                isLiked = true;
                Logger.d("CourseApp", "inside dislike : ");
               dislikeButton.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeButton.setImageResource(R.drawable.ic_thumb_up_white_24px);
                likeButton.clearColorFilter();
                dislikeCountView.setTextColor(getResources().getColor(R.color.greyscale004));
                likeCountView.setTextColor(getResources().getColor(R.color.white));
                likeCountView.setText(like);
                dislikeCountView.setText(dislike);
            } else {
                dislike = jsonObject.has("dislikescount") && !jsonObject.isNull("dislikescount") ? jsonObject.getString("dislikescount") : dislike;
                dislikeCountView.setText(dislike);
                Logger.d("CourseApp", "inside neutral dislike : ");
                dislikeButton.setImageResource(R.drawable.ic_thumb_down_white_24px);
                dislikeCountView.setTextColor(getResources().getColor(R.color.white));
            }

        } catch (Exception e) {
            Logger.d("CourseApp", "Like Dislike count : " + e);
        }

    }
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * mapped to false.
	 */
	public static boolean isAppInstalled(Context context,String packageName) {
		PackageManager packageManager = context.getPackageManager();

		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the package's enabled flag, or false when the package is not found.
	 */
	public static boolean isAppEnabled(Context context,String packageName) {
		boolean appStatus = false;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
			if (ai != null) {
				appStatus = ai.enabled;
			}
		} catch (PackageManager.NameNotFoundException e) {
			SMUDEUtils.printStack(e);
		}
		return appStatus;
	}

	/**
	 * Three outcomes: launch the app's launcher intent, or show a toast saying the app is
	 * disabled, or show one saying it is not installed.
	 */
	public static void launchAppOrNotify(Context context,String appName, String packageName) {
		if (isAppInstalled(context,packageName)) {
			if (isAppEnabled(context,packageName)) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, appName + " app is not enabled.", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imglike:
				// Nothing happens without an element id and a matching database row, because the
				// post needs the element's community, content and type.
				if (elementId == null || SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId) == null) break;
				boolean isliked = isLiked;
				Logger.d("CourseApp", "like clicked:");
				// The flag is flipped right away, before the server answers, and
				// postLikeAnnotation's onFailure reverts it. Starting from true, the first tap
				// sends "L" and sets false, and the second tap sends "N" and sets true.
				if (isliked) {
					CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId);
					postLikeAnnotation(element.getCommunityid(), element.getID(),
							element.getContentid(), "L", "like content", element.getElementtype());
					isLiked = false;
					break;
				} else {
					CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId);
					postLikeAnnotation(element.getCommunityid(), element.getID(),
							element.getContentid(), "N", "like content", element.getElementtype());
					isLiked = true;
					break;
				}

			case R.id.imgdislike:
				if (elementId == null || SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId) == null) break;
				// Same toggle as the like branch, using isDisliked and the "D"/"N" annotation
				// types.
				if (isDisliked) {
					Logger.d("CourseApp", "dislike clicked:");
					CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId);
					postDislikeAnnotation(element.getCommunityid(), element.getID(),
							element.getContentid(), "D", "dislike content", element.getElementtype());
					isDisliked = false;
					break;
				} else {
					CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(RalroNia.this).getElementById(elementId);
					postDislikeAnnotation(element.getCommunityid(), element.getID(),
							element.getContentid(), "N", "dislike content", element.getElementtype());
					isDisliked = true;

					break;
				}

			// fabMconnect falls through to the mConnect case, so both ids open the external app.
			case R.id.fabMconnect:

			case R.id.mConnect: {
				openMConnect();
				break;
			}

		}
	}

	public final void postLikeAnnotation(String courseId, final String mElementId, String mContentId, String annotationType, String annotationLabel, String elementType) {

		String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
		Call<JsonElement> loginRequestCall = SMUDEApi.getInstance().postContentAnnotation(courseId, loginName, "ANDROID", mElementId, mContentId, elementType, annotationType, annotationLabel);
		if (loginRequestCall != null) {
			loginRequestCall.enqueue(new Callback<JsonElement>() {

				@Override
				public void onFailure(Call<JsonElement> call, Throwable t) {
					// Restores the flag that onClick flipped. With "L" it returns to true, and
					// with "N" it returns to false, so the next tap repeats the failed request.
					isLiked = "L".equals(annotationType);
					showToastOnUiThread("Oops,Something went wrong");
				}

				@Override
				public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
					if (response.body() != null) {
						JsonElement obj = response.body();
						if (obj == null) return;
						try {
							applyLikeResponse(obj, response);
						} catch (Exception e) {
						}

					}
				}
			});
		}
	}

	/**
	 * Progress is saved first, and any error is only logged, so the launch happens even if saving
	 * fails. The target app is identified by a hard-coded package name.
	 */
	public final void openMConnect() {
        // launch mConnect application
        try {

            saveProgress();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        String packageName = "com.example.geofencing";
        String appName = "MConnect";
        launchAppOrNotify(RalroNia.this,appName, packageName);
    }


	/**
	 * Lets the background thread in fetchPlaybackParams and the network callbacks show a short
	 * toast on the main thread.
	 */
	public final void showToastOnUiThread(final String msg) {
		runOnUiThread(() -> {
			Toast.makeText(RalroNia.this, msg, Toast.LENGTH_SHORT).show();
		});
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in a try so that a null timer does not break teardown.
            timer.cancel();
        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Saving happens after super.onBackPressed, while player still holds the final position.
        super.onBackPressed();
        saveProgress();
        // returnToHome is a one-shot flag. It is cleared before the home screen is opened with
        // CLEAR_TOP, so only one back press reroutes.
        if (IntentKeys.returnToHome) {
            IntentKeys.returnToHome = false;
            Intent homeIntent = new Intent(this, HomeScreenActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }
        finish();

    }

    public final void saveProgress() {
        try {
            // Position and duration are in milliseconds, matching seekTo. For example, 90000 of
            // 120000 gives 75 percent. A zero duration throws ArithmeticException here, which is
            // caught below, so nothing is saved.
            progressPercent = player.getCurrentPosition() * 100L / player.getDuration();
            if (player.getCurrentPosition() > 0 && player.getDuration() > 0) {
                // Compared in whole seconds. At 120000 of 120000 both sides are 120, so "0" is
                // stored and the next open starts from the beginning. At 90000 the value stored is
                // "90".
                if (player.getCurrentPosition() / 1000 >= player.getDuration() / 1000) {
                    watchedSeconds = "0";
                } else {
                    watchedSeconds = player.getCurrentPosition() / 1000 + "";
                }

                SmudeDatabase.getInstance(RalroNia.this).updateElementDetails(elementId,
                        watchedSeconds);
                // maxPriority keeps the highest progress ever recorded, so rewatching an earlier
                // part never lowers it.
                int maxPriority = SmudeDatabase.getInstance(RalroNia.this)
                        .getLearningElementProgress(elementId);
                if (Math.round(progressPercent) > maxPriority) {
                    maxPriority = Math.round(progressPercent);
                }
                // Values of 96 or more count as complete. For example, a rounded 97 is stored as
                // 100.
                if (maxPriority >= 96) {
                    maxPriority = 100;
                }
                SmudeDatabase.getInstance(RalroNia.this)
                        .updateMaxPriority(maxPriority, elementId);
                // The ids are parsed as ints here. A missing or non-numeric id throws after the
                // local database has already been updated, so only the sync call is skipped.
                ProgressCalculationUtil.makeSyncAdapterElementProgressCall(RalroNia.this,
                        maxPriority, Integer.parseInt(communityId),
                        Integer.parseInt(moduleId), Integer.parseInt(elementId));
                SMUDEUtils.requestSyncAdapter();

            }
        } catch (Exception ignored) {

        }
    }

}
