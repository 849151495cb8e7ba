/*
 * Extracts the extras Bundle from a PlaybackState passed in as an Object.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

public class PlaybackStateHelper {
    public PlaybackStateHelper() {
    }

    public static Bundle getExtras2(Object state) {
        // The cast throws ClassCastException when state is not a PlaybackState.
        return ((PlaybackState)state).getExtras();
    }
}
