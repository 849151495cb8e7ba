package unnamed;

/**
 * Auto-play pane for a YouTube video (arguments VIDEOURL, FOCUS): the video pane of VideoPlayerFragment.
 */
public class YoutubeFragment extends VideoPlayerFragment {
}
