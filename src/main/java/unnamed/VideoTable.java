package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value video table, created, emptied and dropped with the database. */
public class VideoTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "videos", TableSql.text("video_key", "video_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "videos");
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, "videos");
    }
}
