/*
 * Tests offline downloads of study material. Robolectric's shadow DownloadManager records the
 * requests the app queues without fetching them. deliverDownloads therefore fetches each one from
 * StandInServer, writes the file to its destination and broadcasts that it is complete. Each test
 * opens a study-material list through LearnJobTest and taps a row to queue a download. It then
 * delivers the download, follows the app and checks the file under officeFiles, the row's download
 * button and the server's request log.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Pair;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Downloading study material for offline use from a topic's study-material list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * Ids of the requests already fetched. It is static so that repeated deliverDownloads calls
     * within one test skip them, and it is cleared before each test because the JVM is shared.
     */
    static java.util.Set<Long> delivered = new java.util.HashSet<>();

    @Before
    public void up() throws Exception {
        // Resets the app's static singletons first, so this test's launch opens the database again
        // instead of reusing objects left by an earlier test.
        AppDriver.newProcess();
        delivered.clear();
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
        // Removes the settle property, so a value set during one test does not change follow()'s
        // quiet period in later tests.
        System.clearProperty("settle");
    }

    /**
     * Does what Android's download service does with the requests the app queued: fetches each
     * URL (with the request's headers), writes the body to the request's destination, sets the
     * status the app polls and broadcasts ACTION_DOWNLOAD_COMPLETE.
     */
    static void deliverDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Scans ids 0 to 99. An id with no request, or one that add() reports as already
        // delivered, is skipped.
        for (long id = 0; id < 100; id++) {
            if (dm.getRequest(id) == null || !delivered.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(id));
            HttpURLConnection c = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            // Copies the app's request headers, so the server sees the same request the download
            // service would send.
            for (Pair<String, String> h : request.getRequestHeaders()) {
                c.setRequestProperty(h.first, h.second);
            }
            // Only a 200 reply writes a file. Any other status marks the request failed and
            // creates no destination file, which refusedDownloadIsReportedAndNotRecorded relies
            // on.
            if (c.getResponseCode() == 200) {
                File to = new File(request.getDestination().getPath());
                // Creates any missing parent folders so that newOutputStream does not fail on the
                // first file written into officeFiles.
                to.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = Files.newOutputStream(to.toPath())) {
                    // transferTo returns the byte count, which becomes both the total and the
                    // downloaded size. A 2048-byte body sets both to 2048, so the app sees the
                    // download as complete.
                    long n = in.transferTo(out);
                    request.setTotalSize(n);
                    request.setBytesSoFar(n);
                }
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } else {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            // Broadcast for failed requests too, so the app's completion handling runs with this
            // id in both cases.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    static File officeFile(String name) {
        // The path the tests expect the app to write to: the external files dir named after the
        // download cache directory's path string, then officeFiles and the file name.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory()))
                + "/officeFiles/" + name);
    }

    /**
     * Climbs from the view that shows the text up to the RecyclerView's direct child, which is the
     * row. It then looks up the id only inside that row, so buttons with the same id in other rows
     * are not picked.
     */
    static View rowView(Activity screen, String text, String id) {
        View row = LearnJobTest.find(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    @Test
    public void downloadedPdfIsStoredShownAsDownloadedAndOpenedFromTheLocalCopy() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();
        String row = "Unit 1 reading (PDF)";
        assertEquals(View.VISIBLE, rowView(list, row, "iv_sm_download_btn").getVisibility());
        list = LearnJobTest.tap(list, row);
        // The tap only queued a request; nothing is fetched until this runs.
        deliverDownloads();
        // Lets the app handle the completion broadcast and any screen it opens in response.
        list = AppDriver.follow(list);
        File pdf = officeFile("unit1.pdf");
        assertTrue(pdf.getPath(), pdf.exists());
        // Read as ISO-8859-1 so every byte maps to one char, which lets the %PDF header check work
        // on binary content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Tapping the row again, now that it is downloaded, must open a viewer whose extra is the
        // local file's path.
        Activity viewer = LearnJobTest.tap(list, row);
        assertEquals(pdf.getPath(), viewer.getIntent().getStringExtra("FILE_URL_FOR_Attachment"));

        list = LearnJobTest.back(viewer, list);   // the row's delete button removes the local copy, once confirmed
        AppDriver.tap(rowView(list, row, "ll_btn_delete"), "ll_btn_delete");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(5);
        assertFalse(pdf.exists());
        // Once the local copy is deleted, the row offers its download button again.
        assertEquals(View.VISIBLE, rowView(list, row, "iv_sm_download_btn").getVisibility());
    }

    @Test
    public void downloadAfterTheListWasLeftAndResumedStaysInTheSystemsDownloads() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials();
        for (int i = 0; i < 2; i++) {                                    // the student switches away and back twice
            LearnJobTest.pauseAndResume(list);
        }
        list = LearnJobTest.tap(list, "Unit 1 reading (PDF)");
        deliverDownloads();
        AppDriver.follow(list);
        AppDriver.settle(30);
        Context app = RuntimeEnvironment.getApplication();
        // Exactly one request must be queued: the two pause/resume cycles must not add requests of
        // their own.
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertTrue(officeFile("unit1.pdf").exists());
    }

    @Test
    public void refusedDownloadIsReportedAndNotRecorded() throws Exception {
        Activity list = LearnJobTest.openStudyMaterials("Business Communication", "Unit 1: Communication basics");
        String row = "Unit 1 summary (PDF, withdrawn from the server)";
        list = LearnJobTest.tap(list, row);
        deliverDownloads();
        list = AppDriver.follow(list);
        // deliverDownloads marked this request failed after a non-200 reply, so the app must
        // report that in a toast and leave no file behind.
        assertEquals("File Download Failed!!", ShadowToast.getTextOfLatestToast());
        assertFalse(officeFile("bc-unit1-summary.pdf").exists());
        assertEquals(View.VISIBLE, rowView(list, row, "iv_sm_download_btn").getVisibility());
        // The app did ask the server for the file; the failure comes from the reply, not from a
        // request that was never sent.
        assertTrue(StandInServer.requests().contains("GET portal.learning-portal.example/FileRepository/C102/bc-unit1-summary.pdf"));
    }
}
