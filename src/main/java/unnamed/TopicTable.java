/*
 * Creates, empties and drops the course-topic table, and writes its rows. values builds one row
 * from a topic, its module, and the community, course-instance and section ids. insertTopic and
 * insertValues hand rows to TableSql.replace, updateTopic matches an existing row by topic id, and
 * updateLastAccessed changes only the last-accessed column. Every method works on the database the
 * caller passes in.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;

/* The course-topic table: one row per topic id within its module. */
public class TopicTable {
    public static void createTable(SQLiteDatabase db) {
        // The topic id alone is the primary key. The last-accessed time starts as NULL and is set
        // only through updateLastAccessed, and the six names passed to TableSql.text are text
        // columns.
        TableSql.create(db, Tables.TOPICS_TABLE, Tables.TOPIC_ID + " TEXT PRIMARY KEY, " + Tables.TOPIC_PRIORITY + " INTEGER, "
                + Tables.LAST_ACCESSED_ON + " DATETIME DEFAULT NULL, " + TableSql.text(Tables.TOPIC_NAME, Tables.TOPIC_TYPE,
                Tables.MODULE_ID, Tables.COMMUNITY_ID, Tables.SAS_COURSE_INSTANCE_ID, Tables.SECTION_NAME));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.TOPICS_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.TOPICS_TABLE);
    }

    /**
     * Puts the module's id into MODULE_ID and the topic's id, name, type and priority into their
     * own columns. The last-accessed column is not set here.
     */
    static ContentValues values(String communityId, String sasCourseInstanceId, String sectionName, CourseBookResponse.Modules module,
            CourseBookResponse.Modules.CourseTopics topic) {
        ContentValues cv = new ContentValues();
        cv.put(Tables.COMMUNITY_ID, communityId);
        cv.put(Tables.SAS_COURSE_INSTANCE_ID, sasCourseInstanceId);
        cv.put(Tables.SECTION_NAME, sectionName);
        cv.put(Tables.MODULE_ID, module.getID());
        cv.put(Tables.TOPIC_ID, topic.getID());
        cv.put(Tables.TOPIC_NAME, topic.getCourseTopicName());
        cv.put(Tables.TOPIC_TYPE, topic.getTopicType());
        cv.put(Tables.TOPIC_PRIORITY, topic.getCourseTopicPriority());
        return cv;
    }

    public static long insertTopic(String communityId, String sasCourseInstanceId, String sectionName, CourseBookResponse.Modules module,
            CourseBookResponse.Modules.CourseTopics topic, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.TOPICS_TABLE, values(communityId, sasCourseInstanceId, sectionName, module, topic));
    }

    public static long updateTopic(String communityId, String sasCourseInstanceId, String sectionName, CourseBookResponse.Modules module,
            CourseBookResponse.Modules.CourseTopics topic, SQLiteDatabase db) {
        // The row is chosen by the topic's id, and every column in the built values is overwritten
        // with the new data.
        return TableSql.update(db, Tables.TOPICS_TABLE, values(communityId, sasCourseInstanceId, sectionName, module, topic),
                Tables.TOPIC_ID, topic.getID());
    }

    /**
     * Takes values built by the caller, for example with values, and writes them the same way as
     * insertTopic.
     */
    public static long insertValues(ContentValues values, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.TOPICS_TABLE, values);
    }

    public static long updateLastAccessed(String dateTime, String topicId, SQLiteDatabase db) {
        return TableSql.update(db, Tables.TOPICS_TABLE, TableSql.values(Tables.LAST_ACCESSED_ON, dateTime), Tables.TOPIC_ID, topicId);
    }
}
