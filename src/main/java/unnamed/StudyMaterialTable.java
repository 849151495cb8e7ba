package unnamed;

import android.database.sqlite.SQLiteDatabase;

/* A key/value study-material table, created and dropped with the database. */
public class StudyMaterialTable {
    public static void createTable(SQLiteDatabase db) {
        TableSql.create(db, "study_materials", TableSql.text("material_key", "material_value"));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, "study_materials");
    }
}
