/*
 * Creates, clears and writes the learning-element table of the local SQLite store, one row per
 * element id. values() flattens a course-book module, element and optional topic into one row,
 * which insertElement, updateElement and insertValues write through TableSql. Single-column
 * updaters change one field of the row for a given element id. The schema and values() share
 * COLUMNS, so both must change together.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;

/* The learning-element table: one row per element id with its module, topic and content fields. */
public class ElementTable {
    /**
     * Local columns that values() never sets; the single-column updaters below write them.
     */
    static final String LAST_ACCESS_POINT = "element_last_access_point", TIME_SPENT = "element_time_spent",
            SYNC_STATUS = "element_sync_status", COMPLETION_STATUS = "element_completion_status";
    /**
     * Order matters: values() pairs each entry with the value at the same index, and createTable
     * adds all of them through TableSql.text.
     */
    static final String[] COLUMNS = {Tables.COMMUNITY_ID, Tables.MODULE_ID, Tables.MODULE_NAME, Tables.ELEMENT_TITLE,
            Tables.ELEMENT_NAME, Tables.ELEMENT_TYPE, Tables.ELEMENT_STATUS, Tables.PEDAGOGY_GROUP_NAME,
            Tables.ELEMENT_DISPLAY_NAME, Tables.ENTITY_ID, Tables.CONTENT_ID, Tables.CONTENT_TITLE, Tables.CONTENT_ALT_TITLE,
            Tables.ENTITY_TYPE_ID, Tables.CONTENT_BODY, Tables.START_ON, Tables.DUE_ON, Tables.EXAM_ID, Tables.EXAM_TITLE,
            Tables.ELEMENT_START_DATE, Tables.ELEMENT_DUE_DATE, Tables.CUTOFF_DATE, Tables.CONTENT_LAST_UPDATED_ON,
            Tables.QUESTION_PAPER_ID, Tables.IS_GRADED, Tables.TOPIC_ID};

    public static void createTable(SQLiteDatabase db) {
        // Only the element id is the primary key, so an element has one row whatever module it
        // came from; the two priorities are integers and LAST_ACCESSED_ON starts as NULL.
        TableSql.create(db, Tables.ELEMENTS_TABLE, Tables.ELEMENT_ID + " TEXT PRIMARY KEY, " + Tables.MODULE_DISPLAY_PRIORITY
                + " INTEGER, " + Tables.ELEMENT_DISPLAY_PRIORITY + " INTEGER, " + Tables.LAST_ACCESSED_ON
                + " DATETIME DEFAULT NULL, " + TableSql.text(COLUMNS) + ", "
                + TableSql.text(LAST_ACCESS_POINT, TIME_SPENT, SYNC_STATUS, COMPLETION_STATUS));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.ELEMENTS_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.ELEMENTS_TABLE);
    }

    static ContentValues values(String communityId, CourseBookResponse.Modules module, CourseBookResponse.Modules.Elements e,
            CourseBookResponse.Modules.CourseTopics topic) {
        // Same order and length as COLUMNS (26 entries); a new column needs its value at the same
        // index. The topic id comes from the topic when one is given, else from the element's own
        // course topic id.
        String[] values = {communityId, module.getID(), module.getName(), e.getElementtitle(), e.getElementname(),
                e.getElementtype(), e.getStatus(), e.getPedagogyGroupName(), e.getdisplayname(), e.getEntityid(),
                e.getContentid(), e.getContenttitle(), e.getContentaltTitle(), e.getEntityTypeId(), e.getContentBody(),
                e.getStartOn(), e.getDueOn(), e.getExamid(), e.getExamtitle(), e.getStartdate(), e.getDuedate(),
                e.getCutoffdate(), e.getContentlastupdatedon(), e.getFk_questionpaperid(), e.getIsgraded(),
                topic != null ? topic.getID() : e.getcourseTopicID()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        // Id and priorities are set after the loop because they are not in COLUMNS.
        cv.put(Tables.ELEMENT_ID, e.getID());
        cv.put(Tables.MODULE_DISPLAY_PRIORITY, module.getDisplayPriority());
        cv.put(Tables.ELEMENT_DISPLAY_PRIORITY, e.getDisplaypriority());
        return cv;
    }

    public static long insertElement(String communityId, CourseBookResponse.Modules module, CourseBookResponse.Modules.Elements e,
            CourseBookResponse.Modules.CourseTopics topic, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.ELEMENTS_TABLE, values(communityId, module, e, topic));
    }

    public static long updateElement(String communityId, CourseBookResponse.Modules module, CourseBookResponse.Modules.Elements e,
            CourseBookResponse.Modules.CourseTopics topic, SQLiteDatabase db) {
        // Finds the row by e.getID(), the same id values() stores in ELEMENT_ID.
        return TableSql.update(db, Tables.ELEMENTS_TABLE, values(communityId, module, e, topic), Tables.ELEMENT_ID, e.getID());
    }

    /**
     * Takes caller-built values, so any column, the local ones included, can be set this way.
     */
    public static long insertValues(ContentValues values, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.ELEMENTS_TABLE, values);
    }

    /** Removes the element (the course book no longer has it). */
    public static long updateByElementId(String elementId, SQLiteDatabase db) {
        return TableSql.delete(db, Tables.ELEMENTS_TABLE, Tables.ELEMENT_ID, elementId);
    }

    /**
     * Each updater from here on writes one column of the row whose ELEMENT_ID equals elementId.
     */
    public static long updateCompletionStatus(String elementId, String status, SQLiteDatabase db) {
        return TableSql.update(db, Tables.ELEMENTS_TABLE, TableSql.values(COMPLETION_STATUS, status), Tables.ELEMENT_ID, elementId);
    }

    public static long updateElementStatus(String elementId, String status, SQLiteDatabase db) {
        return TableSql.update(db, Tables.ELEMENTS_TABLE, TableSql.values(SYNC_STATUS, status), Tables.ELEMENT_ID, elementId);
    }

    public static long updateElementRecord(String elementId, String timeSpent, SQLiteDatabase db) {
        return TableSql.update(db, Tables.ELEMENTS_TABLE, TableSql.values(TIME_SPENT, timeSpent), Tables.ELEMENT_ID, elementId);
    }

    public static long updateElementDetails(String elementId, String accessPoint, SQLiteDatabase db) {
        return TableSql.update(db, Tables.ELEMENTS_TABLE, TableSql.values(LAST_ACCESS_POINT, accessPoint), Tables.ELEMENT_ID, elementId);
    }

    /**
     * The argument order differs from the other updaters: the date-time comes before the element
     * id.
     */
    public static long updateLastAccessed(String dateTime, String elementId, SQLiteDatabase db) {
        return TableSql.update(db, Tables.ELEMENTS_TABLE, TableSql.values(Tables.LAST_ACCESSED_ON, dateTime), Tables.ELEMENT_ID, elementId);
    }
}
