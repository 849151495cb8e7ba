/*
 * Billing-address dialog of the payment screens: the edit-and-submit dialog of
 * BillingAddressEditFragment2, shown over BillingAddressEditFragment.
 */
package unnamed;

public class BillingAddressDialog extends BillingAddressEditFragment2 {
    public static BillingAddressDialog dialog;

    public static BillingAddressDialog getInstance() {
        if (dialog == null) {
            dialog = new BillingAddressDialog();
        }
        return dialog;
    }
}
