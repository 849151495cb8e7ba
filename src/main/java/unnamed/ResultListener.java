/*
 * Callback pair: a boolean handleEvent check and an onResult notification.
 */
package unnamed;

public interface ResultListener {
    boolean handleEvent(long res, TransactionRecord2 txnRec);
    void onResult(RequestEvent event);
}
