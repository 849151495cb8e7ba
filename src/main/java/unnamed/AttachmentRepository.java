/*
 * Caches course content, learning progress, results, registration papers, payment orders,
 * announcements and summary cards in a local SQLite database, and rebuilds the app's response
 * model objects from its rows. One shared helper instance comes from getInstance, and methods
 * reach the database through getReadableDatabase or getWritableDatabase, which SQLiteOpenHelper
 * opens once and then reuses. Most reads run a query, pass the Cursor to a row reader such as
 * readElements, readElement, readAttachments, readTopics, readCourses, readCommunities or
 * readReregResult, and close the cursor in a finally block; methods that return a Cursor leave
 * closing to the caller. Writes are handed to per-table helper classes such as ElementTable,
 * AttachmentTable or SummaryCardTable. Navigation methods such as getNextElementId and
 * findNextAvailableElement combine the module list from getModulesWithProgress with element
 * queries to walk a community's content in a circle.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.AnnouncementResponse;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.HomeScreenCardResponseV2;
import com.evdavia.main.models.MyActivityResponse;
import com.evdavia.main.models.QuizQuestion;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.models.SummaryCard;
import com.evdavia.main.models.SummaryCardItem;
import com.evdavia.main.models.SummaryCardsResponse;
import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper so that schema creation and upgrade run through onCreate and onUpgrade
 * here, while column layouts and the create and drop statements live in the per-table helper
 * classes these methods call.
 */
public class AttachmentRepository extends SQLiteOpenHelper {

    /**
     * Filled lazily by getInstance and then reused. updateMaxPriority, deleteCachedImages and the
     * model-building paths go through getInstance rather than through this, so they always use
     * this shared object.
     */
    public static AttachmentRepository instance;

    public AttachmentRepository(Context context) {
        // Any raise of the schema version number passed here sends existing installs through
        // onUpgrade, which drops and recreates every table and signs the user out, so all cached
        // content and progress is lost. No step-by-step migration exists.
        super(context, "smude.db", null, 7);
    }

    /**
     * Builds the helper on first use and returns the same object on every later call. Passing the
     * application context rather than the caller's context keeps the helper from holding a
     * short-lived Activity alive for the life of the process.
     */
    public static AttachmentRepository getInstance(Context context) {
        if (instance == null) {
            // The object stored in the shared field is a SmudeDatabase created from the
            // application context, and every later call returns it unchanged.
            instance = new SmudeDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns an open cursor over every attachment row for one element. The caller owns it and
     * must close it; getFileAttachmentsByElement is the wrapper that reads and closes it.
     */
    public final Cursor queryAttachmentsByElementId(String elementId) {
        return getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
    }

    /**
     * Empties the community table through CommunityTable.clearTable, whatever the method name
     * suggests. The deletion uses the shared writable handle.
     */
    public void clearFileCache() {
        CommunityTable.clearTable(getWritableDatabase());
    }

    /**
     * Selects only "Summary Stack" rows of the module, ordered by display priority ascending.
     * getSummaryStackElements reads these rows, and deleteSummaryStacks uses that list to find the
     * topics whose cards and images it removes.
     */
    public final Cursor querySummaryStacksByModule(String moduleId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.MODULE_ID + "=? AND " + Tables.ELEMENT_TYPE + "=?", new String[]{moduleId, "Summary Stack"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Matches attachment rows on the file id column rather than the element id.
     * getFileAttachmentsByTopic, getFileAttachmentsByTopic's callers and readAttachments receive
     * this cursor, so the caller must close it.
     */
    public final Cursor queryAttachmentsByFileId(String fileId) {
        return getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.ATTACHMENT_FILE_ID + "=?",
                new String[]{fileId}, null, null, null);
    }

    /**
     * Empties the course table. clearSummaryCache, clearElementCache, clearOrderCache,
     * clearEpubCache and clearUserCache call the same CourseTable.clearTable, so any of them wipes
     * the same rows.
     */
    public void clearStudyCache() {
        CourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the module's summary stacks and videos in display priority order. The fallback
     * branch of getNextElementId takes element 0 of this list as the entry point of a module.
     */
    public List<CourseBookResponse.Modules.Elements> getStackAndVideoElements(String moduleId) {
        Cursor cursor = queryStackAndVideoCursor(moduleId);
        try {
            // readElements copies each row while the cursor is still open, so the finally block
            // can close the cursor safely once the list is built.
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks up one community by id and returns the first row that readCommunities builds. It
     * returns null when CursorUtils.isCursorUsable rejects the cursor.
     */
    public CourseBookResponse.Community getCommunity(String communityId) {
        Cursor cursor = getReadableDatabase().query(Tables.COMMUNITY_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                return readCommunities(cursor).get(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Empties the topic table through TopicTable.clearTable, not the community table.
     */
    public void clearCommunityCache() {
        TopicTable.clearTable(getWritableDatabase());
    }

    /**
     * Uses one topic-free filter on the module with two element types joined by OR inside
     * parentheses. Without the parentheses the module condition would bind only to the first type.
     * Rows come back in display priority order.
     */
    public final Cursor queryStackAndVideoCursor(String moduleId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.MODULE_ID + "=? AND ( " + Tables.ELEMENT_TYPE + "=? OR " + Tables.ELEMENT_TYPE + "=? )",
                new String[]{moduleId, "Summary Stack", "Video"}, null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Counts elements of the quiz family in a topic by stepping through the cursor from
     * queryQuizElementsByTopicType. The quiz family covers Quiz, Fill in the Blanks, MCQ, MMCQ and
     * Match the Following. Any exception stops the walk and the count reached so far is returned.
     */
    public int countElementsForTopic(String topicId) {
        Cursor cursor = queryQuizElementsByTopicType(topicId);
        int count = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return count;
    }

    public void clearSummaryCache() {
        CourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Builds the header card of a topic's summary stack from the first SUMMARY_STACK row. cardType
     * 5 marks that header. When no row exists the method returns a SummaryCard left at its
     * defaults rather than null, and getSummaryCards still puts it first in the list.
     */
    public SummaryCard getSummaryCardByTopic(String topicId) {
        SummaryCard model = new SummaryCard();
        Cursor cursor = getReadableDatabase().query(Tables.SUMMARY_STACK_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, null, null, null);
        try {
            // Both checks are needed: the usability check comes from CursorUtils, and getCount() >
            // 0 keeps moveToFirst from landing on an empty result before any column is read.
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                model.cardType = 5;
                model.title = CursorUtils.getString(cursor, Tables.TITLE);
                model.nodeid = CursorUtils.getString(cursor, Tables.NODE_ID);
                model.fileId = CursorUtils.getString(cursor, Tables.CARD_FILE_ID);
                model.filename = CursorUtils.getString(cursor, Tables.CARD_FILE_NAME);
                model.filesize = CursorUtils.getString(cursor, Tables.CARD_FILE_SIZE);
                model.filepath = CursorUtils.getString(cursor, Tables.CARD_FILE_PATH);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return model;
    }

    /**
     * Reads the CARD_COUNT column stored with the topic's summary stack, not the number of card
     * rows. It returns 0 when the stack row is missing or the read throws. getElementCountsByType
     * reports this value as "CARD", and hasUnsyncedCards compares against it.
     */
    public int getStackCountForTopic(String topicId) {
        Cursor cursor = getReadableDatabase().query(Tables.SUMMARY_STACK_TABLE, new String[]{Tables.CARD_COUNT},
                Tables.TOPIC_ID + "=?", new String[]{topicId}, null, null, null);
        int count = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = CursorUtils.getInt(cursor, Tables.CARD_COUNT);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Empties the element table through ElementTable.clearTable.
     */
    public void clearQuizCache() {
        ElementTable.clearTable(getWritableDatabase());
    }

    /**
     * No ORDER BY is given, so row order is whatever SQLite returns; getLastSummaryStackElement
     * depends on that order when it keeps the last row.
     */
    public final Cursor querySummaryStackCursor(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + "=?", new String[]{topicId, "Summary Stack"},
                null, null, null);
    }

    /**
     * Counts "Video" rows of a topic by stepping through getVideoCursor. Unlike getVideoElements,
     * rows that already have attachment records are counted too.
     */
    public int countVideoElements(String topicId) {
        Cursor cursor = getVideoCursor(topicId);
        int count = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Empties the home screen card table through HomeScreenCardTable.clearTable.
     */
    public void clearCourseCache() {
        HomeScreenCardTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the last summary stack row of a topic as an element. A null, empty or blank topic id
     * returns null without running a query. Because the query has no ORDER BY, "last" means the
     * last row SQLite happens to return.
     */
    public CourseBookResponse.Modules.Elements getLastSummaryStackElement(String topicId) {
        CourseBookResponse.Modules.Elements element = null;
        // trim().isEmpty() rejects ids made only of spaces, such as " ", before they reach the
        // query.
        if (topicId != null && !topicId.trim().isEmpty()) {
            Cursor cursor = querySummaryStackCursor(topicId);
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        element = readElement(cursor);
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return element;
    }

    /**
     * Looks up a course's display name by SAS course id and returns "" when nothing matches. The
     * GROUP BY on the same column folds duplicate course rows into one, and SQLite picks which row
     * of the group supplies COURSE_DISPLAY_NAME.
     */
    public String getCourseDisplayNameBySasId(String sasCourseId) {
        String displayName = "";
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, Tables.SAS_COURSE_ID + "=?",
                new String[]{sasCourseId}, Tables.SAS_COURSE_ID, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    displayName = CursorUtils.getString(cursor, Tables.COURSE_DISPLAY_NAME);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return displayName;
    }

    /**
     * Empties the module cache table through ModuleCacheTable.clearTable.
     */
    public void clearModuleCache() {
        ModuleCacheTable.clearTable(getWritableDatabase());
    }

    /**
     * Selects "Web Survey" elements of a topic in display priority order. getWebSurveyElements and
     * getWebSurveyAttachments read from it.
     */
    public final Cursor queryWebSurveyElements(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + "=?", new String[]{topicId, "Web Survey"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Same lookup as getCourseDisplayNameBySasId, keyed and grouped by course instance id. It
     * returns "" when nothing matches or a read fails.
     */
    public String getCourseDisplayNameByInstanceId(String courseInstanceId) {
        String displayName = "";
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, Tables.COURSE_INSTANCE_ID + "=?",
                new String[]{courseInstanceId}, Tables.COURSE_INSTANCE_ID, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    displayName = CursorUtils.getString(cursor, Tables.COURSE_DISPLAY_NAME);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return displayName;
    }

    /**
     * Also empties the course table; see clearStudyCache.
     */
    public void clearElementCache() {
        CourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the lowest-priority "Quiz" element of a module, or null when it has none.
     * findNextAvailableElement uses it for every module after the one holding the current quiz.
     */
    public final CourseBookResponse.Modules.Elements getFirstQuizForModule(String moduleId) {
        List<CourseBookResponse.Modules.Elements> quizzes = getQuizElementsForModule(moduleId);
        return quizzes.size() > 0 ? quizzes.get(0) : null;
    }

    /**
     * Builds a topic from the rows grouped by topic id. After the loop the last row wins. It
     * returns null when nothing matches, or whatever was built before an exception.
     */
    public CourseBookResponse.Modules.CourseTopics getCourseTopic(String topicId) {
        Cursor cursor = queryTopicsByTopicId(topicId);
        CourseBookResponse.Modules.CourseTopics model = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    model = new CourseBookResponse.Modules.CourseTopics();
                    model.setID(CursorUtils.getString(cursor, Tables.TOPIC_ID));
                    model.setCourseTopicName(CursorUtils.getString(cursor, Tables.TOPIC_NAME));
                    model.setCourseTopicName(CursorUtils.getString(cursor, Tables.TOPIC_NAME));
                    // The topic priority is read as an int and stored as a string, so a stored 3
                    // becomes "3".
                    model.setCourseTopicPriority("" + CursorUtils.getInt(cursor, Tables.TOPIC_PRIORITY));
                    model.setModuleID(CursorUtils.getString(cursor, Tables.MODULE_ID));
                    model.setCommunityID(CursorUtils.getString(cursor, Tables.COMMUNITY_ID));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception :" + ex);
        } finally {
            cursor.close();
        }
        return model;
    }

    /**
     * Empties the module table through ModuleTable.clearTable, not the topic table.
     */
    public void clearTopicCache() {
        ModuleTable.clearTable(getWritableDatabase());
    }

    /**
     * Finds the file id of the element's most recently opened attachment. Rows whose
     * LAST_ACCESSED_ON is NULL are filtered out, so an element whose attachments were never opened
     * yields null.
     */
    public String getLatestFileIdForElement(String elementId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // LIMIT 0,1 means offset 0 and count 1, so at most one row comes back and the while loop
        // below runs at most once.
        String query = "SELECT * FROM " + Tables.ATTACHMENTS_TABLE + " WHERE " + Tables.LAST_ACCESSED_ON
                + " IS NOT NULL AND " + Tables.ELEMENT_ID + " = ? ORDER BY " + Tables.LAST_ACCESSED_ON
                + " DESC LIMIT 0,1";
        String fileId = null;
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(elementId)});
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    fileId = CursorUtils.getString(cursor, Tables.ATTACHMENT_FILE_ID);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return fileId;
    }

    /**
     * Returns every topic of a community ordered by topic priority; the caller must close the
     * cursor. hasAnyContentForCommunity opens it.
     */
    public final Cursor queryTopicsByCommunity(String communityId) {
        return getReadableDatabase().query(Tables.TOPICS_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, Tables.TOPIC_PRIORITY + " ASC");
    }

    /**
     * Empties the activity table through ActivityTable.clearTable; the rows it removes are the
     * ones saveMyActivities writes and getMyActivities reads.
     */
    public void clearActivityCache() {
        ActivityTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the module's most recently accessed topic id. No IS NOT NULL filter is applied, and
     * SQLite sorts NULL below every value, so under DESC a topic with no timestamp is returned
     * only when no topic of the module has one.
     */
    public String getLatestTopicIdForModule(String moduleId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM " + Tables.TOPICS_TABLE + " WHERE " + Tables.MODULE_ID + " = ? ORDER BY "
                + Tables.LAST_ACCESSED_ON + " DESC LIMIT 0,1";
        String topicId = null;
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(moduleId)});
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    topicId = CursorUtils.getString(cursor, Tables.TOPIC_ID);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return topicId;
    }

    /**
     * Groups by topic id so a topic saved more than once yields one row. getCourseTopic reads this
     * cursor and must close it.
     */
    public final Cursor queryTopicsByTopicId(String topicId) {
        return getReadableDatabase().query(Tables.TOPICS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, Tables.TOPIC_ID, null, null);
    }

    /**
     * Empties the result table through ResultTable.clearTable.
     */
    public void clearResultCache() {
        ResultTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the community's most recently accessed module id, with the same NULL ordering as
     * getLatestTopicIdForModule. It returns null when the community has no module rows.
     */
    public String getLatestModuleId(String communityId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM " + Tables.MODULES_TABLE + " WHERE " + Tables.COMMUNITY_ID + " = ? ORDER BY "
                + Tables.LAST_ACCESSED_ON + " DESC LIMIT 0,1";
        String moduleId = null;
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(communityId)});
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    moduleId = CursorUtils.getString(cursor, Tables.MODULE_ID);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return moduleId;
    }

    /**
     * Orders by DISPLAY_NAME descending, so for names "A" and "B" the "B" course comes first.
     * getCoursesForTerm turns the rows into Course objects.
     */
    public final Cursor queryCoursesByTerm(String termName) {
        return getReadableDatabase().query(Tables.COURSE_TABLE, null, Tables.TERM_NAME + "=?",
                new String[]{termName}, null, null, Tables.DISPLAY_NAME + " DESC");
    }

    /**
     * Empties the semester table through SemesterTable.clearTable.
     */
    public void clearSemesterCache() {
        SemesterTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the cards_position of the topic's most recently accessed summary card, or null when
     * the topic has no cards. The node id and priority are read inside the loop, but only the
     * position is kept.
     */
    public String getLatestCardPosition(String topicId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM " + Tables.SUMMARY_CARDS_TABLE + " WHERE " + Tables.TOPIC_ID + " = ? ORDER BY "
                + Tables.LAST_ACCESSED_ON + " DESC LIMIT 0,1";
        String position = null;
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(topicId)});
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CursorUtils.getString(cursor, Tables.NODE_ID);
                    CursorUtils.getString(cursor, Tables.CARD_PRIORITY);
                    position = CursorUtils.getString(cursor, "cards_position");
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return position;
    }

    /**
     * Returns the CARD_FILE_NAME stored with the topic's summary stack row, or "" when there is
     * none or the read fails.
     */
    public String getFileNameForSummaryCard(String topicId) {
        String fileName = "";
        Cursor cursor = getReadableDatabase().query(Tables.SUMMARY_STACK_TABLE, new String[]{Tables.CARD_FILE_NAME},
                Tables.TOPIC_ID + "=?", new String[]{topicId}, null, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                fileName = CursorUtils.getString(cursor, Tables.CARD_FILE_NAME);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return fileName;
    }

    /**
     * Empties the card table through CardTable.deleteAllCards; saveAnnouncementRecord and
     * saveAnnouncementRecordAlt write to the same table.
     */
    public void clearMessageCache() {
        CardTable.deleteAllCards(getWritableDatabase());
    }

    /**
     * Filters on position alone, with no topic condition, so cards from every topic stored at that
     * position compete. The newest LAST_ACCESSED_ON wins, and NULL timestamps sort last. It
     * returns null when no card sits at that position.
     */
    public String getLatestCardNodeId(String position) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM " + Tables.SUMMARY_CARDS_TABLE + " WHERE cards_position = ? ORDER BY "
                + Tables.LAST_ACCESSED_ON + " DESC LIMIT 0,1";
        String nodeId = null;
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(position)});
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    nodeId = CursorUtils.getString(cursor, Tables.NODE_ID);
                    CursorUtils.getString(cursor, Tables.CARD_PRIORITY);
                    CursorUtils.getString(cursor, "cards_position");
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return nodeId;
    }

    /**
     * Selects module attachments whose FILE_EXTENSION equals "EPUB"; getEpubAttachments reads and
     * closes the cursor.
     */
    public final Cursor queryEpubFiles(String moduleId) {
        return getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null,
                Tables.MODULE_ID + "=? AND " + Tables.FILE_EXTENSION + "=?", new String[]{moduleId, "EPUB"},
                null, null, null);
    }

    /**
     * Also empties the course table; see clearStudyCache.
     */
    public void clearEpubCache() {
        CourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Picks the element that follows the given one across the community's summary stacks and
     * videos, wrapping to the start. It returns null when the element is unknown or any step
     * throws.
     */
    public String getNextElementId(String elementId) {
        try {
            // getElementById reads through readElement, so the display priority of currentElement
            // is an int converted to a string.
            CourseBookResponse.Modules.Elements currentElement = getElementById(elementId);
            if (currentElement == null) {
                return null;
            }
            // getElementsForCommunity joins modules with elements and orders by module priority,
            // then element priority, so each module's stacks and videos form one contiguous run in
            // this list.
            List<CourseBookResponse.Modules.Elements> allElements = getElementsForCommunity(currentElement.getCommunityid());
            Logger.d("SMUDE", "Total Elements:" + allElements.size());
            Logger.d("SMUDE", "Current Element:" + currentElement.getModuleName() + "-" + currentElement.getElementtype()
                    + "-->" + currentElement.getID());
            // Writes the whole ordered list to the debug log; it has no effect on the result.
            for (CourseBookResponse.Modules.Elements it : allElements) {
                Logger.d("SMUDE", it.getModuleName() + "-" + it.getElementtype() + "-->" + it.getID() + "-->"
                        + it.getDisplaypriority());
            }
            int startIndex = -1;
            // Finds where the current module's run begins. Because the list is grouped by module,
            // the first match marks the start of the run.
            for (int i = 0; i < allElements.size(); i++) {
                CourseBookResponse.Modules.Elements item = allElements.get(i);
                if (currentElement.getModuleid().equalsIgnoreCase(item.getModuleid())) {
                    startIndex = i;
                    break;
                }
            }
            int nextIndex = -1;
            if (startIndex != -1) {
                // Walk the list circularly from the current module until a later element is found
                int start = startIndex;
                do {
                    CourseBookResponse.Modules.Elements element = allElements.get(start);
                    // Takes the first element walking forward from the module start that is either
                    // in another module or has a higher priority. Example with M1 priorities 1 and
                    // 2 and M2 priority 1: from M1/1 the walk picks M1/2; from M1/2 it picks M2/1;
                    // from M2/1 it wraps to index 0 and picks M1/1. Integer.parseInt throws on a
                    // non-numeric priority, and the outer catch then returns null.
                    if (element != null && (!currentElement.getModuleid().equalsIgnoreCase(element.getModuleid())
                            || Integer.parseInt(element.getDisplaypriority())
                            > Integer.parseInt(currentElement.getDisplaypriority()))) {
                        nextIndex = start;
                    }
                    start += 1;
                    // Wraps to the front so modules before the current one are reached after the
                    // last module.
                    if (start == allElements.size()) {
                        start = 0;
                    }
                } while (start != startIndex && nextIndex == -1);
            } else {
                // Runs when the current module has no stack or video in the joined list. It walks
                // the module list from getModulesWithProgress instead, which can omit a hidden
                // final evaluation quiz module.
                List<CourseBookResponse.Modules> modules = getModulesWithProgress(currentElement.getCommunityid());
                int moduleIndex = -1;
                for (int i = 0; i < modules.size(); i++) {
                    if (modules.get(i).getID().equalsIgnoreCase(currentElement.getModuleid())) {
                        moduleIndex = i;
                        break;
                    }
                }
                String nextStackId = null;
                // Starts with the current module itself, so its own first stack or video is tried
                // before the following modules.
                int nextStart = moduleIndex;
                do {
                    // A moduleIndex of -1 makes get(-1) throw here, and the outer catch turns that
                    // into null.
                    CourseBookResponse.Modules nextModule = modules.get(nextStart);
                    if (nextModule != null) {
                        List<CourseBookResponse.Modules.Elements> stackElements = getStackAndVideoElements(nextModule.getID());
                        // Only the first element of each module is considered, in the display
                        // priority order from getStackAndVideoElements.
                        if (stackElements != null && stackElements.size() > 0) {
                            nextStackId = stackElements.get(0).getID();
                        }
                    }
                    nextStart += 1;
                    if (nextStart == modules.size()) {
                        nextStart = 0;
                    }
                } while (nextStart != moduleIndex && nextStackId == null);
                if (nextStackId != null) {
                    return nextStackId;
                }
            }
            Logger.d("SMUDE", "Next Element index:" + nextIndex);
            // With nextIndex -1, get(-1) throws and the catch below returns null, so an element
            // with no successor yields null rather than itself.
            String nextElementId = allElements.get(nextIndex < allElements.size() ? nextIndex : 0).getID();
            Logger.d("SMUDE", "Next Element:" + nextElementId);
            return nextElementId;
        } catch (ArrayIndexOutOfBoundsException ex) {
            Logger.d("SMUDE", "Exception:" + ex);
            return null;
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception:" + ex);
            return null;
        }
    }

    /**
     * Runs the same query as queryElementCursorById but reads through readElements, so the result
     * carries time spent and sync status and keeps the display priority as stored text, unlike
     * getElementById.
     */
    public CourseBookResponse.Modules.Elements getElement(String elementId) {
        Cursor cursor = getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                return readElements(cursor).get(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Also empties the course table; see clearStudyCache.
     */
    public void clearOrderCache() {
        CourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Selects "Video" rows of a topic in storage order, since there is no ORDER BY.
     * getVideoElements, countVideoElements and getFirstVideoElement read from it.
     */
    public final Cursor getVideoCursor(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + "=?", new String[]{topicId, "Video"},
                null, null, null);
    }

    /**
     * Builds a count per content kind for a topic and returns it passed through sortByComparator.
     * Example: 2 Summary Stack elements, 3 Video, 1 Quiz, 2 PDF and 1 WebLink give CARD = the
     * stored card count, Video = 3, Quiz = 1 and DOC = 3.
     */
    public HashMap<String, Integer> getElementCountsByType(String topicId) {
        HashMap<String, Integer> counts = new HashMap<>();
        HashMap<String, List<CourseBookResponse.Modules.Elements>> elementsByType = new HashMap<>();
        Cursor cursor = queryElementsByTopic(topicId);
        try {
            for (CourseBookResponse.Modules.Elements element : readElements(cursor)) {
                // Groups elements by their exact type string. "Video" and "video" form two groups,
                // and each group later writes its own key into counts.
                if (!elementsByType.containsKey(element.getElementtype())) {
                    elementsByType.put(element.getElementtype(), new ArrayList<>());
                }
                elementsByType.get(element.getElementtype()).add(element);
            }
            // Everything other than summary stacks, videos and quizzes is counted as a document
            int documentCount = 0;
            for (Map.Entry<String, List<CourseBookResponse.Modules.Elements>> entry : elementsByType.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("Summary Stack")) {
                    // "CARD" takes the card count from the summary stack row, not the number of
                    // stack elements, so two stack elements holding 12 cards report 12.
                    counts.put("CARD", getStackCountForTopic(topicId));
                    continue;
                }
                // Matching here ignores case, but the key written for Video and Quiz keeps the
                // stored spelling of the type.
                if (!entry.getKey().equalsIgnoreCase("Video") && !entry.getKey().equalsIgnoreCase("Quiz")) {
                    documentCount += entry.getValue().size();
                    continue;
                }
                counts.put(entry.getKey(), entry.getValue().size());
            }
            // "DOC" is added only when at least one other element was found, so a topic with only
            // videos has no DOC key.
            if (documentCount > 0) {
                counts.put("DOC", documentCount);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception:" + ex);
        } finally {
            cursor.close();
        }
        elementsByType.clear();
        // sortByComparator is called with false, and its result is cast back to HashMap. The log
        // loop after it only prints the entries.
        HashMap<String, Integer> sorted = (HashMap<String, Integer>) SMUDEUtils.sortByComparator(counts, false);
        for (Map.Entry<String, Integer> entry : sorted.entrySet()) {
            Logger.d("SMUDE", entry.getKey() + " = " + entry.getValue());
        }
        Logger.d("SMUDE", "******************************");
        return sorted;
    }

    /**
     * Empties the resit course table through ResitCourseTable.clearTable; saveCourseProfile with a
     * resit course writes those rows.
     */
    public void clearPaperCache() {
        ResitCourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the first "Video" row of a topic, or null when there is none. readElement always
     * builds a new object, so the null check passes on the first row.
     */
    public CourseBookResponse.Modules.Elements getFirstVideoElement(String topicId) {
        Cursor cursor = getVideoCursor(topicId);
        CourseBookResponse.Modules.Elements element = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    element = readElement(cursor);
                    if (element != null) {
                        return element;
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return element;
    }

    /**
     * Matches elements by content id across every topic. getElementByContentId keeps the last
     * match.
     */
    public final Cursor queryElementsByContentId(String contentId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.CONTENT_ID + "=?",
                new String[]{contentId}, null, null, null);
    }

    /**
     * Also empties the course table; see clearStudyCache.
     */
    public void clearUserCache() {
        CourseTable.clearTable(getWritableDatabase());
    }

    /**
     * Selects "WebLink" elements of a topic in display priority order for getWebLinkElements.
     */
    public final Cursor queryWebLinkElements(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + "=?", new String[]{topicId, "WebLink"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Returns every column of the element row or rows with this id; getElementById reads it
     * through readElement.
     */
    public final Cursor queryElementCursorById(String elementId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
    }

    /**
     * Empties the summary stack table through SummaryStackTable.clearTable.
     */
    public void clearStackCache() {
        SummaryStackTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns the element_completion_status column of the first matching element, or "" when the
     * element is missing or the read fails.
     */
    public String getElementCompletionStatus(String elementId) {
        String result = "";
        Cursor cursor = getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = CursorUtils.getString(cursor, "element_completion_status");
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Orders by element display priority alone, so elements of different modules interleave by
     * priority, unlike the module-then-element order of queryStackAndVideoJoinOrdered.
     */
    public Cursor queryElementsByCommunity(String communityId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Empties the video table through VideoTable.clearTable.
     */
    public void clearVideoCache() {
        VideoTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns a community's "Quiz" elements only, not the wider quiz family, in display priority
     * order.
     */
    public List<CourseBookResponse.Modules.Elements> getQuizElementsForCommunity(String communityId) {
        Cursor cursor = queryQuizElementsByCommunity(communityId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Selects every element of a topic in display priority order; getElementCountsByType groups
     * the rows it returns.
     */
    public Cursor queryElementsByTopic(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Empties the material table through MaterialTable.clearTable.
     */
    public void clearMaterialCache() {
        MaterialTable.clearTable(getWritableDatabase());
    }

    /**
     * Collects file attachments of every "Study Material" topic in the module. Topics come without
     * an ORDER BY, and within each topic attachments follow display priority. An exception on one
     * topic skips that topic's files but still closes its cursor.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getAttachmentsForTopics(String moduleId) {
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        List<CourseBookResponse.Modules.CourseTopics> topics = getStudyMaterialTopics(moduleId);
        for (int i = 0; i < topics.size(); i++) {
            Cursor cursor = queryAttachmentsByTopic(topics.get(i).getID());
            try {
                attachments.addAll(readAttachments(cursor));
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        }
        return attachments;
    }

    /**
     * Community-wide "Quiz" query in display priority order. getQuizElementsForCommunity reads it
     * and closes the cursor.
     */
    public Cursor queryQuizElementsByCommunity(String communityId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.ELEMENT_TYPE + "=? ", new String[]{communityId, "Quiz"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Empties the web link table through WebLinkTable.clearTable.
     */
    public void clearWebCache() {
        WebLinkTable.clearTable(getWritableDatabase());
    }

    /**
     * Turns Rich Text and Slm Unit elements that have no attachment row into Attachments objects,
     * so they can share a list with downloaded files. The element id fills both the file id and
     * the element id, and "Rich Text" marks both the type and the extension.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getRichTextAttachments(String topicId) {
        List<CourseBookResponse.Modules.Elements> richTextElements = getRichTextElementsWithoutFiles(topicId);
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        for (int i = 0; i < richTextElements.size(); i++) {
            CourseBookResponse.Modules.Elements element = richTextElements.get(i);
            String courseInstanceId = new CourseProfileResponse.Course().getFk_courseinstanceid();
            CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
            item.setFileid(element.getID());
            item.setElementName(element.getdisplayname());
            item.setElementType("Rich Text");
            item.setCourseTopicID(courseInstanceId);
            item.setFk_contentid(element.getContentid());
            item.setContentBody(element.getContentBody());
            item.setDisplaypriority(element.getDisplaypriority());
            item.setFileextension("Rich Text");
            item.setElementID(element.getID());
            item.setCommunity_ID(element.getCommunityid());
            item.setElementID(element.getID());
            item.setModule_ID(element.getModuleid());
            item.setContentBody(element.getContentBody());
            attachments.add(item);
        }
        return attachments;
    }

    /**
     * "Quiz" only, unlike queryQuizElementsByTopicType, which also matches the other question
     * types.
     */
    public final Cursor queryQuizElementsByTopic(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + "=? ", new String[]{topicId, "Quiz"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Empties the user profile table through UserProfileTable.clearTable.
     */
    public void clearCardCache() {
        UserProfileTable.clearTable(getWritableDatabase());
    }

    /**
     * Wraps "Summary Image" elements as Attachments. The file URI carries the element's content
     * id, and the element id doubles as the file id.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getSummaryImageAttachments(String topicId) {
        List<CourseBookResponse.Modules.Elements> imageElements = getSummaryImageElements(topicId);
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        for (int i = 0; i < imageElements.size(); i++) {
            CourseBookResponse.Modules.Elements element = imageElements.get(i);
            CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
            item.setFileid(element.getID());
            item.setElementID(element.getID());
            item.setElementName(element.getdisplayname());
            item.setCommunity_ID(element.getCommunityid());
            item.setModule_ID(element.getModuleid());
            item.setFileType("Summary Image");
            item.setFileextension("Summary Image");
            item.setFileURI(element.getContentid());
            item.setDisplaypriority(element.getDisplaypriority());
            attachments.add(item);
        }
        return attachments;
    }

    /**
     * The five ? placeholders inside IN match the five type strings after the topic id. Adding a
     * type means adding both a placeholder and an argument, or SQLite reports a binding mismatch.
     */
    public final Cursor queryQuizElementsByTopicType(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + " IN (?,?,?,?,?) ",
                new String[]{topicId, "Quiz", "Fill in the Blanks", "MCQ", "MMCQ", "Match the Following"}, null, null,
                Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Reads the first row of the registration papers table, with no filter or order. It returns
     * null when there is none or the read throws. hasRegistrationPayInfo relies on it.
     */
    public ReRegPapersResponseModel.ReregPaperDataModel.D.Results getFirstReregPaper() {
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, null, null, null, null, null);
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results result = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    result = readReregResult(cursor);
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Wraps every quiz-family element of a topic as an Attachments entry. The element id is used
     * as file id and file URI, and "Quiz" fills the type, extension and physical file name, so
     * these entries can be told apart from real files.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getQuizAttachments(String topicId) {
        List<CourseBookResponse.Modules.Elements> quizElements = getQuizTypeElements(topicId);
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        for (int i = 0; i < quizElements.size(); i++) {
            CourseBookResponse.Modules.Elements element = quizElements.get(i);
            CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
            item.setFileid(element.getID());
            item.setElementID(element.getID());
            item.setElementName(element.getElementname());
            item.setModule_ID(element.getModuleid());
            item.setFileType("Quiz");
            item.setCommunity_ID(element.getCommunityid());
            item.setFileextension("Quiz");
            item.setFileURI(element.getID());
            item.setPhysicalfilename("Quiz");
            item.setDisplaypriority(element.getDisplaypriority());
            attachments.add(item);
        }
        return attachments;
    }

    /**
     * Every course row, ordered by course code ascending; getAllCourses reads and closes it.
     */
    public final Cursor queryAllCourseRows() {
        return getReadableDatabase().query(Tables.COURSE_TABLE, null, null, null, null, null,
                Tables.COURSE_CODE + " ASC");
    }

    /**
     * Selects "Summary Image" elements of a topic in display priority order.
     */
    public final Cursor querySummaryImageElements(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + "=?", new String[]{topicId, "Summary Image"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Wraps web surveys as Attachments. The file URI and extension both hold the element type
     * string, while fileType and elementType are set to fixed labels.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getWebSurveyAttachments(String topicId) {
        List<CourseBookResponse.Modules.Elements> surveyElements = getWebSurveyElements(topicId);
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        for (int i = 0; i < surveyElements.size(); i++) {
            CourseBookResponse.Modules.Elements element = surveyElements.get(i);
            String courseInstanceId = new CourseProfileResponse.Course().getFk_courseinstanceid();
            CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
            item.setFileid(element.getID());
            item.setElementName(element.getdisplayname());
            item.setFileType("Web Survey");
            item.setElementType("web Survey");
            item.setCourseTopicID(courseInstanceId);
            item.setFk_contentid(element.getContentid());
            item.setContentBody(element.getContentBody());
            item.setFileURI(element.getElementtype());
            item.setFileextension(element.getElementtype());
            item.setDisplaypriority(element.getDisplaypriority());
            item.setElementID(element.getID());
            item.setCommunity_ID(element.getCommunityid());
            item.setElementID(element.getID());
            item.setModule_ID(element.getModuleid());
            attachments.add(item);
        }
        return attachments;
    }

    /**
     * Returns SECTION_PLAN_UPDATED_ON of the last matching community row, or null when the
     * community is absent or the read fails.
     */
    public String getSectionPlanUpdatedOn(String communityId) {
        Cursor cursor = getReadableDatabase().query(Tables.COMMUNITY_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, null);
        String updatedOn = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    updatedOn = CursorUtils.getString(cursor, Tables.SECTION_PLAN_UPDATED_ON);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return updatedOn;
    }

    /**
     * Reads every stored quiz question in storage order. IS_ANSWERED and IS_CORRECT are stored as
     * ints, and only the value 1 maps to true, so 0 or 2 both read as false.
     */
    public List<QuizQuestion> getAllQuizQuestions() {
        Cursor cursor = getReadableDatabase().query(Tables.QUIZ_QUESTIONS_TABLE, null, null, null, null, null, null);
        List<QuizQuestion> questions = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                QuizQuestion question = new QuizQuestion();
                question.setQuestionLink(CursorUtils.getString(cursor, Tables.QUESTION_LINK));
                question.setQuestionType(CursorUtils.getString(cursor, Tables.QUESTION_TYPE));
                question.setQuestion(CursorUtils.getString(cursor, Tables.QUESTION));
                question.setAnswerJson(CursorUtils.getString(cursor, Tables.ANSWER_JSON));
                question.setSelectedAnswer(CursorUtils.getString(cursor, Tables.SELECTED_ANSWER));
                question.setCorrectAnswer(CursorUtils.getString(cursor, Tables.CORRECT_ANSWER));
                question.setAnswered(CursorUtils.getInt(cursor, Tables.IS_ANSWERED) == 1);
                question.setCorrect(CursorUtils.getInt(cursor, Tables.IS_CORRECT) == 1);
                questions.add(question);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return questions;
    }

    /**
     * Wraps video elements as Attachments with a URL pulled from the content body.
     * getVideoElements already drops videos that have attachment rows, so files saved for a video
     * are not listed twice.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getVideoAttachments(String topicId) {
        List<CourseBookResponse.Modules.Elements> videoElements = getVideoElements(topicId);
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        for (int i = 0; i < videoElements.size(); i++) {
            try {
                CourseBookResponse.Modules.Elements element = videoElements.get(i);
                CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
                item.setFileid(element.getID());
                item.setCourseTopicID(element.getcourseTopicID());
                item.setElementID(element.getID());
                item.setElementName(element.getdisplayname());
                item.setCommunity_ID(element.getCommunityid());
                item.setModule_ID(element.getModuleid());
                item.setFileType("video");
                item.setFileextension("video");
                item.setDisplaypriority(element.getDisplaypriority());
                // getYoutubeUrlFromContentBody derives the playable URL from the element's stored
                // content body; an exception here drops only this element.
                item.setFileURI(SMUDEUtils.getYoutubeUrlFromContentBody(element.getContentBody()));
                attachments.add(item);
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
        }
        return attachments;
    }

    /**
     * Counts registration paper rows whose module type is "05"; 0 when none or on failure.
     * canProceedWithRegistration treats more than one as a block.
     */
    public int countType05Papers() {
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.MODULE_TYPE + "=?",
                new String[]{"05"}, null, null, null);
        int count = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                count = cursor.getCount();
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Returns PERFORMANCE from the element progress row, or 0 when the element has no progress row
     * or the read fails.
     */
    public int getPerformance(String elementId) {
        Cursor cursor = getReadableDatabase().query(Tables.ELEMENT_PROGRESS_TABLE, null,
                Tables.PROGRESS_ELEMENT_ID + "=?", new String[]{elementId}, null, null, null);
        int performance = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                performance = CursorUtils.getInt(cursor, Tables.PERFORMANCE);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return performance;
    }

    /**
     * Wraps "WebLink" elements as Attachments. The content id becomes the file URI and the content
     * body is kept for display.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getWebLinkAttachments(String topicId) {
        List<CourseBookResponse.Modules.Elements> linkElements = getWebLinkElements(topicId);
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        for (int i = 0; i < linkElements.size(); i++) {
            CourseBookResponse.Modules.Elements element = linkElements.get(i);
            CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
            item.setFileid(element.getID());
            item.setElementName(element.getdisplayname());
            item.setElementID(element.getID());
            item.setCommunity_ID(element.getCommunityid());
            item.setModule_ID(element.getModuleid());
            item.setFileType("WebLink");
            item.setFileextension("WebLink");
            item.setContentBody(element.getContentBody());
            item.setFileURI(element.getContentid());
            item.setDisplaypriority(element.getDisplaypriority());
            attachments.add(item);
        }
        return attachments;
    }

    /**
     * Matches on content id and topic id together and keeps the last matching row, or returns null
     * when nothing matches.
     */
    public CourseBookResponse.Modules.Elements getElementByContentAndTopic(String contentId, String topicId) {
        Cursor cursor = queryElementsByContentAndTopic(contentId, topicId);
        CourseBookResponse.Modules.Elements element = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    element = readElement(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return element;
    }

    /**
     * Looks up the motivation text for an exact progress value and color int, as seeded by
     * seedMotivationMessages. With that seed only progress 10, 25, 50, 75 or 100 and the same
     * three color values return text; any other pair returns "".
     */
    public String getSettingValue(int progress, int color) {
        Cursor cursor = getReadableDatabase().query(Tables.PROGRESS_MESSAGES_TABLE, new String[]{Tables.MESSAGE_TEXT},
                Tables.MESSAGE_PROGRESS + "=? AND " + Tables.MESSAGE_COLOR + "=?",
                new String[]{String.valueOf(progress), String.valueOf(color)}, null, null, null);
        try {
            // moveToFirst() returns false on an empty result, so the column is read only when a
            // row exists.
            return CursorUtils.isCursorUsable(cursor) && cursor.moveToFirst()
                    ? CursorUtils.getString(cursor, Tables.MESSAGE_TEXT) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the current module's "Quiz" elements whose display priority is greater than the
     * current element's, in ascending order.
     */
    public List<CourseBookResponse.Modules.Elements> getQuizElementsAfter(CourseBookResponse.Modules.Elements currentElement) {
        Cursor cursor = queryQuizAfterPriority(currentElement);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns one subject per subject name for a roll number and semester number. The GROUP BY
     * folds duplicate rows, and SQLite picks which duplicate's marks appear.
     */
    public List<CourseProfileResponse.ResultData.Semesters.Subjects> getSubjectsForSemester(String rollNumber, int semester) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.query(Tables.SUBJECTS_TABLE, null,
                Tables.SEMESTER_NUMBER + "=? AND " + Tables.ROLL_NUMBER + "=?",
                new String[]{String.valueOf(semester), rollNumber}, Tables.SUBJECT_NAME, null, null);
        List<CourseProfileResponse.ResultData.Semesters.Subjects> subjectsList = new ArrayList<>();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseProfileResponse.ResultData.Semesters.Subjects subjects = new CourseProfileResponse.ResultData.Semesters.Subjects();
                    subjects.setName(CursorUtils.getString(cursor, Tables.SUBJECT_NAME));
                    subjects.setIAMarks(CursorUtils.getString(cursor, Tables.IA_MARKS));
                    subjects.setIAStatus(CursorUtils.getString(cursor, Tables.IA_STATUS));
                    subjects.setUEMarks(CursorUtils.getString(cursor, Tables.UE_MARKS));
                    subjects.setTotalMarks(CursorUtils.getString(cursor, Tables.TOTAL_MARKS));
                    subjects.setTotalStatus(CursorUtils.getString(cursor, Tables.TOTAL_STATUS));
                    subjects.setProgram(CursorUtils.getString(cursor, Tables.PROGRAM));
                    subjects.setSemValue(CursorUtils.getString(cursor, Tables.SEMESTER_VALUE));
                    subjectsList.add(subjects);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return subjectsList;
    }

    /**
     * Serialises the row the cursor already points at; it never moves the cursor, so the caller
     * positions it first. The result holds the roll number, the order id and a transactionData
     * array with exactly one transaction object. An unusable cursor gives an empty JSONObject.
     */
    public JSONObject buildOrderJson(Cursor cursor) {
        JSONObject order = new JSONObject();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                order.put(Tables.ROLL_NUMBER, CursorUtils.getString(cursor, Tables.ROLL_NUMBER));
                order.put(Tables.ORDER_ID, CursorUtils.getString(cursor, Tables.ORDER_ID));
                JSONArray transactions = new JSONArray();
                JSONObject transaction = new JSONObject();
                transaction.put(Tables.TRANSACTION_TYPE, CursorUtils.getString(cursor, Tables.TRANSACTION_TYPE));
                transaction.put(Tables.TRANSACTION_BANK_NAME, CursorUtils.getString(cursor, Tables.TRANSACTION_BANK_NAME));
                transaction.put(Tables.TRANSACTION_AMOUNT, CursorUtils.getString(cursor, Tables.TRANSACTION_AMOUNT));
                transaction.put(Tables.TRANSACTION_DATE, CursorUtils.getString(cursor, Tables.TRANSACTION_DATE));
                transaction.put(Tables.TRANSACTION_APPR_NO, CursorUtils.getString(cursor, Tables.TRANSACTION_APPR_NO));
                transaction.put(Tables.TRANSACTION_STATUS, CursorUtils.getString(cursor, Tables.TRANSACTION_STATUS));
                transaction.put(Tables.PAYMENT_TYPE, CursorUtils.getString(cursor, Tables.PAYMENT_TYPE));
                transactions.put(transaction);
                order.put("transactionData", transactions);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Json Construct exception:" + ex);
        }
        return order;
    }

    /**
     * Saves the larger of the stored progress and the new value, so progress never goes down.
     * Example: stored 40 with 25 saves 40; stored 40 with 70 saves 70. Failures are printed and
     * swallowed.
     */
    public void updateMaxPriority(int progress, String elementId) {
        try {
            int current = getInstance(SMUDEApp.getInstance()).getLearningElementProgress(elementId);
            ElementProgressTable.saveProgress(elementId, current >= progress ? current : progress, getWritableDatabase());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }

    /**
     * Writes the given progress even when it is lower than the stored value, unlike
     * updateMaxPriority. The third argument is not used.
     */
    public void updatePriorityRecord(int progress, String elementId, String unused) {
        ElementProgressTable.saveProgress(elementId, progress, getWritableDatabase());
    }

    /**
     * Inserts a card row through CardTable.insertCard; saveAnnouncementRecordAlt takes the same
     * arguments and updates instead of inserting.
     */
    public void saveAnnouncementRecord(int position, String nodeId, String title, String displayMessage, String startDate,
            String endDate, String readById, boolean isRead, boolean sync) {
        CardTable.insertCard(position, nodeId, title, displayMessage, startDate, endDate, readById, isRead, sync,
                getWritableDatabase());
    }

    /**
     * Inserts prepared column values into the attachment table.
     */
    public void insertAttachmentValues(ContentValues values) {
        AttachmentTable.insertValues(values, getWritableDatabase());
    }

    /**
     * Creates every table in the same order as onCreate, and dropTables lists the same set. A new
     * table has to be added to all three lists, or clearAppData and onUpgrade would miss it.
     */
    public void createTables(SQLiteDatabase db) {
        UserProfileTable.createTable(db);
        CourseTable.createTable(db);
        CommunityTable.createTable(db);
        ModuleTable.createTable(db);
        TopicTable.createTable(db);
        ElementTable.createTable(db);
        AttachmentTable.createTable(db);
        SubjectResultTable.createTable(db);
        SummaryStackTable.createTable(db);
        ModuleCacheTable.createTable(db);
        VideoTable.createTable(db);
        ResultTable.createTable(db);
        SemesterTable.createTable(db);
        MaterialTable.createTable(db);
        WebLinkTable.createTable(db);
        CardTable.createTable(db);
        ModuleProgressTable.createTable(db);
        ElementProgressTable.createTable(db);
        SummaryCardTable.createTable(db);
        ActivityTable.createTable(db);
        AnnouncementTable.createTable(db);
        AnnouncementCommunityTable.createTable(db);
        SecureValueTable.createTable(db);
        ProgressMessageTable.createTable(db);
        QuizQuestionTable.createTable(db);
        RecentItemTable.createTable(db);
        HomeScreenCardTable.createTable(db);
        StudyMaterialTable.createTable(db);
        SqlTableUtils.createTable(db);
        ResitCourseTable.createTable(db);
        ReregPaperTable.createTable(db);
        OrderTable.createTable(db);
    }

    /**
     * Writes the announcement community row through the handle from getReadableDatabase, which
     * SQLiteOpenHelper normally returns as the same writable database.
     */
    public void saveAnnouncement(AnnouncementResponse response, AnnouncementResponse.Community community) {
        AnnouncementCommunityTable.insert(response, community, getReadableDatabase());
    }

    /**
     * Inserts a community; updateCommunity is the matching update for a community that already
     * exists, and communityExists can tell the two cases apart.
     */
    public void insertCommunity(CourseBookResponse.Community communityData) {
        CommunityTable.insertCommunity(communityData, getWritableDatabase());
    }

    /**
     * Saves one element progress record through ElementProgressTable.updateProgress;
     * saveElementsProgress inserts a list instead.
     */
    public void saveElementProgress(CourseBookResponse.ProgressData.LearningElementsProgress progress) {
        ElementProgressTable.updateProgress(progress, getWritableDatabase());
    }

    public void saveModuleProgress(CourseBookResponse.ProgressData.LearningModulesProgress progress) {
        ModuleProgressTable.updateProgress(progress, getWritableDatabase());
    }

    /**
     * Inserts a course profile row; the overload with a resit course writes the resit course table
     * instead.
     */
    public void saveCourseProfile(CourseProfileResponse.Course course) {
        CourseTable.insertCourse(course, getWritableDatabase());
    }

    /**
     * Saves a home screen card with one attachment; getHomeScreenCards reads it back with at most
     * one attachment per card.
     */
    public void saveHomeScreenCard(HomeScreenCardResponseV2 card, HomeScreenCardResponseV2.Attachment attachment) {
        HomeScreenCardTable.insertCard(card, attachment, getWritableDatabase());
    }

    /**
     * Stores a registration paper result together with the filter and order values the table
     * helper records.
     */
    public void saveReregResult(ReRegPapersResponseModel.ReregPaperDataModel.D.Results result, String filter,
            String orderValue) {
        ReregPaperTable.insertResult(result, filter, orderValue, getWritableDatabase());
    }

    /**
     * Same method name as the course-table overload, but this one writes the resit course table;
     * the argument type picks which runs.
     */
    public void saveCourseProfile(ResitPapersResponseModelV2.Data.Course course) {
        ResitCourseTable.insertCourse(course, getWritableDatabase());
    }

    /**
     * Sets the selection flag of a resit course; hasSelectedPaper and readResitPaperCourse read it
     * back as IS_SELECTED == 1.
     */
    public void updateResitCourseSelection(ResitPapersResponseModelV2.Data.Course course, boolean selected) {
        ResitCourseTable.updateSelection(course, selected, getWritableDatabase());
    }

    /**
     * Stores the stack header for a summary stack id; getSummaryCardByTopic and
     * getStackCountForTopic read it back.
     */
    public void saveSummaryStack(SummaryCardsResponse.summaryStack summaryStack, String id) {
        SummaryStackTable.insertStack(summaryStack, id, getWritableDatabase());
    }

    /**
     * Saves the signed-in user's profile row through UserProfileTable.insertUser.
     */
    public void saveUserProfile(UserProfileResponse.User user) {
        UserProfileTable.insertUser(user, getWritableDatabase());
    }

    /**
     * Inserts an element together with its community, module and topic context; updateElement
     * takes the same arguments for an existing row.
     */
    public void insertElement(String communityId, CourseBookResponse.Modules modules,
            CourseBookResponse.Modules.Elements element, CourseBookResponse.Modules.CourseTopics topic) {
        ElementTable.insertElement(communityId, modules, element, topic, getWritableDatabase());
    }

    /**
     * Inserts one attachment with its module, element and topic context; insertAttachment is an
     * alias of this method.
     */
    public void saveElementAttachment(String id, CourseBookResponse.Modules modules,
            CourseBookResponse.Modules.Elements elements, CourseBookResponse.Modules.CourseTopics topics,
            CourseBookResponse.Modules.Elements.Attachments attachments) {
        AttachmentTable.insertAttachment(id, modules, elements, topics, attachments, getWritableDatabase());
    }

    /**
     * Each summary card kind has its own insert on SummaryCardTable; getSummaryCardsForTopic later
     * tells them apart by the stored type string.
     */
    public void saveBulletsCard(String id, SummaryCardsResponse.summaryCards.Bullets bullet, String description,
            String title) {
        SummaryCardTable.insertBulletsCard(id, bullet, description, title, getWritableDatabase());
    }

    public void saveTextCard(String id, SummaryCardsResponse.summaryCards.Text text, String description, String title) {
        SummaryCardTable.insertTextCard(id, text, description, title, getWritableDatabase());
    }

    public void saveImageTextCard(String id, SummaryCardsResponse.summaryCards.imageText imageText, String description,
            String title) {
        SummaryCardTable.insertImageTextCard(id, imageText, description, title, getWritableDatabase());
    }

    public void savePointsCard(String id, SummaryCardsResponse.summaryCards.points points, String description,
            String title) {
        SummaryCardTable.insertPointsCard(id, points, description, title, getWritableDatabase());
    }

    public void saveSummaryImageCard(String id, SummaryCardsResponse.summaryCards.summary_image summaryImage,
            String description, String title) {
        SummaryCardTable.insertImageCard(id, summaryImage, description, title, getWritableDatabase());
    }

    public void saveImageBulletsCard(String id, SummaryCardsResponse.summaryCards.summary_image_bullet bullets,
            String description, String title) {
        SummaryCardTable.insertImageBulletCard(id, bullets, description, title, getWritableDatabase());
    }

    /**
     * Inserts a module with a side and progress value; updateModule takes the same values for an
     * existing row.
     */
    public void insertModule(String id, String side, String progress, CourseBookResponse.Modules module) {
        ModuleTable.insertModule(id, side, progress, module, getWritableDatabase());
    }

    /**
     * Inserts a topic together with its module id and module name; updateCourseTopic updates an
     * existing one.
     */
    public void insertCourseTopic(String id, String moduleId, String moduleName, CourseBookResponse.Modules modules,
            CourseBookResponse.Modules.CourseTopics topics) {
        TopicTable.insertTopic(id, moduleId, moduleName, modules, topics, getWritableDatabase());
    }

    /**
     * Upserts one payment order from a JSON order object, keyed by its orderID. Only the first
     * entry of transactionData is stored. A missing orderID or transactionData throws a
     * JSONException, which the catch logs, and nothing is written.
     */
    public void saveTransaction(String rollNumber, JSONObject order, String status, String orderType) {
        // A null order is ignored silently, so no empty row is created.
        if (order == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.ROLL_NUMBER, rollNumber);
            // Optional keys are copied only when present, so absent fields stay out of
            // ContentValues instead of being written as null.
            if (order.has("subjectString")) {
                values.put(Tables.SUBJECT_STRING, order.getString("subjectString"));
            }
            if (order.has("orderID")) {
                values.put(Tables.ORDER_ID, order.getString("orderID"));
            }
            // getJSONArray throws when transactionData is missing, which ends the method before
            // anything is written.
            JSONArray transactions = order.getJSONArray("transactionData");
            if (transactions.length() > 0) {
                JSONObject transaction = transactions.getJSONObject(0);
                if (transaction != null) {
                    if (transaction.has("transactionType")) {
                        values.put(Tables.TRANSACTION_TYPE, transaction.getString("transactionType"));
                    }
                    if (transaction.has("transactionBankName")) {
                        values.put(Tables.TRANSACTION_BANK_NAME, transaction.getString("transactionBankName"));
                    }
                    if (transaction.has("transactionNumber")) {
                        values.put(Tables.TRANSACTION_NUMBER, transaction.getString("transactionNumber"));
                    }
                    if (transaction.has("transactionAmount")) {
                        values.put(Tables.TRANSACTION_AMOUNT, transaction.getString("transactionAmount"));
                    }
                    if (transaction.has("transactionDate")) {
                        values.put(Tables.TRANSACTION_DATE, transaction.getString("transactionDate"));
                    }
                    if (transaction.has("transactionApprNo")) {
                        values.put(Tables.TRANSACTION_APPR_NO, transaction.getString("transactionApprNo"));
                    }
                    if (transaction.has("transactionStatus")) {
                        values.put(Tables.TRANSACTION_STATUS, transaction.getString("transactionStatus"));
                    }
                    if (transaction.has("paymentType")) {
                        values.put(Tables.PAYMENT_TYPE, transaction.getString("paymentType"));
                    }
                }
            }
            // Status and order type are always written, even when the transaction array is empty.
            values.put(Tables.STATUS, status);
            values.put(Tables.ORDER_TYPE, orderType);
            // recordExists decides between update and insert, so saving the same orderID twice
            // updates the one row rather than adding a second.
            if (recordExists(Tables.ORDERS_TABLE, Tables.ORDER_ID, order.getString("orderID"))) {
                OrderTable.updateOrder(values, order.getString("orderID"), getWritableDatabase());
            } else {
                OrderTable.insertOrder(values, getWritableDatabase());
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Excption:" + ex);
        }
    }

    /**
     * Inserts each progress record separately. Nothing groups them into a transaction, so a
     * failure part way through leaves the earlier rows saved.
     */
    public void saveElementsProgress(List<CourseBookResponse.ProgressData.LearningElementsProgress> elementsProgress) {
        for (int i = 0; i < elementsProgress.size(); i++) {
            ElementProgressTable.insertProgress(elementsProgress.get(i), getWritableDatabase());
        }
    }

    /**
     * Every announcement in the list is stored under the same category value.
     */
    public void saveAnnouncements(List<AnnouncementResponse> announcements, int category) {
        for (AnnouncementResponse response : announcements) {
            AnnouncementTable.insert(response, getWritableDatabase(), category);
        }
    }

    /**
     * Tells whether a column exists by reading the column names of a SELECT * cursor. A missing
     * table makes rawQuery throw, and that case returns false. The LAST_ACCESSED_ON and
     * cards_position update methods use this check to skip databases that lack the column.
     */
    public final boolean columnExists(SQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + tableName, null);
            return cursor.getColumnIndex(columnName) != -1;
        } catch (Exception ex) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false only when the number of the topic's cards with no LAST_ACCESSED_ON equals the
     * stored card count, and true otherwise. Example: stored count 8 with 8 unaccessed rows gives
     * false; with 5 it gives true. An exception leaves the default true.
     */
    public boolean hasUnsyncedCards(String topicId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + Tables.SUMMARY_CARDS_TABLE + " WHERE "
                + Tables.TOPIC_ID + " = ? AND " + Tables.LAST_ACCESSED_ON + " IS NULL",
                new String[]{String.valueOf(topicId)});
        boolean unsynced = true;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() == getStackCountForTopic(topicId)) {
                unsynced = false;
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return unsynced;
    }

    /**
     * Table and column names are concatenated into the SQL, so they must come from code constants,
     * while the value is bound. String.valueOf turns a null value into the text "null", which then
     * matches only rows holding that literal text.
     */
    public boolean recordExists(String tableName, String columnName, String value) {
        Cursor cursor = getReadableDatabase().rawQuery("Select * from " + tableName + " where " + columnName + " = ?",
                new String[]{String.valueOf(value)});
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Returns PROGRESS from the element progress row, or 0 when none exists or the read fails.
     * updateMaxPriority compares new values against this.
     */
    public int getLearningElementProgress(String elementId) {
        Logger.d("Inside getLearningELementProgress()", "");
        Cursor cursor = getReadableDatabase().query(Tables.ELEMENT_PROGRESS_TABLE, null,
                Tables.PROGRESS_ELEMENT_ID + "=?", new String[]{elementId}, null, null, null);
        int progress = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                progress = CursorUtils.getInt(cursor, Tables.PROGRESS);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return progress;
    }

    /**
     * Returns PROGRAM_DISPLAY_NAME of the first course row, or "" when the course table is empty.
     */
    public String getFirstCourseKey() {
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, new String[]{Tables.PROGRAM_DISPLAY_NAME},
                null, null, null, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor) && cursor.moveToFirst()
                    ? CursorUtils.getString(cursor, Tables.PROGRAM_DISPLAY_NAME) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads a topic's attachment rows in display priority order and closes the cursor before
     * returning.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getFileAttachments(String topicId) {
        Cursor cursor = queryAttachmentsByTopic(topicId);
        try {
            return readAttachments(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts distinct topic ids of the module whose name is not "Study Material", so study
     * material topics are left out of the total.
     */
    public int countStudyMaterialsForModule(String communityId, String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.TOPICS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.MODULE_ID + "=? AND " + Tables.TOPIC_NAME + "!=?",
                new String[]{communityId, moduleId, "Study Material"}, Tables.TOPIC_ID, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor) ? cursor.getCount() : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Selects "Quiz" elements of the current element's module with a display priority above the
     * current one. The priority is bound as text through String.valueOf.
     */
    public Cursor queryQuizAfterPriority(CourseBookResponse.Modules.Elements currentElement) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.MODULE_ID + "=? AND (" + Tables.ELEMENT_TYPE + "=? ) AND " + Tables.ELEMENT_DISPLAY_PRIORITY
                        + " > ?",
                new String[]{currentElement.getModuleid(), "Quiz", String.valueOf(currentElement.getDisplaypriority())},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * The first argument is not used in the query; topics are filtered by community and module and
     * ordered by topic priority.
     */
    public final Cursor queryTopicsByCommunityAndModule(String unused, String communityId, String moduleId) {
        return getReadableDatabase().query(Tables.TOPICS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.MODULE_ID + "=?", new String[]{communityId, moduleId},
                null, null, Tables.TOPIC_PRIORITY + " ASC");
    }

    /**
     * Copies one row into an element. Unlike readElements, it reads the display priority through
     * getInt and stores the number as text, and it does not read time spent or sync status, so
     * objects from the two readers differ in those fields.
     */
    public CourseBookResponse.Modules.Elements readElement(Cursor cursor) {
        CourseBookResponse.Modules.Elements element = new CourseBookResponse.Modules.Elements();
        element.setCutoffdate(CursorUtils.getString(cursor, Tables.CUTOFF_DATE));
        element.setID(CursorUtils.getString(cursor, Tables.ELEMENT_ID));
        element.setElementtitle(CursorUtils.getString(cursor, Tables.ELEMENT_TITLE));
        element.setElementname(CursorUtils.getString(cursor, Tables.ELEMENT_NAME));
        element.setElementtype(CursorUtils.getString(cursor, Tables.ELEMENT_TYPE));
        element.setStatus(CursorUtils.getString(cursor, Tables.ELEMENT_STATUS));
        element.setDisplaypriority("" + CursorUtils.getInt(cursor, Tables.ELEMENT_DISPLAY_PRIORITY));
        element.setPedagogyGroupName(CursorUtils.getString(cursor, Tables.PEDAGOGY_GROUP_NAME));
        element.setdisplayname(CursorUtils.getString(cursor, Tables.ELEMENT_DISPLAY_NAME));
        element.setEntityid(CursorUtils.getString(cursor, Tables.ENTITY_ID));
        element.setContentid(CursorUtils.getString(cursor, Tables.CONTENT_ID));
        element.setContenttitle(CursorUtils.getString(cursor, Tables.CONTENT_TITLE));
        element.setContentaltTitle(CursorUtils.getString(cursor, Tables.CONTENT_ALT_TITLE));
        element.setEntityTypeId(CursorUtils.getString(cursor, Tables.ENTITY_TYPE_ID));
        element.setContentBody(CursorUtils.getString(cursor, Tables.CONTENT_BODY));
        element.setStartOn(CursorUtils.getString(cursor, Tables.START_ON));
        element.setDueOn(CursorUtils.getString(cursor, Tables.DUE_ON));
        element.setExamid(CursorUtils.getString(cursor, Tables.EXAM_ID));
        element.setExamtitle(CursorUtils.getString(cursor, Tables.EXAM_TITLE));
        element.setStartdate(CursorUtils.getString(cursor, Tables.ELEMENT_START_DATE));
        element.setDuedate(CursorUtils.getString(cursor, Tables.ELEMENT_DUE_DATE));
        element.setCutoffdate(CursorUtils.getString(cursor, Tables.CUTOFF_DATE));
        element.setcourseTopicID(CursorUtils.getString(cursor, Tables.TOPIC_ID));
        element.setFk_questionpaperid(CursorUtils.getString(cursor, Tables.QUESTION_PAPER_ID));
        element.setIsgraded(CursorUtils.getString(cursor, Tables.IS_GRADED));
        element.setCommunityid(CursorUtils.getString(cursor, Tables.COMMUNITY_ID));
        element.setModuleName(CursorUtils.getString(cursor, Tables.MODULE_NAME));
        element.setModuleid(CursorUtils.getString(cursor, Tables.MODULE_ID));
        element.setLastAccessPoint(CursorUtils.getString(cursor, "element_last_access_point"));
        return element;
    }

    /**
     * Passes the priority and item id to ModuleTable.updatePosition with a writable handle.
     */
    public void updateElementRank(int priority, String itemId) {
        ModuleTable.updatePosition(priority, itemId, getWritableDatabase());
    }

    /**
     * Same arguments as saveAnnouncementRecord, but calls CardTable.updateCard to change an
     * existing card row.
     */
    public void saveAnnouncementRecordAlt(int position, String nodeId, String title, String displayMessage,
            String startDate, String endDate, String readById, boolean isRead, boolean sync) {
        CardTable.updateCard(position, nodeId, title, displayMessage, startDate, endDate, readById, isRead, sync,
                getWritableDatabase());
    }

    /**
     * Inserts prepared column values into the community table.
     */
    public void insertSectionValues(ContentValues values) {
        CommunityTable.insertValues(values, getWritableDatabase());
    }

    /**
     * Drops every table listed in createTables; clearAppData and onUpgrade both recreate them
     * right after.
     */
    public void dropTables(SQLiteDatabase db) {
        UserProfileTable.dropTable(db);
        CourseTable.dropTable(db);
        CommunityTable.dropTable(db);
        ModuleTable.dropTable(db);
        TopicTable.dropTable(db);
        ElementTable.dropTable(db);
        AttachmentTable.dropTable(db);
        SubjectResultTable.dropTable(db);
        SummaryStackTable.dropTable(db);
        ModuleCacheTable.dropTable(db);
        VideoTable.dropTable(db);
        ResultTable.dropTable(db);
        SemesterTable.dropTable(db);
        MaterialTable.dropTable(db);
        WebLinkTable.dropTable(db);
        CardTable.dropTable(db);
        ModuleProgressTable.dropTable(db);
        ElementProgressTable.dropTable(db);
        SummaryCardTable.dropTable(db);
        ActivityTable.dropTable(db);
        AnnouncementTable.dropTable(db);
        AnnouncementCommunityTable.dropTable(db);
        SecureValueTable.dropTable(db);
        ProgressMessageTable.dropTable(db);
        QuizQuestionTable.dropTable(db);
        RecentItemTable.dropTable(db);
        HomeScreenCardTable.dropTable(db);
        StudyMaterialTable.dropTable(db);
        SqlTableUtils.dropTable(db);
        ResitCourseTable.dropTable(db);
        ReregPaperTable.dropTable(db);
        OrderTable.dropTable(db);
    }

    /**
     * Updates an existing community row from response data; insertCommunity handles new ones.
     */
    public void updateCommunity(CourseBookResponse.Community communityData) {
        CommunityTable.updateCommunity(communityData, getWritableDatabase());
    }

    /**
     * Stores the reading position of an EPUB attachment through AttachmentTable.updatePosition.
     */
    public void saveEpubPosition(String id, int position) {
        AttachmentTable.updatePosition(id, position, getWritableDatabase());
    }

    /**
     * Updates an existing element row; insertElement adds new ones.
     */
    public void updateElement(String communityId, CourseBookResponse.Modules modules,
            CourseBookResponse.Modules.Elements element, CourseBookResponse.Modules.CourseTopics topic) {
        ElementTable.updateElement(communityId, modules, element, topic, getWritableDatabase());
    }

    /**
     * Updates an existing attachment row with its module, element and topic context.
     */
    public void updateAttachment(String id, CourseBookResponse.Modules modules,
            CourseBookResponse.Modules.Elements elements, CourseBookResponse.Modules.CourseTopics topics,
            CourseBookResponse.Modules.Elements.Attachments attachments) {
        AttachmentTable.updateAttachment(id, modules, elements, topics, attachments, getWritableDatabase());
    }

    /**
     * Updates an existing module row with a side and progress value.
     */
    public void updateModule(String rowId, String side, String progress, CourseBookResponse.Modules module) {
        ModuleTable.updateModule(rowId, side, progress, module, getWritableDatabase());
    }

    /**
     * Updates an existing topic row; insertCourseTopic adds new ones.
     */
    public void updateCourseTopic(String id, String moduleId, String moduleName, CourseBookResponse.Modules modules,
            CourseBookResponse.Modules.CourseTopics topics) {
        TopicTable.updateTopic(id, moduleId, moduleName, modules, topics, getWritableDatabase());
    }

    /**
     * Inserts each module progress record separately, with no surrounding transaction.
     */
    public void saveModulesProgress(List<CourseBookResponse.ProgressData.LearningModulesProgress> modulesProgress) {
        for (int i = 0; i < modulesProgress.size(); i++) {
            ModuleProgressTable.insertProgress(modulesProgress.get(i), getWritableDatabase());
        }
    }

    /**
     * Stores every activity under the same category value; getMyActivities reads them back by
     * category.
     */
    public void saveMyActivities(List<MyActivityResponse> activities, int category) {
        for (MyActivityResponse response : activities) {
            ActivityTable.insert(response, getWritableDatabase(), category);
        }
    }

    /**
     * Reads IS_SELECTED for the course's object id; the last row read decides, and no row gives
     * false.
     */
    public boolean hasSelectedPaper(ResitPapersResponseModelV2.Data.Course course) {
        Cursor cursor = getReadableDatabase().query(Tables.RESIT_COURSES_TABLE, null, Tables.COURSE_OBJECT_ID + "=?",
                new String[]{course.getCourse_object_id()}, Tables.COURSE_OBJECT_ID, null, null);
        boolean selected = false;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                selected = false;
                while (!cursor.isAfterLast()) {
                    selected = CursorUtils.getInt(cursor, Tables.IS_SELECTED) == 1;
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return selected;
    }

    /**
     * Returns PERFORMANCE from the module progress row of the given module id, or 0 when absent.
     */
    public int getResultForCourse(String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.MODULE_PROGRESS_TABLE, null,
                Tables.PROGRESS_MODULE_ID + "=?", new String[]{moduleId}, null, null, null);
        int performance = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                performance = CursorUtils.getInt(cursor, Tables.PERFORMANCE);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return performance;
    }

    /**
     * Returns FK_PROGRAM_ID of the first course row. When that value is missing or empty it falls
     * back to the stored current-program preference, which defaults to "".
     */
    public String getCurrentProgramId() {
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, null, null, null, null, null);
        String programId;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.moveToFirst()) {
                programId = CursorUtils.getString(cursor, Tables.FK_PROGRAM_ID);
            } else {
                programId = "";
            }
        } finally {
            cursor.close();
        }
        // The preference read runs after the cursor is closed, so a failure there cannot leak the
        // cursor.
        try {
            if (programId == null || programId.isEmpty()) {
                programId = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(),
                        AppConstants.PREF_CURRENT_PROGRAM_ID, "");
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return programId;
    }

    /**
     * Returns the courses of one term ordered by display name descending.
     */
    public List<CourseProfileResponse.Course> getCoursesForTerm(String termName) {
        Cursor cursor = queryCoursesByTerm(termName);
        try {
            return readCourses(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts distinct element ids of a module within a community, so duplicate element rows count
     * once.
     */
    public int countElementsInModule(String communityId, String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.MODULE_ID + "=?", new String[]{communityId, moduleId},
                Tables.ELEMENT_ID, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor) ? cursor.getCount() : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The first argument is not used. It selects topics other than "Study Material", grouped by
     * topic id and ordered by topic priority.
     */
    public final Cursor queryNonStudyTopics(String unused, String communityId, String moduleId) {
        return getReadableDatabase().query(Tables.TOPICS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.MODULE_ID + "=? AND " + Tables.TOPIC_NAME + "!=?",
                new String[]{communityId, moduleId, "Study Material"}, Tables.TOPIC_ID, null,
                Tables.TOPIC_PRIORITY + " ASC");
    }

    /**
     * Returns the first quiz after the current one in the same module, or null when the current
     * quiz is the last one there.
     */
    public final CourseBookResponse.Modules.Elements getNextQuizInModule(CourseBookResponse.Modules.Elements currentElement) {
        List<CourseBookResponse.Modules.Elements> quizzes = getQuizElementsAfter(currentElement);
        return quizzes.size() > 0 ? quizzes.get(0) : null;
    }

    /**
     * Copies one resit course row; IS_SELECTED becomes true only when it equals 1.
     */
    public final ResitPapersResponseModelV2.Data.Course readResitPaperCourse(Cursor cursor) {
        ResitPapersResponseModelV2.Data.Course course = new ResitPapersResponseModelV2.Data.Course();
        course.setTitle(CursorUtils.getString(cursor, Tables.TITLE));
        course.setField_course_title(CursorUtils.getString(cursor, Tables.FIELD_COURSE_TITLE));
        course.setField_course_semester_name(CursorUtils.getString(cursor, Tables.FIELD_COURSE_SEMESTER_NAME));
        course.setNodeid(CursorUtils.getString(cursor, Tables.NODE_ID));
        course.setPrice(CursorUtils.getString(cursor, Tables.PRICE));
        course.setCourse_object_id(CursorUtils.getString(cursor, Tables.COURSE_OBJECT_ID));
        course.setSemester_name(CursorUtils.getString(cursor, Tables.SEMESTER_NAME));
        course.setAcad_session(CursorUtils.getString(cursor, Tables.ACAD_SESSION));
        course.setAcad_year(CursorUtils.getString(cursor, Tables.ACAD_YEAR));
        course.setStatus(CursorUtils.getString(cursor, Tables.STATUS));
        course.setUniversityStatus(CursorUtils.getString(cursor, Tables.UNIVERSITY_STATUS));
        course.setOrder_ID(CursorUtils.getString(cursor, Tables.RESIT_ORDER_ID));
        course.setUid(CursorUtils.getString(cursor, Tables.UID));
        course.setSelected(CursorUtils.getInt(cursor, Tables.IS_SELECTED) == 1);
        return course;
    }

    /**
     * Returns a category's activities, one per activity id, newest timestamp first.
     */
    public List<MyActivityResponse> getMyActivities(int category) {
        Cursor cursor = getReadableDatabase().query(Tables.ACTIVITIES_TABLE, null, Tables.ACTIVITY_CATEGORY + "=?",
                new String[]{String.valueOf(category)}, Tables.ACTIVITY_ID, null, Tables.ACTIVITY_TIMESTAMP + " DESC");
        List<MyActivityResponse> activities = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MyActivityResponse response = new MyActivityResponse();
                response.setActivityid(CursorUtils.getString(cursor, Tables.ACTIVITY_ID));
                response.setMessage(CursorUtils.getString(cursor, Tables.ACTIVITY_MESSAGE));
                response.setTimestamp(CursorUtils.getString(cursor, Tables.ACTIVITY_TIMESTAMP));
                response.setUserpicture(CursorUtils.getString(cursor, Tables.ACTIVITY_USER_PICTURE));
                activities.add(response);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return activities;
    }

    /**
     * Inserts prepared column values into the topic table.
     */
    public void insertCourseTopicValues(ContentValues values) {
        TopicTable.insertValues(values, getWritableDatabase());
    }

    /**
     * Blocks registration when more than one paper of module type "05" is stored, or when any type
     * "04" paper has more than one paper whose REL_OBJID equals its objid. Example: a type 04
     * paper whose objid is the REL_OBJID of two papers gives false. Otherwise it returns true.
     */
    public boolean canProceedWithRegistration() {
        if (hasType05Papers() && countType05Papers() > 1) {
            return false;
        }
        if (hasType04Papers()) {
            List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> papers = getType04Papers();
            for (int i = 0; i < papers.size(); i++) {
                ReRegPapersResponseModel.ReregPaperDataModel.D.Results paper = papers.get(i);
                if (paper != null && getPapersByRelObjid(paper.getObjid()).size() > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Falls back to the stored current-program preference when no id is passed, then reports
     * whether any course row carries that program id. A query failure counts as false.
     */
    public boolean hasCoursesForProgram(String programId) {
        try {
            if (programId == null || programId.isEmpty()) {
                programId = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(),
                        AppConstants.PREF_CURRENT_PROGRAM_ID, "");
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, Tables.FK_PROGRAM_ID + "=?",
                new String[]{programId}, null, null, Tables.SAS_COURSE_ID + " DESC");
        try {
            return cursor.getCount() > 0;
        } catch (Exception ex) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns PROGRESS from the module progress row, or 0 when absent. getModulesWithProgress
     * treats anything below 100 as incomplete.
     */
    public int getModuleProgress(String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.MODULE_PROGRESS_TABLE, null,
                Tables.PROGRESS_MODULE_ID + "=?", new String[]{moduleId}, null, null, null);
        int progress = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                progress = CursorUtils.getInt(cursor, Tables.PROGRESS);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return progress;
    }

    /**
     * Returns PROGRAM_NAME of the first course row, or "" when the course table is empty.
     */
    public String getFirstProgramName() {
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, new String[]{Tables.PROGRAM_NAME}, null, null,
                null, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor) && cursor.moveToFirst()
                    ? CursorUtils.getString(cursor, Tables.PROGRAM_NAME) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts a row keyed by the node id through SqlTableUtils.insert.
     */
    public void saveProgramRow(String nodeId) {
        SqlTableUtils.insert(nodeId, getWritableDatabase());
    }

    /**
     * Matches elements on content id and topic id together; getElementByContentAndTopic reads it.
     */
    public final Cursor queryElementsByContentAndTopic(String contentId, String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.CONTENT_ID + "=? AND " + Tables.TOPIC_ID + "=?", new String[]{contentId, topicId},
                null, null, null);
    }

    /**
     * The first argument is not used. It selects the five quiz-family types of one module in one
     * community, with placeholders and arguments matched as in queryQuizElementsByTopicType.
     */
    public final Cursor queryQuizElementsByModule(String unused, String communityId, String moduleId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.MODULE_ID + "=? AND " + Tables.ELEMENT_TYPE + " IN (?,?,?,?,?)",
                new String[]{communityId, moduleId, "Quiz", "Fill in the Blanks", "MCQ", "MMCQ", "Match the Following"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Finds the next quiz after the current one, first later in its own module and then in the
     * following modules, wrapping around. Example with modules [M1, M2, M3] and the current quiz
     * in M2 at priority 5: it looks for a later quiz in M2, then the first quiz of M3, then of M1,
     * and stops back at M2. It returns null when none is found, the module is not in the list, or
     * something throws.
     */
    public CourseBookResponse.Modules.Elements findNextAvailableElement(CourseBookResponse.Modules.Elements currentElement) {
        CourseBookResponse.Modules.Elements nextQuiz = null;
        try {
            // getModulesWithProgress can leave out the final evaluation quiz module, so its
            // quizzes are not candidates while that module is hidden.
            List<CourseBookResponse.Modules> modules = getModulesWithProgress(currentElement.getCommunityid());
            int moduleIndex = -1;
            for (int i = 0; i < modules.size(); i++) {
                if (currentElement.getModuleid().equalsIgnoreCase(modules.get(i).getID())) {
                    moduleIndex = i;
                    break;
                }
            }
            if (moduleIndex != -1) {
                // Look in the current module first, then in the following modules, wrapping around
                int index = moduleIndex;
                do {
                    if (index == moduleIndex) {
                        // Only the starting module uses the priority filter; every other module
                        // offers its first quiz.
                        nextQuiz = getNextQuizInModule(currentElement);
                    } else {
                        nextQuiz = getFirstQuizForModule(modules.get(index).getID());
                    }
                    index++;
                    if (index == modules.size()) {
                        index = 0;
                    }
                } while (index != moduleIndex && nextQuiz == null);
            }
            return nextQuiz;
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception :" + ex);
            return null;
        }
    }

    /**
     * Reads the question stored at one index. It returns a fresh QuizQuestion rather than null, so
     * a missing index gives an object with default fields. Read errors are printed.
     */
    public QuizQuestion getQuizQuestion(int questionIndex) {
        Cursor cursor = getReadableDatabase().query(Tables.QUIZ_QUESTIONS_TABLE, null, Tables.QUESTION_INDEX + "=?",
                new String[]{String.valueOf(questionIndex)}, null, null, null);
        QuizQuestion question = new QuizQuestion();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                question.setQuestionLink(CursorUtils.getString(cursor, Tables.QUESTION_LINK));
                question.setQuestionType(CursorUtils.getString(cursor, Tables.QUESTION_TYPE));
                question.setQuestion(CursorUtils.getString(cursor, Tables.QUESTION));
                question.setAnswerJson(CursorUtils.getString(cursor, Tables.ANSWER_JSON));
                question.setSelectedAnswer(CursorUtils.getString(cursor, Tables.SELECTED_ANSWER));
                question.setCorrectAnswer(CursorUtils.getString(cursor, Tables.CORRECT_ANSWER));
                question.setAnswered(CursorUtils.getInt(cursor, Tables.IS_ANSWERED) == 1);
                question.setCorrect(CursorUtils.getInt(cursor, Tables.IS_CORRECT) == 1);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        } finally {
            cursor.close();
        }
        return question;
    }

    /**
     * Copies one registration paper row, including a nested metadata object, into a result model;
     * every getter of registration papers in this class goes through it.
     */
    public final ReRegPapersResponseModel.ReregPaperDataModel.D.Results readReregResult(Cursor cursor) {
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results result = new ReRegPapersResponseModel.ReregPaperDataModel.D.Results();
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results.Metadata metadata = new ReRegPapersResponseModel.ReregPaperDataModel.D.Results.Metadata();
        metadata.setId(CursorUtils.getString(cursor, Tables.METADATA_ID));
        metadata.setUri(CursorUtils.getString(cursor, Tables.METADATA_URI));
        metadata.setType(CursorUtils.getString(cursor, Tables.TYPE));
        result.set__metadata(metadata);
        result.setResponseType(CursorUtils.getString(cursor, Tables.RESPONSE_TYPE));
        result.setResponseMsg(CursorUtils.getString(cursor, Tables.RESPONSE_MSG));
        result.setResponseCode(CursorUtils.getInt(cursor, Tables.RESPONSE_CODE));
        result.setIvRollnumber(CursorUtils.getString(cursor, Tables.IV_ROLL_NUMBER));
        result.setObjid(CursorUtils.getString(cursor, Tables.OBJID));
        result.setStObjid(CursorUtils.getString(cursor, Tables.ST_OBJID));
        result.setStRollNo(CursorUtils.getString(cursor, Tables.ST_ROLL_NO));
        result.setStNumber(CursorUtils.getString(cursor, Tables.ST_NUMBER));
        result.setLcObjid(CursorUtils.getString(cursor, Tables.LC_OBJID));
        result.setLcCode(CursorUtils.getString(cursor, Tables.LC_CODE));
        result.setSpecializationOld(CursorUtils.getString(cursor, Tables.SPECIALIZATION_OLD));
        result.setSpecial(CursorUtils.getString(cursor, Tables.SPECIAL));
        result.setInnovaty(CursorUtils.getString(cursor, Tables.INNOVATY));
        result.setStBencat(CursorUtils.getString(cursor, Tables.ST_BENCAT));
        result.setLcType(CursorUtils.getString(cursor, Tables.LC_TYPE));
        result.setCuAclevel(CursorUtils.getString(cursor, Tables.CU_ACLEVEL));
        result.setCuAclevelt(CursorUtils.getString(cursor, Tables.CU_ACLEVELT));
        result.setCsObjid(CursorUtils.getString(cursor, Tables.CS_OBJID));
        result.setScObjid(CursorUtils.getString(cursor, Tables.SC_OBJID));
        result.setScText(CursorUtils.getString(cursor, Tables.SC_TEXT));
        result.setNextRegPerid(CursorUtils.getString(cursor, Tables.NEXT_REG_PERID));
        result.setNextRegPeryr(CursorUtils.getString(cursor, Tables.NEXT_REG_PERYR));
        result.setNxtRegBegda(CursorUtils.getString(cursor, Tables.NXT_REG_BEGDA));
        result.setNxtRegEndda(CursorUtils.getString(cursor, Tables.NXT_REG_ENDDA));
        result.setNxtRegAclevelt(CursorUtils.getString(cursor, Tables.NXT_REG_ACLEVELT));
        result.setRetailStudent(CursorUtils.getString(cursor, Tables.RETAIL_STUDENT));
        result.setRegistDate(CursorUtils.getString(cursor, Tables.REGIST_DATE));
        result.setRegClass(CursorUtils.getString(cursor, Tables.REG_CLASS));
        result.setCompanyCode(CursorUtils.getString(cursor, Tables.COMPANY_CODE));
        result.setCampus(CursorUtils.getString(cursor, Tables.CAMPUS));
        result.setCurrSpecId(CursorUtils.getString(cursor, Tables.CURR_SPEC_ID));
        result.setPerid(CursorUtils.getString(cursor, Tables.PERID));
        result.setPeryr(CursorUtils.getString(cursor, Tables.PERYR));
        result.setLcName(CursorUtils.getString(cursor, Tables.LC_NAME));
        result.setStStage(CursorUtils.getString(cursor, Tables.ST_STAGE));
        result.setValBegdate(CursorUtils.getString(cursor, Tables.VAL_BEGDATE));
        result.setValEnddate(CursorUtils.getString(cursor, Tables.VAL_ENDDATE));
        result.setRollNumber(CursorUtils.getString(cursor, Tables.ROLL_NUMBER));
        result.setOtype(CursorUtils.getString(cursor, Tables.OTYPE));
        result.setShort(CursorUtils.getString(cursor, Tables.SHORT_TEXT));
        result.setText(CursorUtils.getString(cursor, Tables.TEXT));
        result.setModuleType(CursorUtils.getString(cursor, Tables.MODULE_TYPE));
        result.setRelativeOtype(CursorUtils.getString(cursor, Tables.RELATIVE_OTYPE));
        result.setRelObjid(CursorUtils.getString(cursor, Tables.REL_OBJID));
        result.setRelText(CursorUtils.getString(cursor, Tables.REL_TEXT));
        result.setElectiveMin(CursorUtils.getString(cursor, Tables.ELECTIVE_MIN));
        result.setElectiveMax(CursorUtils.getString(cursor, Tables.ELECTIVE_MAX));
        result.setSelected(CursorUtils.getString(cursor, Tables.SELECTED));
        result.setPayInfo(CursorUtils.getString(cursor, Tables.PAY_INFO));
        result.setIvGwParameter(CursorUtils.getString(cursor, Tables.IV_GW_PARAMETER));
        result.setIvGwRequest(CursorUtils.getString(cursor, Tables.IV_GW_REQUEST));
        result.setReregActive(CursorUtils.getString(cursor, Tables.REREG_ACTIVE));
        result.setIvGwRequest(CursorUtils.getString(cursor, Tables.IV_GW_REQUEST));
        result.setReregActive(CursorUtils.getString(cursor, Tables.REREG_ACTIVE));
        result.setOrderStatus(CursorUtils.getString(cursor, Tables.ORDER_STATUS));
        result.setStatusMessage(CursorUtils.getString(cursor, Tables.STATUS_MESSAGE));
        return result;
    }

    /**
     * Inserts prepared column values into the element progress table; insertElementProgressValues
     * is an alias for it.
     */
    public void saveFileValues(ContentValues values) {
        ElementProgressTable.insertValues(values, getWritableDatabase());
    }

    /**
     * Deletes the image files of a topic's summary cards from the app's external files area. It
     * reads the card file names from the table, so it has to run before the card rows are deleted,
     * as deleteSummaryStacks does.
     */
    public final void deleteCachedImages(String topicId) {
        new ArrayList<>();
        // getSummaryCards puts the stack header first, so the header's file name is checked for
        // deletion along with the cards.
        List<SummaryCard> cards = getInstance(SMUDEApp.getInstance()).getSummaryCards(topicId);
        for (int i = 0; i < cards.size(); i++) {
            // The path is the external files directory for the download cache path, then
            // "/Images/", then the card's stored file name.
            File file = new File(SMUDEApp.getInstance()
                    .getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/"
                    + cards.get(i).filename);
            if (file.exists()) {
                Log.d("file name>>>", cards.get(i).filename);
                // The result of delete() is not checked, so a file that cannot be removed stays
                // without any report.
                file.delete();
            }
        }
    }

    /**
     * Selects a module's "Quiz" elements in display priority order; getQuizElementsForModule reads
     * it.
     */
    public Cursor queryQuizElementsByModuleCursor(String moduleId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.MODULE_ID + "=? AND (" + Tables.ELEMENT_TYPE + "=? )", new String[]{moduleId, "Quiz"},
                null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Builds home screen cards from rows whose IS_READ is "1", one per source entity id. A card
     * gets an attachment list of exactly one item only when HAS_ATTACHMENT is 1. An exception
     * stops the walk and the cards built so far are returned.
     */
    public List<HomeScreenCardResponseV2> getHomeScreenCards() {
        Cursor cursor = getReadableDatabase().query(Tables.HOME_SCREEN_CARDS_TABLE, null, Tables.IS_READ + " =? ",
                new String[]{"1"}, Tables.SOURCE_ENTITY_ID, null, null);
        List<HomeScreenCardResponseV2> cards = new ArrayList<>();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HomeScreenCardResponseV2 card = new HomeScreenCardResponseV2();
                    card.setTitle(CursorUtils.getString(cursor, Tables.TITLE));
                    card.setDescription(CursorUtils.getString(cursor, Tables.DESCRIPTION));
                    card.setSourceentityid(CursorUtils.getString(cursor, Tables.SOURCE_ENTITY_ID));
                    card.setCategory(CursorUtils.getString(cursor, Tables.CATEGORY));
                    card.setStartdate(CursorUtils.getString(cursor, Tables.START_DATE));
                    card.setEnddate(CursorUtils.getString(cursor, Tables.END_DATE));
                    card.setIsRead(CursorUtils.getInt(cursor, Tables.IS_READ));
                    boolean hasAttachment = CursorUtils.getInt(cursor, Tables.HAS_ATTACHMENT) == 1;
                    card.sethasAttachment(hasAttachment);
                    if (hasAttachment) {
                        HomeScreenCardResponseV2.Attachment attachment = new HomeScreenCardResponseV2.Attachment();
                        attachment.setID(CursorUtils.getInt(cursor, Tables.ATTACHMENT_ID));
                        attachment.setName(CursorUtils.getString(cursor, Tables.ATTACHMENT_NAME));
                        attachment.setSize(CursorUtils.getString(cursor, Tables.SIZE_KB));
                        attachment.setType(CursorUtils.getString(cursor, Tables.ATTACHMENT_TYPE));
                        attachment.setURI(CursorUtils.getString(cursor, Tables.FILE_URI));
                        List<HomeScreenCardResponseV2.Attachment> attachments = new ArrayList<>();
                        attachments.add(attachment);
                        card.setAttachment(attachments);
                    }
                    cards.add(card);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Homescreen Cards Error:" + ex);
        } finally {
            cursor.close();
        }
        return cards;
    }

    /**
     * Returns ATTACHMENT_STATE of the last attachment row with this file id, or 0 when none
     * exists.
     */
    public int getLastAccessedIndex(String fileId) {
        Cursor cursor = getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.ATTACHMENT_FILE_ID + "=?",
                new String[]{fileId}, null, null, null);
        int state = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    state = CursorUtils.getInt(cursor, Tables.ATTACHMENT_STATE);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return state;
    }

    /**
     * The first argument is not used; it matches a module id within one community.
     */
    public final Cursor queryModuleByIdAndCommunity(String unused, String moduleId, String communityId) {
        return getReadableDatabase().query(Tables.MODULES_TABLE, null,
                Tables.MODULE_ID + "=? AND " + Tables.COMMUNITY_ID + "=?", new String[]{moduleId, communityId},
                null, null, null);
    }

    /**
     * The limit is an int concatenated into the SQL, so only numbers can reach the statement.
     * Items come back ordered by RECENT_ITEM ascending.
     */
    public List<String> getRecentOrderIds(int limit) {
        List<String> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + Tables.RECENT_ITEMS_TABLE + " ORDER BY "
                + Tables.RECENT_ITEM + " ASC LIMIT " + limit, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    items.add(CursorUtils.getString(cursor, Tables.RECENT_ITEM));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Copies every attachment row into an Attachments object. The display priority is read as an
     * int and stored as text. It does not close the cursor, so every caller closes it.
     */
    public final List<CourseBookResponse.Modules.Elements.Attachments> readAttachments(Cursor cursor) {
        List<CourseBookResponse.Modules.Elements.Attachments> attachments = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CourseBookResponse.Modules.Elements.Attachments item = new CourseBookResponse.Modules.Elements.Attachments();
                item.setFk_contentid(CursorUtils.getString(cursor, Tables.FK_CONTENT_ID));
                item.setFileid(CursorUtils.getString(cursor, Tables.ATTACHMENT_FILE_ID));
                item.setUri(CursorUtils.getString(cursor, Tables.URI));
                item.setDescription(CursorUtils.getString(cursor, Tables.FILE_DESCRIPTION));
                item.setUploadedfilename(CursorUtils.getString(cursor, Tables.UPLOADED_FILE_NAME));
                item.setPhysicalfilename(CursorUtils.getString(cursor, Tables.PHYSICAL_FILE_NAME));
                item.setFileextension(CursorUtils.getString(cursor, Tables.FILE_EXTENSION));
                item.setSizekb(CursorUtils.getString(cursor, Tables.SIZE_KB));
                item.setStatus(CursorUtils.getString(cursor, Tables.ATTACHMENT_STATUS));
                item.setFileURI(CursorUtils.getString(cursor, Tables.FILE_URI));
                item.setElementName(CursorUtils.getString(cursor, Tables.ELEMENT_NAME));
                item.setDisplaypriority("" + CursorUtils.getInt(cursor, Tables.ELEMENT_DISPLAY_PRIORITY));
                item.setElementType(CursorUtils.getString(cursor, Tables.ELEMENT_TYPE));
                item.setCourseTopicID(CursorUtils.getString(cursor, Tables.TOPIC_ID));
                item.setModule_ID(CursorUtils.getString(cursor, Tables.MODULE_ID));
                item.setCommunity_ID(CursorUtils.getString(cursor, Tables.COMMUNITY_ID));
                item.setElementID(CursorUtils.getString(cursor, Tables.ELEMENT_ID));
                item.setContentBody(CursorUtils.getString(cursor, Tables.ATTACHMENT_CONTENT_BODY));
                item.setFileextension(CursorUtils.getString(cursor, Tables.FILE_EXTENSION));
                item.setPhysicalfilename(CursorUtils.getString(cursor, Tables.PHYSICAL_FILE_NAME));
                item.setEnc_fileurl(CursorUtils.getString(cursor, Tables.ENC_FILE_URL));
                attachments.add(item);
                cursor.moveToNext();
            }
        }
        return attachments;
    }

    /**
     * The first argument is not used. It returns one course per course object id for a semester,
     * ordered by title, or the courses read before an exception.
     */
    public List<ResitPapersResponseModelV2.Data.Course> getResitCourses(String unused, String semesterName) {
        List<ResitPapersResponseModelV2.Data.Course> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.RESIT_COURSES_TABLE, null, Tables.SEMESTER_NAME + "=?",
                new String[]{semesterName}, Tables.COURSE_OBJECT_ID, null, Tables.TITLE + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(readResitPaperCourse(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts prepared column values into the element table; insertElementValues is an alias.
     */
    public void saveElementValues(ContentValues values) {
        ElementTable.insertValues(values, getWritableDatabase());
    }

    /**
     * Passes the element id to ElementTable.updateByElementId with a writable handle.
     */
    public void deleteElement(String elementId) {
        ElementTable.updateByElementId(elementId, getWritableDatabase());
    }

    /**
     * Looks for registration papers whose REG_CLASS is "10", "20" or "60". The answer is whatever
     * CursorUtils.isCursorUsable reports for that cursor, and a failure gives false.
     */
    public boolean hasPendingOrders() {
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null,
                Tables.REG_CLASS + "=? OR " + Tables.REG_CLASS + "=? OR " + Tables.REG_CLASS + "=?",
                new String[]{"10", "20", "60"}, null, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor);
        } catch (Exception ex) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns one semester per SEMESTER_VALUE, each with a metadata object holding grand total,
     * grade, type and remarks.
     */
    public List<CourseProfileResponse.ResultData.Semesters> getAllSemesters() {
        Cursor cursor = getReadableDatabase().query(Tables.SEMESTERS_TABLE, null, null, null, Tables.SEMESTER_VALUE,
                null, null);
        List<CourseProfileResponse.ResultData.Semesters> semestersList = new ArrayList<>();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseProfileResponse.ResultData.Semesters semesters = new CourseProfileResponse.ResultData.Semesters();
                    semesters.setName(CursorUtils.getString(cursor, Tables.SEMESTER_VALUE));
                    semesters.setProgramName(CursorUtils.getString(cursor, Tables.PROGRAM));
                    CourseProfileResponse.ResultData.Semesters.Metadata metadata = new CourseProfileResponse.ResultData.Semesters.Metadata();
                    metadata.setGrandTotal(CursorUtils.getString(cursor, Tables.GRAND_TOTAL));
                    metadata.setGrade(CursorUtils.getString(cursor, Tables.GRADE));
                    metadata.setType(CursorUtils.getString(cursor, Tables.TYPE));
                    metadata.setRemarks(CursorUtils.getString(cursor, Tables.REMARKS));
                    semesters.setMetadata(metadata);
                    semestersList.add(semesters);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return semestersList;
    }

    /**
     * Returns a topic's "Summary Image" elements in display priority order.
     */
    public List<CourseBookResponse.Modules.Elements> getSummaryImageElements(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = querySummaryImageElements(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elements.add(readElement(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Reports whether an attachment with this file id exists. An exception while counting is
     * reported as true, so callers treat failure as "already present".
     */
    public boolean attachmentExists(String fileId) {
        Cursor cursor = getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.ATTACHMENT_FILE_ID + "=?",
                new String[]{fileId}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
        } catch (Exception ignored) {
            return true;
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * The first argument is not used. Despite the name, no progress is read: it returns the module
     * built from the last row matching both ids, or null when none matches.
     */
    public CourseBookResponse.Modules getFirstModuleWithProgress(String unused, String moduleId, String communityId) {
        CourseBookResponse.Modules module = null;
        Cursor cursor = null;
        try {
            cursor = queryModuleByIdAndCommunity(unused, moduleId, communityId);
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    module = new CourseBookResponse.Modules();
                    module.setDisplayPriority("" + CursorUtils.getInt(cursor, Tables.MODULE_DISPLAY_PRIORITY));
                    module.setID(CursorUtils.getString(cursor, Tables.MODULE_ID));
                    module.setModuleDescription(CursorUtils.getString(cursor, Tables.MODULE_DESCRIPTION));
                    module.setName(CursorUtils.getString(cursor, Tables.MODULE_NAME));
                    module.setcoursename(CursorUtils.getString(cursor, Tables.COURSE_NAME));
                    module.setElementTypeCount(CursorUtils.getString(cursor, Tables.ELEMENT_TYPE_COUNT));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error:" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return module;
    }

    /**
     * Returns a Semesters object filled from the last row with this semester number. When nothing
     * matches it returns an empty object, not null.
     */
    public CourseProfileResponse.ResultData.Semesters getSemesterByFlag(int semesterNumber) {
        Cursor cursor = getReadableDatabase().query(Tables.SEMESTERS_TABLE, null, Tables.SEMESTER_NUMBER + "=?",
                new String[]{String.valueOf(semesterNumber)}, null, null, null);
        CourseProfileResponse.ResultData.Semesters semesters = new CourseProfileResponse.ResultData.Semesters();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    semesters.setName(CursorUtils.getString(cursor, Tables.SEMESTER_VALUE));
                    semesters.setProgramName(CursorUtils.getString(cursor, Tables.PROGRAM));
                    CourseProfileResponse.ResultData.Semesters.Metadata metadata = new CourseProfileResponse.ResultData.Semesters.Metadata();
                    metadata.setGrandTotal(CursorUtils.getString(cursor, Tables.GRAND_TOTAL));
                    metadata.setGrade(CursorUtils.getString(cursor, Tables.GRADE));
                    metadata.setType(CursorUtils.getString(cursor, Tables.TYPE));
                    metadata.setRemarks(CursorUtils.getString(cursor, Tables.REMARKS));
                    semesters.setMetadata(metadata);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return semesters;
    }

    /**
     * Copies every community row; like the other readers it leaves closing to the caller.
     */
    public final List<CourseBookResponse.Community> readCommunities(Cursor cursor) {
        List<CourseBookResponse.Community> communities = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CourseBookResponse.Community community = new CourseBookResponse.Community();
                community.setID(CursorUtils.getString(cursor, Tables.COMMUNITY_ID));
                community.setSascourseInstanceID(CursorUtils.getString(cursor, Tables.SAS_COURSE_INSTANCE_ID));
                community.setSectionName(CursorUtils.getString(cursor, Tables.SECTION_NAME));
                community.setSectionDisplayName(CursorUtils.getString(cursor, Tables.SECTION_DISPLAY_NAME));
                community.setTermName(CursorUtils.getString(cursor, Tables.COMMUNITY_TERM_NAME));
                community.setProgramId(CursorUtils.getString(cursor, Tables.COMMUNITY_PROGRAM_ID));
                community.setCourseId(CursorUtils.getString(cursor, Tables.COMMUNITY_COURSE_ID));
                community.setBatchId(CursorUtils.getString(cursor, Tables.COMMUNITY_BATCH_ID));
                community.setSectionPlanCreatedon(CursorUtils.getString(cursor, Tables.SECTION_PLAN_CREATED_ON));
                community.setSectionPlanUpdatedon(CursorUtils.getString(cursor, Tables.SECTION_PLAN_UPDATED_ON));
                community.setCourseInstanceCreatedOn(CursorUtils.getString(cursor, Tables.COURSE_INSTANCE_CREATED_ON));
                community.setCourseInstanceStartDate(CursorUtils.getString(cursor, Tables.COURSE_INSTANCE_START_DATE));
                community.setCourseInstanceEndDate(CursorUtils.getString(cursor, Tables.COURSE_INSTANCE_END_DATE));
                communities.add(community);
                cursor.moveToNext();
            }
        }
        return communities;
    }

    /**
     * Inserts prepared column values into the module progress table.
     */
    public void insertModuleProgressValues(ContentValues values) {
        ModuleProgressTable.insertValues(values, getWritableDatabase());
    }

    /**
     * Sets an element's completion status; a failure is logged and not passed on.
     */
    public void updateCompletionStatus(String elementId, String status) {
        try {
            ElementTable.updateCompletionStatus(elementId, status, getWritableDatabase());
        } catch (Exception ex) {
            Log.d("updateCompletionStatus", "failed");
        }
    }

    /**
     * Tells whether any registration paper has module type "04", using CursorUtils.isCursorUsable;
     * a failure gives false.
     */
    public boolean hasType04Papers() {
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.MODULE_TYPE + "=?",
                new String[]{"04"}, null, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor);
        } catch (Exception ex) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes every summary card row of a topic and returns true when at least one row was
     * removed.
     */
    public boolean deleteSummaryCards(String topicId) {
        return getWritableDatabase().delete(Tables.SUMMARY_CARDS_TABLE, Tables.TOPIC_ID + "=?",
                new String[]{String.valueOf(topicId)}) > 0;
    }

    /**
     * Returns type "03" registration papers sorted by short text.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getStatus03Reregs() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> papers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.MODULE_TYPE + "=?",
                new String[]{"03"}, null, null, Tables.SHORT_TEXT + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    papers.add(readReregResult(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return papers;
    }

    /**
     * Returns every quiz-family element of a topic in display priority order; getQuizAttachments
     * wraps them.
     */
    public List<CourseBookResponse.Modules.Elements> getQuizTypeElements(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = queryQuizElementsByTopicType(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elements.add(readElement(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Same pattern as attachmentExists: a found row or an exception both give true.
     */
    public boolean communityExists(String communityId) {
        Cursor cursor = getReadableDatabase().query(Tables.COMMUNITY_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
        } catch (Exception ignored) {
            return true;
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * The first argument is not used. It returns topics marked "New", other than "Study Material",
     * one per topic id, in priority order.
     */
    public final Cursor queryNewTopics(String unused, String communityId, String moduleId) {
        return getReadableDatabase().query(Tables.TOPICS_TABLE, null,
                Tables.COMMUNITY_ID + "=? AND " + Tables.MODULE_ID + "=? AND " + Tables.TOPIC_TYPE + "=? AND "
                        + Tables.TOPIC_NAME + "!=?",
                new String[]{communityId, moduleId, "New", "Study Material"}, Tables.TOPIC_ID, null,
                Tables.TOPIC_PRIORITY + " ASC");
    }

    /**
     * Copies every course row. setFk_courseid and setSascourseid are each called twice, and the
     * later call wins, so the course id comes from FK_COURSE_ID.
     */
    public final List<CourseProfileResponse.Course> readCourses(Cursor cursor) {
        List<CourseProfileResponse.Course> courses = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CourseProfileResponse.Course course = new CourseProfileResponse.Course();
                course.setProbabilityScore(CursorUtils.getString(cursor, Tables.PROBABILITY_SCORE));
                course.setProgress(CursorUtils.getString(cursor, Tables.PROGRESS));
                course.setPerformance(CursorUtils.getString(cursor, Tables.PERFORMANCE));
                course.setFk_courseid(CursorUtils.getString(cursor, Tables.COURSE_INSTANCE_ID));
                course.setSascourseid(CursorUtils.getString(cursor, Tables.SAS_COURSE_ID));
                course.setCourseinstancename(CursorUtils.getString(cursor, Tables.COURSE_INSTANCE_NAME));
                course.setDisplayname(CursorUtils.getString(cursor, Tables.DISPLAY_NAME));
                course.setStartdate(CursorUtils.getString(cursor, Tables.START_DATE));
                course.setEnddate(CursorUtils.getString(cursor, Tables.END_DATE));
                course.setFk_courseid(CursorUtils.getString(cursor, Tables.FK_COURSE_ID));
                course.setSascourseid(CursorUtils.getString(cursor, Tables.SAS_COURSE_ID));
                course.setCoursename(CursorUtils.getString(cursor, Tables.COURSE_NAME));
                course.setCoursecode(CursorUtils.getString(cursor, Tables.COURSE_CODE));
                course.setCoursedisplayname(CursorUtils.getString(cursor, Tables.COURSE_DISPLAY_NAME));
                course.setCoursetype(CursorUtils.getString(cursor, Tables.COURSE_TYPE));
                course.setFk_programid(CursorUtils.getString(cursor, Tables.FK_PROGRAM_ID));
                course.setSasprogramid(CursorUtils.getString(cursor, Tables.SAS_PROGRAM_ID));
                course.setProgramname(CursorUtils.getString(cursor, Tables.PROGRAM_NAME));
                course.setProgramdisplayname(CursorUtils.getString(cursor, Tables.PROGRAM_DISPLAY_NAME));
                course.setProgramtype(CursorUtils.getString(cursor, Tables.PROGRAM_TYPE));
                course.setTermname(CursorUtils.getString(cursor, Tables.TERM_NAME));
                course.setChildtermname(CursorUtils.getString(cursor, Tables.CHILD_TERM_NAME));
                course.setFk_batchid(CursorUtils.getString(cursor, Tables.FK_BATCH_ID));
                course.setBatchname(CursorUtils.getString(cursor, Tables.BATCH_NAME));
                course.setFk_communityid(CursorUtils.getString(cursor, Tables.FK_COMMUNITY_ID));
                course.setCreatedon(CursorUtils.getString(cursor, Tables.CREATED_ON));
                course.setValidfrom(CursorUtils.getString(cursor, Tables.VALID_FROM));
                course.setValidto(CursorUtils.getString(cursor, Tables.VALID_TO));
                course.setActivitysubscription(CursorUtils.getString(cursor, Tables.ACTIVITY_SUBSCRIPTION));
                course.setTotalQuiz(CursorUtils.getString(cursor, Tables.TOTAL_QUIZ));
                course.setTotalAttended(CursorUtils.getInt(cursor, Tables.TOTAL_ATTENDED));
                courses.add(course);
                cursor.moveToNext();
            }
        }
        return courses;
    }

    /**
     * Inserts prepared column values into the module table.
     */
    public void insertModuleValues(ContentValues values) {
        ModuleTable.insertValues(values, getWritableDatabase());
    }

    /**
     * The public argument order is (status, elementId), while ElementTable.updateElementStatus
     * takes (elementId, status); callers must keep to the public order.
     */
    public void updateElementStatus(String status, String elementId) {
        ElementTable.updateElementStatus(elementId, status, getWritableDatabase());
    }

    /**
     * Deletes the topic's summary stack header row and returns true when a row was removed.
     */
    public boolean deleteSummaryStack(String topicId) {
        return getWritableDatabase().delete(Tables.SUMMARY_STACK_TABLE, Tables.TOPIC_ID + "=?",
                new String[]{String.valueOf(topicId)}) > 0;
    }

    /**
     * Returns type "04" registration papers sorted by short text; canProceedWithRegistration
     * checks their related papers.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getType04Papers() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> papers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.MODULE_TYPE + "=?",
                new String[]{"04"}, null, null, Tables.SHORT_TEXT + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    papers.add(readReregResult(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return papers;
    }

    /**
     * Returns a topic's "Quiz" elements in display priority order.
     */
    public List<CourseBookResponse.Modules.Elements> getQuizElements(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = queryQuizElementsByTopic(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elements.add(readElement(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Same pattern as attachmentExists, except the exception is printed before true is returned.
     */
    public boolean courseTopicExists(String topicId) {
        Cursor cursor = getReadableDatabase().query(Tables.TOPICS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            return true;
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Copies every topic row, including its type, which hasNewStudyMaterial and queryNewTopics
     * compare with "New".
     */
    public final List<CourseBookResponse.Modules.CourseTopics> readTopics(Cursor cursor) {
        List<CourseBookResponse.Modules.CourseTopics> topics = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CourseBookResponse.Modules.CourseTopics topic = new CourseBookResponse.Modules.CourseTopics();
                topic.setID(CursorUtils.getString(cursor, Tables.TOPIC_ID));
                topic.setCourseTopicName(CursorUtils.getString(cursor, Tables.TOPIC_NAME));
                topic.setCourseTopicName(CursorUtils.getString(cursor, Tables.TOPIC_NAME));
                topic.setCourseTopicPriority("" + CursorUtils.getInt(cursor, Tables.TOPIC_PRIORITY));
                topic.setModuleID(CursorUtils.getString(cursor, Tables.MODULE_ID));
                topic.setCommunityID(CursorUtils.getString(cursor, Tables.COMMUNITY_ID));
                topic.setTopicType(CursorUtils.getString(cursor, Tables.TOPIC_TYPE));
                topics.add(topic);
                cursor.moveToNext();
            }
        }
        return topics;
    }

    /**
     * Returns null, not an empty list, when reading throws, so callers must check for null.
     */
    public List<CourseBookResponse.Modules.CourseTopics> getTopics(String unused, String communityId, String moduleId) {
        Cursor cursor = queryTopicsByCommunityAndModule(unused, communityId, moduleId);
        try {
            return readTopics(cursor);
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error :" + ex);
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Passes the source entity id to HomeScreenCardTable.updateCardStatus with a writable handle.
     */
    public void clearModuleCards(String sourceEntityId) {
        HomeScreenCardTable.updateCardStatus(sourceEntityId, getWritableDatabase());
    }

    /**
     * Records the item against the element through updateElementRecord, then resets that element's
     * status to "0". updateTimeSpent passes a time-spent value as itemId and an element id as
     * moduleId.
     */
    public void updateModuleStatus(String itemId, String moduleId) {
        ElementTable.updateElementRecord(moduleId, itemId, getWritableDatabase());
        updateElementStatus("0", moduleId);
    }

    /**
     * Returns type "05" registration papers sorted by short text.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getStatus05Reregs() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> papers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.MODULE_TYPE + "=?",
                new String[]{"05"}, null, null, Tables.SHORT_TEXT + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    papers.add(readReregResult(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return papers;
    }

    /**
     * Keeps Rich Text and Slm Unit elements that have no attachment row, so only content not yet
     * stored as a file is returned.
     */
    public List<CourseBookResponse.Modules.Elements> getRichTextElementsWithoutFiles(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = queryRichTextElements(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseBookResponse.Modules.Elements element = readElement(cursor);
                    if (!hasElementRecordLogged(element.getID())) {
                        elements.add(element);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Returns true when any row for the topic has TOPIC_TYPE "New", ignoring case. A null type
     * throws, and the value reached before that row is returned.
     */
    public boolean hasNewStudyMaterial(String topicId) {
        Cursor cursor = getReadableDatabase().query(Tables.TOPICS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, null, null, null);
        boolean isNew = false;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (CursorUtils.getString(cursor, Tables.TOPIC_TYPE).equalsIgnoreCase("New")) {
                        isNew = true;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return isNew;
    }

    /**
     * Copies every element row. Unlike readElement, it keeps the display priority as stored text
     * and also reads time spent and sync status.
     */
    public final List<CourseBookResponse.Modules.Elements> readElements(Cursor cursor) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        if (CursorUtils.isCursorUsable(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CourseBookResponse.Modules.Elements element = new CourseBookResponse.Modules.Elements();
                element.setCutoffdate(CursorUtils.getString(cursor, Tables.CUTOFF_DATE));
                element.setID(CursorUtils.getString(cursor, Tables.ELEMENT_ID));
                element.setElementtitle(CursorUtils.getString(cursor, Tables.ELEMENT_TITLE));
                element.setElementname(CursorUtils.getString(cursor, Tables.ELEMENT_NAME));
                element.setElementtype(CursorUtils.getString(cursor, Tables.ELEMENT_TYPE));
                element.setStatus(CursorUtils.getString(cursor, Tables.ELEMENT_STATUS));
                element.setDisplaypriority(CursorUtils.getString(cursor, Tables.ELEMENT_DISPLAY_PRIORITY));
                element.setPedagogyGroupName(CursorUtils.getString(cursor, Tables.PEDAGOGY_GROUP_NAME));
                element.setdisplayname(CursorUtils.getString(cursor, Tables.ELEMENT_DISPLAY_NAME));
                element.setEntityid(CursorUtils.getString(cursor, Tables.ENTITY_ID));
                element.setContentid(CursorUtils.getString(cursor, Tables.CONTENT_ID));
                element.setContenttitle(CursorUtils.getString(cursor, Tables.CONTENT_TITLE));
                element.setContentaltTitle(CursorUtils.getString(cursor, Tables.CONTENT_ALT_TITLE));
                element.setEntityTypeId(CursorUtils.getString(cursor, Tables.ENTITY_TYPE_ID));
                element.setContentBody(CursorUtils.getString(cursor, Tables.CONTENT_BODY));
                element.setStartOn(CursorUtils.getString(cursor, Tables.START_ON));
                element.setDueOn(CursorUtils.getString(cursor, Tables.DUE_ON));
                element.setExamid(CursorUtils.getString(cursor, Tables.EXAM_ID));
                element.setExamtitle(CursorUtils.getString(cursor, Tables.EXAM_TITLE));
                element.setStartdate(CursorUtils.getString(cursor, Tables.ELEMENT_START_DATE));
                element.setDuedate(CursorUtils.getString(cursor, Tables.ELEMENT_DUE_DATE));
                element.setCutoffdate(CursorUtils.getString(cursor, Tables.CUTOFF_DATE));
                element.setFk_questionpaperid(CursorUtils.getString(cursor, Tables.QUESTION_PAPER_ID));
                element.setcourseTopicID(CursorUtils.getString(cursor, Tables.TOPIC_ID));
                element.setIsgraded(CursorUtils.getString(cursor, Tables.IS_GRADED));
                element.setTime_spent(CursorUtils.getString(cursor, "element_time_spent"));
                element.setSync_status(CursorUtils.getString(cursor, "element_sync_status"));
                element.setModuleName(CursorUtils.getString(cursor, Tables.MODULE_NAME));
                element.setModuleid(CursorUtils.getString(cursor, Tables.MODULE_ID));
                element.setCommunityid(CursorUtils.getString(cursor, Tables.COMMUNITY_ID));
                element.setLastAccessPoint(CursorUtils.getString(cursor, "element_last_access_point"));
                elements.add(element);
                cursor.moveToNext();
            }
        }
        return elements;
    }

    /**
     * Same as getTopics, but leaves out "Study Material" topics and returns null on failure.
     */
    public List<CourseBookResponse.Modules.CourseTopics> getTopicsForStudy(String unused, String communityId,
            String moduleId) {
        Cursor cursor = queryNonStudyTopics(unused, communityId, moduleId);
        try {
            return readTopics(cursor);
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error :" + ex);
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Passes the module id to ModuleTable.updateModuleById with a writable handle.
     */
    public void deleteModule(String moduleId) {
        ModuleTable.updateModuleById(moduleId, getWritableDatabase());
    }

    /**
     * updateLastAccessPoint calls the same ElementTable.updateElementDetails, so both methods
     * change the same fields.
     */
    public void updateElementDetails(String rowId, String fileId) {
        ElementTable.updateElementDetails(rowId, fileId, getWritableDatabase());
    }

    /**
     * Groups by semester name, so one course per semester comes back; loadPendingSemesters relies
     * on this to get each semester once.
     */
    public List<ResitPapersResponseModelV2.Data.Course> getAllResitCoursesList() {
        List<ResitPapersResponseModelV2.Data.Course> courses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.RESIT_COURSES_TABLE, null, null, null, Tables.SEMESTER_NAME,
                null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    courses.add(readResitPaperCourse(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return courses;
    }

    /**
     * Returns a topic's "Web Survey" elements in display priority order.
     */
    public List<CourseBookResponse.Modules.Elements> getWebSurveyElements(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = queryWebSurveyElements(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elements.add(readElement(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Same pattern as attachmentExists: a found row or an exception both give true.
     */
    public boolean elementExists(String elementId) {
        Cursor cursor = getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
        } catch (Exception ignored) {
            return true;
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * The first argument is only passed on; the result is every quiz-family element of the module
     * within the community.
     */
    public List<CourseBookResponse.Modules.Elements> getElementsByCommunityModule(String unused, String communityId,
            String moduleId) {
        Cursor cursor = queryQuizElementsByModule(unused, communityId, moduleId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * For every summary stack element of the module, deletes the cached images and then the card
     * rows of its topic. The images go first because deleteCachedImages reads the file names from
     * those rows.
     */
    public void deleteSummaryStacks(String moduleId) {
        List<CourseBookResponse.Modules.Elements> elementsList = getSummaryStackElements(moduleId);
        Logger.d("SMUDE", "No of Summary Stacks:" + elementsList.size());
        for (CourseBookResponse.Modules.Elements element : elementsList) {
            deleteCachedImages(element.getcourseTopicID());
            SummaryCardTable.deleteCards(element.getcourseTopicID(), getWritableDatabase());
        }
    }

    /**
     * Updates the topic's last-access value only when the topic table has a LAST_ACCESSED_ON
     * column, so older schemas are skipped rather than raising an error.
     */
    public void saveStudyTopic(String id, String topicId) {
        if (columnExists(getWritableDatabase(), Tables.TOPICS_TABLE, Tables.LAST_ACCESSED_ON)) {
            TopicTable.updateLastAccessed(topicId, id, getWritableDatabase());
        }
    }

    /**
     * Returns papers whose SELECTED is "X" and module type is "01", sorted by short text.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getPaidReregs() {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> papers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null,
                Tables.SELECTED + "=? AND " + Tables.MODULE_TYPE + "=?", new String[]{"X", "01"}, null, null,
                Tables.SHORT_TEXT + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    papers.add(readReregResult(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return papers;
    }

    /**
     * Returns the topic's videos that have no attachment row, so videos already stored as files
     * are left out.
     */
    public List<CourseBookResponse.Modules.Elements> getVideoElements(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = getVideoCursor(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseBookResponse.Modules.Elements element = readElement(cursor);
                    if (!hasAttachmentForElement(element.getID())) {
                        elements.add(element);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Returns MODULE_POSITION of the module, or 0 when it has no row.
     */
    public int getLastModuleIndex(String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.MODULES_TABLE, null, Tables.MODULE_ID + "=?",
                new String[]{moduleId}, Tables.MODULE_ID, null, null);
        int lastIndex = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    lastIndex = CursorUtils.getInt(cursor, Tables.MODULE_POSITION);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return lastIndex;
    }

    /**
     * Returns the "New" topics from queryNewTopics, or null when reading throws.
     */
    public List<CourseBookResponse.Modules.CourseTopics> getTopicsByType(String unused, String communityId, String moduleId) {
        Cursor cursor = queryNewTopics(unused, communityId, moduleId);
        try {
            return readTopics(cursor);
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error :" + ex);
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Updates a card's last-access value only when the summary card table has LAST_ACCESSED_ON;
     * getLatestCardPosition and getLatestCardNodeId rank cards by it.
     */
    public void updateTopicStatus(String id, String topicId) {
        if (columnExists(getWritableDatabase(), Tables.SUMMARY_CARDS_TABLE, Tables.LAST_ACCESSED_ON)) {
            SummaryCardTable.updateLastAccessed(topicId, id, getWritableDatabase());
        }
    }

    /**
     * True when CursorUtils.isCursorUsable accepts the attachment cursor for the element;
     * hasElementRecordLogged runs the identical query.
     */
    public boolean hasAttachmentForElement(String elementId) {
        Cursor cursor = getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                Log.d("element Already exists", elementId);
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the id of the most recently accessed element across all content, ignoring elements
     * never accessed, or null.
     */
    public String getLastElementId() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM " + Tables.ELEMENTS_TABLE + " WHERE " + Tables.LAST_ACCESSED_ON
                + " IS NOT NULL ORDER BY " + Tables.LAST_ACCESSED_ON + " DESC LIMIT 0,1";
        String elementId = null;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elementId = CursorUtils.getString(cursor, Tables.ELEMENT_ID);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return elementId;
    }

    /**
     * Returns a topic's "WebLink" elements in display priority order.
     */
    public List<CourseBookResponse.Modules.Elements> getWebLinkElements(String topicId) {
        List<CourseBookResponse.Modules.Elements> elements = new ArrayList<>();
        Cursor cursor = queryWebLinkElements(topicId);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elements.add(readElement(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return elements;
    }

    /**
     * Same pattern as attachmentExists: a found row or an exception both give true.
     */
    public boolean moduleExists(String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.MODULES_TABLE, null, Tables.MODULE_ID + "=?",
                new String[]{moduleId}, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
        } catch (Exception ignored) {
            return true;
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Records the EPUB file last opened for an element, guarded by a check for the
     * LAST_ACCESSED_ON column; getLatestFileIdForElement reads it back.
     */
    public void saveEpubFileForElement(String id, String elementId) {
        if (columnExists(getWritableDatabase(), Tables.ATTACHMENTS_TABLE, Tables.LAST_ACCESSED_ON)) {
            AttachmentTable.updateLastAccessed(elementId, id, getWritableDatabase());
        }
    }

    /**
     * Passes three values to CourseTable.updateCourseValues with a writable handle.
     */
    public void saveCourseProfileRecord(String first, String second, String third) {
        CourseTable.updateCourseValues(first, second, third, getWritableDatabase());
    }

    /**
     * Same query and result as hasAttachmentForElement; getRichTextElementsWithoutFiles uses it to
     * skip elements that already have files.
     */
    public boolean hasElementRecordLogged(String elementId) {
        Cursor cursor = getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.ELEMENT_ID + "=?",
                new String[]{elementId}, null, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                Log.d("element Already exists", elementId);
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * One row per module id for a community, ordered by display priority; getModulesWithProgress
     * and getQuizModules close the cursor they get.
     */
    public Cursor getModuleCursor(String communityId) {
        return getReadableDatabase().query(Tables.MODULES_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, Tables.MODULE_ID, null, Tables.MODULE_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Decrypts ENCRYPTED_VALUE from every API key row with a decryptor keyed from getApikey. The
     * last successful value wins. A decrypt failure ends the loop and keeps what was decrypted
     * before, and no rows give null.
     */
    public String getStoredToken() {
        Cursor cursor = getReadableDatabase().query(Tables.API_KEY_TABLE, null, null, null, null, null, null);
        String token = null;
        try {
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        token = decryptor.decrypt(CursorUtils.getString(cursor, Tables.ENCRYPTED_VALUE));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return token;
    }

    /**
     * Opens four cursors but only the module count decides the result: true when the community has
     * any module row. All four cursors are closed in the finally block.
     */
    public boolean hasAnyContentForCommunity(String communityId) {
        Cursor modulesCursor = getModuleCursor(communityId);
        Cursor topicsCursor = queryTopicsByCommunity(communityId);
        Cursor elementsCursor = queryElementsByCommunity(communityId);
        Cursor attachmentsCursor = queryAttachmentsByCommunity(communityId);
        boolean hasContent = false;
        try {
            if (modulesCursor.getCount() > 0) {
                hasContent = true;
            }
        } catch (Exception ignored) {
        } finally {
            modulesCursor.close();
            topicsCursor.close();
            attachmentsCursor.close();
            elementsCursor.close();
        }
        return hasContent;
    }

    /**
     * Uses the modules-to-elements join, so the list is ordered module by module; getNextElementId
     * depends on that grouping.
     */
    public List<CourseBookResponse.Modules.Elements> getElementsForCommunity(String communityId) {
        Cursor cursor = queryStackAndVideoJoinOrdered(communityId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Records an element's last access only when the element table has LAST_ACCESSED_ON;
     * getLastElementId reads it back.
     */
    public void updateElementSyncStatus(String id, String elementId) {
        if (columnExists(getWritableDatabase(), Tables.ELEMENTS_TABLE, Tables.LAST_ACCESSED_ON)) {
            ElementTable.updateLastAccessed(elementId, id, getWritableDatabase());
        }
    }

    /**
     * Builds the community's module list in display priority order and may hide the final
     * evaluation quiz module. It notes that module's 1-based position and whether any other module
     * has progress below 100.
     */
    public List<CourseBookResponse.Modules> getModulesWithProgress(String communityId) {
        List<CourseBookResponse.Modules> modulesList = new ArrayList<>();
        int position = 0;
        int finalQuizPosition = 0;
        boolean hasFinalQuiz = false;
        boolean hasIncompleteModule = false;
        Cursor cursor = null;
        try {
            cursor = getModuleCursor(communityId);
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // position counts rows from 1, so it is one more than the module's index in
                    // modulesList.
                    position++;
                    CourseBookResponse.Modules module = new CourseBookResponse.Modules();
                    module.setDisplayPriority("" + CursorUtils.getInt(cursor, Tables.MODULE_DISPLAY_PRIORITY));
                    module.setID(CursorUtils.getString(cursor, Tables.MODULE_ID));
                    module.setModuleDescription(CursorUtils.getString(cursor, Tables.MODULE_DESCRIPTION));
                    module.setName(CursorUtils.getString(cursor, Tables.MODULE_NAME));
                    module.setcoursename(CursorUtils.getString(cursor, Tables.COURSE_NAME));
                    module.setElementTypeCount(CursorUtils.getString(cursor, Tables.ELEMENT_TYPE_COUNT));
                    modulesList.add(module);
                    try {
                        // A module named "Final Evaluation Quiz", ignoring case, is left out of
                        // the progress check while the feature flag is off. Only the last such
                        // module's position is kept.
                        if (CursorUtils.getString(cursor, Tables.MODULE_NAME).equalsIgnoreCase("Final Evaluation Quiz")
                                && !FeatureFlags.showFinalEvaluationQuiz) {
                            hasFinalQuiz = true;
                            finalQuizPosition = position;
                        } else {
                            try {
                                // Each other module's progress is read separately, so a failure on
                                // one module is printed and the scan goes on.
                                int progress = getModuleProgress(CursorUtils.getString(cursor, Tables.MODULE_ID));
                                Log.d("progress>>>", String.valueOf(progress));
                                if (progress < 100) {
                                    hasIncompleteModule = true;
                                }
                            } catch (Exception ex) {
                                SMUDEUtils.printStack(ex);
                            }
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error:" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The final evaluation quiz stays hidden while any other module is below 100% progress
        try {
            if (hasIncompleteModule && hasFinalQuiz && !FeatureFlags.showFinalEvaluationQuiz) {
                // Example: modules A at 100, Final Evaluation Quiz, then B at 60 give
                // finalQuizPosition 2, so index 1 is removed and the list becomes A, B. With B at
                // 100 nothing is removed.
                int index = finalQuizPosition - 1;
                if (index >= 0) {
                    modulesList.remove(index);
                }
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return modulesList;
    }

    /**
     * True when the first registration paper exists and its pay info is neither null nor empty.
     */
    public boolean hasRegistrationPayInfo() {
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results paper = getFirstReregPaper();
        return paper != null && !TextUtils.isEmpty(paper.getPayInfo());
    }

    /**
     * Runs on the module table: true when the community's module query returns nothing that
     * CursorUtils.isCursorUsable accepts. try-with-resources closes the cursor.
     */
    public boolean hasNoCommunityRows(String communityId) {
        try (Cursor cursor = getReadableDatabase().query(Tables.MODULES_TABLE, null,
                Tables.COMMUNITY_ID + "=?", new String[]{communityId}, null, null, null)) {
            return !CursorUtils.isCursorUsable(cursor);
        }
    }

    /**
     * Returns every element of a module in display priority order.
     */
    public List<CourseBookResponse.Modules.Elements> getModuleElements(String moduleId) {
        Cursor cursor = queryElementsByModuleCursor(moduleId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Records a module's last access only when the module table has LAST_ACCESSED_ON;
     * getLatestModuleId reads it back.
     */
    public void updateModuleStatusRecord(String id, String moduleId) {
        if (columnExists(getWritableDatabase(), Tables.MODULES_TABLE, Tables.LAST_ACCESSED_ON)) {
            ModuleTable.updateLastAccessed(moduleId, id, getWritableDatabase());
        }
    }

    /**
     * Returns every course ordered by course code.
     */
    public List<CourseProfileResponse.Course> getAllCourses() {
        Cursor cursor = queryAllCourseRows();
        try {
            return readCourses(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps modules whose ELEMENT_TYPE_COUNT text contains a quiz-family type name. This is a
     * substring match, so "MCQ" also matches inside "MMCQ". A null ELEMENT_TYPE_COUNT throws, the
     * walk stops, and the modules found so far are returned.
     */
    public List<CourseBookResponse.Modules> getQuizModules(String communityId) {
        List<CourseBookResponse.Modules> modules = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getModuleCursor(communityId);
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseBookResponse.Modules model = new CourseBookResponse.Modules();
                    model.setDisplayPriority("" + CursorUtils.getInt(cursor, Tables.MODULE_DISPLAY_PRIORITY));
                    model.setID(CursorUtils.getString(cursor, Tables.MODULE_ID));
                    model.setModuleDescription(CursorUtils.getString(cursor, Tables.MODULE_DESCRIPTION));
                    model.setName(CursorUtils.getString(cursor, Tables.MODULE_NAME));
                    model.setcoursename(CursorUtils.getString(cursor, Tables.COURSE_NAME));
                    model.setElementTypeCount(CursorUtils.getString(cursor, Tables.ELEMENT_TYPE_COUNT));
                    if (model.getElementTypeCount().contains("Quiz")
                            || model.getElementTypeCount().contains("MCQ")
                            || model.getElementTypeCount().contains("MMCQ")
                            || model.getElementTypeCount().contains("Fill in the Blanks")
                            || model.getElementTypeCount().contains("Match the Following")) {
                        modules.add(model);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error:" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modules;
    }

    /**
     * Parses the module's ELEMENT_TYPE_COUNT as a JSON object and reports whether it has a
     * "Summary Stack" key. Missing text or invalid JSON gives false.
     */
    public boolean hasSummaryStack(String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.MODULES_TABLE, null, Tables.MODULE_ID + "=?",
                new String[]{moduleId}, null, null, null);
        boolean hasSummaryStack = false;
        String elementTypeCount = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    elementTypeCount = CursorUtils.getString(cursor, Tables.ELEMENT_TYPE_COUNT);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        if (elementTypeCount != null) {
            try {
                hasSummaryStack = new JSONObject(elementTypeCount).has("Summary Stack");
            } catch (JSONException ignored) {
            }
        }
        return hasSummaryStack;
    }

    /**
     * Returns every attachment of an element, read and closed here.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getFileAttachmentsByElement(String elementId) {
        Cursor cursor = queryAttachmentsByElementId(elementId);
        try {
            return readAttachments(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Updates a card's cards_position only when that column exists; getLatestCardPosition and
     * getLatestCardNodeId read it.
     */
    public void updateCardPosition(String position, String cardId) {
        if (columnExists(getWritableDatabase(), Tables.SUMMARY_CARDS_TABLE, "cards_position")) {
            SummaryCardTable.updateCardPosition(cardId, position, getWritableDatabase());
        }
    }

    /**
     * Returns the lowest-priority "Quiz" of a topic, or null; readElement never returns null, so
     * the first row is returned.
     */
    public CourseBookResponse.Modules.Elements getFirstQuizElement(String topicId) {
        Cursor cursor = queryQuizElementsByTopic(topicId);
        CourseBookResponse.Modules.Elements element = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    element = readElement(cursor);
                    if (element != null) {
                        return element;
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return element;
    }

    /**
     * Clears the progress message table and seeds fifteen messages: progress 10, 25, 50, 75 and
     * 100, each with three color values. Clearing first keeps repeated calls from adding
     * duplicates. getSettingValue matches exactly one of these pairs.
     */
    public void seedMotivationMessages() {
        ProgressMessageTable.clearTable(getWritableDatabase());
        ProgressMessageTable.insertMessage(10, SMUDEApp.getInstance().getResources().getColor(R.color.pink_red),
                "Let\u2019s begin! Start taking quizzes.", getWritableDatabase());
        ProgressMessageTable.insertMessage(10, SMUDEApp.getInstance().getResources().getColor(R.color.orange),
                "Now that\u2019s a headstart. Study well!", getWritableDatabase());
        ProgressMessageTable.insertMessage(10, -16711936, "This has been a brilliant debut! Keep it up",
                getWritableDatabase());
        ProgressMessageTable.insertMessage(25, SMUDEApp.getInstance().getResources().getColor(R.color.pink_red),
                "Running through topics isn't a bad strategy.", getWritableDatabase());
        ProgressMessageTable.insertMessage(25, SMUDEApp.getInstance().getResources().getColor(R.color.orange),
                "That\u2019s great. Just keep up this momentum.", getWritableDatabase());
        ProgressMessageTable.insertMessage(25, -16711936, "Consistent performance is what this is all about",
                getWritableDatabase());
        ProgressMessageTable.insertMessage(50, SMUDEApp.getInstance().getResources().getColor(R.color.pink_red),
                "Give a shot at a couple of quizzes and see what happens to this circle.", getWritableDatabase());
        ProgressMessageTable.insertMessage(50, SMUDEApp.getInstance().getResources().getColor(R.color.orange),
                "This journey seems to be getting better.", getWritableDatabase());
        ProgressMessageTable.insertMessage(50, -16711936, "This seems to be a memorable journey",
                getWritableDatabase());
        ProgressMessageTable.insertMessage(75, SMUDEApp.getInstance().getResources().getColor(R.color.pink_red),
                "That didn\u2019t seem hard.Now start for real!", getWritableDatabase());
        ProgressMessageTable.insertMessage(75, SMUDEApp.getInstance().getResources().getColor(R.color.orange),
                "Good progress! Time to focus on performance now.", getWritableDatabase());
        ProgressMessageTable.insertMessage(75, -16711936, "Your performance has really got us noticing",
                getWritableDatabase());
        ProgressMessageTable.insertMessage(100, SMUDEApp.getInstance().getResources().getColor(R.color.pink_red),
                "Your goal now is change the circle to green.", getWritableDatabase());
        ProgressMessageTable.insertMessage(100, SMUDEApp.getInstance().getResources().getColor(R.color.orange),
                "Super-impressed! Consider converting your circle to green.", getWritableDatabase());
        ProgressMessageTable.insertMessage(100, -16711936, "There\u2019s no end to learning. Don't you agree?",
                getWritableDatabase());
    }

    /**
     * Returns false when the topic has no card rows or the check throws, true otherwise. The
     * Throwable branch closes the cursor and rethrows errors.
     */
    public boolean hasCardForTopic(String topicId) {
        Cursor cursor = getReadableDatabase().query(Tables.SUMMARY_CARDS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, null, null, null);
        boolean hasRecords = true;
        try {
            if (!CursorUtils.isCursorUsable(cursor) || cursor.getCount() <= 0) {
                hasRecords = false;
            }
        } catch (Exception ex) {
            cursor.close();
            return false;
        } catch (Throwable t) {
            cursor.close();
            throw t;
        }
        cursor.close();
        return hasRecords;
    }

    /**
     * Called by SQLiteOpenHelper only when the database file is first created; it creates the same
     * tables as createTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        UserProfileTable.createTable(db);
        CourseTable.createTable(db);
        CommunityTable.createTable(db);
        ModuleTable.createTable(db);
        TopicTable.createTable(db);
        ElementTable.createTable(db);
        AttachmentTable.createTable(db);
        SubjectResultTable.createTable(db);
        SummaryStackTable.createTable(db);
        ModuleCacheTable.createTable(db);
        VideoTable.createTable(db);
        ResultTable.createTable(db);
        SemesterTable.createTable(db);
        MaterialTable.createTable(db);
        WebLinkTable.createTable(db);
        CardTable.createTable(db);
        ModuleProgressTable.createTable(db);
        ElementProgressTable.createTable(db);
        SummaryCardTable.createTable(db);
        ActivityTable.createTable(db);
        AnnouncementTable.createTable(db);
        AnnouncementCommunityTable.createTable(db);
        SecureValueTable.createTable(db);
        ProgressMessageTable.createTable(db);
        QuizQuestionTable.createTable(db);
        RecentItemTable.createTable(db);
        HomeScreenCardTable.createTable(db);
        StudyMaterialTable.createTable(db);
        SqlTableUtils.createTable(db);
        ResitCourseTable.createTable(db);
        ReregPaperTable.createTable(db);
        OrderTable.createTable(db);
    }

    /**
     * Replaces the whole schema instead of migrating it, then signs the user out through
     * LogOutFromTheApp with the open database. Cached content is fetched again after sign-in.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            dropTables(db);
            createTables(db);
            SMUDEUtils.LogOutFromTheApp(db);
        }
    }

    /**
     * Passes a file id to queryAttachmentsByFileId, so the result holds attachments with that file
     * id, not a whole topic.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getFileAttachmentsByTopic(String fileId) {
        Cursor cursor = queryAttachmentsByFileId(fileId);
        try {
            return readAttachments(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Changes only the status of an existing order; saveTransaction handles full upserts.
     */
    public void saveTransactionRecord(String orderId, String status) {
        OrderTable.updateStatus(orderId, status, getWritableDatabase());
    }

    /**
     * Returns papers whose REL_OBJID matches, sorted by short text; canProceedWithRegistration
     * counts them.
     */
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getPapersByRelObjid(String relObjid) {
        List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> papers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.REL_OBJID + "=?",
                new String[]{relObjid}, null, null, Tables.SHORT_TEXT + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    papers.add(readReregResult(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return papers;
    }

    /**
     * True when the course table yields nothing that CursorUtils.isCursorUsable accepts.
     * try-with-resources closes the cursor.
     */
    public boolean hasNoContent() {
        try (Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, null, null, null,
                null, null)) {
            return !CursorUtils.isCursorUsable(cursor);
        }
    }

    /**
     * Fills the shared semester map with term names from querySemesterTerms under keys 1, 2, 3 and
     * so on, in query order. Keys already in the map are overwritten, and no other keys are
     * removed.
     */
    public void loadSemesterMap(String programId) {
        Cursor cursor = querySemesterTerms(programId);
        new ArrayList<>();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                int i = 1;
                while (!cursor.isAfterLast()) {
                    SMUDEUtils.msmSemesterMap.put(i, CursorUtils.getString(cursor, Tables.TERM_NAME));
                    i++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception :" + ex);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the last element with this content id, or null.
     */
    public CourseBookResponse.Modules.Elements getElementByContentId(String contentId) {
        Cursor cursor = queryElementsByContentId(contentId);
        CourseBookResponse.Modules.Elements element = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    element = readElement(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return element;
    }

    /**
     * Passes two values to UserProfileTable.updateProfileValue with a writable handle.
     */
    public void saveElementMetadata(String first, String second) {
        UserProfileTable.updateProfileValue(first, second, getWritableDatabase());
    }

    /**
     * The argument is not used. It returns one resit course per course object id across all
     * semesters, ordered by title.
     */
    public List<ResitPapersResponseModelV2.Data.Course> getOrderedResitCourses(String unused) {
        List<ResitPapersResponseModelV2.Data.Course> courses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Tables.RESIT_COURSES_TABLE, null, null, null,
                Tables.COURSE_OBJECT_ID, null, Tables.TITLE + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    courses.add(readResitPaperCourse(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return courses;
    }

    /**
     * True when ENCRYPTED_USER_VALUE decrypts to a non-null value on any row. A decrypt exception
     * ends the loop with the answer reached so far.
     */
    public boolean hasStoredUserValue() {
        Cursor cursor = getReadableDatabase().query(Tables.API_KEY_TABLE, null, null, null, null, null, null);
        boolean hasValue = false;
        try {
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (decryptor.decrypt(CursorUtils.getString(cursor, Tables.ENCRYPTED_USER_VALUE)) != null) {
                            hasValue = true;
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return hasValue;
    }

    /**
     * Returns the last row with this element id, read through readElement, or null when none
     * exists.
     */
    public CourseBookResponse.Modules.Elements getElementById(String elementId) {
        Cursor cursor = queryElementCursorById(elementId);
        CourseBookResponse.Modules.Elements element = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    element = readElement(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return element;
    }

    /**
     * Tells whether any paper has module type "05", using CursorUtils.isCursorUsable; a failure
     * gives false.
     */
    public boolean hasType05Papers() {
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.MODULE_TYPE + "=?",
                new String[]{"05"}, null, null, null);
        try {
            return CursorUtils.isCursorUsable(cursor);
        } catch (Exception ex) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns all subjects for a roll number across every semester, one per subject name.
     */
    public List<CourseProfileResponse.ResultData.Semesters.Subjects> getSubjectsByCourse(String rollNumber) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.query(Tables.SUBJECTS_TABLE, null, Tables.ROLL_NUMBER + "=?",
                new String[]{rollNumber}, Tables.SUBJECT_NAME, null, null);
        List<CourseProfileResponse.ResultData.Semesters.Subjects> subjectsList = new ArrayList<>();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseProfileResponse.ResultData.Semesters.Subjects subjects = new CourseProfileResponse.ResultData.Semesters.Subjects();
                    subjects.setName(CursorUtils.getString(cursor, Tables.SUBJECT_NAME));
                    subjects.setIAMarks(CursorUtils.getString(cursor, Tables.IA_MARKS));
                    subjects.setIAStatus(CursorUtils.getString(cursor, Tables.IA_STATUS));
                    subjects.setUEMarks(CursorUtils.getString(cursor, Tables.UE_MARKS));
                    subjects.setTotalMarks(CursorUtils.getString(cursor, Tables.TOTAL_MARKS));
                    subjects.setTotalStatus(CursorUtils.getString(cursor, Tables.TOTAL_STATUS));
                    subjects.setProgram(CursorUtils.getString(cursor, Tables.PROGRAM));
                    subjects.setSemValue(CursorUtils.getString(cursor, Tables.SEMESTER_VALUE));
                    subjectsList.add(subjects);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return subjectsList;
    }

    /**
     * Decrypts ENCRYPTED_DISPLAY_FLAG on each row. The last row that decrypts to a non-null value
     * decides, and only "1" in any case counts as valid. Rows that decrypt to null leave the
     * earlier answer standing.
     */
    public boolean hasValidApiKey() {
        Cursor cursor = getReadableDatabase().query(Tables.API_KEY_TABLE, null, null, null, null, null, null);
        boolean isValid = false;
        try {
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String value = decryptor.decrypt(CursorUtils.getString(cursor, Tables.ENCRYPTED_DISPLAY_FLAG));
                        if (value != null) {
                            isValid = value.equalsIgnoreCase("1");
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return isValid;
    }

    /**
     * Returns a module's "Quiz" elements in display priority order.
     */
    public List<CourseBookResponse.Modules.Elements> getQuizElementsForModule(String moduleId) {
        Cursor cursor = queryQuizElementsByModuleCursor(moduleId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * For each order, one per order id, whose status is "Failure" or "Completed", builds its JSON
     * and posts it on a new background thread. Order type "1" goes to the resit update and any
     * other value to the re-registration update. The post is skipped when there is no network, and
     * a null order type throws inside the thread, where it is swallowed.
     */
    public void syncPendingTransactions() {
        Cursor cursor = getReadableDatabase().query(Tables.ORDERS_TABLE, null, null, null, Tables.ORDER_ID, null, null);
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String status = CursorUtils.getString(cursor, Tables.STATUS);
                    String orderType = CursorUtils.getString(cursor, Tables.ORDER_TYPE);
                    if (status != null && (status.equalsIgnoreCase("Failure") || status.equalsIgnoreCase("Completed"))) {
                        // Read the row now; the cursor moves on and is closed before the thread runs
                        final JSONObject order = buildOrderJson(cursor);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance())) {
                                        // orderType is read before the thread starts, so the value
                                        // captured by the Runnable belongs to this row, not to a
                                        // later one.
                                        if (orderType.equalsIgnoreCase("1")) {
                                            SMUDEUtils.updateResitOrderToECommerceEngine(order);
                                        } else {
                                            SMUDEUtils.updateReregOrderToECommerceEngine(order);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }).start();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
    }

    /**
     * The two placeholders in IN match "Rich Text" and "Slm Unit" after the topic id.
     */
    public final Cursor queryRichTextElements(String topicId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null,
                Tables.TOPIC_ID + "=? AND " + Tables.ELEMENT_TYPE + " IN (?,?)",
                new String[]{topicId, "Rich Text", "Slm Unit"}, null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * True when ENCRYPTED_VALUE decrypts to a non-null value on any row, using the same column
     * that getStoredToken reads.
     */
    public boolean hasApiKeyFlag() {
        Cursor cursor = getReadableDatabase().query(Tables.API_KEY_TABLE, null, null, null, null, null, null);
        boolean hasFlag = false;
        try {
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            try {
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (decryptor.decrypt(CursorUtils.getString(cursor, Tables.ENCRYPTED_VALUE)) != null) {
                            hasFlag = true;
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return hasFlag;
    }

    /**
     * Returns the first paper with this objid, or null when none exists or the read fails.
     */
    public ReRegPapersResponseModel.ReregPaperDataModel.D.Results getReregResultByObjid(String objid) {
        Cursor cursor = getReadableDatabase().query(Tables.REREG_PAPERS_TABLE, null, Tables.OBJID + "=?",
                new String[]{objid}, null, null, null);
        ReRegPapersResponseModel.ReregPaperDataModel.D.Results result = null;
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    result = readReregResult(cursor);
                }
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns PERFORMANCE of the first course row for the community, or 0.
     */
    public int getPerformanceForCommunity(String communityId) {
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, Tables.FK_COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, null);
        int performance = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                performance = CursorUtils.getInt(cursor, Tables.PERFORMANCE);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return performance;
    }

    public void loadPendingSemesters() {
        List<ResitPapersResponseModelV2.Data.Course> courses = getAllResitCoursesList();
        try {
            for (ResitPapersResponseModelV2.Data.Course course : courses) {
                String[] parts = course.getSemester_name().split(" ");
                SMUDEUtils.msmPendingSemMap.put(Integer.parseInt(parts[1]), course.getSemester_name());
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception :" + ex);
        }
    }

    public List<CourseBookResponse.Modules.CourseTopics> getStudyMaterialTopics(String moduleId) {
        Cursor cursor = getReadableDatabase().query(Tables.TOPICS_TABLE, null,
                Tables.TOPIC_NAME + "=? AND " + Tables.MODULE_ID + "=?", new String[]{"Study Material", moduleId},
                null, null, null);
        try {
            return readTopics(cursor);
        } catch (Exception ex) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns PROGRESS of the first course row for the community, or 0.
     */
    public int getProgressForCommunity(String communityId) {
        Cursor cursor = getReadableDatabase().query(Tables.COURSE_TABLE, null, Tables.FK_COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, null);
        int progress = 0;
        try {
            if (CursorUtils.isCursorUsable(cursor) && cursor.getCount() > 0) {
                cursor.moveToFirst();
                progress = CursorUtils.getInt(cursor, Tables.PROGRESS);
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return progress;
    }

    /**
     * Returns every API key row; the caller must close the cursor.
     */
    public Cursor queryApiKeyRows() {
        return getReadableDatabase().query(Tables.API_KEY_TABLE, null, null, null, null, null, null);
    }

    /**
     * Returns the module's EPUB attachments. When reading throws, the empty list made at the start
     * is returned.
     */
    public List<CourseBookResponse.Modules.Elements.Attachments> getEpubAttachments(String moduleId) {
        List<CourseBookResponse.Modules.Elements.Attachments> files = new ArrayList<>();
        Cursor cursor = queryEpubFiles(moduleId);
        try {
            files = readAttachments(cursor);
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception :" + ex);
        } finally {
            cursor.close();
        }
        return files;
    }

    /**
     * Joins modules to elements on module id and keeps a community's stacks and videos, ordered by
     * module display priority and then element display priority. The join's columns reach
     * readElements through SELECT *.
     */
    public Cursor queryStackAndVideoJoinOrdered(String communityId) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + Tables.MODULES_TABLE + " AS T1  JOIN "
                + Tables.ELEMENTS_TABLE + " AS T2 ON T2." + Tables.MODULE_ID + "=T1." + Tables.MODULE_ID
                + " WHERE T2." + Tables.COMMUNITY_ID + "=? AND (T2." + Tables.ELEMENT_TYPE + "=? OR T2."
                + Tables.ELEMENT_TYPE + "=? ) ORDER BY T1." + Tables.MODULE_DISPLAY_PRIORITY + ", T2."
                + Tables.ELEMENT_DISPLAY_PRIORITY, new String[]{String.valueOf(communityId), "Summary Stack", "Video"});
    }

    /**
     * Returns every element of a module in display priority order; getModuleElements reads it.
     */
    public Cursor queryElementsByModuleCursor(String moduleId) {
        return getReadableDatabase().query(Tables.ELEMENTS_TABLE, null, Tables.MODULE_ID + "=?",
                new String[]{moduleId}, null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Returns the semester map's entry for key 0 first, followed by this program's term names in
     * query order.
     */
    public List<String> getSemesterNames(String programId) {
        List<String> semesterTerms = new ArrayList<>();
        Cursor cursor = querySemesterTerms(programId);
        List<CourseProfileResponse.Course> courses = new ArrayList<>();
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CourseProfileResponse.Course course = new CourseProfileResponse.Course();
                    course.setTermname(CursorUtils.getString(cursor, Tables.TERM_NAME));
                    courses.add(course);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Exception :" + ex);
        } finally {
            cursor.close();
        }
        semesterTerms.add(SMUDEUtils.msmSemesterMap.get(0));
        for (CourseProfileResponse.Course item : courses) {
            semesterTerms.add(item.getTermname());
        }
        return semesterTerms;
    }

    /**
     * Returns the stack header from getSummaryCardByTopic followed by the topic's cards. The
     * header is always added, even when it is empty.
     */
    public List<SummaryCard> getSummaryCards(String topicId) {
        List<SummaryCard> cards = new ArrayList<>();
        try {
            cards.add(getSummaryCardByTopic(topicId));
            cards.addAll(getSummaryCardsForTopic(topicId));
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error:" + ex);
        }
        return cards;
    }

    /**
     * Falls back to the stored current-program preference when no id is passed, then returns one
     * TERM_NAME row per term of that program. The caller must close the cursor.
     */
    public final Cursor querySemesterTerms(String programId) {
        try {
            if (programId == null || programId.isEmpty()) {
                programId = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(),
                        AppConstants.PREF_CURRENT_PROGRAM_ID, "");
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return getReadableDatabase().query(Tables.COURSE_TABLE, new String[]{Tables.TERM_NAME},
                Tables.FK_PROGRAM_ID + "=?", new String[]{programId}, Tables.TERM_NAME, null, null);
    }

    /**
     * Returns every attachment of a community; hasAnyContentForCommunity opens and closes it.
     */
    public final Cursor queryAttachmentsByCommunity(String communityId) {
        return getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.COMMUNITY_ID + "=?",
                new String[]{communityId}, null, null, null);
    }

    /**
     * Empties the announcement community table through AnnouncementCommunityTable.clearTable.
     */
    public void clearCourseRecords() {
        AnnouncementCommunityTable.clearTable(getWritableDatabase());
    }

    /**
     * Builds a topic's summary cards, one per node id, in card priority order, and sets cardType
     * from the stored type string. The mapping is summary_points 3, summary_text 1,
     * summary_bullets 6, summary_image_bullets 8, summary_image_text 2 and summary_image 9. Other
     * types keep the default cardType. A null type throws, and the cards built so far are
     * returned.
     */
    public List<SummaryCard> getSummaryCardsForTopic(String topicId) {
        List<SummaryCard> cards = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(Tables.SUMMARY_CARDS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, Tables.NODE_ID, null, Tables.CARD_PRIORITY + " ASC");
        try {
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.getCount();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SummaryCard card = new SummaryCard();
                    card.nodeid = CursorUtils.getString(cursor, Tables.NODE_ID);
                    card.title = CursorUtils.getString(cursor, Tables.TITLE);
                    card.leadline = CursorUtils.getString(cursor, Tables.LEADLINE);
                    card.type = CursorUtils.getString(cursor, Tables.TYPE);
                    card.priority = CursorUtils.getInt(cursor, Tables.CARD_PRIORITY);
                    // A points card always gets exactly three items, each with cardtype 3, even
                    // when some point columns are empty.
                    if (card.type.equalsIgnoreCase("summary_points")) {
                        List<SummaryCardItem> cardItems = new ArrayList<>();
                        SummaryCardItem item1 = new SummaryCardItem();
                        item1.cardtype = 3;
                        item1.item_title = CursorUtils.getString(cursor, Tables.POINT_TITLE_1);
                        item1.desc = CursorUtils.getString(cursor, Tables.POINT_DESC_1);
                        cardItems.add(item1);
                        SummaryCardItem item2 = new SummaryCardItem();
                        item2.cardtype = 3;
                        item2.item_title = CursorUtils.getString(cursor, Tables.POINT_TITLE_2);
                        item2.desc = CursorUtils.getString(cursor, Tables.POINT_DESC_2);
                        cardItems.add(item2);
                        SummaryCardItem item3 = new SummaryCardItem();
                        item3.cardtype = 3;
                        item3.item_title = CursorUtils.getString(cursor, Tables.POINT_TITLE_3);
                        item3.desc = CursorUtils.getString(cursor, Tables.POINT_DESC_3);
                        cardItems.add(item3);
                        card.Items = cardItems;
                        card.cardType = 3;
                    } else if (card.type.equalsIgnoreCase("summary_text")) {
                        card.cardType = 1;
                        card.description = CursorUtils.getString(cursor, Tables.DESCRIPTION);
                    } else if (card.type.equalsIgnoreCase("summary_bullets")) {
                        // A bullets card reads seven bullet columns, while an image-bullets card
                        // below reads only the first three.
                        card.cardType = 6;
                        card.point_1 = CursorUtils.getString(cursor, Tables.BULLET_1);
                        card.point_2 = CursorUtils.getString(cursor, Tables.BULLET_2);
                        card.point_3 = CursorUtils.getString(cursor, Tables.BULLET_3);
                        card.point_4 = CursorUtils.getString(cursor, Tables.BULLET_4);
                        card.point_5 = CursorUtils.getString(cursor, Tables.BULLET_5);
                        card.point_6 = CursorUtils.getString(cursor, Tables.BULLET_6);
                        card.point_7 = CursorUtils.getString(cursor, Tables.BULLET_7);
                    } else if (card.type.equalsIgnoreCase("summary_image_bullets")) {
                        card.cardType = 8;
                        card.fileId = CursorUtils.getString(cursor, Tables.CARD_FILE_ID);
                        card.filename = CursorUtils.getString(cursor, Tables.CARD_FILE_NAME);
                        card.filepath = CursorUtils.getString(cursor, Tables.CARD_FILE_PATH);
                        card.filesize = CursorUtils.getString(cursor, Tables.CARD_FILE_SIZE);
                        card.point_1 = CursorUtils.getString(cursor, Tables.BULLET_1);
                        card.point_2 = CursorUtils.getString(cursor, Tables.BULLET_2);
                        card.point_3 = CursorUtils.getString(cursor, Tables.BULLET_3);
                    } else if (card.type.equalsIgnoreCase("summary_image_text")) {
                        card.cardType = 2;
                        card.description = CursorUtils.getString(cursor, Tables.DESCRIPTION);
                        card.fileId = CursorUtils.getString(cursor, Tables.CARD_FILE_ID);
                        card.filename = CursorUtils.getString(cursor, Tables.CARD_FILE_NAME);
                        card.filepath = CursorUtils.getString(cursor, Tables.CARD_FILE_PATH);
                        card.filesize = CursorUtils.getString(cursor, Tables.CARD_FILE_SIZE);
                    } else if (card.type.equalsIgnoreCase("summary_image")) {
                        card.cardType = 9;
                        card.fileId = CursorUtils.getString(cursor, Tables.CARD_FILE_ID);
                        card.filename = CursorUtils.getString(cursor, Tables.CARD_FILE_NAME);
                        card.filepath = CursorUtils.getString(cursor, Tables.CARD_FILE_PATH);
                        card.filesize = CursorUtils.getString(cursor, Tables.CARD_FILE_SIZE);
                        // The check is made on the API key table's ENCRYPTED_DISPLAY_FLAG column.
                        // When that column exists, SHOW_DISPLAY_NAME is read from the card row;
                        // otherwise it is set to 1.
                        if (columnExists(sqLiteDatabase, Tables.API_KEY_TABLE, Tables.ENCRYPTED_DISPLAY_FLAG)) {
                            card.showDisplayName = CursorUtils.getInt(cursor, Tables.SHOW_DISPLAY_NAME);
                        } else {
                            card.showDisplayName = 1;
                        }
                    }
                    cards.add(card);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.d("SMUDE", "Error ex" + ex);
        } finally {
            cursor.close();
        }
        return cards;
    }

    /**
     * Returns every attachment of a topic in display priority order; the caller must close the
     * cursor.
     */
    public final Cursor queryAttachmentsByTopic(String topicId) {
        return getReadableDatabase().query(Tables.ATTACHMENTS_TABLE, null, Tables.TOPIC_ID + "=?",
                new String[]{topicId}, null, null, Tables.ELEMENT_DISPLAY_PRIORITY + " ASC");
    }

    /**
     * Empties the attachment table through AttachmentTable.clearTable.
     */
    public void clearUserCacheAlt() {
        AttachmentTable.clearTable(getWritableDatabase());
    }

    /**
     * Returns a module's summary stack elements in display priority order; deleteSummaryStacks
     * walks them.
     */
    public List<CourseBookResponse.Modules.Elements> getSummaryStackElements(String moduleId) {
        Cursor cursor = querySummaryStacksByModule(moduleId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    // Names the callers use for the methods above
    public CourseBookResponse.Modules.Elements getElementByCommunity(String elementId) { return getElementById(elementId); }
    /**
     * The one-line methods from here on hand their arguments straight to the methods named in
     * their bodies, so their results and edge cases are the same.
     */
    public CourseBookResponse.Modules.Elements getTopicElement(String elementId) { return getElementById(elementId); }
    public CourseBookResponse.Modules.Elements getSummaryElement(String topicId) { return getLastSummaryStackElement(topicId); }
    public CourseBookResponse.Modules.Elements getVideoElement(String topicId) { return getFirstVideoElement(topicId); }
    public int getElementProgress(String elementId) { return getLearningElementProgress(elementId); }
    public int getTopicProgress(String elementId) { return getLearningElementProgress(elementId); }
    public int getTopicPerformance(String elementId) { return getPerformance(elementId); }
    public int getProgressValue(String moduleId) { return getModuleProgress(moduleId); }
    public List<CourseBookResponse.Modules> getModulesByCourse(String communityId) { return getModulesWithProgress(communityId); }
    public List<CourseBookResponse.Modules.Elements> getStackElements(String moduleId) { return getSummaryStackElements(moduleId); }
    public List<CourseBookResponse.Modules.Elements> getRichTextElements(String topicId) {
        return getRichTextElementsWithoutFiles(topicId);
    }
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getReregsByRelObjid(String relObjid) {
        return getPapersByRelObjid(relObjid);
    }
    public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> getStatus04Reregs() { return getType04Papers(); }
    public boolean hasOrderStatus04() { return hasType04Papers(); }
    public boolean hasPendingFiveOrders() { return hasType05Papers(); }
    public void insertElementValues(ContentValues values) { saveElementValues(values); }
    public void insertElementProgressValues(ContentValues values) { saveFileValues(values); }
    /**
     * The third argument is passed on, and updatePriorityRecord ignores it, so progress is written
     * even when it is lower than the stored value.
     */
    public void updateElementProgress(int progress, String elementId, String type) { updatePriorityRecord(progress, elementId, type); }
    public void updateElementProgress(int progress, String elementId) { updatePriorityRecord(progress, elementId, null); }
    /**
     * Maps (timeSpent, elementId) onto updateModuleStatus(itemId, moduleId), which also resets the
     * element's status to "0".
     */
    public void updateTimeSpent(String timeSpent, String elementId) { updateModuleStatus(timeSpent, elementId); }
    // a signed-in user's row (saved with the profile after sign-in); hasApiKeyFlag() is the stored photo
    public boolean hasApiKeyEntries() { try (Cursor c = queryApiKeyRows()) { return c.getCount() > 0; } }
    public CourseBookResponse.Modules.Elements getQuizElement(String topicId) { return getFirstQuizElement(topicId); }

    /**
     * Alias of saveElementAttachment with the same arguments.
     */
    public void insertAttachment(String id, CourseBookResponse.Modules modules, CourseBookResponse.Modules.Elements elements,
            CourseBookResponse.Modules.CourseTopics topics, CourseBookResponse.Modules.Elements.Attachments attachments) {
        saveElementAttachment(id, modules, elements, topics, attachments);
    }

    /**
     * Returns every element of a community ordered by display priority only, so modules
     * interleave.
     */
    public List<CourseBookResponse.Modules.Elements> getElementsByCourse(String communityId) {
        Cursor cursor = queryElementsByCommunity(communityId);
        try {
            return readElements(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes every element row of a topic; the topic's attachment rows need clearTopicAttachments
     * as well.
     */
    public void clearTopicElements(String topicId) {
        getWritableDatabase().delete(Tables.ELEMENTS_TABLE, Tables.TOPIC_ID + "=?", new String[]{topicId});
    }

    /**
     * Deletes every attachment row of a topic.
     */
    public void clearTopicAttachments(String topicId) {
        getWritableDatabase().delete(Tables.ATTACHMENTS_TABLE, Tables.TOPIC_ID + "=?", new String[]{topicId});
    }

    /**
     * Calls the same ElementTable.updateElementDetails as updateElementDetails, with the access
     * point in the second position.
     */
    public void updateLastAccessPoint(String elementId, String accessPoint) {
        ElementTable.updateElementDetails(elementId, accessPoint, getWritableDatabase());
    }

    /**
     * Clears module progress and element progress, after which getModuleProgress and
     * getLearningElementProgress return 0 for every id.
     */
    public void clearProgressCache() {
        getWritableDatabase().delete(Tables.MODULE_PROGRESS_TABLE, null, null);
        getWritableDatabase().delete(Tables.ELEMENT_PROGRESS_TABLE, null, null);
    }

    /**
     * Deletes every registration paper row, after which the paper checks return empty or false.
     */
    public void clearRegistrationCache() {
        getWritableDatabase().delete(Tables.REREG_PAPERS_TABLE, null, null);
    }

    /**
     * Empties the user profile table through UserProfileTable.clearTable.
     */
    public void clearLoginData() {
        UserProfileTable.clearTable(getWritableDatabase());
    }

    /**
     * Drops and recreates every table on the writable database, like onUpgrade, but without the
     * sign-out step.
     */
    public void clearAppData() {
        dropTables(getWritableDatabase());
        createTables(getWritableDatabase());
    }
}
