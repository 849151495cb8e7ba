// Stand-in for org.apache.http.HttpResponse (the deobfuscator named it ExtensionInputStream): an HTTP response.
package unnamed;

import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;

public interface ExtensionInputStream {
    StatusLine getStatusLine();

    void setEntity(ResponseBody entity);

    ResponseBody getEntity();

    ProtocolVersion getProtocolVersion();
}
