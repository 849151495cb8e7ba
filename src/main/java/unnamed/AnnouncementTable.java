/*
 * Creates the announcements SQLite table and writes AnnouncementResponse objects into it. COLUMNS
 * names the text columns once: createTable declares them, and insert fills them in the same order,
 * writing the id and the category separately. The key of id and category stores an announcement
 * once per category.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.AnnouncementResponse;

/* The announcement table: one row per announcement id and category (1 unread, 2 all). */
public class AnnouncementTable {
    static final String TABLE = "announcements", ID = "announcement_id", CATEGORY = "announcement_category";
    /**
     * The order must match the values array in insert position by position, so adding a column
     * means adding a getter at the same index.
     */
    static final String[] COLUMNS = {"url", "is_new", "title", "description", "priority", "thumbnail", "content_url",
            "card_type", "valid_from", "created_by_name", "valid_till"};

    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, TABLE, TableSql.text(ID) + ", " + CATEGORY + " INTEGER, " + TableSql.text(COLUMNS)
                + ", PRIMARY KEY (" + ID + ", " + CATEGORY + ")");
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, TABLE);
    }

    public static long insert(AnnouncementResponse a, SQLiteDatabase db, int category) {
        String[] values = {a.getURL(), a.getIsnew(), a.getTitle(), a.getDescription(), a.getPriority(), a.getThumbnail(),
                a.getContentURL(), String.valueOf(a.getCardType()), a.getValidfrom(), a.getCreatedByName(), a.getValidtill()};
        ContentValues cv = new ContentValues();
        // Pairs names and values by index, so values must have at least COLUMNS.length entries.
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        cv.put(ID, a.getID());
        cv.put(CATEGORY, category);
        return TableSql.replace(db, TABLE, cv);
    }
}
