/*
 * Checks background sync of element progress. ProgressCalculationUtil writes a progress row, and
 * the adapter behind SyncService pushes it to the server's bulk endpoint, after which it is marked
 * synced locally. sync drives one run and returns how many SYNC requests it caused. syncedRows
 * renders what the server stored. unsyncedRows and elementSyncStatus read the two local stores:
 * provider rows with sync status "0", and the element table's element_sync_status. Each test
 * starts a new process and the server, then signs in as S1001.
 */
package com.evdavia.pcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.evdavia.main.syncadapters.LearningElementContentProvider;
import com.evdavia.main.syncadapters.SyncService;
import com.evdavia.main.utilities.ProgressCalculationUtil;
import com.evdavia.main.utilities.SMUDEUtils;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import server.StandInServer;
import unnamed.AttachmentRepository;
import unnamed.ContentSyncAdapter;
import unnamed.Tables;

/** Background sync: progress rows recorded on an element go to the server through the adapter SyncService binds. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {
    /**
     * How the bulk sync request appears in StandInServer.requests(); sync counts its occurrences.
     */
    static final String SYNC = "POST api.learning-portal.example/v4/SyncManager/SyncResponse/syncbulkresponse";
    Context app;

    @Before
    public void up() throws Exception {
        AppDriver.newProcess();
        StandInServer.start();
        StartTest.signIn(AppDriver.start(), "S1001", "secret");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /**
     * Runs a sync as the system would: binds SyncService and calls onPerformSync on its adapter with the
     * manifest's provider for the sync adapter's authority, then lets the reply come.
     */
    static int sync(Account account) throws Exception {
        // Counted before and after, so requests made during sign-in or earlier syncs are not
        // included.
        int before = Collections.frequency(StandInServer.requests(), SYNC);
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // The service must give a binder, as the system requires of a bound sync service.
        // syncAdapter is read only after the service is created.
        assertTrue(service.onBind(null) != null);
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(SMUDEUtils.AUTHORITY);
        SyncService.syncAdapter.onPerformSync(account, new Bundle(), SMUDEUtils.AUTHORITY, client, new SyncResult());
        // Polls while the adapter's flag is set, at most 40 passes: 4 s of looper time and about 2
        // s of real time. It then returns whatever count was reached.
        for (int i = 0; i < 40 && ContentSyncAdapter.syncInProgress; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return Collections.frequency(StandInServer.requests(), SYNC) - before;
    }

    /** The rows the server has stored: element@community/module=progress, in the order sent. */
    static String syncedRows() {
        StringBuilder out = new StringBuilder();
        // Before the server stores any rows the key is absent and the result is "".
        if (StandInServer.data.has("syncRows")) {
            for (com.google.gson.JsonElement e : StandInServer.data.getAsJsonArray("syncRows")) {
                JsonObject row = e.getAsJsonObject();
                // Each row renders as element@community/module=progress, for example
                // 7102@101/5101=60.
                out.append(row.get("learningElementId").getAsString()).append('@').append(row.get("communityId").getAsString()).append('/')
                        .append(row.get("learningModuleId").getAsString()).append('=').append(row.get("progress").getAsString()).append(' ');
            }
        }
        // Drops the trailing space left after the last row.
        return out.toString().trim();
    }

    int unsyncedRows() {
        // Counts provider rows whose sync status is "0". In the test below this is one after
        // progress is recorded and zero after a sync.
        try (Cursor c = app.getContentResolver().query(LearningElementContentProvider.contentUri, null,
                LearningElementContentProvider.COLUMN_SYNC_STATUS + "=?", new String[]{"0"}, null)) {
            return c.getCount();
        }
    }

    String elementSyncStatus(String elementId) {
        try (Cursor c = AttachmentRepository.getInstance(app).getReadableDatabase().query(Tables.ELEMENTS_TABLE,
                new String[]{"element_sync_status"}, Tables.ELEMENT_ID + "=?", new String[]{elementId}, null, null, null)) {
            // null when the element has no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void progressOnAnElementIsSentOnceAndMarkedSynced() throws Exception {
        Account account = SMUDEUtils.createSyncAccount();
        // Exactly one account of this type exists after creation.
        assertEquals(1, AccountManager.get(app).getAccountsByType(account.type).length);
        SMUDEUtils.requestSyncAdapter();
        // A sync requested through the app is recorded against the account and authority.
        assertTrue(ShadowContentResolver.getStatus(account, SMUDEUtils.AUTHORITY).syncRequests > 0);

        // The arguments map as shown by syncedRows: progress 60, community 101, module 5101,
        // element 7102.
        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(app, 60, 101, 5101, 7102);
        assertEquals(1, unsyncedRows());
        assertEquals(1, sync(account));
        assertEquals("7102@101/5101=60", syncedRows());
        assertEquals("1", elementSyncStatus("7102"));
        assertEquals(0, unsyncedRows());
        // Once the row is marked synced, a further run sends nothing.
        assertEquals(0, sync(account));
    }

    @Test
    public void aReplyThatMarksNoElementSyncedLetsTheNextSyncRun() throws Exception {
        Account account = SMUDEUtils.createSyncAccount();
        // An empty array reply marks no element synced.
        StandInServer.route("/v4/SyncManager/SyncResponse/syncbulkresponse", r -> new com.google.gson.JsonArray());
        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(app, 40, 101, 5101, 7102);
        assertEquals(1, sync(account));
        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(app, 60, 101, 5101, 7102);
        // The new row is sent, so the earlier run did not leave sync blocked.
        assertEquals(1, sync(account));
    }

    @Test
    public void withTheServerDownTheRowsStayUnsynced() throws Exception {
        Account account = SMUDEUtils.createSyncAccount();
        ProgressCalculationUtil.makeSyncAdapterElementProgressCall(app, 40, 101, 5101, 7102);
        // Stopped after the row is recorded, so only the sync request fails.
        StandInServer.stop();
        sync(account);
        assertNotEquals("1", elementSyncStatus("7102"));
        // The in-progress flag is cleared even when the request fails, so a later sync is not held
        // back.
        assertFalse(ContentSyncAdapter.syncInProgress);
    }
}
