// Stand-in for Apache HttpCore's BasicStatusLine (renamed): version, code and reason.
package unnamed;

import org.apache.http.util.Args;
import org.apache.http.ProtocolVersion;

public class DefaultStatusLine implements StatusLine {
    private final ProtocolVersion version;
    private final int statusCode;
    private final String reasonPhrase;

    public DefaultStatusLine(ProtocolVersion version, int statusCode, String reasonPhrase) {
        this.version = Args.notNull(version, "Version");
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public ProtocolVersion getProtocolVersion() {
        return version;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public String toString() {
        return LineFormatter.DEFAULT.formatStatusLine(null, this).toString();
    }
}
