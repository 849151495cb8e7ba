package com.evdavia.main.activities;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import unnamed.PlayerController;

/**
 * Player controls for the VdoCipher player: play/pause, a seek bar with position and duration, and a
 * fullscreen toggle. Polls the player twice a second while shown.
 */
public class VdoPlayerControlView extends LinearLayout {

    public interface FullscreenActionListener {
        boolean onFullscreenAction(boolean enterFullscreen);
    }

    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public PlayerController player;
    public FullscreenActionListener fullscreenListener;
    public ControllerVisibilityListener visibilityListener;
    public boolean fullscreen;
    public final Button playButton, fullscreenButton;
    public final SeekBar seekBar;
    public final TextView timeView;

    public final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
            if (getVisibility() == VISIBLE && player != null) postDelayed(this, 500);
        }
    };

    public VdoPlayerControlView(Context context) {
        this(context, null);
    }

    public VdoPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x88000000);
        playButton = new Button(context);
        playButton.setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
            update();
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        fullscreenButton = new Button(context);
        fullscreenButton.setText("[ ]");
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreenListener != null && fullscreenListener.onFullscreenAction(!fullscreen)) {
                fullscreen = !fullscreen;
            }
        });
        addView(playButton);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeView);
        addView(fullscreenButton);
    }

    public void setPlayer(PlayerController player) {
        this.player = player;
        removeCallbacks(updater);
        if (getVisibility() == VISIBLE) post(updater);
    }

    public void setFullscreenActionListener(FullscreenActionListener listener) {
        fullscreenListener = listener;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(updater);
        post(updater);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        removeCallbacks(updater);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(GONE);
    }

    public final void update() {
        boolean playing = player != null && player.getPlayWhenReady();
        playButton.setText(playing ? "||" : ">");
        long position = player == null ? 0 : player.getCurrentPosition();
        long duration = player == null ? 0 : Math.max(0, player.getDuration());
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        timeView.setText(format(position) + " / " + format(duration));
    }

    public static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
