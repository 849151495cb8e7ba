/*
 * Creates and drops one SQLite table whose table and column names come from EncryptedStrings. Both
 * operations log and swallow any SQL failure, so callers get no error signal.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class DatabaseTables {

    /**
     * This holds eleven columns, with the fifth INTEGER and the rest TEXT. IF NOT EXISTS makes
     * repeated calls harmless. The string is built once, when the class loads.
     */
    public static String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT , %s TEXT ," +
                    "%s TEXT ,%s INTEGER ,%s TEXT ,%s TEXT ," +
                    "%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ," +
                    "%s TEXT);",
            EncryptedStrings.tableName, EncryptedStrings.firstColumn, EncryptedStrings.secondColumn,
            EncryptedStrings.thirdColumn, EncryptedStrings.integerColumn, EncryptedStrings.fifthColumn,
            EncryptedStrings.sixthColumn, EncryptedStrings.seventhColumn,
            EncryptedStrings.eighthColumn, EncryptedStrings.ninthColumn,
            EncryptedStrings.tenthColumn, EncryptedStrings.eleventhColumn);

    /**
     * Dropping and then creating gives an empty table with this schema. IF EXISTS keeps the drop
     * harmless when the table is absent.
     */
    public static void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + EncryptedStrings.tableName + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public static void createTable(SQLiteDatabase database) {
        try {
            database.execSQL(createTableSql);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }
}
