// Stand-in for ExoPlayer's PlaybackParameters (renamed).
package unnamed;

public final class PlaybackParameters extends j20 {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);
    public final float speed, pitch;

    /**
     * There is no check that speed and pitch are positive, which ExoPlayer asserts.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
