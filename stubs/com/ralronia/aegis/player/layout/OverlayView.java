// Stand-in for the VdoCipher player SDK's overlay layer over the video: an empty, transparent frame.
package com.ralronia.aegis.player.layout;

import android.content.Context;
import android.widget.FrameLayout;

public class OverlayView extends FrameLayout {
    public OverlayView(Context context) {
        super(context);
    }
}
