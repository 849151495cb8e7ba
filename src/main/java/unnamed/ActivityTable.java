/*
 * Creates, drops, clears and fills the SQLite table of activity entries through the TableSql
 * helpers and the column names in Tables. The primary key combines activity id and category, so
 * the same activity can be stored once per category. insert passes its row to TableSql.replace and
 * returns that call's result.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.MyActivityResponse;

/* The "my activities" table: one row per activity id and category. */
public class ActivityTable {
    public static void createTable(SQLiteDatabase db) {
        // Category is declared INTEGER, and the other four columns are declared as text through
        // TableSql.text.
        TableSql.create(db, Tables.ACTIVITIES_TABLE, Tables.ACTIVITY_CATEGORY + " INTEGER, " + TableSql.text(Tables.ACTIVITY_ID,
                Tables.ACTIVITY_MESSAGE, Tables.ACTIVITY_TIMESTAMP, Tables.ACTIVITY_USER_PICTURE) + ", PRIMARY KEY ("
                + Tables.ACTIVITY_ID + ", " + Tables.ACTIVITY_CATEGORY + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.ACTIVITIES_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.ACTIVITIES_TABLE);
    }

    public static long insert(MyActivityResponse response, SQLiteDatabase db, int category) {
        ContentValues cv = new ContentValues();
        cv.put(Tables.ACTIVITY_ID, response.getActivityid());
        cv.put(Tables.ACTIVITY_MESSAGE, response.getMessage());
        cv.put(Tables.ACTIVITY_TIMESTAMP, response.getTimestamp());
        cv.put(Tables.ACTIVITY_USER_PICTURE, response.getUserpicture());
        cv.put(Tables.ACTIVITY_CATEGORY, category);
        return TableSql.replace(db, Tables.ACTIVITIES_TABLE, cv);
    }
}
