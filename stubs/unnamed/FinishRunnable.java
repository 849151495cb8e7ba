/* Stand-in for the Atom payment SDK's delayed finish (renamed in this code): ends the pay activity. */
package unnamed;

public class FinishRunnable implements Runnable {
    private final PaymentResponseHandler handler;

    public FinishRunnable(PaymentResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.finishActivity();
    }
}
