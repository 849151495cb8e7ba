// Stand-in for the Firebase measurement log redaction (renamed): hides an app id in log lines.
package unnamed;

public class LogRedactor {
    public static Object redact(String appId) { return appId == null ? null : "<redacted app id>"; }
}
