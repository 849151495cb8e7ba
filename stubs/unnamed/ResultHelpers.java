// Stand-in for the Firebase Remote Config result helpers (renamed): status of a code, values and metadata of an answer.
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ResultHelpers {
    public static Status toStatus(int code) {
        return new Status(code, code == 0 ? "SUCCESS" : "FETCH_STATUS_" + code);
    }

    /** Values by namespace; the stand-in DataHolder carries no rows, so this is empty. */
    public static Map<String, TreeMap<String, byte[]>> extractValues(ConfigValue value) {
        return new HashMap<>();
    }

    public static List<byte[]> extractMetadata(ConfigValue value) {
        return new ArrayList<>();
    }
}
