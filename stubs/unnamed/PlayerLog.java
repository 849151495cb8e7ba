// Stand-in for the VdoCipher player SDK's static player helpers; they hand on to VdoUtils and android.util.Log.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class PlayerLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String stateName(int state) {
        return VdoUtils.stateName(state);
    }

    public static TrackInfo makeTrackInfo(int renderer, int group, int track, int type, Format format) {
        return VdoUtils.createTrackInfo(renderer, group, track, type, format);
    }

    public static int rendererIndexOf(int id) {
        return id < 0 ? -1 : VdoUtils.getTypeIndex(id);
    }

    public static int groupIndexOf(int id) {
        return id < 0 ? -1 : VdoUtils.getGroupIndex(id);
    }

    public static int trackIndexOf(int id) {
        return id < 0 ? -1 : VdoUtils.getTrackIndex(id);
    }

    public static void reportLoadError(Context context, SpecResult.SpecData data, ErrorInfo info, Throwable t) {
        VdoUtils.reportError(context, data, info, t);
    }

    public static boolean isEmpty(String s) {
        return VdoUtils.isEmpty(s);
    }

    public static String userAgent(Context context, String name) {
        return VdoUtils.buildUserAgent(context, name);
    }
}
