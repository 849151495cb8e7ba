/*
 * Static helpers that create, fill, clear and drop a SQLite table of home-screen cards, with table
 * and column names taken from EncryptedStrings. The create statement is built once in the static
 * initializer, with the card's source entity id as primary key. Because of that key, inserting a
 * card whose id already exists goes through the conflict handling passed to insertWithOnConflict.
 * Every method catches its own exceptions and only prints or logs them, so callers get no error
 * signal apart from deleteById returning 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.HomeScreenCardResponseV2;
import com.evdavia.main.utilities.SMUDEUtils;

import libs.evdavia.com.logger.Logger;

public class HomeScreenCardDatabase
{
    /**
     * Built in the static block below; createTable runs it as is, and IF NOT EXISTS makes a repeat
     * call leave an existing table untouched.
     */
    public static String CREATE_TABLE_SQL;
    
    /**
     * Deletes the rows whose source entity id equals s and returns how many were removed; an
     * unknown id and a failure both return 0.
     */
    public static long deleteById(final String s, final SQLiteDatabase sqLiteDatabase) {
        long delete = 0L;
        try {
            // The id is bound as a ? argument rather than concatenated into the SQL text.
            delete = sqLiteDatabase.delete(EncryptedStrings.TABLE_HOME_SCREEN_CARDS, EncryptedStrings.COLUMN_SOURCE_ENTITY_ID + "=?", new String[] { s });
            return delete;
        }
        catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            return 0L;
        }
    }
    
    /**
     * Removes the table along with its schema, so inserts fail and are only logged until
     * createTable runs again.
     */
    public static void dropTable(final SQLiteDatabase sqLiteDatabase) {
        try {
            final StringBuilder sb = new StringBuilder();
            sqLiteDatabase.execSQL(sb.append("DROP TABLE IF EXISTS ").append(EncryptedStrings.TABLE_HOME_SCREEN_CARDS).append(";").toString());
        }
        catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }
    
    /**
     * Removes all rows but keeps the table and its schema.
     */
    public static void clearAll(final SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("DELETE FROM " + EncryptedStrings.TABLE_HOME_SCREEN_CARDS);
        }
        catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }
    
    public static void createTable(final SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(HomeScreenCardDatabase.CREATE_TABLE_SQL);
        }
        catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }
    
    public static void insertCard(final HomeScreenCardResponseV2 content, final HomeScreenCardResponseV2.Attachment attachment, final SQLiteDatabase sqLiteDatabase) {
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(EncryptedStrings.COLUMN_SOURCE_ENTITY_ID, content.getSourceentityid());
            contentValues.put(EncryptedStrings.COLUMN_TITLE, content.getTitle());
            contentValues.put(EncryptedStrings.COLUMN_DESCRIPTION, content.getDescription());
            contentValues.put(EncryptedStrings.COLUMN_CATEGORY, content.getCategory());
            contentValues.put(EncryptedStrings.COLUMN_START_DATE, content.getStartdate());
            contentValues.put(EncryptedStrings.COLUMN_END_DATE, content.getEnddate());
            // The boolean is stored as 1 or 0 in the integer has-attachment column.
            contentValues.put(EncryptedStrings.COLUMN_HAS_ATTACHMENT, content.hasAttachment() ? 1 : 0);
            contentValues.put(EncryptedStrings.COLUMN_IS_READ, content.getIsRead());
            // Attachment columns are set only when the card reports an attachment and an
            // attachment object is supplied; otherwise those columns are absent from the inserted
            // values.
            if (content.hasAttachment() && attachment != null) {
                contentValues.put(EncryptedStrings.COLUMN_ATTACHMENT_ID, attachment.getID());
                contentValues.put(EncryptedStrings.COLUMN_ATTACHMENT_NAME, attachment.getName());
                contentValues.put(EncryptedStrings.COLUMN_ATTACHMENT_SIZE, attachment.getSize());
                contentValues.put(EncryptedStrings.COLUMN_ATTACHMENT_TYPE, attachment.getType());
                contentValues.put(EncryptedStrings.COLUMN_ATTACHMENT_URI, attachment.getURI());
            }
            // No null-column hack is needed because the values always contain the id key; conflict
            // algorithm 5 decides what happens when a row with the same source entity id already
            // exists.
            sqLiteDatabase.insertWithOnConflict(EncryptedStrings.TABLE_HOME_SCREEN_CARDS, (String)null, contentValues, 5);
        }
        catch (Exception ex) {
            Logger.d("LearnApp", "Home  Screen card insertion error:" + ex);
        }
    }
    
    static {
        // Arguments fill the placeholders by position, which gives fourteen columns. The source
        // entity id is the TEXT primary key, followed by eleven TEXT columns that include
        // additional info, which insertCard never sets, and then is-read and has-attachment as
        // INTEGER.
        HomeScreenCardDatabase.CREATE_TABLE_SQL = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s INTEGER ,%s INTEGER );", EncryptedStrings.TABLE_HOME_SCREEN_CARDS, EncryptedStrings.COLUMN_SOURCE_ENTITY_ID, EncryptedStrings.COLUMN_TITLE, EncryptedStrings.COLUMN_DESCRIPTION, EncryptedStrings.COLUMN_CATEGORY, EncryptedStrings.COLUMN_START_DATE, EncryptedStrings.COLUMN_END_DATE, EncryptedStrings.COLUMN_ADDITIONAL_INFO, EncryptedStrings.COLUMN_ATTACHMENT_ID, EncryptedStrings.COLUMN_ATTACHMENT_NAME, EncryptedStrings.COLUMN_ATTACHMENT_SIZE, EncryptedStrings.COLUMN_ATTACHMENT_URI, EncryptedStrings.COLUMN_ATTACHMENT_TYPE, EncryptedStrings.COLUMN_IS_READ, EncryptedStrings.COLUMN_HAS_ATTACHMENT);
    }
}
