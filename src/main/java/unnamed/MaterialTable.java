package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value material table, created, emptied and dropped with the database. */
public class MaterialTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "materials", TableSql.text("material_key", "material_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "materials");
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, "materials");
    }
}
