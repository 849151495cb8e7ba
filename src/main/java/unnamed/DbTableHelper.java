/*
 * Holds the SQL that creates the record table, with seven TEXT columns and one INTEGER column, and
 * helpers that drop and create that table. Both helpers catch and print any exception instead of
 * rethrowing it, so a caller cannot tell whether the statement succeeded.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class DbTableHelper {

    /**
     * IF NOT EXISTS makes createTable a no-op when the table is already present, so changing the
     * column layout takes a dropTable first.
     */
    public static String CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT , %s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s INTEGER);",
            DbConstants.RECORD_TABLE,
            DbConstants.FIRST_COLUMN,
            DbConstants.SECOND_COLUMN,
            DbConstants.THIRD_COLUMN,
            DbConstants.FOURTH_COLUMN,
            DbConstants.FIFTH_COLUMN,
            DbConstants.SIXTH_COLUMN,
            DbConstants.SEVENTH_COLUMN,
            DbConstants.EIGHTH_COLUMN
    );

    /**
     * Dropping then creating the table resets it; dropTable alone leaves no table behind.
     */
    public static void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + DbConstants.RECORD_TABLE + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

    }


    public static void createTable(SQLiteDatabase db) {

        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

}
