/*
 * Listener base with three abstract hooks for the start, end and single occurrence of a named
 * event, each given the name and two Bundles.
 */
package unnamed;

import android.os.Bundle;

public abstract class ScreenEventCallback {
    public ScreenEventCallback() {
    }

    public abstract void onEventBegin(String name, Bundle params, Bundle extras);

    public abstract void onEventEnd(String name, Bundle params, Bundle extras);

    public abstract void onEvent(String name, Bundle params, Bundle extras);
}
