// Stand-in for the Firebase Remote Config fetch result (renamed).
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CacheResult extends RequestResult {
    byte[] getBytes(String key, byte[] defaultValue, String namespace);

    Status getStatus();

    List<byte[]> getExtras();

    Map<String, Set<String>> getKeys();

    long getSequence();
}
