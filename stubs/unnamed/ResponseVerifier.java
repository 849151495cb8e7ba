/* Stand-in for the Atom payment SDK's response verifier (renamed in this code). There is no
 * gateway to confirm a transaction with, so nothing is ever verified as paid. */
package unnamed;

public class ResponseVerifier {
    public boolean verify(String key, String merchantTxn, String amount, String date, String gatewayTxn) {
        return false;
    }
}
