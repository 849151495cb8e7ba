/*
 * Fixed literal names for one records table: record_id plus eleven data columns, of which nine are
 * named as text and two as numbers by position.
 */
package unnamed;

/* Names of the records table (TableSchema). */
public final class DbContract {
    public static final String RECORDS_TABLE = "schema_records", RECORD_ID = "record_id", RECORD_FIRST_TEXT = "first_text",
            RECORD_SECOND_TEXT = "second_text", RECORD_FIRST_NUMBER = "first_number", RECORD_THIRD_TEXT = "third_text",
            RECORD_FOURTH_TEXT = "fourth_text", RECORD_FIFTH_TEXT = "fifth_text", RECORD_SECOND_NUMBER = "second_number",
            RECORD_SIXTH_TEXT = "sixth_text", RECORD_SEVENTH_TEXT = "seventh_text", RECORD_EIGHTH_TEXT = "eighth_text",
            RECORD_NINTH_TEXT = "ninth_text";
}
