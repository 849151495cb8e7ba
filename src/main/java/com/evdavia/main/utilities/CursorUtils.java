/*
 * Looks columns up by name and returns null or 0 for an unknown column or an SQL NULL instead of
 * throwing.
 */
package com.evdavia.main.utilities;

import android.database.Cursor;

/* Null-safe reads of cursor columns by name. */
public class CursorUtils {

    public static boolean isCursorUsable(Cursor cursor) {
        // getCount runs the query. A usable cursor has at least one row, but may still sit before
        // the first one.
        return cursor != null && !cursor.isClosed() && cursor.getCount() > 0;
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an unknown name; both that case and NULL return null.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Returns 0 for a missing or NULL value, so callers cannot tell those apart from a stored
        // 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
