package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.ResitPapersResponseModelV2;

/* The name AttachmentRepository uses for the resit-course table (CourseTable), with its callers' method name. */
public class ResitCourseTable extends CourseTable {
    public static long updateSelection(ResitPapersResponseModelV2.Data.Course course, boolean selected, SQLiteDatabase db) {
        return updateCourseFlag(course, selected, db);
    }
}
