// Stand-in for org.apache.http.HttpResponse (the deobfuscator named it ExtensionInputStream): an HTTP response.
package unnamed;

public interface ExtensionInputStream {
    StatusLine getStatusLine();

    void setEntity(ResponseBody entity);

    ResponseBody getEntity();

    ProtocolVersion getProtocolVersion();
}
