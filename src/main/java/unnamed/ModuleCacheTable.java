package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value cache table, created, emptied and dropped with the database. */
public class ModuleCacheTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "module_cache", TableSql.text("cache_key", "cache_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "module_cache");
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, "module_cache");
    }
}
