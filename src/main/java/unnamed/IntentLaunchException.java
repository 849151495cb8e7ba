/*
 * An exception that carries, along with its message, the Intent it concerns in a public final
 * field.
 */
package unnamed;

import android.content.Intent;

public class IntentLaunchException extends Exception {
    public final Intent intent;

    public IntentLaunchException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
