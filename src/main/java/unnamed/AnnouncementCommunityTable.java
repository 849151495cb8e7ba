/*
 * Stores which communities each announcement is addressed to, one row per announcement and
 * community pair, through the TableSql helpers. insert takes an announcement and one of its
 * communities. Because of the composite key, a community can appear under many announcements but
 * only once under each. All three columns are text.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.AnnouncementResponse;

/* The communities an announcement is addressed to. */
public class AnnouncementCommunityTable {
    /**
     * The same names are used in both createTable and insert, so renaming one changes the schema
     * and the writes together.
     */
    static final String TABLE = "announcement_communities", ANNOUNCEMENT_ID = "announcement_id",
            COMMUNITY_ID = "community_id", COMMUNITY_NAME = "community_name";

    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, TABLE, TableSql.text(ANNOUNCEMENT_ID, COMMUNITY_ID, COMMUNITY_NAME) + ", PRIMARY KEY ("
                + ANNOUNCEMENT_ID + ", " + COMMUNITY_ID + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, TABLE);
    }

    public static long insert(AnnouncementResponse response, AnnouncementResponse.Community community, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put(ANNOUNCEMENT_ID, response.getID());
        cv.put(COMMUNITY_ID, community.getID());
        cv.put(COMMUNITY_NAME, community.getName());
        return TableSql.replace(db, TABLE, cv);
    }
}
