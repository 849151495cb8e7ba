/*
 * Manages the records table: six TEXT columns, created, emptied or dropped by static helpers. Each
 * helper prints and swallows any SQL exception, so callers get no sign of failure.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class RecordTable {
    /**
     * The table has no primary key or unique column, so inserting the same record twice leaves two
     * rows. The format arguments must stay in column order.
     */
    public static String createTableStatement = String.format("CREATE TABLE IF NOT EXISTS %s ("
                    + "%s TEXT "
                    + ", %s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ");",
            DbConstants.TABLE_RECORDS, DbConstants.COLUMN_RECORD_KEY,
            DbConstants.COLUMN_RECORD_TITLE, DbConstants.COLUMN_RECORD_OWNER, DbConstants.COLUMN_RECORD_TYPE,
            DbConstants.COLUMN_RECORD_VALUE, DbConstants.COLUMN_RECORD_DATE
    );

    public static void clearTable(SQLiteDatabase db) {
        try {
            db.execSQL("DELETE FROM " + DbConstants.TABLE_RECORDS);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_RECORDS + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * IF NOT EXISTS leaves an existing table untouched, schema included.
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(createTableStatement);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }
}
