/*
 * Defines and writes the single user-profile row. profileColumns and profileValues are parallel
 * arrays: the value at index i is encrypted and written under every column name in row i, so one
 * value can land in several columns. createTable builds the table from those names plus further
 * columns, all as text. insertUser and updateProfileValue both end in saveRow, which updates
 * whatever row exists or inserts one when the table is empty.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.utilities.SMUDEUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import static unnamed.EncryptedStrings.*;

/*
 * The signed-in user's row (Tables.API_KEY_TABLE, read through AttachmentRepository.queryApiKeyRows): profile fields are
 * stored encrypted with the app key under the column names the screens read them by.
 */
public class UserProfileTable {
    /**
     * Rows must match profileValues index for index, 14 rows to 14 values. updateProfileValue also
     * reaches the profile-path names as row 8, so reordering the rows breaks both.
     */
    static String[][] profileColumns() {
        return new String[][]{
                {COLUMN_FIRST_NAME, FIRST_NAME, USER_FIRST_NAME, FIRST_NAME_COLUMN},
                {COLUMN_LAST_NAME, LAST_NAME, USER_LAST_NAME, LAST_NAME_COLUMN},
                {COLUMN_EMAIL, EMAIL, USER_EMAIL, EMAIL_ID, emailColumn},
                {COLUMN_PHONE, PHONE, PHONE_NUMBER, USER_MOBILE, CONTACT_NUMBER},
                {COLUMN_GENDER, PROFILE_GENDER},
                {COLUMN_CITY},
                {COLUMN_COUNTRY},
                {COLUMN_ROLL_NUMBER, COLUMN_ROLL_NO, ROLL_NUMBER},
                {COLUMN_PROFILE_PATH, PROFILE_PIC_PATH, PROFILE_IMAGE_COLUMN},
                {COLUMN_PHOTO_URL, COLUMN_IMAGE_URL, IMAGE_URL_COLUMN},
                {COLUMN_HOBBIES},
                {COLUMN_ADDRESS},
                {loginNameColumn},
                {USER_ID_COLUMN}};
    }

    static String[] profileValues(UserProfileResponse.User u) {
        return new String[]{u.getFirstName(), u.getLastName(), u.getPrimaryEmail(), u.getPrimaryContactNumber(), u.getGender(),
                u.getCity(), u.getCountry(), u.getRollNumber(), u.getProfilePath(), u.getUniversityPhoto(), u.getInterests(),
                u.getActivities(), u.getLoginName(), u.getSasUserID()};
    }

    public static void createTable(SQLiteDatabase db) {
        // A LinkedHashSet keeps names in first-seen order and drops repeats, so a name listed in
        // two rows, or again in others, yields a single column.
        Set<String> columns = new LinkedHashSet<>();
        for (String[] names : profileColumns()) {
            for (String name : names) {
                columns.add(name);
            }
        }
        String[] others = {Tables.ENCRYPTED_VALUE, Tables.ENCRYPTED_USER_VALUE, Tables.ENCRYPTED_DISPLAY_FLAG, DbColumns.COLLECTION_ID,
                COLUMN_BRANCH, COLUMN_STATE, COLUMN_MIDDLE_NAME, COLUMN_PROFILE_IMAGE_ID, COLUMN_PROFILE_IMAGE_KEY,
                USER_KEY_COLUMN, API_KEY_COLUMN, EXAM_ID_COLUMN};
        for (String name : others) {
            columns.add(name);
        }
        TableSql.create(db, Tables.API_KEY_TABLE, TableSql.text(columns.toArray(new String[0])));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.API_KEY_TABLE);
    }

    public static void clearTable(SQLiteDatabase db) {
        TableSql.clear(db, Tables.API_KEY_TABLE);
    }

    static String encrypt(String value) {
        try {
            // A null value stays null and is not encrypted. A new ApiKeyDecryptor is made for each
            // value, and any failure is printed and stored as null.
            return value == null ? null : new ApiKeyDecryptor(SMUDEUtils.getApikey()).encrypt(value);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return null;
        }
    }

    /** Writes the profile into the one user row, adding the row when there is none yet. */
    public static long insertUser(UserProfileResponse.User user, SQLiteDatabase db) {
        String[][] columns = profileColumns();
        String[] values = profileValues(user);
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            // Each value is encrypted once per column name; the email, for example, is encrypted
            // five times.
            for (String name : columns[i]) {
                cv.put(name, encrypt(values[i]));
            }
        }
        // the signed-in user's id, keyed as WebSurveyActivity reads it back through ElementMapper
        cv.put(DbColumns.COLLECTION_ID, String.valueOf(ElementMapper.xorKey(SMUDEUtils.userData(null).optInt("ID"))));
        // Unlike the profile values, the collection id is stored as the plain string of the xorKey
        // result.
        return saveRow(cv, db);
    }

    /** Stores the profile picture's name (sent with the upload) on the user row. */
    public static long updateProfileValue(String loginName, String profilePath, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        // Only the profile-path names (row 8) are written, so the row's other profile columns keep
        // their values.
        for (String name : profileColumns()[8]) {
            cv.put(name, encrypt(profilePath));
        }
        return saveRow(cv, db);
    }

    static long saveRow(ContentValues cv, SQLiteDatabase db) {
        try {
            // With no where clause the update touches every row. When it changes none, the table
            // is empty and the values are inserted as a new row, which keeps the table at one row.
            // The method returns the updated count, the insert's row id (-1 if the insert fails),
            // or 0 after an exception.
            int updated = db.update(Tables.API_KEY_TABLE, cv, null, null);
            return updated > 0 ? updated : db.insert(Tables.API_KEY_TABLE, null, cv);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            return 0;
        }
    }
}
