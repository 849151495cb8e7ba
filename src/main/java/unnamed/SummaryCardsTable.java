/*
 * Stores summary cards of several kinds as rows of one SQLite table. CREATE_TABLE_SQL defines
 * columns for every card field. Each insert method fills only the columns its card type uses, plus
 * the source file id, filepath and module id it is given, and leaves the rest null. Rows are keyed
 * by the card's node id, and an insert replaces any row with the same id. The update methods set
 * single columns on a row found by node id, and deleteByParentId removes every row stored under
 * one filepath. Every method catches its own exceptions and prints them; the ones returning long
 * then return 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.SummaryCardsResponse;
import com.evdavia.main.utilities.SMUDEUtils;

import java.util.List;

import libs.evdavia.com.logger.Logger;

public class SummaryCardsTable {

    public static void dropTable(SQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + Tables.SUMMARY_CARDS_TABLE + ";");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * IF NOT EXISTS makes this a no-op on an existing table, so a change to the schema here
     * reaches only new databases or ones first dropped with dropTable.
     */
    public static void createTable(SQLiteDatabase database) {
        try {
            database.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * The first argument is the table name and the rest fill the thirty column slots in order, so
     * a new column needs a placeholder and an argument at the same position. The second column,
     * Tables.NODE_ID, is the primary key that the replacing inserts and the node-id updates match on. The
     * sixth, Tables.CARD_PRIORITY, is INTEGER and takes the parsed priority, and "cards_position" is written as a
     * literal name.
     */
    public static String CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS %s ("
                    + "%s TEXT , "
                    + "%s TEXT PRIMARY KEY,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s INTEGER ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s INTEGER ,"
                    + "%s DATETIME DEFAULT NULL ,"
                    + "%s TEXT ,"
                    + "%s TEXT ,"
                    + "%s INTEGER );",
            Tables.SUMMARY_CARDS_TABLE,
            Tables.SOURCE_NODE_ID,
            Tables.NODE_ID,
            Tables.TITLE,
            Tables.LEADLINE,
            Tables.TYPE,
            Tables.CARD_PRIORITY,
            Tables.DESCRIPTION,
            Tables.BULLET_1,
            Tables.BULLET_2,
            Tables.BULLET_3,
            Tables.BULLET_4,
            Tables.BULLET_5,
            Tables.BULLET_6,
            Tables.BULLET_7,
            Tables.POINT_TITLE_1,
            Tables.POINT_DESC_1,
            Tables.POINT_TITLE_2,
            Tables.POINT_DESC_2,
            Tables.POINT_TITLE_3,
            Tables.POINT_DESC_3,
            Tables.CARD_FILE_ID,
            Tables.CARD_FILE_NAME,
            Tables.CARD_FILE_PATH,
            Tables.CARD_FILE_SIZE,
            Tables.TOPIC_ID,
            Tables.SHOW_DISPLAY_NAME,
            Tables.LAST_ACCESSED_ON,
            Tables.ELEMENT_ID,
            "cards_position",
            Tables.TOTAL_CARDS
    );


    /**
     * Bullet cards fill up to seven point columns and no description. Like every insert here, this
     * returns the row id from insertWithOnConflict, -1 if SQLite reports an error, or 0 if an
     * exception was caught.
     */
    public static long insertBullets(String source_file_id, SummaryCardsResponse.summaryCards.Bullets bullets, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.SOURCE_NODE_ID, source_file_id);
            values.put(Tables.NODE_ID, bullets.getNodeid());
            values.put(Tables.TITLE, bullets.getTitle());
            values.put(Tables.LEADLINE, bullets.getLeadline());
            values.put(Tables.TYPE, bullets.getType());
            // A priority that is null or not a number throws here; the outer catch then returns 0
            // and no row is written. The same holds in every insert method.
            values.put(Tables.CARD_PRIORITY, Integer.parseInt(bullets.getpriority()));
            values.put(Tables.BULLET_1, bullets.getPoint1());
            values.put(Tables.BULLET_2, bullets.getPoint2());
            values.put(Tables.BULLET_3, bullets.getPoint3());
            values.put(Tables.BULLET_4, bullets.getPoint4());
            values.put(Tables.BULLET_5, bullets.getPoint5());
            values.put(Tables.BULLET_6, bullets.getPoint6());
            values.put(Tables.BULLET_7, bullets.getPoint7());
            values.put(Tables.TOPIC_ID, filepath);
            values.put(Tables.ELEMENT_ID, module_id);
            // CONFLICT_REPLACE deletes any row with the same Tables.NODE_ID value before inserting this
            // one, so columns this card type does not set end up null, including any
            // cards_position or Tables.LAST_ACCESSED_ON value written earlier by the update methods.
            return database.insertWithOnConflict(Tables.SUMMARY_CARDS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }


    /**
     * Text cards add the description and total card count, but no points or image fields.
     */
    public static long insertText(String source_file_id, SummaryCardsResponse.summaryCards.Text text, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.SOURCE_NODE_ID, source_file_id);
            values.put(Tables.NODE_ID, text.getNodeid());
            values.put(Tables.TITLE, text.getTitle());
            values.put(Tables.LEADLINE, text.getLeadline());
            values.put(Tables.TYPE, text.gettype());
            values.put(Tables.CARD_PRIORITY, Integer.parseInt(text.getpriority()));
            values.put(Tables.DESCRIPTION, text.getDescription());
            values.put(Tables.TOTAL_CARDS, text.getTotalCards());
            values.put(Tables.TOPIC_ID, filepath);
            values.put(Tables.ELEMENT_ID, module_id);
            return database.insertWithOnConflict(Tables.SUMMARY_CARDS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }


    /**
     * Image-text cards are stored like text cards plus the image file's id, name, path and size.
     */
    public static long insertImageText(String source_file_id, SummaryCardsResponse.summaryCards.imageText imagesingle, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.SOURCE_NODE_ID, source_file_id);
            values.put(Tables.NODE_ID, imagesingle.getNodeid());
            values.put(Tables.TITLE, imagesingle.getTitle());
            values.put(Tables.LEADLINE, imagesingle.getLeadline());
            values.put(Tables.TYPE, imagesingle.gettype());
            values.put(Tables.CARD_PRIORITY, Integer.parseInt(imagesingle.getpriority()));
            values.put(Tables.DESCRIPTION, imagesingle.getDescription());
            values.put(Tables.CARD_FILE_ID, imagesingle.getFileId());
            values.put(Tables.CARD_FILE_NAME, imagesingle.getFilename());
            values.put(Tables.CARD_FILE_PATH, imagesingle.getFilepath());
            values.put(Tables.CARD_FILE_SIZE, imagesingle.getFilesize());
            values.put(Tables.TOTAL_CARDS, imagesingle.getTotalCards());

            values.put(Tables.TOPIC_ID, filepath);
            values.put(Tables.ELEMENT_ID, module_id);
            return database.insertWithOnConflict(Tables.SUMMARY_CARDS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    public static long insertPoints(String source_file_id, SummaryCardsResponse.summaryCards.points points, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.SOURCE_NODE_ID, source_file_id);
            values.put(Tables.NODE_ID, points.getNodeid());
            values.put(Tables.TITLE, points.getTitle());
            values.put(Tables.LEADLINE, points.getLeadline());
            values.put(Tables.TYPE, points.gettype());
            values.put(Tables.CARD_PRIORITY, Integer.parseInt(points.getpriority()));
            values.put(Tables.TOTAL_CARDS, points.getTotalCards());
            values.put(Tables.TOPIC_ID, filepath);
            values.put(Tables.ELEMENT_ID, module_id);
            // The nested try limits the cost of a malformed item list to the item columns: the row
            // is still inserted with everything put so far.
            try {
                List<SummaryCardsResponse.summaryCards.points.Item> items = points.getItems();
                // Reads exactly three items. With one or two, get(1) or get(2) throws, the inner
                // catch logs it, and the row keeps the pairs already put. A null list throws at
                // size() and is handled the same way. Items past the third are ignored.
                if (items.size() > 0) {
                    SummaryCardsResponse.summaryCards.points.Item item = items.get(0);
                    values.put(Tables.POINT_TITLE_1, item.getTitle());
                    values.put(Tables.POINT_DESC_1, item.getDesc());
                    item = items.get(1);
                    values.put(Tables.POINT_TITLE_2, item.getTitle());
                    values.put(Tables.POINT_DESC_2, item.getDesc());
                    item = items.get(2);
                    values.put(Tables.POINT_TITLE_3, item.getTitle());
                    values.put(Tables.POINT_DESC_3, item.getDesc());
                }
            } catch (Exception ex) {
                Logger.d("LearnApp", "Exception ex:" + ex);
            }
            return database.insertWithOnConflict(Tables.SUMMARY_CARDS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    /**
     * Matches Tables.TOPIC_ID, the column every insert fills from its filepath argument, so this removes all
     * cards written for one filepath; it returns the number of rows deleted, or 0 on an exception.
     */
    public static long deleteByParentId(String parent_id, SQLiteDatabase database) {
        try {
            return database.delete(Tables.SUMMARY_CARDS_TABLE, Tables.TOPIC_ID
                    + "=?", new String[]{parent_id});
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    /**
     * Sets Tables.LAST_ACCESSED_ON on the row whose Tables.NODE_ID equals nodeid; returns the number of rows changed, which is
     * 0 when no row matches or an exception is caught.
     */
    public static long updateEntryField(String entryField, String nodeid, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.LAST_ACCESSED_ON, entryField);
            return database.update(Tables.SUMMARY_CARDS_TABLE, values,
                    Tables.NODE_ID + " =? ", new String[]{nodeid}
            );
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }

    }

    /**
     * Uses the same node-id lookup as updateEntryField but writes the literal cards_position
     * column.
     */
    public static long updateCardsPosition(String lexical_position, String nodeid, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put("cards_position", lexical_position);
            return database.update(Tables.SUMMARY_CARDS_TABLE, values,
                    Tables.NODE_ID + " =? ", new String[]{nodeid}
            );
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }

    }


    /**
     * Summary-image cards have no lead line or description, and they carry the getShowDisplayName
     * value in Tables.SHOW_DISPLAY_NAME.
     */
    public static long insertSummaryImage(String source_file_id, SummaryCardsResponse.summaryCards.summary_image imagesingle, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.SOURCE_NODE_ID, source_file_id);
            values.put(Tables.NODE_ID, imagesingle.getNodeid());
            values.put(Tables.TITLE, imagesingle.getTitle());
            values.put(Tables.TYPE, imagesingle.getType());
            values.put(Tables.CARD_PRIORITY, Integer.parseInt(imagesingle.getpriority()));
            values.put(Tables.CARD_FILE_ID, imagesingle.getFileId());
            values.put(Tables.CARD_FILE_NAME, imagesingle.getFilename());
            values.put(Tables.CARD_FILE_PATH, imagesingle.getFilepath());
            values.put(Tables.CARD_FILE_SIZE, imagesingle.getFilesize());
            values.put(Tables.SHOW_DISPLAY_NAME, imagesingle.getShowDisplayName());
            values.put(Tables.TOPIC_ID, filepath);
            values.put(Tables.ELEMENT_ID, module_id);
            return database.insertWithOnConflict(Tables.SUMMARY_CARDS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }


    /**
     * Image-bullet cards combine the image file fields, without file size, with the first three
     * point columns.
     */
    public static long insertSummaryImageBullet(String source_file_id, SummaryCardsResponse.summaryCards.summary_image_bullet imagesingle, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(Tables.SOURCE_NODE_ID, source_file_id);
            values.put(Tables.NODE_ID, imagesingle.getNodeid());
            values.put(Tables.TITLE, imagesingle.getTitle());
            values.put(Tables.LEADLINE, imagesingle.getLeadline());
            values.put(Tables.TYPE, imagesingle.getType());
            values.put(Tables.CARD_PRIORITY, Integer.parseInt(imagesingle.getpriority()));
            values.put(Tables.CARD_FILE_ID, imagesingle.getFileId());
            values.put(Tables.CARD_FILE_NAME, imagesingle.getFilename());
            values.put(Tables.CARD_FILE_PATH, imagesingle.getFilepath());
            values.put(Tables.BULLET_1, imagesingle.getPoint1());
            values.put(Tables.BULLET_2, imagesingle.getPoint2());
            values.put(Tables.BULLET_3, imagesingle.getPoint3());
            values.put(Tables.TOPIC_ID, filepath);
            values.put(Tables.ELEMENT_ID, module_id);
            return database.insertWithOnConflict(Tables.SUMMARY_CARDS_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

}
