/*
 * Stores payment orders in Tables.ORDERS_TABLE, keyed by ORDER_ID, through TableSql. insertOrder
 * and updateOrder take ContentValues built by the caller. updateStatus changes only the STATUS
 * column of one order id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/* The payment-order table: one row per order id, with its transaction fields and sync status. */
public class OrderTable {
    public static void createTable(SQLiteDatabase db) {
        // ORDER_ID is the text primary key; the other fields, amount and date included, go through
        // TableSql.text as a single column list.
        TableSql.create(db, Tables.ORDERS_TABLE, Tables.ORDER_ID + " TEXT PRIMARY KEY, " + TableSql.text(Tables.ROLL_NUMBER,
                Tables.SUBJECT_STRING, Tables.TRANSACTION_TYPE, Tables.TRANSACTION_BANK_NAME, Tables.TRANSACTION_NUMBER,
                Tables.TRANSACTION_AMOUNT, Tables.TRANSACTION_DATE, Tables.TRANSACTION_APPR_NO, Tables.TRANSACTION_STATUS,
                Tables.PAYMENT_TYPE, Tables.STATUS, Tables.ORDER_TYPE));
    }

    public static void dropTable(SQLiteDatabase db) {
        TableSql.drop(db, Tables.ORDERS_TABLE);
    }

    public static long insertOrder(ContentValues values, SQLiteDatabase db) {
        return TableSql.replace(db, Tables.ORDERS_TABLE, values);
    }

    public static long updateOrder(ContentValues values, String orderId, SQLiteDatabase db) {
        // Only the columns present in values are written, on the row matching orderId.
        return TableSql.update(db, Tables.ORDERS_TABLE, values, Tables.ORDER_ID, orderId);
    }

    public static long updateStatus(String orderId, String status, SQLiteDatabase db) {
        return TableSql.update(db, Tables.ORDERS_TABLE, TableSql.values(Tables.STATUS, status), Tables.ORDER_ID, orderId);
    }
}
