// Stand-in for the Crashlytics Report interface.
package unnamed;

import java.io.File;
import java.util.Map;

public interface Report {
    enum Type { JAVA, NATIVE }

    Map<String, String> getCustomMetadata();
    File[] getFiles();
    String getFileName();
    String getIdentifier();
    Type getType();
    File getFile();
    void remove();
}
