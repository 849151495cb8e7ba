package unnamed;

/* Names of the recent-search table that SearchActivity checks before saving a query (SqlTableUtils' table). */
public final class MyOpenHelper {
    public static final String TABLE_RECENT_PROGRAMS_COLUMN_DATETIME = Tables.RECENT_ITEMS_TABLE, COLUMN_KEY_NAME = Tables.RECENT_ITEM;
}
