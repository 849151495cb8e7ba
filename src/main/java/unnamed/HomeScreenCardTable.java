package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* The name AttachmentRepository uses for HomeScreenCardDatabase, with its callers' method names. */
public class HomeScreenCardTable extends HomeScreenCardDatabase {
    public static void clearTable(SQLiteDatabase db) {
        clearAll(db);
    }

    public static long updateCardStatus(String sourceEntityId, SQLiteDatabase db) {
        return deleteById(sourceEntityId, db);
    }
}
