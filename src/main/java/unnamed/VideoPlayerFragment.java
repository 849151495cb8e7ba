/*
 * Plays one element's video inside a FrameLayout built in onCreateView. loadVideo picks a player
 * from the address, stops the shared ExoPlayer and Vimeo view first, and resumes at the element's
 * stored last access point, read by lastPositionMs. The three player fields are static, so
 * savePlaybackProgress reads whichever one is set, checking ExoPlayer, then the Vimeo view, then
 * the YouTube player. It writes the position and watched percentage to SmudeDatabase and then
 * requests a sync. recordViewAnnotation is a separate call that posts a view record for the
 * element.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inline video pane of the summary cards. A YouTube address plays in a YouTubePlayerView, a Vimeo address
 * through the stream extractor in a VideoView, any other address (mp4 attachment) in ExoPlayer. The running
 * players are shared, so stopExoPlayer / stopVimeoPlayback on any instance stop them.
 */
public class VideoPlayerFragment extends Fragment implements YouTubePlayer.OnInitializedListener {
    /**
     * Static and shared by all instances. Each is set while its player runs and is nulled by the
     * stop methods or by onDestroy.
     */
    public static ExoPlayerInstance exoPlayer;
    public static VideoView vimeoView;
    public static YouTubePlayer youTubePlayer;

    public String videoUrl, elementId, courseTopicId, focus;
    public FrameLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        Bundle args = getArguments();
        if (args != null) {
            // Arguments only fill fields that are still null, so values set through the setters
            // before the view is created take precedence.
            if (videoUrl == null) videoUrl = args.getString("VIDEOURL");
            if (focus == null) focus = args.getString("FOCUS");
            if (elementId == null) elementId = args.getString("element_id");
        }
        container = new FrameLayout(getContext());
        loadVideo();
        return container;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    public void setElementId(String id) {
        elementId = id;
    }

    public void setCourseTopicId(String id) {
        courseTopicId = id;
    }

    public void setFocus(String focusMode) {
        focus = focusMode;
    }

    public final boolean isYouTube() {
        // Any address containing youtu counts, and so does a value with no slash at all, which is
        // taken as a bare video id.
        return videoUrl != null && (videoUrl.contains("youtu") || !videoUrl.contains("/"));
    }

    /**
     * For example, a value containing v=abc&t=5 gives abc, one ending in /abc gives abc, and a
     * bare abc is returned as it is. videoUrl must be non-null here.
     */
    public final String youTubeId() {
        String u = videoUrl;
        int i = u.indexOf("v=");
        if (i >= 0) u = u.substring(i + 2);
        else if (u.contains("/")) u = u.substring(u.lastIndexOf('/') + 1);
        int end = u.indexOf('&');
        return end >= 0 ? u.substring(0, end) : u;
    }

    public final int lastPositionMs() {
        try {
            String seconds = SmudeDatabase.getInstance(getContext()).getElementById(elementId).getLastAccessPoint();
            // The stored point is in seconds. Only the whole seconds are kept and turned into
            // milliseconds, so 12.7 gives 12000. A missing, blank or unparsable value, or any
            // failure in the lookup, gives 0.
            return seconds == null || seconds.trim().isEmpty() ? 0 : Float.valueOf(seconds).intValue() * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public final void loadVideo() {
        // Nothing loads before onCreateView has made the container, or while there is no address.
        if (container == null || videoUrl == null) return;
        // Stopping first means at most one ExoPlayer and one Vimeo view are alive at a time across
        // all instances.
        stopExoPlayer();
        stopVimeoPlayback();
        container.removeAllViews();
        if (isYouTube()) {
            YouTubePlayerView view = new YouTubePlayerView(getContext());
            container.addView(view);
            try {
                // The video is cued in onInitializationSuccess, once the YouTube player has been
                // handed to this listener.
                view.initialize(ApiConstants.encryptionHelper.decrypt(ApiConstants.YOUTUBE_DEBUG_KEY), this);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        } else if (videoUrl.contains("vimeo")) {
            final VideoView view = new VideoView(getContext());
            vimeoView = view;
            container.addView(view);
            VideoStreamExtractor.getInstance().fetchVideo(videoUrl, null, new StreamExtractionListener() {
                @Override
                public void onSuccess(StreamVideoInfo video) {
                    // An empty stream map leaves the view blank. Otherwise the first entry the map
                    // iterates over is played.
                    if (video.getStreams().isEmpty()) return;
                    final String stream = video.getStreams().values().iterator().next();
                    // post queues the playback calls on the view's thread. The seek to the stored
                    // resume point happens before start.
                    view.post(() -> {
                        view.setVideoURI(Uri.parse(stream));
                        view.seekTo(lastPositionMs());
                        view.start();
                    });
                }

                @Override
                public void onFailure(Throwable e) {
                    view.post(() -> Toast.makeText(view.getContext(), "We cannot play this Video on Mobile", Toast.LENGTH_SHORT).show());
                }
            });
        } else {
            PlayerView view = new PlayerView(getContext(), null);
            container.addView(view);
            // The player is stored in the static field only after it is prepared, seeked and set
            // to play when ready, so stopExoPlayer can release it later.
            ExoPlayerInstance player = PlayerFactory.createPlayer(getContext(), new TrackSelectorFactory(null));
            view.setPlayer(player);
            player.prepare(new ProgressiveMediaSource(Uri.parse(videoUrl), new HttpDataSourceFactory("exoplayer_video"),
                    new ExtractorsFactory(), null, null));
            player.seekTo(lastPositionMs());
            player.setPlayWhenReady(true);
            exoPlayer = player;
        }
    }

    public void reloadYoutubeVideo() {
        // With a live YouTube player, this fragment's id and resume point are passed to it
        // directly. Otherwise the whole pane is rebuilt by loadVideo.
        if (youTubePlayer != null && isYouTube()) youTubePlayer.a(youTubeId(), lastPositionMs());
        else loadVideo();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        // A restored player is left as it was. Only a fresh player is given the id and resume
        // point.
        if (!wasRestored) player.a(youTubeId(), lastPositionMs());
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(getContext(), "YouTube player: " + result, Toast.LENGTH_LONG).show();
    }

    // Stores the position (seconds) and the percentage watched for the element, then syncs.
    public void savePlaybackProgress() {
        long position = 0, duration = 0;
        if (exoPlayer != null) {
            position = exoPlayer.getCurrentPosition();
            duration = exoPlayer.getDuration();
        } else if (vimeoView != null) {
            position = vimeoView.getCurrentPosition();
            duration = vimeoView.getDuration();
        } else if (youTubePlayer != null) {
            position = youTubePlayer.c();
            duration = youTubePlayer.f();
        }
        // Nothing is stored without an element id, or with a zero or unknown duration, which also
        // keeps the percentage from dividing by zero. For example, 45000 ms into 180000 ms stores
        // "45" seconds and 25 percent.
        if (elementId == null || duration <= 0) return;
        SmudeDatabase db = SmudeDatabase.getInstance(SMUDEApp.getInstance());
        db.updateModuleStatus(String.valueOf(position / 1000), elementId);
        db.updateMaxPriority((int) (position * 100 / duration), elementId);
        SMUDEUtils.requestSyncAdapter();
    }

    // Posts the "viewed" annotation of the element.
    public void recordViewAnnotation() {
        try {
            CourseBookResponse.Modules.Elements element = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getElementById(elementId);
            String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
            // The call marks the element as viewed (V) from the Android client. Its response and
            // failure are ignored, and any exception while building it, for instance from the
            // element lookup, is printed and dropped.
            Call<JsonElement> call = SMUDEApi.getInstance().postContentAnnotation(element.getCommunityid(), loginName,
                    "ANDROID", element.getID(), element.getContentid(), element.getElementtype(), "V", "like content");
            if (call != null) call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> c, Response<JsonElement> response) {
                }

                @Override
                public void onFailure(Call<JsonElement> c, Throwable t) {
                }
            });
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public void stopExoPlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }
        // Nulled even when it was already null, so later calls and savePlaybackProgress never see
        // a released player.
        exoPlayer = null;
    }

    public void stopVimeoPlayback() {
        if (vimeoView != null) vimeoView.stopPlayback();
        vimeoView = null;
    }

    @Override
    public void onDestroy() {
        stopExoPlayer();
        stopVimeoPlayback();
        // a() is called on the YouTube player and the field is then cleared along with the other
        // two, so a later fragment starts with no shared player.
        if (youTubePlayer != null) youTubePlayer.a();
        youTubePlayer = null;
        super.onDestroy();
    }
}
