/*
 * Opens each kind of study-material viewer from the study-material list under Robolectric and
 * checks what it loads, what progress it stores and what reaches StandInServer. up starts a new
 * process, empties DownloadJobTest's delivered list and starts the server; down stops it.
 * PageEngine shadows WebView so that scripts asking for scroll height, window height and scroll
 * top get fixed answers, from which the HTML and image viewers work out how much was read. The
 * helpers finish a page's load, fetch pages as a browser would, download and then open packaged
 * elements, drag a SwipeDeck by touch events, and stop and destroy a finished screen so it can be
 * reopened as on a device.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import com.daprlabs.cardstack.SwipeDeck;
import com.evdavia.main.activities.AutoPlayContent;
import com.evdavia.main.activities.AutoPlayInter;
import com.evdavia.main.activities.EPubReader;
import com.evdavia.main.activities.HomeScreenActivity;
import com.evdavia.main.activities.HtmlAttachmentFullViewActivity;
import com.evdavia.main.activities.HtmlPackageFullViewActivity;
import com.evdavia.main.activities.ImageStudyMaterialActivity;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.activities.WebLinkFullViewActivity;
import com.evdavia.main.activities.WebSurveyActivity;
import com.evdavia.main.players.PdfPlayer;
import com.evdavia.main.players.ScormPlayer;
import com.evdavia.main.utilities.SMUDEUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xwalk.core.XWalkView;

import server.StandInServer;
import unnamed.AttachmentRepository;
import unnamed.IntentKeys;

/** Study material viewers opened from topic 6101's study-material list (course C101, module 5101). */
@RunWith(RobolectricTestRunner.class)
public class ViewersJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        // Emptied for each test, so what an earlier test left in it does not carry over.
        DownloadJobTest.delivered.clear();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        System.clearProperty("settle");
    }

    static ShadowWebView web(Activity screen, String id) {
        // The XWalkView's webView field is the platform WebView that Robolectric shadows; the id
        // is a resource name that AppDriver.view resolves.
        return shadowOf(((XWalkView) AppDriver.view(screen, id)).webView);
    }

    /** The device's web engine, answering the page's scripts with its measures (Robolectric's WebView runs none). */
    @Implements(WebView.class)
    public static class PageEngine extends ShadowWebView {
        /**
         * Answers by exact script text: a page 2000 px tall, a window 800 px high, scrolled down
         * to 600.
         */
        static final Map<String, String> measures = Map.of("document.body.scrollHeight", "2000", "window.innerHeight", "800",
                "document.body.scrollTop", "600");

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The superclass call keeps Robolectric's own record of the script; scripts missing
            // from the map get no answer at all.
            super.evaluateJavascript(script, callback);
            if (callback != null && measures.containsKey(script)) {
                // The answer is posted to the main looper instead of being given at once, so it
                // arrives only when the looper next runs, as an asynchronous engine's would.
                new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(measures.get(script)));
            }
        }
    }

    /** Ends the page's loading as the engine does, then leaves it through its back button. */
    static Activity readAndLeave(Activity viewer, String webId, String back, Activity list) throws Exception {
        loaded(viewer, webId);
        return LearnJobTest.back(viewer, list, back);
    }

    static void loaded(Activity viewer, String webId) throws Exception {
        WebView page = ((XWalkView) AppDriver.view(viewer, webId)).webView;
        // Robolectric never finishes a load itself, so the client's onPageFinished is called with
        // the last loaded URL; the viewer's scroll measurements start from there.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // follow runs the posted script answers and any screen the load started.
        AppDriver.follow(viewer);
    }

    @Test
    @Config(shadows = PageEngine.class)
    public void htmlNotesImageSetAndWebLinkShowTheServersContent() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();

        Activity html = LearnJobTest.tap(list, "Lesson notes (HTML)");
        assertEquals(HtmlAttachmentFullViewActivity.class, html.getClass());
        // Notes are loaded as HTML data with a base URL, so the test reads the data string itself.
        String page = web(html, "html_attachment_fullview_description").getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Management is getting work done through people."));
        // Images in the notes point at absolute https sources.
        assertTrue(page, page.contains("src=\"https://"));
        list = readAndLeave(html, "html_attachment_fullview_description", "back_for_html", list);   // 800 of 2000 px seen, left at 600
        assertEquals(40f, LearnJobTest.rowProgress(list, "Lesson notes (HTML)"), 0f);
        html = LearnJobTest.tap(list, "Lesson notes (HTML)");
        // When reopened and loaded, the notes page scrolls back to the saved position of 600
        // through a javascript: URL.
        loaded(html, "html_attachment_fullview_description");
        assertEquals("javascript:document.body.scrollTop =600", web(html, "html_attachment_fullview_description").getLastLoadedUrl());
        list = LearnJobTest.back(html, list);

        Activity images = LearnJobTest.tap(list, "Management mind map");
        assertEquals(ImageStudyMaterialActivity.class, images.getClass());
        String image = web(images, "webview").getLastLoadedUrl();
        assertTrue(image, image.endsWith("FileRepository/C101/mindmap.png"));
        list = readAndLeave(images, "webview", "close", list);   // read down to 1400 of 2000 px
        assertEquals(70f, LearnJobTest.rowProgress(list, "Management mind map"), 0f);

        Activity link = LearnJobTest.tap(list, "Further reading (web link)");
        assertEquals(WebLinkFullViewActivity.class, link.getClass());
        // The web link opens the portal file's URL as is.
        assertEquals("https://portal.learning-portal.example/FileRepository/C101/weblink.html", web(link, "webview").getLastLoadedUrl());
        list = LearnJobTest.back(link, list, "back");
        SyncJobTest.sync(SMUDEUtils.createSyncAccount());   // what was read reaches the server, with its course and module
        // Each synced row reads element@course/module=progress: 40 for the notes, 70 for the mind
        // map, 100 for the opened web link.
        assertEquals("7107@101/5101=40 7107@101/5101=40 7109@101/5101=70 7110@101/5101=100", SyncJobTest.syncedRows());

        Activity survey = LearnJobTest.tap(list, "Unit 1 feedback survey");   // the survey's element, content and course
        assertEquals(WebSurveyActivity.class, survey.getClass());
        // Element 7111, content 8111 and course 101 reach the survey through its Intent.
        assertEquals("7111/8111/101", survey.getIntent().getStringExtra("elementId") + "/" + survey.getIntent().getStringExtra("contentID")
                + "/" + survey.getIntent().getStringExtra("courseID"));
        String url = web(survey, "webview").getLastLoadedUrl();   // signed with the user row's keyed id
        // GETs the survey URL as the page's browser would; the form must carry its question.
        String form = fetch(url, null);
        assertTrue(form, form.contains("How useful was this unit?"));
        // The form's action attribute is taken with a regex and resolved against the page URL, so
        // a relative action works.
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(action.find());
        // Posting a rating and a comment returns the thank-you page.
        assertTrue(fetch(new URL(new URL(url), action.group(1)).toString(), "rating=5&comment=Clear").contains("Thank you"));
        list = LearnJobTest.back(survey, list, "back");   // Back reads the element's progress from the server
        assertEquals(100f, LearnJobTest.rowProgress(list, "Unit 1 feedback survey"), 0f);
        // Inserting x into the t parameter spoils the signed link, and the server answers that it
        // is not valid.
        assertTrue(fetch(url.replace("&t=", "&t=x"), null).contains("not valid"));
    }

    /** What the page's browser does: a GET, or a POST of the form's fields. */
    static String fetch(String url, String form) throws Exception {
        // Without a form this stays a GET.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput makes HttpURLConnection send a POST, with the form's UTF-8 bytes as its
            // body.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // Statuses of 400 and above are read from the error stream, because getInputStream throws
        // for them; getResponseCode sends the request first.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Downloads a packaged element from its row (the first tap), then opens it (the next tap). */
    static Activity downloadAndOpen(Activity list, String row) throws Exception {
        // The first tap starts the download; deliverDownloads completes it, and follow lets the
        // list refresh so that the second tap opens the element.
        list = LearnJobTest.tap(list, row);
        DownloadJobTest.deliverDownloads();
        list = AppDriver.follow(list);
        return LearnJobTest.tap(list, row);
    }

    @Test
    public void scormHtmlPackageAndEpubOpenFromTheirDownloadedFiles() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();
        Activity scorm = downloadAndOpen(list, "Unit 1 SCORM module");   // unpacked, its manifest's launch page shown
        assertEquals(ScormPlayer.class, scorm.getClass());
        String launch = shadowOf((WebView) AppDriver.view(scorm, "viewer_web")).getLastLoadedUrl();
        // The launch page is a file URI inside the unpacked package, and that file must exist on
        // disk.
        assertTrue(launch, launch.endsWith("/content/scorm/unit1-scorm_enc/index.html") && new File(Uri.parse(launch).getPath()).isFile());
        // Opening the SCORM player asks the server for the package's tracking data.
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/Student/getScormTracking"));
        list = LearnJobTest.back(scorm, list, "viewer_close");

        Activity pkg = downloadAndOpen(list, "Interactive lesson (HTML package)");
        assertEquals(HtmlPackageFullViewActivity.class, pkg.getClass());
        File index = new File(pkg.getIntent().getStringExtra("CONTENTBODY"));
        // The HTML package's index page lies in its unpacked folder and exists on disk.
        assertTrue(index.getPath(), index.getPath().endsWith("/html/package/lesson1-package_enc/index.html") && index.isFile());
        String shown = shadowOf((WebView) AppDriver.view(pkg, "viewer_web")).getLastLoadedUrl();
        assertTrue(shown, shown.endsWith("lesson1-package_enc/index.html"));
        list = LearnJobTest.back(pkg, list, "viewer_close");

        Activity book = downloadAndOpen(list, "Unit 1 eBook (ePub)");
        assertEquals(EPubReader.class, book.getClass());
        assertTrue(new File(book.getIntent().getStringExtra("ePubFullPath")).isFile());
        assertEquals("unit1", ResitJobTest.text(book, "viewer_title"));
    }

    @Test
    public void pdfDownloadsAndOpensInThePdfPlayer() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials("Business Communication", "Unit 1: Communication basics");
        Activity pdf = downloadAndOpen(list, "Unit 1 handout (PDF)");
        assertEquals(PdfPlayer.class, pdf.getClass());
        assertEquals("Unit 1 handout (PDF)", pdf.getIntent().getStringExtra(IntentKeys.sectionDisplayNameKey));
        File file = new File(pdf.getIntent().getStringExtra(IntentKeys.contentPathKey));
        // Read as ISO-8859-1, each byte maps to one char, so startsWith checks the file's leading
        // %PDF bytes.
        assertTrue(file.getPath(), file.getPath().endsWith("/pdf/bc-handout_enc.pdf")
                && new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        AppDriver.tap(pdf, "viewer_close");
        assertTrue(pdf.isFinishing());
    }

    /** A finger dragged across the deck by dx, as a touch would. */
    static void drag(View deck, float dx) throws Exception {
        // All four events share the down time t and are spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = deck.getWidth() / 2f, y = deck.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // min(i, 2)/2 gives 0, 0.5, 1 and 1, so the finger goes down at the centre, moves half
            // way, then all of dx, and lifts there; with dx = -0.6 times the width it ends 60% of
            // the width to the left.
            deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x + dx * Math.min(i, 2) / 2, y, 0));
        }
        // Gives the swipe's animation and callbacks time to run.
        AppDriver.settle(10);
    }

    /** The text of the view with the id name on the deck's top card (null if that card has no such view). */
    static String top(SwipeDeck deck, String id) {
        // The id name is resolved at run time with getIdentifier in the app's package; a card
        // without that view yields null.
        TextView v = deck.getTopCard().findViewById(deck.getResources().getIdentifier(id, "id", deck.getContext().getPackageName()));
        return v == null ? null : v.getText().toString();
    }

    /** Stops and destroys a finished screen, as Android does. */
    static void destroy(Activity finished) {
        // performStop and performDestroy are hidden Activity methods called by reflection, so the
        // finished screen goes through onStop and onDestroy as on a device.
        ReflectionHelpers.callInstanceMethod(Activity.class, finished, "performStop",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "finish"));
        ReflectionHelpers.callInstanceMethod(Activity.class, finished, "performDestroy");
    }

    @Test
    public void topicCardsShowTheServersTextSwipeAndSaveTheProgress() throws Exception {
        Activity screen = LearnJobTest.tap(LearnJobTest.openLearn(), "Principles of Management");
        screen = LearnJobTest.tap(screen, "Unit 1: Introduction to Management");
        // The unit is tapped again on the next screen, and then the topic card.
        screen = LearnJobTest.tap(LearnJobTest.tap(screen, "Unit 1: Introduction to Management"), "What is management");
        assertEquals(SummaryCardsActivity.class, screen.getClass());   // the topic's card opens its summary cards
        SwipeDeck deck = (SwipeDeck) AppDriver.view(screen, "sd_summary_cards");
        assertEquals("Management in a nutshell", top(deck, "tv_summary_covertitle"));
        // Dragging left by 60% of the width swipes the cover away and shows the first text card.
        drag(deck, -0.6f * deck.getWidth());
        assertEquals("Management is the process of getting things done, effectively and efficiently, through and with other people.",
                top(deck, "tv_simple_text"));
        // A swipe to the right also moves the deck on, here to the points card.
        drag(deck, 0.6f * deck.getWidth());
        assertEquals("Four functions", top(deck, "tv_summary_points_title"));
        assertEquals("1/4", ResitJobTest.text(screen, "card_progress_text"));
        // One card read of four is stored as 25 for element 7101: 1/4 = 25%.
        assertEquals(25, AttachmentRepository.getInstance(screen).getLearningElementProgress("7101"));

        AppDriver.tap(screen, "close");   // leaving queues the element's progress, which the sync sends to the server
        AppDriver.follow(screen);
        SyncJobTest.sync(SMUDEUtils.createSyncAccount());
        // Only the summary cards' row is sent: element 7101 with 25.
        assertEquals("7101@101/5101=25", SyncJobTest.syncedRows());

        // The first instance is ended before a copy of its Intent reopens the screen, so the new
        // deck starts from the saved card.
        destroy(screen);   // opened again, the deck goes on after the last card read
        screen = AppDriver.follow(AppDriver.open(new Intent(screen.getIntent())));
        deck = (SwipeDeck) AppDriver.view(screen, "sd_summary_cards");
        assertEquals("Four functions", top(deck, "tv_summary_points_title"));
        // Reopening does not change the count, which still reads 1/4.
        assertEquals("1/4", ResitJobTest.text(screen, "card_progress_text"));
    }

    @Test
    public void autoPlayShowsEachTopicsSummaryInTurn() throws Exception {
        Activity modules = LearnJobTest.tap(LearnJobTest.openLearn(), "Principles of Management");
        modules = LearnJobTest.tap(modules, "Unit 1: Introduction to Management");   // downloads the unit's summary cards
        DownloadJobTest.deliverDownloads();
        // The autoPlay tap is made on the refreshed module screen once the downloads are
        // delivered.
        AppDriver.tap(AppDriver.follow(modules), "autoPlay");
        Activity play = AppDriver.follow(modules);
        assertEquals(AutoPlayContent.class, play.getClass());
        // The header names the current topic and the next one.
        assertEquals("T1 > T2", ResitJobTest.text(play, "current_topic_text") + " > " + ResitJobTest.text(play, "next_topic_text"));
        SwipeDeck deck = (SwipeDeck) AppDriver.view(play, "sd_summary_cards");
        assertEquals("Management in a nutshell", top(deck, "tv_summary_covertitle"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(22));   // the deck moves on by itself after 20 s
        assertEquals("Management is the process of getting things done, effectively and efficiently, through and with other people.",
                top(deck, "tv_simple_text"));
        assertEquals("1/5", ResitJobTest.text(play, "card_progress_text"));

        AppDriver.view(play, "next_topic_progress").performClick();   // an interstitial, then the next topic after 5 s
        Activity inter = AppDriver.follow(play);
        assertEquals(AutoPlayInter.class, inter.getClass());
        // The earlier play screen is ended as Android would once the interstitial has covered it.
        destroy(play);
        // The test waits for the interstitial to finish itself; follow then returns the play
        // screen it started.
        AppDriver.until(inter::isFinishing);
        play = AppDriver.follow(inter);   // topic 2's cards are fetched from the server
        // At the second topic there is no next one, so the header reads End.
        assertEquals("T2 > End", ResitJobTest.text(play, "current_topic_text") + " > " + ResitJobTest.text(play, "next_topic_text"));
        assertEquals("Planning basics", top((SwipeDeck) AppDriver.view(play, "sd_summary_cards"), "tv_summary_covertitle"));
        AppDriver.view(play, "next_topic_progress").performClick();
        // Leaving the last topic returns to HomeScreenActivity.
        assertEquals(HomeScreenActivity.class, AppDriver.follow(play).getClass());
    }
}
