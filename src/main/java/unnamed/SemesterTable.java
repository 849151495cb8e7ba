/*
 * Creates, drops and empties the semester table, where the semester number is INTEGER and the
 * other columns are TEXT. clearTable deletes every row and keeps the table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* The semester-result table read by semester number. */
public class SemesterTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, Tables.SEMESTERS_TABLE, Tables.SEMESTER_NUMBER + " INTEGER, " + TableSql.text(Tables.SEMESTER_VALUE, Tables.PROGRAM, Tables.GRAND_TOTAL, Tables.GRADE, Tables.TYPE, Tables.REMARKS));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.SEMESTERS_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.SEMESTERS_TABLE);
    }
}
