/*
 * Gives the attachment, element-progress and record tables a second set of constant names. Most
 * attachment and progress names are aliases of Tables constants, so each resolves to the same
 * string Tables holds and follows it if Tables changes. COLUMN_FILE_TYPE and every record-table
 * name are literals of their own. Two separate record tables are named: one with descriptive
 * columns and one whose eight columns are named by position.
 */
package unnamed;

/* Names for the course-attachment and element-progress tables (the ones AttachmentRepository queries) and the record tables. */
public final class DbConstants {
    /**
     * These names and the Tables names address the same columns, so a query may mix them; a new
     * aliased column needs its constant in Tables first, unlike the literal "file_type".
     */
    public static final String TABLE_COURSE_ATTACHMENTS = Tables.ATTACHMENTS_TABLE, COLUMN_COURSE_CONTENT_ID = Tables.COMMUNITY_ID,
            COLUMN_MODULE_DISPLAY_PRIORITY = Tables.MODULE_DISPLAY_PRIORITY, COLUMN_MODULE_NAME = Tables.MODULE_NAME,
            COLUMN_MODULE_ID = Tables.MODULE_ID, COLUMN_ELEMENT_DISPLAY_PRIORITY = Tables.ELEMENT_DISPLAY_PRIORITY,
            COLUMN_FK_CONTENT_ID = Tables.FK_CONTENT_ID, COLUMN_FILE_ID = Tables.ATTACHMENT_FILE_ID, COLUMN_URI = Tables.URI,
            COLUMN_DESCRIPTION = Tables.FILE_DESCRIPTION, COLUMN_UPLOADED_FILE_NAME = Tables.UPLOADED_FILE_NAME,
            COLUMN_PHYSICAL_FILE_NAME = Tables.PHYSICAL_FILE_NAME, COLUMN_SIZE_KB = Tables.SIZE_KB,
            COLUMN_FILE_EXTENSION = Tables.FILE_EXTENSION, COLUMN_STATUS = Tables.ATTACHMENT_STATUS, COLUMN_TOPIC_ID = Tables.TOPIC_ID,
            COLUMN_FILE_URI = Tables.FILE_URI, COLUMN_ELEMENT_DISPLAY_NAME = Tables.ELEMENT_NAME, COLUMN_ELEMENT_ID = Tables.ELEMENT_ID,
            COLUMN_FILE_TYPE = "file_type", COLUMN_ELEMENT_TYPE = Tables.ELEMENT_TYPE, COLUMN_STATE = Tables.ATTACHMENT_STATE,
            COLUMN_DATE_TIME = Tables.LAST_ACCESSED_ON, COLUMN_ENC_FILE_URL = Tables.ENC_FILE_URL,
            COLUMN_CONTENT_BODY = Tables.ATTACHMENT_CONTENT_BODY;
    /**
     * Progress table, keyed by element id, with progress and performance columns, aliased the same
     * way.
     */
    public static final String TABLE_LEARNING_ELEMENT_PROGRESS = Tables.ELEMENT_PROGRESS_TABLE,
            COLUMN_LEARNING_ELEMENT_ID = Tables.PROGRESS_ELEMENT_ID, COLUMN_PROGRESS = Tables.PROGRESS,
            COLUMN_PERFORMANCE = Tables.PERFORMANCE;
    /**
     * Record table with key, title, owner, type, value and date columns.
     */
    public static final String TABLE_RECORDS = "records", COLUMN_RECORD_KEY = "record_key", COLUMN_RECORD_TITLE = "record_title",
            COLUMN_RECORD_OWNER = "record_owner", COLUMN_RECORD_TYPE = "record_type", COLUMN_RECORD_VALUE = "record_value",
            COLUMN_RECORD_DATE = "record_date";
    /**
     * A second, separate table whose columns carry only their position, first through eighth.
     */
    public static final String RECORD_TABLE = "record_table", FIRST_COLUMN = "first_column", SECOND_COLUMN = "second_column",
            THIRD_COLUMN = "third_column", FOURTH_COLUMN = "fourth_column", FIFTH_COLUMN = "fifth_column",
            SIXTH_COLUMN = "sixth_column", SEVENTH_COLUMN = "seventh_column", EIGHTH_COLUMN = "eighth_column";
}
