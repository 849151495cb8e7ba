/*
 * Creates and drops the subject-result table, where the semester number is INTEGER and the rest
 * are TEXT columns. The table holds each subject's internal-assessment, university-exam and total
 * marks and statuses, along with the roll number, program and semester value.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* The subject-result table read by semester and roll number. */
public class SubjectResultTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, Tables.SUBJECTS_TABLE, Tables.SEMESTER_NUMBER + " INTEGER, " + TableSql.text(Tables.ROLL_NUMBER, Tables.SUBJECT_NAME, Tables.IA_MARKS, Tables.IA_STATUS, Tables.UE_MARKS, Tables.TOTAL_MARKS, Tables.TOTAL_STATUS, Tables.PROGRAM, Tables.SEMESTER_VALUE));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.SUBJECTS_TABLE);
    }
}
