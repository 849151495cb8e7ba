/*
 * Plays one video whose URL arrives in the "mp4file" intent extra, using an ExoPlayer-based player
 * built from a bandwidth meter, an adaptive track selector and a progressive media source. HTTP
 * requests go through a data source factory that carries access and refresh token properties from
 * ApiConstants. A process-wide cookie manager is installed before playback. Each video event
 * callback is forwarded to VideoEventListenerDefaults, and the player is detached and released in
 * onDestroy.
 */
package com.evdavia.main.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.pcp.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import unnamed.BandwidthMeter;
import unnamed.DecoderStats;
import unnamed.ExoMediaSourceFactory;
import unnamed.ExoPlayerInstance;
import unnamed.ExtractorsFactory;
import unnamed.HttpDataSourceFactory;
import unnamed.HttpHeaderBuilder;
import unnamed.PlayerFactory;
import unnamed.ProgressiveMediaSource;
import unnamed.TrackSelectorFactory;
import unnamed.VideoEventListener;
import unnamed.VideoEventListenerDefaults;
import unnamed.VideoFormat;

public class MMainActivity extends AppCompatActivity implements VideoEventListener {

    /**
     * Shared by every instance and set in the static block to accept cookies only from the
     * original server.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public PlayerView playerView;
    public ExoPlayerInstance player;
    public String videoUrl;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Each video callback forwards its arguments, with this activity, to
     * VideoEventListenerDefaults.
     */
    @Override
    public void onVideoFormatChanged(VideoFormat error) {
        VideoEventListenerDefaults.onVideoFormatChanged(this, error);
    }

    @Override
    public void onDroppedFrames(int i, long j) {
        VideoEventListenerDefaults.onDroppedFrames(this, i, j);
    }

    @Override
    public void onVideoSizeChanged(int i, int i1, int i2, float v) {
        VideoEventListenerDefaults.onVideoSizeChanged(this, i, i1, i2, v);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        VideoEventListenerDefaults.onRenderedFirstFrame(this, surface);
    }

    @Override
    public void onDecoderInitialized(String s, long l, long l1) {
        VideoEventListenerDefaults.onDecoderInitialized(this, s, l, l1);
    }

    @Override
    public void onVideoDisabled(DecoderStats stats) {
        VideoEventListenerDefaults.onVideoDisabled(this, stats);
    }

    @Override
    public void onVideoEnabled(DecoderStats stats) {
        VideoEventListenerDefaults.onVideoEnabled(this, stats);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmain);

        // CookieHandler.setDefault is JVM-wide, so this replaces the handler for every HTTP client
        // that consults it. The check avoids resetting it on each launch.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        playerView = findViewById(R.id.exo_player_view);

        try {
            // Without the extra, videoUrl stays null, Uri.parse throws, and the catch logs the
            // error so no video plays.
            if (getIntent().getStringExtra("mp4file") != null) {
                videoUrl = getIntent().getStringExtra("mp4file");
            }

            BandwidthMeter mBandwidthMeter = new BandwidthMeter();
            ExoMediaSourceFactory.SelectionFactory videoTrackSelectionFactory =
                    new ExoMediaSourceFactory.SelectionFactory(mBandwidthMeter);
            TrackSelectorFactory trackSelector =
                    new TrackSelectorFactory(videoTrackSelectionFactory);
            player = PlayerFactory.createPlayer(this, trackSelector);

            Uri uri = Uri.parse(videoUrl);
            HttpHeaderBuilder.Factory dataSourceFactory = new HttpDataSourceFactory(
                    "exoplayer_video");
            // Both tokens are set as request properties on this factory, which the media source
            // uses for its HTTP requests.
            dataSourceFactory.getRequestProperties()
                    .set("access_token", ApiConstants.ACCESSTOKENVAL);
            dataSourceFactory.getRequestProperties()
                    .set("refresh_token", ApiConstants.REFRESHTOKENVAL);

            ExtractorsFactory extractorsFactory = new ExtractorsFactory();
            ProgressiveMediaSource mMediaSource = new ProgressiveMediaSource(
                    uri, dataSourceFactory, extractorsFactory, null, null);
            // The view is attached before prepare, and setPlayWhenReady makes playback begin as
            // soon as enough media has buffered.
            playerView.setPlayer(player);
            player.prepare(mMediaSource);
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the player is stopped and released, and the field is nulled
        // so the released player is not used again.
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
