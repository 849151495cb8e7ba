/*
 * Gives three CourseAttachmentTable helpers the names that AttachmentRepository calls. Each method
 * passes its arguments straight through and returns the parent's result.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/* The name AttachmentRepository uses for CourseAttachmentTable, with its callers' method names. */
public class AttachmentTable extends CourseAttachmentTable {
    public static long insertValues(ContentValues values, SQLiteDatabase db) {
        return insertRow(values, db);
    }

    public static long updatePosition(String fileId, int state, SQLiteDatabase db) {
        return updateIntByFileId(fileId, state, db);
    }

    public static long updateLastAccessed(String dateTime, String fileId, SQLiteDatabase db) {
        // The date string comes first here, the same order that updateStringByFileId takes.
        return updateStringByFileId(dateTime, fileId, db);
    }
}
