// Stand-in for ExoPlayer's PlayerView: a black frame holding the player it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ExoPlayerInstance;

public class PlayerView extends FrameLayout {
    public ExoPlayerInstance player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayer(ExoPlayerInstance player) {
        this.player = player;
    }
}
