// Stand-in for ExoPlayer's ExoPlayerFactory (renamed): builds the stand-in player.
package unnamed;

import android.content.Context;

public final class PlayerFactory {
    /**
     * Every argument is ignored, whereas ExoPlayer's factory builds the player from them.
     */
    public static ExoPlayerInstance newInstance(Context context, RenderersFactory renderers, TrackSelectorFactory selector,
            DrmSessionManager<FrameworkMediaCrypto> drm) {
        return new ExoPlayerInstance();
    }

    public static ExoPlayerInstance createPlayer(Context context, TrackSelectorFactory selector) {
        return new ExoPlayerInstance();
    }
}
