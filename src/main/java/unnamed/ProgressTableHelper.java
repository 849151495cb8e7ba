/*
 * Static helpers over one SQLite table that maps a learning element id to integer progress and
 * performance values. createTable and dropTable manage the table, the insert helpers write whole
 * rows with replace-on-conflict, and the update and upsert helpers first try an UPDATE and insert
 * only when no row matched. Every helper catches every exception, prints it through SMUDEUtils and
 * returns 0 where it has a result, so callers cannot tell a failure from "no rows".
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;

public class ProgressTableHelper{

    /**
     * The TEXT primary key allows only one row per element id, and CONFLICT_REPLACE relies on that
     * to overwrite an existing row.
     */
    public static String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s INTEGER ,%s INTEGER );",
            DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS,
            DbConstants.COLUMN_LEARNING_ELEMENT_ID,
            DbConstants.COLUMN_PROGRESS,
            DbConstants.COLUMN_PERFORMANCE);

    public static long insertValues(ContentValues values, SQLiteDatabase database) {
        try {
            // SQLite REPLACE deletes the old row with the same id before inserting, so any column
            // missing from values ends up null rather than keeping its old value. The call returns
            // the new row id, or -1 when SQLite reports an error.
            return database.insertWithOnConflict(DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            return 0;
        }
    }

    public static long insertProgress(CourseBookResponse.ProgressData.LearningElementsProgress progress, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(DbConstants.COLUMN_LEARNING_ELEMENT_ID, progress.getLearningElementid());
            // Fractional values are rounded up before storage, so a progress of 42.1 is stored as
            // 43 and one of 42.0 stays 42.
            values.put(DbConstants.COLUMN_PROGRESS, (int)Math.ceil(progress.getProgress()));
            values.put(DbConstants.COLUMN_PERFORMANCE, (int)Math.ceil(progress.getPerformance()));
            return database.insertWithOnConflict(DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            return 0;
        }
    }

    public static long updateProgress(String learningElementid, int progress, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(DbConstants.COLUMN_LEARNING_ELEMENT_ID, learningElementid);
            values.put(DbConstants.COLUMN_PROGRESS, progress);
            // Only the progress column changes here, so an existing row keeps its performance
            // value; a row created by the fallback insert has a null performance.
            int rowsAffected = database.update(DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS, values, DbConstants.COLUMN_LEARNING_ELEMENT_ID + "=?", new String[]{learningElementid});
            if(rowsAffected == 0)
                database.insertWithOnConflict(DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // The value returned is the number of rows updated, so it is 0 both when the fallback
            // insert created the row and when an exception occurred.
            return rowsAffected;
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            return 0;
        }
    }

    public static void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS + ";");
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

    }

    public static long upsertProgress(CourseBookResponse.ProgressData.LearningElementsProgress progress, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(DbConstants.COLUMN_LEARNING_ELEMENT_ID, progress.getLearningElementid());
            values.put(DbConstants.COLUMN_PROGRESS, (int)Math.ceil(progress.getProgress()));
            values.put(DbConstants.COLUMN_PERFORMANCE, (int)Math.ceil(progress.getPerformance()));

            // The UPDATE runs first so that an existing row is changed in place; the insert only
            // covers ids that are not stored yet.
            int rowsAffected = database.update(DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS, values, DbConstants.COLUMN_LEARNING_ELEMENT_ID + "=?", new String[]{progress.getLearningElementid()});

            if(rowsAffected == 0)
                database.insertWithOnConflict(DbConstants.TABLE_LEARNING_ELEMENT_PROGRESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // As in updateProgress, a return of 0 means either a new row was inserted or the call
            // failed.
            return rowsAffected;
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            return 0;
        }
    }

    public static void createTable(SQLiteDatabase database) {
        try {
            // IF NOT EXISTS makes this call safe to repeat on a database that already has the
            // table.
            database.execSQL(createTableSql);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }
}
