/*
 * Stores motivation texts in Tables.PROGRESS_MESSAGES_TABLE through TableSql. insertMessage writes
 * one row of progress value, colour and text with TableSql.replace. The schema declares no primary
 * key or unique column.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/* The motivation-message table: a text per progress step and circle colour. */
public class ProgressMessageTable {
    public static void createTable(SQLiteDatabase db) {
        // Progress and colour are INTEGER columns, and the text goes through TableSql.text.
        TableSql.create(db, Tables.PROGRESS_MESSAGES_TABLE, Tables.MESSAGE_PROGRESS + " INTEGER, " + Tables.MESSAGE_COLOR
                + " INTEGER, " + TableSql.text(Tables.MESSAGE_TEXT));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.PROGRESS_MESSAGES_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.PROGRESS_MESSAGES_TABLE);
    }

    public static long insertMessage(int progress, int color, String text, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put(Tables.MESSAGE_PROGRESS, progress);
        cv.put(Tables.MESSAGE_COLOR, color);
        cv.put(Tables.MESSAGE_TEXT, text);
        return TableSql.replace(db, Tables.PROGRESS_MESSAGES_TABLE, cv);
    }
}
