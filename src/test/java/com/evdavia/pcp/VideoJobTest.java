package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.evdavia.main.activities.Mp4SupportingAcitivity;
import com.evdavia.main.activities.RalroNia;
import com.evdavia.main.activities.YouTubeVideoPlayerActivity;
import com.evdavia.main.activities.vimeoSupportingActivity;
import com.evdavia.main.network.rest.SMUDEApi;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.natasa.progressviews.CircleProgressBar;

import java.time.Duration;

import unnamed.AttachmentRepository;
import unnamed.CourseBookSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Video elements: the players opened from a module's elements report progress, completion and annotations. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Signs in and stores course C101's book (community 101) the way ModuleListActivity does when the course is opened. */
    static void courseOpened() throws Exception {
        Activity screen = AppDriver.start();
        ((EditText) AppDriver.view(screen, "et_roll_number")).setText("S1001");
        ((EditText) AppDriver.view(screen, "et_password")).setText("secret");
        AppDriver.view(screen, "btn_login").performClick();
        AppDriver.follow(screen);
        JsonElement book = SMUDEApi.getInstance().getStudentCourseBookV4("101", "S1001").execute().body();
        new CourseBookSync(RuntimeEnvironment.getApplication()).save(book);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The extras SummaryCardsActivity.openMp4Player puts for element 7105. */
    static Intent mp4Intent() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Mp4SupportingAcitivity.class);
        i.putExtra("IsStudyMaterial", "1");
        i.putExtra("mp4file", "https://portal.learning-portal.example/FileRepository/C101/lecture1.mp4");
        i.putExtra("physicalname", "lecture1.mp4");
        i.putExtra("Element_ID", "7105");
        i.putExtra("COURSETOPIC_ID", "6101");
        i.putExtra("MODULE_ID", "5101");
        i.putExtra("COMMUNITY_ID", "101");
        i.putExtra("communityID", "101");
        return i;
    }

    /** Runs the main looper (and the app's threads) for the given ms of player time. */
    static void play(long ms) throws Exception {
        for (long t = 0; t < ms; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(5);
        }
    }

    /** Lets the app and the server run (up to 10 s) until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int seconds(TextView position) {
        String[] t = position.getText().toString().split(" ")[0].split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    static int annotations(String login, String element, String type) {
        int n = 0;
        for (JsonElement e : StandInServer.data.getAsJsonArray("annotations")) {
            JsonObject a = e.getAsJsonObject();
            if (login.equals(a.get("loginname").getAsString()) && element.equals(a.get("learningelementid").getAsString())
                    && type.equals(a.get("annotationtype").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void mp4PlaysToTheEndSavesCompletionAndSendsTheLike() throws Exception {
        courseOpened();
        Mp4SupportingAcitivity screen = (Mp4SupportingAcitivity) AppDriver.open(mp4Intent());
        until(() -> screen.exoPlayer.getDuration() > 0);
        assertEquals(30000, screen.exoPlayer.getDuration());
        TextView position = ((PlayerView) AppDriver.view(screen, "videoView")).position;
        int before = seconds(position);
        play(5000);
        assertTrue(position.getText().toString().endsWith(" / 0:30"));
        assertTrue(seconds(position) >= before + 4);
        assertEquals(1, annotations("S1001", "7105", "V"));

        AppDriver.view(screen, "imglike").performClick();
        until(() -> annotations("S1001", "7105", "L") == 1);
        assertEquals("1", ((TextView) AppDriver.view(screen, "txtlikeCount")).getText().toString());

        play(30000);
        assertEquals(4, screen.exoPlayer.getPlaybackState());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(100, AttachmentRepository.getInstance(screen).getLearningElementProgress("7105"));
    }

    @Test
    public void youTubeVideoAdvancesItsProgressAndSavesCompletionWhenItEnds() throws Exception {
        courseOpened();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YouTubeVideoPlayerActivity.class);
        i.putExtra("IsStudyMaterial", "1");
        i.putExtra("VIDEOURL", "M7lc1UVf-VE");
        i.putExtra("Element_ID", "7102");
        i.putExtra("current_coursetopic_id", "6101");
        i.putExtra("current_element_id", "7102");
        i.putExtra("moduleID", "5101");
        i.putExtra("communityID", "101");
        YouTubeVideoPlayerActivity screen = (YouTubeVideoPlayerActivity) AppDriver.open(i);
        until(() -> screen.youTubePlayer != null && screen.youTubePlayer.f() > 0);
        assertEquals(40000, screen.youTubePlayer.f());
        CircleProgressBar shown = (CircleProgressBar) AppDriver.view(screen, "circle_progressbar");
        play(10000);
        assertTrue(shown.getProgress() >= 20);

        play(31000);
        assertTrue(screen.isFinishing());
        assertEquals(100, AttachmentRepository.getInstance(screen).getLearningElementProgress("7102"));
    }

    @Test
    public void protectedVideoLoadsItsSpecPlaysAndSavesCompletion() throws Exception {
        courseOpened();
        RalroNia screen = openProtected("OTP-7104-A1");
        until(() -> screen.player != null && screen.player.getDuration() > 0);
        TextView time = screen.controlView.timeView;
        int before = seconds(time);
        play(5000);
        assertTrue(time.getText().toString().endsWith(" / 0:30"));
        assertTrue(seconds(time) >= before + 4);
        play(30000);
        screen.onBackPressed();
        assertEquals(100, AttachmentRepository.getInstance(screen).getLearningElementProgress("7104"));
    }

    @Test
    public void vimeoVideoIsFetchedThroughTheVimeoApiAndStarts() throws Exception {
        courseOpened();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), vimeoSupportingActivity.class);
        i.putExtra("IsStudyMaterial", "1");
        i.putExtra("vimeourl", "76979871");
        i.putExtra("Element_ID", "7103");
        i.putExtra("COURSETOPIC_ID", "6101");
        i.putExtra("MODULE_ID", "5101");
        i.putExtra("COMMUNITY_ID", "101");
        i.putExtra("communityID", "101");
        Activity screen = AppDriver.open(i);
        VideoView video = (VideoView) AppDriver.view(screen, "videoView");
        until(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("https://player.vimeo.com/progressive/76979871/sd.mp4", shadowOf(video).getVideoURIString());
        assertTrue(StandInServer.requests().contains("GET api.vimeo.com/videos/76979871"));
        // the platform VideoView reports it is prepared, as a device does once the stream opens
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
    }

    /** Opens the protected-video player with the extras SummaryCardsActivity.openRalroNia puts for element 7104. */
    static RalroNia openProtected(String otp) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RalroNia.class);
        i.putExtra("IsStudyMaterial", "1");
        i.putExtra("otp", otp);
        i.putExtra("pinfo", "eyJ2aWRlb0lkIjoidmlkNzEwNCJ9");
        i.putExtra("Element_ID", "7104");
        i.putExtra("COURSETOPIC_ID", "6101");
        i.putExtra("MODULE_ID", "5101");
        i.putExtra("COMMUNITY_ID", "101");
        RalroNia screen = (RalroNia) AppDriver.open(i);
        // Robolectric creates no surface: hand the player view the surface callback a device would
        screen.playerFragment.playerView.surfaceCallback.surfaceCreated(new SurfaceView(screen).getHolder());
        return screen;
    }

    @Test
    public void protectedVideoWhoseSpecIsRefusedShowsTheLoadErrorAndSavesNothing() throws Exception {
        courseOpened();
        RalroNia screen = openProtected("OTP-WRONG");
        String message = screen.getString(R.string.app_name) + "onLoadError code: 5122";
        until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.player.getDuration() > 0);
        screen.onBackPressed();
        assertEquals(0, AttachmentRepository.getInstance(screen).getLearningElementProgress("7104"));
    }
}
