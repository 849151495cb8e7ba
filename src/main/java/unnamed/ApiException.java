/*
 * Wraps a Status in a checked exception and keeps the Status for later queries. The message is the
 * status code, a colon and a space, then the status message, or nothing when that is null. Code 7
 * with a null message, for example, gives "7: ".
 */
package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * An exception carrying the {@code Status} of a failed call.
 */
public class ApiException extends Exception {
    public final Status status;
    
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));

        this.status = status;
    }

    /**
     * Returns the status code from the {@code Status} which caused this exception
     * to be created.
     */
    public int getStatusCode() {
        return status.getStatusCode();
    }

    /**
     * Returns the status message from the {@code Status} which caused this exception
     * to be created.
     */
    @Deprecated
    public String getStatusMessage() {
        return status.getStatusMessage();
    }
}
