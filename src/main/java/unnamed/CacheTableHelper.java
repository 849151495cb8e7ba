/*
 * Drops and creates one cache table whose name and six TEXT columns come from the CACHE_ constants of Tables.
 * Both methods print and swallow any SQL exception, so a caller is never told whether the
 * statement ran.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

public class CacheTableHelper {

    public static void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + Tables.CACHE_TABLE + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public static void createTable(SQLiteDatabase database) {
        try {
            database.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Built once when the class loads; the seven arguments fill the table name and then the six
     * column names, in order.
     */
    public static String CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS %s ("
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT );",
            Tables.CACHE_TABLE,
            Tables.CACHE_KEY,
            Tables.CACHE_TYPE,
            Tables.CACHE_VALUE,
            Tables.CACHE_PATH,
            Tables.CACHE_SIZE,
            Tables.CACHE_DATE
    );


}
