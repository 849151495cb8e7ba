/*
 * Keeps learning modules in Tables.MODULES_TABLE through TableSql helpers. values() builds a row
 * from a CourseBookResponse.Modules plus its community id, course instance id and section name.
 * insertModule writes that row with TableSql.replace, and updateModule writes it over the row with
 * the same MODULE_ID. Position and last-accessed time are left out of values() and are set only by
 * their own update methods. updateModuleById deletes the row for an id. Each write returns
 * TableSql's long result.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;

/* The learning-module table: one row per module id within its community (course section). */
public class ModuleTable {
    public static void createTable(SQLiteDatabase db) {
        // MODULE_ID alone is the primary key, so the whole table holds one row per id. Priority
        // and position are INTEGER, LAST_ACCESSED_ON is DATETIME defaulting to NULL, and the rest
        // go through TableSql.text.
        TableSql.create(db, Tables.MODULES_TABLE, Tables.MODULE_ID + " TEXT PRIMARY KEY, " + Tables.MODULE_DISPLAY_PRIORITY
                + " INTEGER, " + Tables.MODULE_POSITION + " INTEGER, " + Tables.LAST_ACCESSED_ON + " DATETIME DEFAULT NULL, "
                + TableSql.text(Tables.COMMUNITY_ID, Tables.SAS_COURSE_INSTANCE_ID, Tables.SECTION_NAME, Tables.MODULE_NAME,
                Tables.MODULE_DESCRIPTION, Tables.ELEMENT_TYPE_COUNT, Tables.COURSE_NAME));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.MODULES_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.MODULES_TABLE);
    }

    /**
     * Sets neither MODULE_POSITION nor LAST_ACCESSED_ON; those two columns are written only by
     * updatePosition and updateLastAccessed.
     */
    static ContentValues values(String communityId, String sasCourseInstanceId, String sectionName, CourseBookResponse.Modules m) {
        ContentValues cv = new ContentValues();
        cv.put(Tables.COMMUNITY_ID, communityId);
        cv.put(Tables.SAS_COURSE_INSTANCE_ID, sasCourseInstanceId);
        cv.put(Tables.SECTION_NAME, sectionName);
        cv.put(Tables.MODULE_ID, m.getID());
        cv.put(Tables.MODULE_NAME, m.getName());
        cv.put(Tables.MODULE_DESCRIPTION, m.getModuleDescription());
        cv.put(Tables.MODULE_DISPLAY_PRIORITY, m.getDisplayPriority());
        cv.put(Tables.ELEMENT_TYPE_COUNT, m.getElementTypeCount());
        cv.put(Tables.COURSE_NAME, m.getcoursename());
        return cv;
    }

    public static long insertModule(String communityId, String sasCourseInstanceId, String sectionName,
            CourseBookResponse.Modules module, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.MODULES_TABLE, values(communityId, sasCourseInstanceId, sectionName, module));
    }

    public static long updateModule(String communityId, String sasCourseInstanceId, String sectionName,
            CourseBookResponse.Modules module, SQLiteDatabase db) {
        return TableSql.update(db, Tables.MODULES_TABLE, values(communityId, sasCourseInstanceId, sectionName, module),
                Tables.MODULE_ID, module.getID());
    }

    /**
     * Writes caller-built values as given, with no columns added, for rows not built from a
     * Modules object.
     */
    public static long insertValues(ContentValues values, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.MODULES_TABLE, values);
    }

    /** Removes the module (the course book no longer has it). */
    public static long updateModuleById(String moduleId, SQLiteDatabase db) {
        return TableSql.delete(db, Tables.MODULES_TABLE, Tables.MODULE_ID, moduleId);
    }

    /**
     * Changes only MODULE_POSITION of the row whose MODULE_ID matches; an unknown id matches no
     * row.
     */
    public static long updatePosition(int position, String moduleId, SQLiteDatabase db) {
        return TableSql.update(db, Tables.MODULES_TABLE, TableSql.values(Tables.MODULE_POSITION, position), Tables.MODULE_ID, moduleId);
    }

    /**
     * The dateTime string is stored as given in the DATETIME column, so its format is set by the
     * caller.
     */
    public static long updateLastAccessed(String dateTime, String moduleId, SQLiteDatabase db) {
        return TableSql.update(db, Tables.MODULES_TABLE, TableSql.values(Tables.LAST_ACCESSED_ON, dateTime), Tables.MODULE_ID, moduleId);
    }
}
