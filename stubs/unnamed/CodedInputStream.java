// Stand-in for org.apache.http.HttpRequest (the deobfuscator named it CodedInputStream): an HTTP request message.
package unnamed;

import org.apache.http.RequestLine;

public interface CodedInputStream {
    boolean containsHeader(String name);

    RequestLine getRequestLine();

    LegacyMapType getParams();

    void addHeader(String name, String value);
}
