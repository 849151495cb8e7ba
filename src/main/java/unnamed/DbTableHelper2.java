/*
 * Static helpers that create, drop and write one SQLite table whose table and column names come
 * from EncryptedStrings. Rows are keyed on recordKeyColumn, which the create statement makes the
 * primary key, and every write matches on or replaces by that key. Each helper catches any
 * exception, prints its stack and returns a neutral value, so callers get 0 rather than an error.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class DbTableHelper2 {
    /**
     * Thirteen TEXT columns, with the third, recordKeyColumn, as the primary key; IF NOT EXISTS
     * lets createTable run again on an existing table without failing.
     */
    public static String createTableSql =
            String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT , %s TEXT ,%s TEXT PRIMARY KEY,%s TEXT ,%s TEXT" +
                    " ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT );",

                    EncryptedStrings.recordTable,
                    EncryptedStrings.recordFirstColumn,
                    EncryptedStrings.recordSecondColumn,
                    EncryptedStrings.recordKeyColumn,
                    EncryptedStrings.recordFourthColumn,
                    EncryptedStrings.recordFifthColumn,
                    EncryptedStrings.recordSixthColumn,
                    EncryptedStrings.recordSeventhColumn,
                    EncryptedStrings.recordEighthColumn,
                    EncryptedStrings.recordNinthColumn,
                    EncryptedStrings.recordTenthColumn,
                    EncryptedStrings.recordEleventhColumn,
                    EncryptedStrings.recordValueColumn,
                    EncryptedStrings.recordLastColumn);

    public static long insertRecord(ContentValues valuesToInsert, SQLiteDatabase db) {
        long rowID = 0;
        try {
            // CONFLICT_REPLACE removes any existing row with the same key before inserting, so
            // inserting one key twice leaves a single row holding the second set of values.
            rowID = db.insertWithOnConflict(EncryptedStrings.recordTable, null, valuesToInsert, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        return rowID;
    }

    public static long updateRecord(ContentValues contentValues, String subjectCode, SQLiteDatabase db) {
        int isUpdate = 0;
        try {
            // The key is bound through a ? placeholder rather than joined into the SQL, so any key
            // text is matched literally.
            String strFilter = EncryptedStrings.recordKeyColumn + "=?";
            String[] args = new String[]{subjectCode};
            // The result is the number of rows changed; 0 means no row had this key or the update
            // threw.
            isUpdate = db.update(EncryptedStrings.recordTable, contentValues, strFilter, args);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        return isUpdate;
    }

    public static long updateColumnByKey(String key, String value, SQLiteDatabase db) {
        int isUpdate = 0;
        try {
            String strFilter = EncryptedStrings.recordKeyColumn + "=?";
            String[] args = new String[]{key};
            ContentValues contentValues = new ContentValues();
            // Only recordValueColumn is written; the matched row's other columns keep their
            // values.
            contentValues.put(EncryptedStrings.recordValueColumn, value);
            isUpdate = db.update(EncryptedStrings.recordTable, contentValues, strFilter, args);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        return isUpdate;
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + EncryptedStrings.recordTable + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public static void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(createTableSql);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }
}
