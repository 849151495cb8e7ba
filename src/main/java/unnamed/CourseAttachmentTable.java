/*
 * Keeps course attachments in a SQLite table with one row per file id. The create statement builds
 * the schema from DbConstants names. insertAttachment flattens a module, an element, an optional
 * topic and an attachment from CourseBookResponse into one row, and updateAttachment rewrites the
 * same fields on the row that already has that file id. The smaller helpers change only the state
 * or date-time column of the row keyed by file id. Every method catches all exceptions, prints the
 * stack through SMUDEUtils and then returns 0 or nothing, so a caller can't tell a failure from
 * "no rows affected".
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;

public class CourseAttachmentTable {
    /**
     * String.format fills the placeholders in order, so the argument list below must stay aligned
     * with the column clauses. The seventh column, file id, is declared with PRIMARY KEY and no
     * type, which makes it the unique key that CONFLICT_REPLACE and every file-id update depend
     * on. The state column defaults to 0 and the date-time column defaults to NULL.
     */
    public static String createTableStatement = String.format("CREATE TABLE IF NOT EXISTS %s ("
                    + "%s TEXT "
                    + ", %s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s INTEGER "
                    + ",%s TEXT "
                    + ",%s PRIMARY KEY "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ",%s INTEGER DEFAULT 0"
                    + ",%s DATETIME DEFAULT NULL "
                    + ",%s TEXT "
                    + ",%s TEXT "
                    + ");",
            DbConstants.TABLE_COURSE_ATTACHMENTS,
            DbConstants.COLUMN_COURSE_CONTENT_ID,
            DbConstants.COLUMN_MODULE_DISPLAY_PRIORITY,
            DbConstants.COLUMN_MODULE_NAME,
            DbConstants.COLUMN_MODULE_ID,
            DbConstants.COLUMN_ELEMENT_DISPLAY_PRIORITY,
            DbConstants.COLUMN_FK_CONTENT_ID,
            DbConstants.COLUMN_FILE_ID,
            DbConstants.COLUMN_URI,
            DbConstants.COLUMN_DESCRIPTION,
            DbConstants.COLUMN_UPLOADED_FILE_NAME,
            DbConstants.COLUMN_PHYSICAL_FILE_NAME,
            DbConstants.COLUMN_SIZE_KB,
            DbConstants.COLUMN_FILE_EXTENSION,
            DbConstants.COLUMN_STATUS,
            DbConstants.COLUMN_TOPIC_ID,
            DbConstants.COLUMN_FILE_URI,
            DbConstants.COLUMN_ELEMENT_DISPLAY_NAME,
            DbConstants.COLUMN_ELEMENT_ID,
            DbConstants.COLUMN_FILE_TYPE,
            DbConstants.COLUMN_ELEMENT_TYPE,
            DbConstants.COLUMN_STATE,
            DbConstants.COLUMN_DATE_TIME,
            DbConstants.COLUMN_ENC_FILE_URL,
            DbConstants.COLUMN_CONTENT_BODY
    );


    /**
     * Inserts values the caller has already built, replacing any row with the same file id. It
     * returns the result of insertWithOnConflict: the new row id, or -1 if SQLite reports an error
     * without throwing. It returns 0 if an exception is caught.
     */
    public static long insertRow(ContentValues values, SQLiteDatabase db) {
        long res = 0;
        try {
            res = db.insertWithOnConflict(DbConstants.TABLE_COURSE_ATTACHMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return res;
    }

    /**
     * Sets only the state column on the row whose file id matches. Because file id is the primary
     * key, the returned count is at most 1, and it is 0 both when no row matches and when the
     * update throws.
     */
    public static long updateIntByFileId(String fileId, int value, SQLiteDatabase db) {
        long updated = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(DbConstants.COLUMN_STATE, value);
            updated = db.update(DbConstants.TABLE_COURSE_ATTACHMENTS, values, DbConstants.COLUMN_FILE_ID + "=?", new String[]{fileId});
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return updated;
    }

    /**
     * Builds a complete row and inserts it with CONFLICT_REPLACE. An existing row with the same
     * file id is removed and a new one is written, so its old date-time value falls back to the
     * NULL default and state returns to 0.
     */
    public static long insertAttachment(String courseContentID, CourseBookResponse.Modules modules, CourseBookResponse.Modules.Elements elements, CourseBookResponse.Modules.CourseTopics courseTopics, CourseBookResponse.Modules.Elements.Attachments attachments, SQLiteDatabase db) {
        long res = 0;
        try {
            ContentValues values = new ContentValues();

            values.put(DbConstants.COLUMN_COURSE_CONTENT_ID, courseContentID);
            values.put(DbConstants.COLUMN_MODULE_DISPLAY_PRIORITY, modules.getDisplayPriority());
            values.put(DbConstants.COLUMN_MODULE_ID, modules.getID());
            values.put(DbConstants.COLUMN_MODULE_NAME, modules.getName());
            // Display priority arrives as a string. Null and the literal text "null" in any case
            // are both stored as 0, and "3" is stored as 3. A non-numeric value such as "abc"
            // makes parseInt throw; the outer catch swallows it, no row is written, and the method
            // returns 0.
            if (elements.getDisplaypriority() == null) {
                values.put(DbConstants.COLUMN_ELEMENT_DISPLAY_PRIORITY, 0);
            } else if (elements.getDisplaypriority().equalsIgnoreCase("null")) {
                values.put(DbConstants.COLUMN_ELEMENT_DISPLAY_PRIORITY, 0);
            } else {
                values.put(DbConstants.COLUMN_ELEMENT_DISPLAY_PRIORITY, Integer.parseInt(elements.getDisplaypriority()));
            }
            values.put(DbConstants.COLUMN_ELEMENT_DISPLAY_NAME, elements.getdisplayname());
            values.put(DbConstants.COLUMN_FK_CONTENT_ID, attachments.getFk_contentid());
            values.put(DbConstants.COLUMN_FILE_ID, attachments.getFileid());
            values.put(DbConstants.COLUMN_URI, attachments.getUri());
            values.put(DbConstants.COLUMN_DESCRIPTION, attachments.getDescription());
            values.put(DbConstants.COLUMN_UPLOADED_FILE_NAME, attachments.getUploadedfilename());
            values.put(DbConstants.COLUMN_PHYSICAL_FILE_NAME, attachments.getPhysicalfilename());
            values.put(DbConstants.COLUMN_SIZE_KB, attachments.getSizekb());
            values.put(DbConstants.COLUMN_FILE_EXTENSION, attachments.getFileextension());
            values.put(DbConstants.COLUMN_STATUS, attachments.getStatus());
            values.put(DbConstants.COLUMN_FILE_URI, attachments.getFileURI());
            values.put(DbConstants.COLUMN_ELEMENT_ID, elements.getID());
            values.put(DbConstants.COLUMN_ELEMENT_TYPE, elements.getElementtype());
            values.put(DbConstants.COLUMN_FILE_TYPE, attachments.getFileextension());
            values.put(DbConstants.COLUMN_CONTENT_BODY, elements.getContentBody());
            values.put(DbConstants.COLUMN_STATE, 0);
            // This getter has its own try block, so if it fails only this column is left unset and
            // the rest of the row is still inserted.
            try {
                values.put(DbConstants.COLUMN_ENC_FILE_URL, attachments.getEnc_fileurl());
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
            // The topic is optional. Without it the topic id column is left out and stays NULL in
            // the new row.
            if (courseTopics != null) {
                values.put(DbConstants.COLUMN_TOPIC_ID, courseTopics.getID());
            }

            res = db.insertWithOnConflict(DbConstants.TABLE_COURSE_ATTACHMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return res;
    }

    /**
     * Writes the imgPath argument into the date-time column of the row with the given file id. It
     * returns the number of rows changed, which is 0 on no match or on an exception.
     */
    public static long updateStringByFileId(String imgPath, String fileId, SQLiteDatabase db) {
        long updated = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(DbConstants.COLUMN_DATE_TIME, imgPath);
            updated = db.update(DbConstants.TABLE_COURSE_ATTACHMENTS, values, DbConstants.COLUMN_FILE_ID + " =? ", new String[]{fileId});
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return updated;
    }

    /**
     * Deletes every row but keeps the table and its schema.
     */
    public static void clearTable(SQLiteDatabase db) {
        try {
            db.execSQL("DELETE FROM " + DbConstants.TABLE_COURSE_ATTACHMENTS);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Only updates and never inserts. The result is the number of rows whose file id equals the
     * attachment's, so it is 0 when no such row exists yet. Here the display priority is parsed
     * without the null checks used in insertAttachment, so null or "null" throws, nothing is
     * updated, and the method returns 0.
     */
    public static long updateAttachment(String courseContentID, CourseBookResponse.Modules modules, CourseBookResponse.Modules.Elements elements, CourseBookResponse.Modules.CourseTopics courseTopics, CourseBookResponse.Modules.Elements.Attachments attachments, SQLiteDatabase db) {
        long res = 0;
        try {
            ContentValues values = new ContentValues();

            values.put(DbConstants.COLUMN_COURSE_CONTENT_ID, courseContentID);
            values.put(DbConstants.COLUMN_MODULE_DISPLAY_PRIORITY, modules.getDisplayPriority());
            values.put(DbConstants.COLUMN_MODULE_ID, modules.getID());
            values.put(DbConstants.COLUMN_MODULE_NAME, modules.getName());
            values.put(DbConstants.COLUMN_ELEMENT_DISPLAY_PRIORITY, Integer.parseInt(elements.getDisplaypriority()));
            values.put(DbConstants.COLUMN_ELEMENT_DISPLAY_NAME, elements.getdisplayname());
            values.put(DbConstants.COLUMN_FK_CONTENT_ID, attachments.getFk_contentid());
            values.put(DbConstants.COLUMN_FILE_ID, attachments.getFileid());
            values.put(DbConstants.COLUMN_URI, attachments.getUri());
            values.put(DbConstants.COLUMN_DESCRIPTION, attachments.getDescription());
            values.put(DbConstants.COLUMN_UPLOADED_FILE_NAME, attachments.getUploadedfilename());
            values.put(DbConstants.COLUMN_PHYSICAL_FILE_NAME, attachments.getPhysicalfilename());
            values.put(DbConstants.COLUMN_SIZE_KB, attachments.getSizekb());
            values.put(DbConstants.COLUMN_FILE_EXTENSION, attachments.getFileextension());
            values.put(DbConstants.COLUMN_STATUS, attachments.getStatus());
            values.put(DbConstants.COLUMN_FILE_URI, attachments.getFileURI());
            values.put(DbConstants.COLUMN_ELEMENT_ID, elements.getID());
            values.put(DbConstants.COLUMN_ELEMENT_TYPE, elements.getElementtype());
            values.put(DbConstants.COLUMN_FILE_TYPE, attachments.getFileextension());
            values.put(DbConstants.COLUMN_CONTENT_BODY, elements.getContentBody());
            try {
                // The encrypted URL is put only when it is present, so a value stored earlier
                // survives an update whose response omits it.
                if (attachments.getEnc_fileurl() != null) {
                    values.put(DbConstants.COLUMN_ENC_FILE_URL, attachments.getEnc_fileurl());
                }
            } catch (Exception ex) {
                SMUDEUtils.printStack(ex);
            }
            // Every update resets state to 0. The date-time column is not in the values, so it
            // keeps whatever it held.
            values.put(DbConstants.COLUMN_STATE, 0);
            if (courseTopics != null) {
                values.put(DbConstants.COLUMN_TOPIC_ID, courseTopics.getID());
            }

            res = db.update(DbConstants.TABLE_COURSE_ATTACHMENTS, values, DbConstants.COLUMN_FILE_ID + "=?", new String[]{attachments.getFileid()});
        } catch (Exception ex) {
            Log.d("attachment-update", ex.getMessage());
            SMUDEUtils.printStack(ex);
        }
        return res;

    }

    public static void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + DbConstants.TABLE_COURSE_ATTACHMENTS + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Because of IF NOT EXISTS, an existing table keeps its old schema, so a changed column list
     * takes effect only after dropTable has run.
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(createTableStatement);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

}
