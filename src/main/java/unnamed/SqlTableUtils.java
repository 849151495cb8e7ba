/*
 * Creates, drops and inserts single rows into one SQLite table with a single text column, whose
 * table and column names come from EncryptedStrings. Each helper catches any exception and hands
 * it to SMUDEUtils.printStack instead of throwing, so callers only see failure through return
 * values.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class SqlTableUtils {

    /**
     * IF NOT EXISTS turns createTable into a no-op when the table is already present.
     */
    public static String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT );", EncryptedStrings.itemTableName, EncryptedStrings.itemColumnName);

    public static long insertValue(String itemData, SQLiteDatabase db) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(EncryptedStrings.itemColumnName, itemData);
            // SQLiteDatabase.insert returns the new row id, or -1 when it reports an error itself.
            return db.insert(EncryptedStrings.itemTableName, null, contentValues);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        // Reached only after an exception, so callers get -1 both for a reported insert error and
        // for a caught exception.
        return -1;
    }

    public static long insert(String itemData, SQLiteDatabase db) {
        return insertValue(itemData, db);
    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + EncryptedStrings.itemTableName + ";");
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
