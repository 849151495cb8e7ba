package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value table, created and dropped with the database. */
public class SecureValueTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "secure_values", TableSql.text("secure_key", "secure_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "secure_values");
    }
}
