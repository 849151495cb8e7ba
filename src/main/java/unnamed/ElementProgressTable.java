/*
 * Exposes two ProgressTableHelper writes under its callers' names: one stores a progress number
 * for an element id, the other a course-book progress model.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;

/* The name AttachmentRepository uses for ProgressTableHelper, with its callers' method names. */
public class ElementProgressTable extends ProgressTableHelper {
    public static long saveProgress(String elementId, int progress, SQLiteDatabase db) {
        return ProgressTableHelper.updateProgress(elementId, progress, db);
    }

    public static long updateProgress(CourseBookResponse.ProgressData.LearningElementsProgress progress, SQLiteDatabase db) {
        return upsertProgress(progress, db);
    }
}
