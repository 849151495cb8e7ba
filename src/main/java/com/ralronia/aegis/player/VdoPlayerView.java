/*
 * Hosts video playback in a black, auto-sizing frame that stacks a secure video surface, a
 * watermark layer and an overlay inside an aspect-ratio frame. Setup has two triggers that can
 * fire in either order: init() marks a request as pending, and the surface callback marks the
 * surface as ready. Whichever comes second builds the DefaultPlayerController and posts
 * onInitialized to every registered listener on the main thread. The reported video size sets the
 * inner frame's ratio through the stretch mode, and cue updates feed the watermark layer.
 * release() raises the stopped flag that those late callbacks check before acting.
 */
package com.ralronia.aegis.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralronia.aegis.player.layout.AspectFrameLayout;
import com.ralronia.aegis.player.layout.AutoSizeFrameLayout;
import com.ralronia.aegis.player.layout.OverlayView;
import com.ralronia.aegis.player.layout.SurfaceContainer;
import com.ralronia.aegis.player.layout.watermark.WatermarkView;

import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.CacheSession;
import unnamed.Cue;
import unnamed.DefaultPlayerController;
import unnamed.DownloadRecord;
import unnamed.PlayerController;
import unnamed.SpecResult;
import unnamed.VdoUtils;

public class VdoPlayerView extends AutoSizeFrameLayout implements PlayerController.InitializationResult {

    // region fields
    public final CopyOnWriteArraySet<PlayerController.InitializationListener> listeners = new CopyOnWriteArraySet<>();
    public final SurfaceContainer surfaceContainer;
    public final WatermarkView watermarkView;
    public final AspectFrameLayout aspectFrame;
    public final OverlayView overlayView;
    /**
     * This field hides the superclass field of the same name. Measuring reads the superclass copy,
     * which starts at 0 and changes only through setAspectRatio, so 16/9 does not affect layout on
     * its own.
     */
    public float aspectRatio = 16f/9f;
    public int stretchMode = 1;
    /**
     * 0 means the video size is not yet known, and applyStretchMode does nothing until
     * onVideoSizeChanged sets it.
     */
    public float videoAspectRatio = 0f;

    public DefaultPlayerController player;
    public CacheSession csHandler;
    /**
     * stopped is set by release() and cleared by init() and load(). Posted init notifications and cue updates
     * that arrive while it is true are dropped.
     */
    public boolean stopped = false;
    public boolean surfaceReady = false, initPending = false;
    // endregion

    // region constructors
    public VdoPlayerView(Context context) {
        this(context, null); // call the next constructor, pass null attributes
    }

    public VdoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);  // call the next constructor, pass 0 for default style
    }

    public VdoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.BLACK);
        // The surface callback is registered here, before the view is attached, so surfaceCreated
        // cannot fire before the listener exists.
        surfaceContainer = new SurfaceContainer(context, null);
        surfaceContainer.setSurfCallback(surfaceCallback);
        surfaceContainer.setId(VdoUtils.ViewIdGenerator.nextViewId());
        watermarkView = new WatermarkView(context);
        aspectFrame = new AspectFrameLayout(context);
        FrameLayout.LayoutParams fitParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fitParams.gravity = Gravity.CENTER;
        overlayView = new OverlayView(context);
        FrameLayout.LayoutParams parentLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FrameLayout draws children in the order they are added, so the watermark draws over the
        // video and the overlay draws over both.
        aspectFrame.addView(surfaceContainer, fitParams);
        aspectFrame.addView(watermarkView, fitParams);
        aspectFrame.addView(overlayView, parentLayout);

        addView(aspectFrame, fitParams);
    }
    // endregion

    // region video stretch modes
    // 1: keep the video aspect ratio, 2: fill the view

    public int getVideoStretchMode() {
        return stretchMode;
    }

    public void setVideoStretchMode(int mode) {
        if (stretchMode == mode) {
            return;
        }
        // Any value other than 1 or 2 is logged and ignored, leaving the current mode and frame
        // ratio unchanged.
        if (mode == 1 || mode == 2) {
            stretchMode = mode;
            applyStretchMode(stretchMode);
        } else {
            Log.w("VdoPlayerView", "Invalid video stretch mode : " + mode);
        }
    }

    public final void applyStretchMode(int stretchMode) {
        // Mode 2 passes -1, which makes AspectFrameLayout skip its ratio adjustment, so the frame
        // fills the space it is given.
        if (aspectFrame != null && videoAspectRatio != 0) {
            // video aspect ratio is known,
            if (stretchMode == 1) {
                aspectFrame.setAspectRatio(videoAspectRatio);
            } else if (stretchMode == 2) {
                aspectFrame.setAspectRatio(-1f);
            }
        }
    }
    // endregion

    // region init
    public void addListener(PlayerController.InitializationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The listener is registered before the pending flag is set. If the surface already exists,
     * the player is built right away; otherwise surfaceCreated builds it later. A null listener is
     * skipped, but init still proceeds.
     */
    public void init(final PlayerController.InitializationListener listener) {
        Log.i("VdoPlayer", "Init 1.3.3");
        addListener(listener);

        csHandler = getNewCSHandler();

        stopped = false;
        initPending = true;
        initPlayerIfReady(); // if surface already created
    }

    private CacheSession getNewCSHandler() {
        return null;
    }

    public final void initPlayerIfReady() {
        // Both flags are needed, and initPending is cleared once the controller is built. A second
        // surfaceCreated, for example after the surface is destroyed and recreated, therefore does
        // not build another player unless init is called again.
        if (initPending && surfaceReady) {
            VdoUtils.logInfo("VdoPlayerView", "rinit");
            // start init
            player = new DefaultPlayerController(getContext(), surfaceContainer, overlayView, videoSizeListener, watermarkListener, csHandler);

            initPending = false; // reset, for later use

            // Notification is posted rather than called directly, so listeners always run on the
            // main looper after the current call returns. If release() runs before then, the
            // stopped check drops the notification.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (stopped) {
                        VdoUtils.logInfo("VdoPlayerView", "packed up");
                        return;
                    }

                    for (PlayerController.InitializationListener listener : listeners) {
                        listener.onInitialized(VdoPlayerView.this, player, false);
                    }
                }
            });
        }
    }
    // endregion

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isBuffering() {
        return player != null && player.isBuffering();
    }

    public DownloadRecord getLastPlaybackState() {
        if (player != null) {
            return player.getPlaybackState();
        }
        return null;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio > 0) {
            this.aspectRatio = aspectRatio;
            super.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Clearing stopped lets cue updates reach the watermark again. If no player has been built
     * yet, the record is ignored.
     */
    public void load(DownloadRecord ds) {
        this.stopped = false;
        if (player != null) {
            player.load(surfaceContainer, ds);
        }
    }

    public PlayerController getPlayer() throws PlayerController.PlayerUnavailableException {
        if (player == null) {
            throw new PlayerController.PlayerUnavailableException();
        } else {
            return player;
        }
    }

    /**
     * The stopped flag is raised after the player and watermark are released, so callbacks already
     * queued see it when they run.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
        watermarkView.release();

        stopped = true;
    }

    // region callbacks
    public final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            VdoUtils.logInfo("VdoPlayerView", "surf ready");

            // surfaceReady is set even when stopped, so a later init() can still build the player
            // without waiting for a new surface.
            surfaceReady = true;
            if (stopped) {
                VdoUtils.logInfo("VdoPlayerView", "surf: exited before complete");
                return;
            }

            if (initPending) {
                initPlayerIfReady();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            VdoUtils.logInfo("VdoPlayerView", "surfChanged: " + format + ", " + width + " x " + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            VdoUtils.logInfo("VdoPlayerView", "surfDestroyed");
            // Only the flag is cleared here; the existing player is left as it is.
            surfaceReady = false;
        }
    };

    public SpecResult.VideoSizeListener videoSizeListener = new SpecResult.VideoSizeListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
            if (width > 0 && height > 0) {
                // The negated comparison also catches NaN, replacing it with 1 for square pixels.
                if (!(pixelWidthHeightRatio > 0f)) {
                    pixelWidthHeightRatio = 1f;
                }
                // For example, 1440 x 1080 with a pixel ratio of 4/3 gives 1440 * 1.333 / 1080 ≈
                // 1.778, the same as 16:9. A zero width or height is ignored.
                videoAspectRatio = width * pixelWidthHeightRatio / height;
                applyStretchMode(stretchMode);
            }
        }
    };

    public SpecResult.CueListener watermarkListener = new SpecResult.CueListener() {
        @Override
        public void onCuesChanged(Cue[] cues) {
            // Once release() has run, late cue callbacks no longer touch the released watermark
            // view.
            if (stopped) {
                VdoUtils.logInfo("VdoPlayerView", "wm: exited before complete");
                return;
            }
            watermarkView.setWms(cues);
        }
    };
    // endregion
}
