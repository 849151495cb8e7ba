/*
 * Creates, fills, updates, empties and drops one SQLite table of courses, whose table and column
 * names come from EncryptedStrings constants. Rows are built from a ResitPapersResponseModelV2
 * course with a derived integer cart flag as the last column. That flag can later be switched for
 * every row sharing a course object id. Each method catches and prints any exception, so callers
 * see failures only through the return value, or not at all for the void methods.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.utilities.SMUDEUtils;

public class CourseTable {
    public static String createTableSql;
    static {
        // Thirteen TEXT columns are followed by the INTEGER cart flag, and the format arguments
        // must stay in the same order as the placeholders; IF NOT EXISTS makes createTable
        // harmless to call on an existing table.
        createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT , %s TEXT ," +
                        "%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ," +
                        "%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s INTEGER );",
                EncryptedStrings.TABLE_COURSE,EncryptedStrings.COLUMN_TITLE,EncryptedStrings.COLUMN_COURSE_TITLE,
                EncryptedStrings.COLUMN_SEMESTER_NAME,EncryptedStrings.COLUMN_NODE_ID,EncryptedStrings.COLUMN_PRICE,
                EncryptedStrings.COLUMN_COURSE_OBJECT_ID, EncryptedStrings.COLUMN_SEMESTER, EncryptedStrings.COLUMN_ACAD_SESSION,
                EncryptedStrings.COLUMN_ACAD_YEAR, EncryptedStrings.COLUMN_STATUS, EncryptedStrings.COLUMN_ORDER_ID,
                EncryptedStrings.COLUMN_UID, EncryptedStrings.COLUMN_UNIVERSITY_STATUS, EncryptedStrings.COLUMN_IS_CART);
    }

    /**
     * Insert New Course Into Course DB
     * @param course
     * @param db
     * @return row id of the inserted course, or 0 on failure
     *
     */
    public static long insertCourse(ResitPapersResponseModelV2.Data.Course course, SQLiteDatabase db) {
        long newRowID = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(EncryptedStrings.COLUMN_TITLE, course.getTitle());
            values.put(EncryptedStrings.COLUMN_COURSE_TITLE, course.getField_course_title());
            values.put(EncryptedStrings.COLUMN_SEMESTER_NAME, course.getSemester_name());
            values.put(EncryptedStrings.COLUMN_NODE_ID, course.getNodeid());
            values.put(EncryptedStrings.COLUMN_PRICE, course.getPrice());
            values.put(EncryptedStrings.COLUMN_COURSE_OBJECT_ID, course.getCourse_object_id());
            // The semester column also gets the semester name, so both columns hold the same
            // value.
            values.put(EncryptedStrings.COLUMN_SEMESTER, course.getSemester_name());
            values.put(EncryptedStrings.COLUMN_ACAD_SESSION, course.getAcad_session());
            values.put(EncryptedStrings.COLUMN_ACAD_YEAR, course.getAcad_year());
            values.put(EncryptedStrings.COLUMN_STATUS,course.getStatus());
            values.put(EncryptedStrings.COLUMN_UNIVERSITY_STATUS,course.getUniversityStatus());
            values.put(EncryptedStrings.COLUMN_ORDER_ID,course.getOrder_ID());
            values.put(EncryptedStrings.COLUMN_UID,course.getUID());
            /**
             * Check for the checkout field in the response and pass the status of the checkout
             * along with course
             */
            int iscart = 0;
            // The cart flag is 1 when the status equals checkout_payment or cart, ignoring case,
            // and 0 for any other, empty or null status; e.g. CART gives 1, paid gives 0.
            String status = course.getStatus();
            if (status != null) {
                if (status.equalsIgnoreCase("checkout_payment")) {
                    iscart = 1;
                } else if (status.equalsIgnoreCase("cart")) {
                    iscart = 1;
                } else {
                    iscart = 0;
                }
                if (TextUtils.isEmpty(status)) {
                    iscart = 0;
                }

            } else {
                iscart = 0;
            }
            values.put(EncryptedStrings.COLUMN_IS_CART, iscart);
            // SQLite returns -1 when the insert fails without an exception, while an exception
            // leaves the result at 0.
            newRowID = db.insertWithOnConflict(EncryptedStrings.TABLE_COURSE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        return newRowID;
    }
    /**
     * Update the cart flag of the course in the Course DB
     * @param course
     * @param db
     * @param isActive
     * @return number of updated rows, or 0 on failure
     *
     */
    public static long updateCourseFlag(ResitPapersResponseModelV2.Data.Course course,
                                        boolean isActive, SQLiteDatabase db) {
        long newRowID = 0;
        try {
            ContentValues values = new ContentValues();

            int iscart = 0;

            if (isActive) {
                iscart = 1;
            } else {
                iscart = 0;
            }


            values.put(EncryptedStrings.COLUMN_IS_CART, iscart);
            // Every row whose course object id equals this course's is updated, and the return is
            // the count of such rows, 0 when none match.
            newRowID = db.update(EncryptedStrings.TABLE_COURSE,values, EncryptedStrings.COLUMN_COURSE_OBJECT_ID+"=?",new String[]{course.getCourse_object_id()});

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        return newRowID;
    }

    /**
     * Delete All Active Courses From  DB
     * @param db
     */
    public static void clearTable(SQLiteDatabase db) {
        try {
            // Removes all rows but keeps the table, unlike dropTable.
            db.execSQL("DELETE FROM " + EncryptedStrings.TABLE_COURSE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }
    /**
     * Drop Active Courese Table
     * @param db
     */
    public static void dropTable(SQLiteDatabase db) {
        try {
            // IF EXISTS makes dropping a missing table a no-op; following it with createTable
            // rebuilds the table from createTableSql.
            db.execSQL("DROP TABLE IF EXISTS " + Tables.COURSE_TABLE + ";");
            db.execSQL("DROP TABLE IF EXISTS "+EncryptedStrings.TABLE_COURSE+";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Create Student Active Courese Table
     * @param db
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(PROFILE_TABLE_SQL);
            db.execSQL(createTableSql);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /*
     * The student's profile courses (Tables.COURSE_TABLE, one row per community) are created and dropped with the
     * resit courses above, since AttachmentRepository calls both tables CourseTable.
     */
    static final String[] PROFILE_COLUMNS = {Tables.PROBABILITY_SCORE, Tables.COURSE_INSTANCE_ID, Tables.SAS_COURSE_ID,
            Tables.COURSE_INSTANCE_NAME, Tables.DISPLAY_NAME, Tables.START_DATE, Tables.END_DATE, Tables.FK_COURSE_ID,
            Tables.COURSE_NAME, Tables.COURSE_CODE, Tables.COURSE_DISPLAY_NAME, Tables.COURSE_TYPE, Tables.FK_PROGRAM_ID,
            Tables.SAS_PROGRAM_ID, Tables.PROGRAM_NAME, Tables.PROGRAM_DISPLAY_NAME, Tables.PROGRAM_TYPE, Tables.TERM_NAME,
            Tables.CHILD_TERM_NAME, Tables.FK_BATCH_ID, Tables.BATCH_NAME, Tables.CREATED_ON, Tables.VALID_FROM,
            Tables.VALID_TO, Tables.ACTIVITY_SUBSCRIPTION, Tables.TOTAL_QUIZ};
    static final String PROFILE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + Tables.COURSE_TABLE + " (" + Tables.FK_COMMUNITY_ID
            + " TEXT PRIMARY KEY, " + Tables.PROGRESS + " INTEGER, " + Tables.PERFORMANCE + " INTEGER, " + Tables.TOTAL_ATTENDED
            + " INTEGER, " + TableSql.text(PROFILE_COLUMNS) + ");";

    public static long insertCourse(CourseProfileResponse.Course c, SQLiteDatabase db) {
        String[] values = {c.getProbabilityScore(), c.getFk_courseinstanceid(), c.getSascourseid(), c.getCourseinstancename(),
                c.getDisplayname(), c.getStartdate(), c.getEnddate(), c.getFk_courseid(), c.getCoursename(), c.getCoursecode(),
                c.getCoursedisplayname(), c.getCoursetype(), c.getFk_programid(), c.getSasprogramid(), c.getProgramname(),
                c.getProgramdisplayname(), c.getProgramtype(), c.getTermname(), c.getChildtermname(), c.getFk_batchid(),
                c.getBatchname(), c.getCreatedon(), c.getValidfrom(), c.getValidto(), c.getActivitysubscription(),
                c.getTotalQuiz()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < PROFILE_COLUMNS.length; i++) {
            row.put(PROFILE_COLUMNS[i], values[i]);
        }
        row.put(Tables.FK_COMMUNITY_ID, c.getFk_communityid());
        row.put(Tables.PROGRESS, c.getProgress());
        row.put(Tables.PERFORMANCE, c.getPerformance());
        row.put(Tables.TOTAL_ATTENDED, c.getTotalAttended());
        return TableSql.replace(db, Tables.COURSE_TABLE, row);
    }

    public static long updateCourseValues(String communityId, String progress, String performance, SQLiteDatabase db) {
        ContentValues row = new ContentValues();
        row.put(Tables.PROGRESS, progress);
        row.put(Tables.PERFORMANCE, performance);
        return TableSql.update(db, Tables.COURSE_TABLE, row, Tables.FK_COMMUNITY_ID, communityId);
    }
}
