/*
 * Shared SQL helpers for the app database's table classes. create, drop and clear build their
 * statements and run them through exec, which prints any exception and swallows it. replace,
 * update and delete catch exceptions in the same way and return 0. Table and column names are
 * concatenated into the SQL, while key values are bound as arguments.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

/* Shared statements of the app database's table helpers; each one prints and swallows SQL errors like the existing helpers. */
final class TableSql {
    static void create(SQLiteDatabase db, String table, String columns) {
        exec(db, "CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ");");
    }

    static void drop(SQLiteDatabase db, String table) {
        exec(db, "DROP TABLE IF EXISTS " + table + ";");
    }

    static void clear(SQLiteDatabase db, String table) {
        exec(db, "DELETE FROM " + table);
    }

    static void exec(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /** Column list "a TEXT, b TEXT ..." for the given names. */
    static String text(String... columns) {
        // text("a", "b") gives "a TEXT, b TEXT".
        return String.join(" TEXT, ", columns) + " TEXT";
    }

    static long replace(SQLiteDatabase db, String table, ContentValues values) {
        try {
            // A clash on a constraint replaces the existing row. SQLite's own failure result of -1
            // passes through, and a caught exception gives 0.
            return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    static long update(SQLiteDatabase db, String table, ContentValues values, String keyColumn, String key) {
        try {
            // The key is bound as a ? argument, and the return value is the number of rows
            // updated.
            return db.update(table, values, keyColumn + "=?", new String[]{key});
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    static long delete(SQLiteDatabase db, String table, String keyColumn, String key) {
        try {
            return db.delete(table, keyColumn + "=?", new String[]{key});
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    static ContentValues values(String column, Object value) {
        ContentValues values = new ContentValues();
        // Every non-null value is stored as its String form, so 5 becomes "5". A null value stays
        // null.
        values.put(column, value == null ? null : String.valueOf(value));
        return values;
    }
}
