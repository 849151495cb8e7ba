/*
 * Formats a card number field into groups of four digits while the user types. For debit cards of
 * the Maestro scheme, it hides the expiry spinners, their labels and the CVV field once the number
 * reaches 19 digits. Edits made to the Editable here fire the watcher again, so each pass must
 * leave text that the checks accept unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class CardNumberWatcher implements TextWatcher {

    public ActivityWrapper cardForm;

    public CardNumberWatcher(ActivityWrapper cardForm) {
        this.cardForm = cardForm;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

        // drop a trailing space at a group boundary
        if (s.length() > 0 && (s.length() % 5) == 0) {
            final char c = s.charAt(s.length() - 1);
            if (' ' == c) {
                s.delete(s.length() - 1, s.length());
            }
        }

        // put a space before the digit that starts a new group of four
        if (s.length() > 0 && (s.length() % 5) == 0) {
            int length = s.length();
            char c = s.charAt(length - 1);
            if (Character.isDigit(c) && TextUtils.split(s.toString(), " ").length <= 4) {
                s.insert(length - 1, " ");
            }
        }

        // For "DC" with "MAESTRO", the spaces are stripped and the digit count decides the fields:
        // exactly 19 digits hides expiry and CVV, and any other length shows them. The month and
        // year labels are looked up by resource name at runtime.
        if (cardForm.paymentMode != null && cardForm.paymentMode.equalsIgnoreCase("DC")) {
            if (cardForm.cardScheme != null && cardForm.cardScheme.equalsIgnoreCase("MAESTRO")) {
                cardForm.cardNumber = cardForm.cardNumberInput.getText().toString();
                cardForm.cardNumber = cardForm.cardNumber.replaceAll(" ", "");
                TextView mrp = (android.widget.TextView) cardForm.activity.findViewById(
                        cardForm.activity.getResources().getIdentifier("tt_spMonth", "id", cardForm.activity.getPackageName()));
                TextView yrp = (android.widget.TextView) cardForm.activity.findViewById(
                        cardForm.activity.getResources().getIdentifier("tt_spYear", "id", cardForm.activity.getPackageName()));
                if (cardForm.cardNumber.length() == 19) {
                    cardForm.monthSpinner.setVisibility(View.GONE);
                    cardForm.yearSpinner.setVisibility(View.GONE);
                    cardForm.cvvField.setVisibility(View.GONE);
                    mrp.setVisibility(View.GONE);
                    yrp.setVisibility(View.GONE);
                } else {
                    cardForm.monthSpinner.setVisibility(View.VISIBLE);
                    cardForm.yearSpinner.setVisibility(View.VISIBLE);
                    cardForm.cvvField.setVisibility(View.VISIBLE);
                    mrp.setVisibility(View.VISIBLE);
                    yrp.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
