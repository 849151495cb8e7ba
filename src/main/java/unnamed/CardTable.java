/*
 * Static helpers that create, fill, update, empty and drop one SQLite table of cards, always
 * through a database the caller passes in and keeps ownership of. CREATE_TABLE is formatted once
 * from DatabaseConstants column names. insertCard and updateCard build ContentValues from the same
 * set of fields and leave out strings that StringUtils.isEmpty reports as empty. Every method
 * catches any exception and only prints it through SMUDEUtils.printStack, so a caller never learns
 * that an operation failed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.utilities.SMUDEUtils;

/**
 * CREATE_TABLE gives the table nine columns: CARD_ID as INTEGER PRIMARY KEY, six TEXT columns for
 * the string fields, and IS_VIEWED and IS_COMPLETED as INTEGER. Its IF NOT EXISTS clause lets
 * createTable run more than once.
 */
public class CardTable {

    //create query
    public static String CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s TEXT ,%s INTEGER ,%s INTEGER );",
            DatabaseConstants.CARD_TABLE, DatabaseConstants.CARD_ID, DatabaseConstants.DISPLAY_NAME, DatabaseConstants.CARD_TYPE,
            DatabaseConstants.CONTENT_MD5_HASH, DatabaseConstants.IS_RELATIVE, DatabaseConstants.CARD_TAG, DatabaseConstants.FILE_PATH,
            DatabaseConstants.IS_VIEWED, DatabaseConstants.IS_COMPLETED);

    /*
    * Remove all cards
    * @param db
    * */
    public static void deleteAllCards(SQLiteDatabase db) {
        try {
            // The statement has no WHERE clause, so it removes every row but keeps the table and
            // its schema, unlike dropTable.
            String DELETE_ALL = "DELETE FROM " + DatabaseConstants.CARD_TABLE;
            //Run Delete Query
            db.execSQL(DELETE_ALL);
        } catch (Exception ex) {
            // Any failure, such as a missing table, is only printed, and the caller cannot tell
            // whether any rows were removed.
            SMUDEUtils.printStack(ex);
        }
    }

    /*
    *@param cardId
    *@param disPlayName
    *@param cardType
    *@param contentMd5Hash
    *@param isRelative
    *@param cardTag
    *@param filePath
    *@param isViewed
    *@param isCompleted
    *@param db
    * */
    public static void insertCard(int cardId, String disPlayName, String cardType,
                                  String contentMd5Hash, String isRelative, String cardTag, String filePath,
                                  boolean isViewed, boolean isCompleted, SQLiteDatabase db) {
        try {
            // Keys come from DatabaseConstants and must match the column names used in
            // CREATE_TABLE, or the insert fails.
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.CARD_ID, cardId);
            // A field that StringUtils.isEmpty reports as empty is left out of the values, so on
            // insert its column is stored as NULL rather than as text.
            if (!StringUtils.isEmpty(disPlayName))
                values.put(DatabaseConstants.DISPLAY_NAME, disPlayName);
            if (!StringUtils.isEmpty(cardType))
                values.put(DatabaseConstants.CARD_TYPE, cardType);
            if (!StringUtils.isEmpty(contentMd5Hash))
                values.put(DatabaseConstants.CONTENT_MD5_HASH, contentMd5Hash);
            if (!StringUtils.isEmpty(isRelative))
                values.put(DatabaseConstants.IS_RELATIVE, isRelative);
            if (!StringUtils.isEmpty(cardTag))
                values.put(DatabaseConstants.CARD_TAG, cardTag);
            if (!StringUtils.isEmpty(filePath))
                values.put(DatabaseConstants.FILE_PATH, filePath);
            // The two flags are always written. SQLite stores a ContentValues boolean in the
            // INTEGER columns as 1 or 0.
            values.put(DatabaseConstants.IS_VIEWED, isViewed);
            values.put(DatabaseConstants.IS_COMPLETED, isCompleted);

            //Run Insert Query
            db.insert(DatabaseConstants.CARD_TABLE, null, values);
        } catch (Exception ex) {
            // SQLiteDatabase.insert reports a constraint failure, such as a duplicate CARD_ID, by
            // returning -1 rather than throwing. That return value is not read, so this catch sees
            // only other errors.
            SMUDEUtils.printStack(ex);
        }
    }

    /*
    * Update existing Card with new Card
    * @param cardId
    * @param disPlayName
    * @param cardType
    * @param contentMd5Hash
    * @param isRelative
    * @param cardTag
    * @param filePath
    * @param isViewed
    * @param isCompleted
    * @param db
    * */
    public static void updateCard(int cardId, String disPlayName, String cardType,
                                  String contentMd5Hash, String isRelative, String cardTag, String filePath,
                                  boolean isViewed, boolean isCompleted, SQLiteDatabase db) {
        try {
            // CARD_ID is not put into the values. The id selects the row through the WHERE clause
            // instead.
            ContentValues values = new ContentValues();

            // Unlike in insertCard, an empty field here is not written at all, so the stored
            // column keeps its value and this call cannot clear a text column.
            if (!StringUtils.isEmpty(disPlayName))
                values.put(DatabaseConstants.DISPLAY_NAME, disPlayName);
            if (!StringUtils.isEmpty(cardType))
                values.put(DatabaseConstants.CARD_TYPE, cardType);
            if (!StringUtils.isEmpty(contentMd5Hash))
                values.put(DatabaseConstants.CONTENT_MD5_HASH, contentMd5Hash);
            if (!StringUtils.isEmpty(isRelative))
                values.put(DatabaseConstants.IS_RELATIVE, isRelative);
            if (!StringUtils.isEmpty(cardTag))
                values.put(DatabaseConstants.CARD_TAG, cardTag);
            if (!StringUtils.isEmpty(filePath))
                values.put(DatabaseConstants.FILE_PATH, filePath);
            // Both flags are always overwritten, so a caller that changes only the text must still
            // pass the current flag values.
            values.put(DatabaseConstants.IS_VIEWED, isViewed);
            values.put(DatabaseConstants.IS_COMPLETED, isCompleted);

            //Run Update Query
            db.update(DatabaseConstants.CARD_TABLE, values, DatabaseConstants.CARD_ID + " = " + cardId, null);
        } catch (Exception ex) {
            // If no row has this CARD_ID, update affects zero rows and inserts nothing; no
            // exception is raised, so nothing is printed.
            SMUDEUtils.printStack(ex);
        }
    }

    /*
     * Drop existing table
     * @param db
     * */
    public static void dropTable(SQLiteDatabase db) {
        try {
            // IF EXISTS turns dropping an absent table into a no-op. All card rows are lost, and
            // createTable must run again before any insert.
            String CARD_TABLE_DROP = "DROP TABLE IF EXISTS " + DatabaseConstants.CARD_TABLE + ";";
            db.execSQL(CARD_TABLE_DROP);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }

    /*
     * Create a new table
     * @param db
     * */
    public static void createTable(SQLiteDatabase db) {

        try {
            // Because CREATE_TABLE uses IF NOT EXISTS, calling this on an existing table leaves
            // the table and its rows untouched.
            db.execSQL(CREATE_TABLE);

        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

    }

}
