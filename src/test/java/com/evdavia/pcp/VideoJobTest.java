/*
 * Plays each kind of video element opened from a module's study materials and checks progress,
 * completion, likes and share links against StandInServer's data and the app's
 * AttachmentRepository database. Each test starts as a new app process with a running server, and
 * down stops the server and clears the settle property. play advances the main looper in 200 ms
 * steps so player callbacks and timers fire; seconds parses a player's position text. annotations
 * counts the server's stored annotation rows for a login, element and type. share captures the
 * text a player hands to the share chooser, and surface supplies the surface callback the
 * protected-video player needs before it can render.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evdavia.main.activities.Mp4SupportingAcitivity;
import com.evdavia.main.activities.RalroNia;
import com.evdavia.main.activities.YouTubeVideoPlayerActivity;
import com.evdavia.main.utilities.SMUDEUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.natasa.progressviews.CircleProgressBar;

import java.time.Duration;

import unnamed.AttachmentRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Video elements: the players opened from a module's elements report progress, completion and annotations. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @Before
    public void up() throws Exception {
        // Each test starts as a new app process, before the server is up.
        AppDriver.newProcess();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        // Clears the settle value a test may have set, so the next test starts without it.
        System.clearProperty("settle");
    }

    /** Runs the main looper (and the app's threads) for the given ms of player time. */
    static void play(long ms) throws Exception {
        // For ms = 5000 the loop makes 25 steps of 200 ms of looper time each.
        for (long t = 0; t < ms; t += 200) {
            // Runs every main-looper task that falls due within the next 200 ms of virtual time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The short real sleep gives the app's background threads a chance to run between
            // looper steps.
            Thread.sleep(5);
        }
    }

    static int seconds(TextView position) {
        // Takes the text before the first space and splits it on the colon, so "0:07 / 0:30" gives
        // "0:07".
        String[] t = position.getText().toString().split(" ")[0].split(":");
        // Minutes times 60 plus seconds: 0*60 + 7 = 7.
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    static int annotations(String login, String element, String type) {
        int n = 0;
        // Scans the whole annotations array, so every matching row counts, duplicates included.
        for (JsonElement e : StandInServer.data.getAsJsonArray("annotations")) {
            JsonObject a = e.getAsJsonObject();
            // A row counts only when login, element id and annotation type all match.
            if (login.equals(a.get("loginname").getAsString()) && element.equals(a.get("learningelementid").getAsString())
                    && type.equals(a.get("annotationtype").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Every share link starts with this prefix, followed by the content id, the element id,
     * "module" and the module id, e.g. 8105/7105/module/5101.
     */
    static final String LINK = "https://www.learning-portal.example/link/community/101/topic/6101/content/";

    /** Taps the player's share button and returns the link it hands to the chooser. */
    static String share(Activity screen) {
        AppDriver.tap(screen, "imageShare");
        // The share tap starts a chooser; its EXTRA_INTENT is the wrapped send Intent, whose
        // EXTRA_TEXT holds the link.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void mp4PlaysToTheEndSavesCompletionAndSendsTheLike() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();
        Mp4SupportingAcitivity screen = (Mp4SupportingAcitivity) LearnJobTest.tap(list, "Lecture recording (MP4)");
        // Waits until ExoPlayer has loaded the media and knows its length.
        AppDriver.until(() -> screen.exoPlayer.getDuration() > 0);
        assertEquals(30000, screen.exoPlayer.getDuration());
        TextView position = ((PlayerView) AppDriver.view(screen, "videoView")).position;
        int before = seconds(position);
        // After 5000 ms of player time, the position must have moved at least 4 s; one second of
        // slack covers steps that fall between whole seconds.
        play(5000);
        assertTrue(position.getText().toString().endsWith(" / 0:30"));
        assertTrue(seconds(position) >= before + 4);
        // Playing has already stored one V annotation for this student and element.
        assertEquals(1, annotations("S1001", "7105", "V"));

        // A like on a clip not yet liked stores one L annotation and raises the count to 1.
        AppDriver.tap(screen, "imglike");
        AppDriver.until(() -> annotations("S1001", "7105", "L") == 1);
        assertEquals("1", ((TextView) AppDriver.view(screen, "txtlikeCount")).getText().toString());
        assertEquals(LINK + "8105/7105/module/5101", share(screen));

        // Thirty more seconds run past the clip's end; playback state 4 is ExoPlayer's ended
        // state.
        play(30000);
        assertEquals(4, screen.exoPlayer.getPlaybackState());
        list = LearnJobTest.back(screen, list);
        assertTrue(screen.isFinishing());
        // Back on the list, the row shows the completion that was saved as 100.
        assertEquals(100f, LearnJobTest.rowProgress(list, "Lecture recording (MP4)"), 0f);

        Mp4SupportingAcitivity again = (Mp4SupportingAcitivity) LearnJobTest.tap(list, "Lecture recording (MP4)");
        // The second open waits until the like button's image has been set from the server's
        // state, so the tap below is read as an unlike.
        AppDriver.until(() -> again.likeButton.getDrawable() != null);   // the server's counts and this student's like are shown
        AppDriver.tap(again, "imglike");   // the like stored on the server: a tap takes it back
        // Unliking stores one N annotation and brings the count back to 0.
        AppDriver.until(() -> annotations("S1001", "7105", "N") == 1);
        assertEquals(1, annotations("S1001", "7105", "N"));
        assertEquals("0", ((TextView) AppDriver.view(again, "txtlikeCount")).getText().toString());
        list = LearnJobTest.back(again, list);

        // the app restarts in the same run: a new process, the same database file
        AttachmentRepository.getInstance(screen).close();
        AppDriver.newProcess();
        // The restarted app runs without the settle value set during the first run.
        System.clearProperty("settle");
        list = LearnJobTest.openStudyMaterials(LearnJobTest.openLearn(AppDriver.start()),
                "Principles of Management", "Unit 1: Introduction to Management");
        assertFalse(StandInServer.data.has("syncRows")); // the server was sent no progress: the 100 is the database's
        assertEquals(100f, LearnJobTest.rowProgress(list, "Lecture recording (MP4)"), 0f);
    }

    @Test
    public void youTubeVideoAdvancesItsProgressAndSavesCompletionWhenItEnds() throws Exception {
        // the topic's first video (7102) is left out of the list; "Full view" plays it
        YouTubeVideoPlayerActivity screen = (YouTubeVideoPlayerActivity) LearnJobTest.tap(LearnJobTest.openStudyMaterials(), "Full view");
        AppDriver.until(() -> screen.youTubePlayer != null && screen.youTubePlayer.f() > 0);
        assertEquals(40000, screen.youTubePlayer.f());
        // YouTube elements share under the same prefix, with content 8102 and element 7102.
        assertEquals(LINK + "8102/7102/module/5101", share(screen));
        CircleProgressBar shown = (CircleProgressBar) AppDriver.view(screen, "circle_progressbar");
        play(10000);
        assertTrue(shown.getProgress() >= 20);

        // Forty-one seconds in all are played; the player then finishes itself and stores 100 for
        // element 7102.
        play(31000);
        assertTrue(screen.isFinishing());
        assertEquals(100, AttachmentRepository.getInstance(screen).getLearningElementProgress("7102"));
        // One sync runs and sends the progress rows in element@course/module=progress form.
        assertEquals(1, SyncJobTest.sync(SMUDEUtils.createSyncAccount()));   // the progress read reaches the server
        assertEquals("7102@101/5101=100 7102@101/5101=100", SyncJobTest.syncedRows());
    }

    @Test
    public void fullViewOnATopicWhoseFirstVideoIsAnMp4PlaysThatMp4() throws Exception {
        // In this topic the first video is an MP4 element, so Full view opens
        // Mp4SupportingAcitivity with that element's id and file path, not the YouTube player.
        Activity list = LearnJobTest.openStudyMaterials("Marketing Management", "Unit 1: Marketing concepts");
        Activity screen = LearnJobTest.tap(list, "Full view");
        assertEquals(Mp4SupportingAcitivity.class, screen.getClass());
        assertEquals("7302", screen.getIntent().getStringExtra("Element_ID"));
        assertTrue(screen.getIntent().getStringExtra("mp4file").endsWith("/FileRepository/C201/mm-lecture1.mp4"));
    }

    @Test
    public void protectedVideoLoadsItsSpecPlaysAndSavesCompletion() throws Exception {
        // surface runs first; the test then waits until the player exists and reports a duration.
        RalroNia screen = surface((RalroNia) LearnJobTest.tap(LearnJobTest.openStudyMaterials(), "Case study (protected video)"));
        AppDriver.until(() -> screen.player != null && screen.player.getDuration() > 0);
        TextView time = screen.controlView.timeView;
        int before = seconds(time);
        play(5000);
        assertTrue(time.getText().toString().endsWith(" / 0:30"));
        assertTrue(seconds(time) >= before + 4);
        assertEquals(LINK + "8104/7104/module/5101", share(screen));
        play(30000);
        // Leaving through onBackPressed, after playing past the end, leaves 100 stored for element
        // 7104.
        screen.onBackPressed();
        assertEquals(100, AttachmentRepository.getInstance(screen).getLearningElementProgress("7104"));
    }

    @Test
    public void vimeoVideoIsFetchedThroughTheVimeoApiPlaysAndSavesCompletion() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();
        Activity screen = LearnJobTest.tap(list, "Functions of management (Vimeo)");
        VideoView video = (VideoView) AppDriver.view(screen, "videoView");
        // The VideoView's URI is set only after the app has looked the video up through the Vimeo
        // API request checked below.
        AppDriver.until(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("https://player.vimeo.com/progressive/76979871/sd.mp4", shadowOf(video).getVideoURIString());
        assertTrue(StandInServer.requests().contains("GET api.vimeo.com/videos/76979871"));
        assertEquals(LINK + "8103/7103/module/5101", share(screen));
        // the platform VideoView opens the stream (its length known) and reports it is prepared, as a device does
        shadowOf(video).setDuration(30000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        // the stream plays to its end: the position reaches the duration, then the player reports completion
        video.seekTo(30000);
        play(2000);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        list = LearnJobTest.back(screen, list);
        // The completion reported above is what the list row shows as 100.
        assertEquals(100f, LearnJobTest.rowProgress(list, "Functions of management (Vimeo)"), 0f);
    }

    @Test
    public void vimeoVideoGoneFromVimeoShowsTheVideoErrorMessage() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials("Marketing Management", "Unit 1: Marketing concepts");
        Activity screen = LearnJobTest.tap(list, "Brand story (Vimeo, removed from Vimeo)");
        String message = "We cannot play this Video on Mobile, Please try to access it from Web";
        // Waits for this error toast, since the lookup runs off the main thread.
        AppDriver.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The config request was made, but no stream was set on the VideoView.
        assertTrue(StandInServer.requests().contains("GET player.vimeo.com/video/99999999/config"));
        assertEquals(null, shadowOf((VideoView) AppDriver.view(screen, "videoView")).getVideoURIString());
    }

    /** Robolectric creates no surface: hands the player view the surface callback a device would. */
    static RalroNia surface(RalroNia screen) {
        // Calls surfaceCreated on the player view's own callback with a new SurfaceView's holder,
        // as a device would once its surface exists.
        screen.playerFragment.playerView.surfaceCallback.surfaceCreated(new SurfaceView(screen).getHolder());
        return screen;
    }

    @Test
    public void protectedVideoWhoseSpecIsRefusedShowsTheLoadErrorAndSavesNothing() throws Exception {
        // the player host no longer accepts the OTP that element 7104 carries
        StandInServer.data.getAsJsonObject("protectedVideos").getAsJsonObject("vid7104").addProperty("otp", "OTP-7104-EXPIRED");
        RalroNia screen = surface((RalroNia) LearnJobTest.tap(LearnJobTest.openStudyMaterials(), "Case study (protected video)"));
        // The expected toast is the app name followed by the load-error text and its code.
        String message = screen.getString(R.string.app_name) + "onLoadError code: 5122";
        AppDriver.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The refused spec leaves the player with no duration.
        assertFalse(screen.player.getDuration() > 0);
        screen.onBackPressed();
        // With nothing played, leaving stores no progress, so the repository reads 0.
        assertEquals(0, AttachmentRepository.getInstance(screen).getLearningElementProgress("7104"));
    }
}
