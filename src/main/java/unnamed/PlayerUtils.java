package unnamed;

import java.io.IOException;
import java.net.CookieHandler;

import org.json.JSONException;

/**
 * Player helpers for RalroNia: readable player states, and the one-time setup before init params are built.
 */
public final class PlayerUtils {

    public static String getStateName(boolean playWhenReady, int state) {
        return "playWhenReady " + playWhenReady + ", " + VdoUtils.stateName(state);
    }

    // Installs the shared cookie store the player's meta and stream requests use.
    public static void initialize() throws IOException, JSONException {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(VdoHlsSource.cookieManager);
        }
    }
}
