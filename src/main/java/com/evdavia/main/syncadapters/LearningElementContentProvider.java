package com.evdavia.main.syncadapters;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import libs.evdavia.com.logger.Logger;

import unnamed.EncryptionHelper;

public class LearningElementContentProvider extends ContentProvider {
    // fields for my content provider
    public static final Uri contentUri = Uri.parse("content://com.evdavia.pcp.provider/lec");
    public static EncryptionHelper util = new EncryptionHelper();
    public static final String defaultSortOrder = util.decrypt("");
    public static final String secondDecodedValue = util.decrypt("");
    public static final String thirdDecodedValue = util.decrypt("");
    public static final String fourthDecodedValue = util.decrypt("");
    public static final String fifthDecodedValue = util.decrypt("");
    public static final String sixthDecodedValue = util.decrypt("");
    public static final String seventhDecodedValue = util.decrypt("");
    public static final String eighthDecodedValue = util.decrypt("");
    public static final String ninthDecodedValue = util.decrypt("");
    public static final String tenthDecodedValue = util.decrypt("");
    public static final String eleventhDecodedValue = util.decrypt("");
    public static final String twelfthDecodedValue = util.decrypt("");
    public static final String thirteenthDecodedValue = util.decrypt("");
    public static final String fourteenthDecodedValue = util.decrypt("");
    public static final String fifteenthDecodedValue = util.decrypt("");
    public static final String sixteenthDecodedValue = util.decrypt("");
    public static final String seventeenthDecodedValue = util.decrypt("");
    public static final String eighteenthDecodedValue = util.decrypt("");
    public static final String nineteenthDecodedValue = util.decrypt("");
    public static final String twentiethDecodedValue = util.decrypt("");
    public static final String twentyFirstDecodedValue = util.decrypt("");
    public static final String twentySecondDecodedValue = util.decrypt("");
    public static final String twentyThirdDecodedValue = util.decrypt("");
    public static final String twentyFourthDecodedValue = util.decrypt("");
    public static final String twentyFifthDecodedValue = util.decrypt("");
    public static final String twentySixthDecodedValue = util.decrypt("");
    public static final String twentySeventhDecodedValue = util.decrypt("");

    // column names of the table below, in its column order
    public static final String LOGIN_NAME = "loginName", CONTENT_ID = "contentId", DOMAIN_ID = "domainId",
            COMMUNITY_ID = "communityId", TIMESTAMP = "startdatetime", TIME_DIFF = "totalSecondsSpent",
            ACCESS_TYPE = "useragent", ACCESS_MODE = "host", MODULE_ID = "learningModuleId",
            ELEMENT_ID = "learningElementId", ELEMENT_TYPE = "learningElementType", ELEMENT_TYPE_CODE = "entityType",
            TERM_NAME = "termName", PROGRESS = "progress", SYNC_TIME = "accessedOn",
            COURSE_CREATED_ON = "courseInstanceCreatedOn", COURSE_START_DATE = "courseInstanceStartDate", COURSE_END_DATE = "courseInstanceEndDate",
            TERM_LABEL = "learningModuleName", ELEMENT_NAME = "learningElementName", DISPLAY_PRIORITY = "displayPriority",
            PEDAGOGY_GROUP = "learningCategoryName", COURSE_ID = "courseId", PROGRAM_ID = "programId",
            BATCH_ID = "batchId", COLUMN_SYNC_STATUS = "syncStatus",
            COLUMN_LOGIN_NAME = LOGIN_NAME;

    // integer values used in content URI
    public static final int LEARNING_CONTENTS = 1;

    // maps content URI "patterns" to the integer values that were set above
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.evdavia.pcp.provider", "lec", LEARNING_CONTENTS);
        uriMatcher.addURI("com.evdavia.pcp.provider", "", LEARNING_CONTENTS);
    }

    // the hidden names are empty here (decrypt("") gives no name): plain names of our own
    public static final String DATABASE_NAME = "learning_elements.db";
    public static final String TABLE_NAME = "lec";
    public static HashMap<String, String> projectionMap;
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE `" + TABLE_NAME+ "` (" + // table name
                    " `id` INTEGER PRIMARY KEY AUTOINCREMENT," + // id INTEGER, primary key, autoincrement
                    " `loginName` TEXT NOT NULL," + // loginName TEXT, not null
                    " `contentId` INTEGER NOT NULL," + // contentId INTEGER, not null
                    " `domainId` INTEGER NOT NULL," + // domainId INTEGER, not null
                    " `communityId` INTEGER NOT NULL," + // communityId INTEGER, not null
                    " `startdatetime` TEXT NOT NULL," + // startdatetime TEXT, not null
                    " `totalSecondsSpent` INTEGER NOT NULL," + // totalSecondsSpent INTEGER, not null
                    " `useragent` TEXT NOT NULL," + // useragent TEXT, not null
                    " `host` TEXT NOT NULL," + // host TEXT, not null
                    " `learningModuleId` INTEGER NOT NULL," + // learningModuleId INTEGER, not null
                    " `learningElementId` INTEGER NOT NULL," + // learningElementId INTEGER, not null
                    " `learningElementType` TEXT NOT NULL," + // learningElementType TEXT, not null
                    " `entityType` TEXT NOT NULL," + // entityType TEXT, not null
                    " `termName` TEXT DEFAULT null," + // termName TEXT, default null
                    " `progress` INTEGER NOT NULL," + // progress INTEGER, not null
                    " `accessedOn` TEXT NOT NULL," + // accessedOn TEXT, not null
                    " `courseInstanceCreatedOn` TEXT NOT NULL," + // courseInstanceCreatedOn TEXT, not null
                    " `courseInstanceStartDate` TEXT NOT NULL," + // courseInstanceStartDate TEXT, not null
                    " `courseInstanceEndDate` TEXT NOT NULL," +  // courseInstanceEndDate TEXT, not null
                    " `learningModuleName` TEXT NOT NULL," +  // learningModuleName TEXT, not null
                    " `learningElementName` TEXT NOT NULL," +  // learningElementName TEXT, not null
                    " `displayPriority` INTEGER," +  // displayPriority INTEGER, nullable
                    " `learningCategoryName` TEXT," +  // learningCategoryName TEXT, nullable
                    " `courseId` INTEGER NOT NULL," +  // courseId INTEGER, not null
                    " `programId` INTEGER NOT NULL," +  // programId INTEGER, not null
                    " `batchId` INTEGER NOT NULL," +  // batchId INTEGER, not null
                    " `syncStatus` INTEGER NOT NULL DEFAULT 0," + // syncStatus INTEGER NOT NULL DEFAULT 0
                    " `lastAccessPoint` TEXT NOT NULL);";  //  lastAccessPoint TEXT NOT NULL

    public SQLiteDatabase database;

    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {
        Logger.d("LearnApp", "Inside  delete ---> LearningElementContentProvider");
        int count = database.delete(TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case LEARNING_CONTENTS:
                return "vnd.android.cursor.dir/lec";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.d("LearnApp", "Inside  insert ---> LearningElementContentProvider");
        long rowId = database.insert(TABLE_NAME, "", values);

        Log.d("rowId",rowId+"");
        // If record is added successfully
        if (rowId > 0) {
            Uri _uri_ = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(_uri_, null);
            return _uri_;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public boolean onCreate() {
        Logger.d("LearnApp", "Inside  onCreate() ---> LearningElementContentProvider");
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        /**
         * Create a write able database which will trigger its
         * creation if it doesn't already exist.
         */
        database = dbHelper.getWritableDatabase();
        return (database != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("LearnApp", "Inside  query ---> LearningElementContentProvider");
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        /**
         * Set the table
         */
        sqLiteQueryBuilder.setTables(TABLE_NAME);

        switch (uriMatcher.match(uri)) {
            case LEARNING_CONTENTS:
                sqLiteQueryBuilder.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (sortOrder == null || sortOrder.isEmpty()) {
            /**
             * Fall back to the default sort order
             */
            sortOrder = defaultSortOrder;
        }
        Cursor c = sqLiteQueryBuilder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);
        /**
         * register to watch a content URI for changes
         */
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Logger.d("LearnApp", "Inside  update ---> LearningElementContentProvider");
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case LEARNING_CONTENTS:
                count = database.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
