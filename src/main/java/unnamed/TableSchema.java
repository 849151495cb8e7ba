/*
 * Defines the records table. The create statement is built once from the DbContract column names,
 * and two helpers drop and create the table. Both helpers log failures and return normally.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class TableSchema {

    /**
     * Formatted at class initialization. The table has an integer primary key id, two integer
     * columns and nine text columns, filled in the same order as the %s placeholders.
     */
    public static String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s " +
                    "(%s INTEGER NOT NULL PRIMARY KEY ,%s TEXT ,%s TEXT ,%s " +
                    "INTEGER ,%s TEXT ,%s TEXT ,%s TEXT ,%s " +
                    "INTEGER ,%s TEXT ,%s TEXT ,%s TEXT ,%s " +
                    "TEXT );",
            DbContract.RECORDS_TABLE, DbContract.RECORD_ID, DbContract.RECORD_FIRST_TEXT,
            DbContract.RECORD_SECOND_TEXT, DbContract.RECORD_FIRST_NUMBER, DbContract.RECORD_THIRD_TEXT,
            DbContract.RECORD_FOURTH_TEXT, DbContract.RECORD_FIFTH_TEXT, DbContract.RECORD_SECOND_NUMBER,
            DbContract.RECORD_SIXTH_TEXT, DbContract.RECORD_SEVENTH_TEXT, DbContract.RECORD_EIGHTH_TEXT,
            DbContract.RECORD_NINTH_TEXT);

    public static void dropTable(SQLiteDatabase database) {
        try {
            // IF EXISTS lets this run on a database without the table.
            database.execSQL("DROP TABLE IF EXISTS " + DbContract.RECORDS_TABLE + ";");
        } catch (Exception ex) {
            // Errors are only printed, so the caller cannot tell whether the drop succeeded.
            SMUDEUtils.printStack(ex);
        }
    }

    public static void createTable(SQLiteDatabase database) {
        try {
            // IF NOT EXISTS makes this a no-op when the table is already there.
            database.execSQL(createTableSql);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }
}
