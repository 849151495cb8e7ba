// Stand-in for ExoPlayer's PlayerView: a black frame holding the player it is given, with the controller's
// position / duration text, refreshed while the view is attached.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.ExoPlayerInstance;

public class PlayerView extends FrameLayout {
    public ExoPlayerInstance player;
    public final TextView position;
    final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                long d = player.getDuration();
                position.setText(time(player.getCurrentPosition()) + " / " + (d > 0 ? time(d) : "--:--"));
            }
            postDelayed(this, 500);
        }
    };

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Only a position and duration label is shown, with no video surface or playback controls
        // as the library's view provides.
        position = new TextView(context);
        position.setTextColor(Color.WHITE);
        addView(position, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    static String time(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format("%d:%02d", s / 60, s % 60);
    }

    public void setPlayer(ExoPlayerInstance player) {
        this.player = player;
        removeCallbacks(refresh);
        post(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}
