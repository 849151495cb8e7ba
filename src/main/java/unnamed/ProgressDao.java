/*
 * Manages a module progress table in SQLite. It creates and drops the table and writes one row per
 * module ID, with progress and performance rounded up to whole numbers. Every method catches and
 * prints its own exceptions, so failures never reach callers; the insert and update methods then
 * return 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;

public class ProgressDao {
    /**
     * Built once when the class loads, from the table and column names in EncryptedStrings. The
     * module ID is the primary key, which lets CONFLICT_REPLACE overwrite an existing row.
     */
    public static String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s INTEGER ," +
                    "%s INTEGER );", EncryptedStrings.moduleProgressTable,
            EncryptedStrings.moduleIdColumn,
            EncryptedStrings.progressColumn,
            EncryptedStrings.performanceColumn);

    public static void createTable(SQLiteDatabase database){
        try {
            database.execSQL(createTableSql);
        }catch(Exception e){
            SMUDEUtils.printStack(e);
        }
    }

    public static void dropTable(SQLiteDatabase database){
        try{
            database.execSQL("DROP TABLE IF EXISTS "+ EncryptedStrings.moduleProgressTable +";");
        }catch(Exception e){
            SMUDEUtils.printStack(e);
        }
    }


    public static long insertProgress(CourseBookResponse.ProgressData.LearningModulesProgress data,SQLiteDatabase database){
        try{
            ContentValues values = new ContentValues();
            values.put(EncryptedStrings.moduleIdColumn,data.getLearningmoduleid());
            // Math.ceil rounds up before the int cast: 42.1 becomes 43, and 42.0 stays 42.
            values.put(EncryptedStrings.progressColumn,(int)Math.ceil(data.getProgress()));
            values.put(EncryptedStrings.performanceColumn,(int)Math.ceil(data.getPerformance()));

            // A row with the same module ID is replaced. The returned row id is -1 when SQLite
            // reports a failure, which differs from the 0 returned after an exception.
            long id = database.insertWithOnConflict(EncryptedStrings.moduleProgressTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return id;

        }catch(Exception e){
            SMUDEUtils.printStack(e);
        }

        return 0;
    }

    public static long insertValues(ContentValues values,SQLiteDatabase database){
        try{
            // Inserts the prepared values as given, with the same replace-on-conflict rule and 0
            // on exception.
            return database.insertWithOnConflict(EncryptedStrings.moduleProgressTable,null,values,SQLiteDatabase.CONFLICT_REPLACE);
        }catch(Exception e){
            SMUDEUtils.printStack(e);
        }
        return 0;
    }

    public static long updateProgress(CourseBookResponse.ProgressData.LearningModulesProgress data,SQLiteDatabase database){
        try{
            ContentValues values = new ContentValues();
            values.put(EncryptedStrings.moduleIdColumn,data.getLearningmoduleid());
            values.put(EncryptedStrings.progressColumn,(int)Math.ceil(data.getProgress()));
            values.put(EncryptedStrings.performanceColumn,(int)Math.ceil(data.getPerformance()));


            int rowsaffected = database.update(EncryptedStrings.moduleProgressTable, values, EncryptedStrings.moduleIdColumn+"=?", new String[]{data.getLearningmoduleid()});
            // No row exists for this module yet, so the same values are inserted; the method still
            // returns 0 in this case, just as after an exception.
            if(rowsaffected == 0){
                database.insertWithOnConflict(EncryptedStrings.moduleProgressTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            return rowsaffected;
        }catch(Exception e){
            SMUDEUtils.printStack(e);
        }
        return 0;
    }



}
