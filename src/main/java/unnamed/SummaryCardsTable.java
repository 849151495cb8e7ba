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
            database.execSQL("DROP TABLE IF EXISTS " + kz.O3 + ";");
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
     * kz.k4, is the primary key that the replacing inserts and the node-id updates match on. The
     * sixth, kz.S3, is INTEGER and takes the parsed priority, and "cards_position" is written as a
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
            kz.O3,
            kz.P3,
            kz.k4,
            kz.O4,
            kz.Q3,
            kz.R3,
            kz.S3,
            kz.T3,
            kz.U3,
            kz.V3,
            kz.W3,
            kz.X3,
            kz.Y3,
            kz.Z3,
            kz.a4,
            kz.b4,
            kz.c4,
            kz.d4,
            kz.e4,
            kz.f4,
            kz.g4,
            kz.l4,
            kz.m4,
            kz.n4,
            kz.o4,
            kz.h4,
            kz.i4,
            kz.E,
            kz.H0,
            "cards_position",
            kz.p4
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
            values.put(kz.P3, source_file_id);
            values.put(kz.k4, bullets.getNodeid());
            values.put(kz.O4, bullets.getTitle());
            values.put(kz.Q3, bullets.getLeadline());
            values.put(kz.R3, bullets.getType());
            // A priority that is null or not a number throws here; the outer catch then returns 0
            // and no row is written. The same holds in every insert method.
            values.put(kz.S3, Integer.parseInt(bullets.getpriority()));
            values.put(kz.U3, bullets.getPoint1());
            values.put(kz.V3, bullets.getPoint2());
            values.put(kz.W3, bullets.getPoint3());
            values.put(kz.X3, bullets.getPoint4());
            values.put(kz.Y3, bullets.getPoint5());
            values.put(kz.Z3, bullets.getPoint6());
            values.put(kz.a4, bullets.getPoint7());
            values.put(kz.h4, filepath);
            values.put(kz.H0, module_id);
            // CONFLICT_REPLACE deletes any row with the same kz.k4 value before inserting this
            // one, so columns this card type does not set end up null, including any
            // cards_position or kz.E value written earlier by the update methods.
            return database.insertWithOnConflict(kz.O3, null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
            values.put(kz.P3, source_file_id);
            values.put(kz.k4, text.getNodeid());
            values.put(kz.O4, text.getTitle());
            values.put(kz.Q3, text.getLeadline());
            values.put(kz.R3, text.gettype());
            values.put(kz.S3, Integer.parseInt(text.getpriority()));
            values.put(kz.T3, text.getDescription());
            values.put(kz.p4, text.getTotalCards());
            values.put(kz.h4, filepath);
            values.put(kz.H0, module_id);
            return database.insertWithOnConflict(kz.O3, null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
            values.put(kz.P3, source_file_id);
            values.put(kz.k4, imagesingle.getNodeid());
            values.put(kz.O4, imagesingle.getTitle());
            values.put(kz.Q3, imagesingle.getLeadline());
            values.put(kz.R3, imagesingle.gettype());
            values.put(kz.S3, Integer.parseInt(imagesingle.getpriority()));
            values.put(kz.T3, imagesingle.getDescription());
            values.put(kz.l4, imagesingle.getFileId());
            values.put(kz.m4, imagesingle.getFilename());
            values.put(kz.n4, imagesingle.getFilepath());
            values.put(kz.o4, imagesingle.getFilesize());
            values.put(kz.p4, imagesingle.getTotalCards());

            values.put(kz.h4, filepath);
            values.put(kz.H0, module_id);
            return database.insertWithOnConflict(kz.O3, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    public static long insertPoints(String source_file_id, SummaryCardsResponse.summaryCards.points points, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(kz.P3, source_file_id);
            values.put(kz.k4, points.getNodeid());
            values.put(kz.O4, points.getTitle());
            values.put(kz.Q3, points.getLeadline());
            values.put(kz.R3, points.gettype());
            values.put(kz.S3, Integer.parseInt(points.getpriority()));
            values.put(kz.p4, points.getTotalCards());
            values.put(kz.h4, filepath);
            values.put(kz.H0, module_id);
            // The nested try limits the cost of a malformed item list to the item columns: the row
            // is still inserted with everything put so far.
            try {
                List<SummaryCardsResponse.summaryCards.points.Item> items = points.getItems();
                // Reads exactly three items. With one or two, get(1) or get(2) throws, the inner
                // catch logs it, and the row keeps the pairs already put. A null list throws at
                // size() and is handled the same way. Items past the third are ignored.
                if (items.size() > 0) {
                    SummaryCardsResponse.summaryCards.points.Item item = items.get(0);
                    values.put(kz.b4, item.getTitle());
                    values.put(kz.c4, item.getDesc());
                    item = items.get(1);
                    values.put(kz.d4, item.getTitle());
                    values.put(kz.e4, item.getDesc());
                    item = items.get(2);
                    values.put(kz.f4, item.getTitle());
                    values.put(kz.g4, item.getDesc());
                }
            } catch (Exception ex) {
                Logger.d("LearnApp", "Exception ex:" + ex);
            }
            return database.insertWithOnConflict(kz.O3, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    /**
     * Matches kz.h4, the column every insert fills from its filepath argument, so this removes all
     * cards written for one filepath; it returns the number of rows deleted, or 0 on an exception.
     */
    public static long deleteByParentId(String parent_id, SQLiteDatabase database) {
        try {
            return database.delete(kz.O3, kz.h4
                    + "=?", new String[]{parent_id});
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

    /**
     * Sets kz.E on the row whose kz.k4 equals nodeid; returns the number of rows changed, which is
     * 0 when no row matches or an exception is caught.
     */
    public static long updateEntryField(String entryField, String nodeid, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(kz.E, entryField);
            return database.update(kz.O3, values,
                    kz.k4 + " =? ", new String[]{nodeid}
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
            return database.update(kz.O3, values,
                    kz.k4 + " =? ", new String[]{nodeid}
            );
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }

    }


    /**
     * Summary-image cards have no lead line or description, and they carry the getShowDisplayName
     * value in kz.i4.
     */
    public static long insertSummaryImage(String source_file_id, SummaryCardsResponse.summaryCards.summary_image imagesingle, String
            filepath, String module_id, SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(kz.P3, source_file_id);
            values.put(kz.k4, imagesingle.getNodeid());
            values.put(kz.O4, imagesingle.getTitle());
            values.put(kz.R3, imagesingle.getType());
            values.put(kz.S3, Integer.parseInt(imagesingle.getpriority()));
            values.put(kz.l4, imagesingle.getFileId());
            values.put(kz.m4, imagesingle.getFilename());
            values.put(kz.n4, imagesingle.getFilepath());
            values.put(kz.o4, imagesingle.getFilesize());
            values.put(kz.i4, imagesingle.getShowDisplayName());
            values.put(kz.h4, filepath);
            values.put(kz.H0, module_id);
            return database.insertWithOnConflict(kz.O3, null, values, SQLiteDatabase.CONFLICT_REPLACE);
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
            values.put(kz.P3, source_file_id);
            values.put(kz.k4, imagesingle.getNodeid());
            values.put(kz.O4, imagesingle.getTitle());
            values.put(kz.Q3, imagesingle.getLeadline());
            values.put(kz.R3, imagesingle.getType());
            values.put(kz.S3, Integer.parseInt(imagesingle.getpriority()));
            values.put(kz.l4, imagesingle.getFileId());
            values.put(kz.m4, imagesingle.getFilename());
            values.put(kz.n4, imagesingle.getFilepath());
            values.put(kz.U3, imagesingle.getPoint1());
            values.put(kz.V3, imagesingle.getPoint2());
            values.put(kz.W3, imagesingle.getPoint3());
            values.put(kz.h4, filepath);
            values.put(kz.H0, module_id);
            return database.insertWithOnConflict(kz.O3, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }

}
