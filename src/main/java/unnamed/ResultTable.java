package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value result table, created, emptied and dropped with the database. */
public class ResultTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "results", TableSql.text("result_key", "result_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "results");
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, "results");
    }
}
