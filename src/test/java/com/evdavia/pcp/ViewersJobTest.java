package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.evdavia.main.activities.EPubReader;
import com.evdavia.main.activities.HtmlAttachmentFullViewActivity;
import com.evdavia.main.activities.HtmlPackageFullViewActivity;
import com.evdavia.main.activities.ImageStudyMaterialActivity;
import com.evdavia.main.activities.WebLinkFullViewActivity;
import com.evdavia.main.activities.WebSurveyActivity;
import com.evdavia.main.players.PdfPlayer;
import com.evdavia.main.players.ScormPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import server.StandInServer;
import unnamed.IntentKeys;

/** Study material viewers opened from topic 6101's study-material list (course C101, module 5101). */
@RunWith(RobolectricTestRunner.class)
public class ViewersJobTest {

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        DownloadJobTest.delivered.clear();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        System.clearProperty("settle");
    }

    static ShadowWebView web(Activity screen, String id) {
        return shadowOf(((XWalkView) AppDriver.view(screen, id)).webView);
    }

    @Test
    public void htmlNotesImageSetAndWebLinkShowTheServersContent() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();

        Activity html = LearnJobTest.tap(list, "Lesson notes (HTML)");
        assertEquals(HtmlAttachmentFullViewActivity.class, html.getClass());
        String page = web(html, "html_attachment_fullview_description").getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Management is getting work done through people."));
        assertTrue(page, page.contains("src=\"https://"));
        list = LearnJobTest.back(html, list);

        Activity images = LearnJobTest.tap(list, "Management mind map");
        assertEquals(ImageStudyMaterialActivity.class, images.getClass());
        String image = web(images, "webview").getLastLoadedUrl();
        assertTrue(image, image.endsWith("FileRepository/C101/mindmap.png"));
        list = LearnJobTest.back(images, list);

        Activity link = LearnJobTest.tap(list, "Further reading (web link)");
        assertEquals(WebLinkFullViewActivity.class, link.getClass());
        assertEquals("https://portal.learning-portal.example/FileRepository/C101/weblink.html", web(link, "webview").getLastLoadedUrl());
        list = LearnJobTest.back(link, list);

        Activity survey = LearnJobTest.tap(list, "Unit 1 feedback survey");   // the survey's element, content and course
        assertEquals(WebSurveyActivity.class, survey.getClass());
        assertEquals("7111/8111/101", survey.getIntent().getStringExtra("elementId") + "/" + survey.getIntent().getStringExtra("contentID")
                + "/" + survey.getIntent().getStringExtra("courseID"));
    }

    /** Downloads a packaged element from its row (the first tap), then opens it (the next tap). */
    static Activity downloadAndOpen(Activity list, String row) throws Exception {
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
        assertTrue(launch, launch.endsWith("/content/scorm/unit1-scorm_enc/index.html") && new File(Uri.parse(launch).getPath()).isFile());
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/Student/getScormTracking"));
        list = LearnJobTest.back(scorm, list);

        Activity pkg = downloadAndOpen(list, "Interactive lesson (HTML package)");
        assertEquals(HtmlPackageFullViewActivity.class, pkg.getClass());
        File index = new File(pkg.getIntent().getStringExtra("CONTENTBODY"));
        assertTrue(index.getPath(), index.getPath().endsWith("/html/package/lesson1-package_enc/index.html") && index.isFile());
        String shown = shadowOf((WebView) AppDriver.view(pkg, "viewer_web")).getLastLoadedUrl();
        assertTrue(shown, shown.endsWith("lesson1-package_enc/index.html"));
        list = LearnJobTest.back(pkg, list);

        Activity book = downloadAndOpen(list, "Unit 1 eBook (ePub)");
        assertEquals(EPubReader.class, book.getClass());
        assertTrue(new File(book.getIntent().getStringExtra("ePubFullPath")).isFile());
        assertEquals("unit1", ((TextView) AppDriver.view(book, "viewer_title")).getText().toString());
    }

    @Test
    public void pdfDownloadsAndOpensInThePdfPlayer() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials("Business Communication", "Unit 1: Communication basics");
        Activity pdf = downloadAndOpen(list, "Unit 1 handout (PDF)");
        assertEquals(PdfPlayer.class, pdf.getClass());
        assertEquals("Unit 1 handout (PDF)", pdf.getIntent().getStringExtra(IntentKeys.sectionDisplayNameKey));
        File file = new File(pdf.getIntent().getStringExtra(IntentKeys.contentPathKey));
        assertTrue(file.getPath(), file.getPath().endsWith("/pdf/bc-handout_enc.pdf")
                && new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
