// Stand-in for the VdoCipher player SDK's DRM helpers: properties of the device's Widevine MediaDrm.
package unnamed;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrmUtils {
    public static JSONObject getDrmProperties() throws UnsupportedSchemeException {
        MediaDrm drm = new MediaDrm(MediaConstants.WIDEVINE_UUID);
        try {
            JSONObject o = new JSONObject();
            o.put("securityLevel", getSecurityLevel(drm));
            o.put("version", drm.getPropertyString(MediaDrm.PROPERTY_VERSION));
            return o;
        } catch (JSONException e) {
            return new JSONObject();
        } finally {
            drm.release();
        }
    }

    public static String getSecurityLevel(MediaDrm drm) {
        return drm.getPropertyString("securityLevel");
    }
}
