/*
 * Drives the announcements screen through Robolectric against StandInServer, whose seeded
 * announcements data the tests edit before or during a run. openAnnouncements signs in, builds the
 * screen and lets pending work settle, and titles reads the titles off a list's adapter. The first
 * test opens an unread item and checks the full view, the read request, and the shorter unread
 * list after returning. The second checks relative image sources, the attachment download and its
 * failure, and then the empty-list messages.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavia.main.activities.AnnouncementBaseActivity;
import com.evdavia.main.activities.AnnouncementFullViewActivity;
import com.evdavia.main.models.AnnouncementResponse;
import com.google.gson.JsonArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import server.StandInServer;

/** Announcements from the burger menu (all / unread tabs, full view, read marker, attachment, empty message). */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest {

    @Before
    public void up() throws Exception {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Signs in from the launcher, then opens the announcements as BurgerMenu.openAnnouncements does. */
    static ActivityController<AnnouncementBaseActivity> openAnnouncements() throws Exception {
        Activity signedIn = StartTest.signIn(AppDriver.start(), "S1001", "secret");
        // setup takes the screen through create, start and resume, and settle then lets the
        // loading work finish before any list is read.
        ActivityController<AnnouncementBaseActivity> c = Robolectric.buildActivity(AnnouncementBaseActivity.class,
                new Intent(signedIn, AnnouncementBaseActivity.class)).setup();
        AppDriver.settle(30);
        return c;
    }

    static List<String> titles(Activity screen, String listId) {
        ListView list = (ListView) AppDriver.view(screen, listId);
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((AnnouncementResponse) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    @Test
    public void openingAnUnreadAnnouncementShowsItAndItLeavesTheUnreadTab() throws Exception {
        ActivityController<AnnouncementBaseActivity> c = openAnnouncements();
        AnnouncementBaseActivity screen = c.get();
        List<String> all = titles(screen, "all_announcements_listView");
        // Four announcements are listed, and the seeded "Old fee notice" must not be among them.
        assertEquals(4, all.size());
        assertFalse(all.contains("Old fee notice"));
        List<String> unread = titles(screen, "unread_announcements_listView");
        assertEquals(2, unread.size());
        assertTrue(unread.contains("Unit 1 self test is open"));

        ListView list = (ListView) AppDriver.view(screen, "unread_announcements_listView");
        int position = unread.indexOf("Unit 1 self test is open");
        // The row view is built through the adapter and passed to performItemClick, the way a real
        // tap on that row reaches the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Pausing here, and resuming after the back press, follows the lifecycle the list screen
        // goes through while the full view covers it.
        c.pause();
        Activity full = AppDriver.open(next);
        assertEquals(AnnouncementFullViewActivity.class, full.getClass());
        AppDriver.settle(30);
        String html = shadowOf(((XWalkView) AppDriver.view(full, "announcement_fullview_description")).webView)
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("The Unit 1 self test of Principles of Management is now open."));
        assertEquals(View.GONE, AppDriver.view(full, "announcement_fullview_showbutton").getVisibility());   // no attachment
        // The server's request log must hold the read call, showing that opening the item reported
        // it as read.
        assertTrue(StandInServer.requests().contains("POST api.learning-portal.example/v4/Student/Announcement/read"));

        full.onBackPressed();
        c.resume();
        AppDriver.settle(30);
        // After the read, the unread tab keeps only the other unread item, while the all tab still
        // lists four.
        assertEquals(List.of("Library hours extended"), titles(screen, "unread_announcements_listView"));
        assertEquals(4, titles(screen, "all_announcements_listView").size());
    }

    @Test
    public void imageSourcesAreMadeAbsoluteAndAnEmptyListShowsTheAppsMessage() throws Exception {
        JsonArray seeded = StandInServer.data.getAsJsonArray("announcements");
        // Seeds a relative image source into the third announcement. The full view must show it
        // with the learning host put in front.
        seeded.get(2).getAsJsonObject().addProperty("description", "<p>Map</p><img src=\"img/map.png\">");
        ActivityController<AnnouncementBaseActivity> c = openAnnouncements();
        ListView list = (ListView) AppDriver.view(c.get(), "all_announcements_listView");
        int position = titles(c.get(), "all_announcements_listView").indexOf("Library hours extended");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Activity full = AppDriver.open(shadowOf(c.get()).getNextStartedActivity());
        String fullHtml = shadowOf(((XWalkView) AppDriver.view(full, "announcement_fullview_description")).webView)
                .getLastLoadDataWithBaseURL().data;
        assertTrue(fullHtml, fullHtml.contains("src=\"https://learning.example/img/map.png\""));
        assertEquals(View.VISIBLE, AppDriver.view(full, "announcement_fullview_showbutton").getVisibility());
        assertEquals("Attachment", ((TextView) AppDriver.view(full, "announcement_fullview_showbutton")).getText().toString());
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf"); // a device's table
        AppDriver.tap(full, "announcement_fullview_showbutton");
        AppDriver.until(() -> shadowOf(full).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(full).getNextStartedActivity();
        // The attachment is expected at Announcements/AT1.pdf under the app's external files
        // directory. The viewer intent must point at that file and carry the pdf type.
        File saved = new File(full.getExternalFilesDir(null), "Announcements/AT1.pdf");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(saved), viewer.getData());
        assertEquals("application/pdf", viewer.getType());
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text for
        // its %PDF header and the library-hours marker.
        String bytes = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(bytes, bytes.startsWith("%PDF") && bytes.contains("library-hours"));
        seeded.get(2).getAsJsonObject().getAsJsonArray("attachments").get(0).getAsJsonObject()
                .addProperty("URI", "https://courseware.example/files/moved.pdf");   // the server no longer knows it
        // The saved copy is deleted, so the second tap has no local file and must fetch from the
        // changed address.
        assertTrue(saved.delete());
        AppDriver.tap(full, "announcement_fullview_showbutton");
        // until polls until a toast appears. Its text must be the download error, and no viewer
        // may be started.
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to download the file, please try again later.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());

        // Elements are removed from the same array the server reads, so the next load returns an
        // empty list.
        while (seeded.size() > 0) {
            seeded.remove(0);
        }
        // Pausing and resuming makes the screen load again, now with no data, and both tabs must
        // show their empty messages.
        c.pause().resume();
        AppDriver.settle(30);
        TextView allError = (TextView) AppDriver.view(c.get(), "new_announcements_error");
        assertEquals("No Announcements to display.", allError.getText().toString());
        assertEquals(View.VISIBLE, allError.getVisibility());
        assertEquals("No Unread Announcements to display.",
                ((TextView) AppDriver.view(c.get(), "unread_announcements_error")).getText().toString());
    }
}
