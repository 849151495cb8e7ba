/*
 * Stores one stack row per topic, holding its title, node id, cover card file fields and total
 * card count. TOPIC_ID is the primary key, so inserting through TableSql.replace keeps only one
 * row per topic.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.SummaryCardsResponse;

/* The summary-stack table: the stack (cover card and card count) of each topic. */
public class SummaryStackTable {
    public static void createTable(SQLiteDatabase db) {
        // TOPIC_ID is TEXT PRIMARY KEY and CARD_COUNT is INTEGER; every other column is TEXT.
        TableSql.create(db, Tables.SUMMARY_STACK_TABLE, Tables.TOPIC_ID + " TEXT PRIMARY KEY, " + Tables.CARD_COUNT + " INTEGER, "
                + TableSql.text(Tables.TITLE, Tables.NODE_ID, Tables.CARD_FILE_ID, Tables.CARD_FILE_NAME, Tables.CARD_FILE_SIZE,
                Tables.CARD_FILE_PATH));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.SUMMARY_STACK_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.SUMMARY_STACK_TABLE);
    }

    /**
     * The topic id comes from the caller, not from the stack object.
     */
    public static long insertStack(SummaryCardsResponse.summaryStack stack, String topicId, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put(Tables.TOPIC_ID, topicId);
        cv.put(Tables.TITLE, stack.getTitle());
        cv.put(Tables.NODE_ID, stack.getNodeId());
        cv.put(Tables.CARD_FILE_ID, stack.getFileId());
        cv.put(Tables.CARD_FILE_NAME, stack.getFilename());
        cv.put(Tables.CARD_FILE_SIZE, stack.getFilesize());
        cv.put(Tables.CARD_FILE_PATH, stack.getFilepath());
        cv.put(Tables.CARD_COUNT, stack.getTotalCards());
        // Inserting the same topic twice replaces the first row, so a topic whose card count goes
        // from 5 to 7 ends up with one row holding 7.
        return TableSql.replace(db, Tables.SUMMARY_STACK_TABLE, cv);
    }
}
