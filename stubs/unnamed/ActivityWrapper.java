/* Stand-in for the Atom payment SDK's pay-activity state (renamed in this code): the activity, its
 * card-form views, the response arrays and the keys; computeSignature signs a response. */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ActivityWrapper {
    public final Activity activity;
    public final Context context;
    public String transactionStatus;
    public String[] responseKeys;
    public String[] responseValues;
    public String paymentMode;
    public String cardScheme;
    public String cardNumber;
    public EditText cardNumberInput;
    public Spinner monthSpinner;
    public Spinner yearSpinner;
    public EditText cvvField;
    public String secretKey;
    public String verifierKey;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** HMAC-SHA512 (hex) of the values joined in order; "" when there is no key. */
    public static String computeSignature(String key, String... values) {
        if (key == null) {
            return "";
        }
        try {
            StringBuilder data = new StringBuilder();
            for (String v : values) {
                data.append(v == null ? "" : v);
            }
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
