package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value web-link table, created, emptied and dropped with the database. */
public class WebLinkTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "web_links", TableSql.text("link_key", "link_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "web_links");
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, "web_links");
    }
}
