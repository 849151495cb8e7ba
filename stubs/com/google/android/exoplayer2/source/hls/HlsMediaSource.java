// Stand-in for ExoPlayer's HlsMediaSource: the stand-in player reads the playlist for the duration.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import unnamed.dc0;
import unnamed.mi0;

public class HlsMediaSource extends dc0 {
    public HlsMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        public Factory(mi0.a dataSourceFactory) {
        }

        public dc0 createMediaSource(Uri uri) {
            return new HlsMediaSource(uri);
        }
    }
}
