// Stand-in for the Crashlytics report constants (default custom metadata).
package unnamed;

import java.util.Collections;
import java.util.Map;

public class ReportConstants {
    public static final Map<String, String> DEFAULT_METADATA = Collections.singletonMap("report_type", "java");
}
