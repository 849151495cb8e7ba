/*
 * Stores course-book communities in a SQLite table keyed by community id. values builds the
 * ContentValues that insert and update share: the id plus twelve text columns, with COLUMNS giving
 * the names in the same order as the getter array. insertCommunity and insertValues write through
 * TableSql.replace, and updateCommunity writes through TableSql.update, matching rows on the id
 * column.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;

/* The community table: one row per community (course section) with its section-plan dates. */
public class CommunityTable {
    /**
     * The order must match the getter array in values position by position, so both change
     * together.
     */
    static final String[] COLUMNS = {Tables.SAS_COURSE_INSTANCE_ID, Tables.SECTION_NAME, Tables.SECTION_DISPLAY_NAME,
            Tables.COMMUNITY_TERM_NAME, Tables.COMMUNITY_PROGRAM_ID, Tables.COMMUNITY_COURSE_ID, Tables.COMMUNITY_BATCH_ID,
            Tables.SECTION_PLAN_CREATED_ON, Tables.SECTION_PLAN_UPDATED_ON, Tables.COURSE_INSTANCE_CREATED_ON,
            Tables.COURSE_INSTANCE_START_DATE, Tables.COURSE_INSTANCE_END_DATE};

    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, Tables.COMMUNITY_TABLE, Tables.COMMUNITY_ID + " TEXT PRIMARY KEY, " + TableSql.text(COLUMNS));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.COMMUNITY_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.COMMUNITY_TABLE);
    }

    static ContentValues values(CourseBookResponse.Community c) {
        String[] values = {c.getSascourseInstanceID(), c.getSectionName(), c.getSectionDisplayName(), c.getTermName(),
                c.getProgramId(), c.getCourseId(), c.getBatchId(), c.getSectionPlanCreatedon(), c.getSectionPlanUpdatedon(),
                c.getCourseInstanceCreatedOn(), c.getCourseInstanceStartDate(), c.getCourseInstanceEndDate()};
        ContentValues cv = new ContentValues();
        // The id is part of the values, so an update rewrites the key column with the same value.
        cv.put(Tables.COMMUNITY_ID, c.getID());
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        return cv;
    }

    public static long insertCommunity(CourseBookResponse.Community community, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.COMMUNITY_TABLE, values(community));
    }

    public static long updateCommunity(CourseBookResponse.Community community, SQLiteDatabase db) {
        // Matches the row by the community's own id and returns whatever TableSql.update returns.
        return TableSql.update(db, Tables.COMMUNITY_TABLE, values(community), Tables.COMMUNITY_ID, community.getID());
    }

    public static long insertValues(ContentValues values, SQLiteDatabase db) {
        // Writes caller-built values as they are, so their keys must be column names of this
        // table.
        return TableSql.replace(db, Tables.COMMUNITY_TABLE, values);
    }
}
