/*
 * Holds an HTTP response's status line, optional body, and headers inherited from
 * AbstractHttpRequest. The constructor copies protocol version, status code and reason phrase out
 * of the given StatusLine. getStatusLine returns that line. If the public statusLine field has
 * been set to null, it rebuilds one from the copied fields, falling back to HTTP/1.1 and to a
 * phrase looked up in the reason catalog.
 */
package unnamed;

import java.util.Locale;

import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.Args;

public class HttpStatusResponse extends AbstractHttpRequest implements ExtensionInputStream {
    public ResponseBody entity;
    public final LocalizedFormatter reasonCatalog;
    public Locale locale;
    public StatusLine statusLine;
    public ProtocolVersion protocolVersion = null;
    public int statusCode = 0;
    public String reasonPhrase = null;

    public HttpStatusResponse(StatusLine statusLine, LocalizedFormatter reasonCatalog, Locale locale) {
        // Args.notNull throws IllegalArgumentException for a null status line, so a constructed
        // instance always starts with a line.
        Args.notNull(statusLine, "Status line");
        this.statusLine = statusLine;
        this.protocolVersion = statusLine.getProtocolVersion();
        this.statusCode = statusLine.getStatusCode();
        this.reasonPhrase = statusLine.getReasonPhrase();
        this.reasonCatalog = reasonCatalog;
        this.locale = locale;
    }

    @Override // unnamed.ExtensionInputStream
    public StatusLine getStatusLine() {
        if (this.statusLine == null) {
            ProtocolVersion protocolVersion = this.protocolVersion;
            if (protocolVersion == null) {
                protocolVersion = HttpVersion.HTTP_1_1;
            }
            // Example: statusCode 404, reasonPhrase null and a catalog present give HTTP/1.1 404
            // with the catalog's text for 404 in the chosen locale; with no catalog the phrase
            // stays null.
            this.statusLine = new BasicStatusLine(protocolVersion, this.statusCode, this.reasonPhrase != null ? this.reasonPhrase : getReasonPhrase(this.statusCode));
        }
        return this.statusLine;
    }

    @Override // unnamed.ExtensionInputStream
    public void setEntity(ResponseBody entity) {
        this.entity = entity;
    }

    @Override // unnamed.ExtensionInputStream
    public ResponseBody getEntity() {
        return this.entity;
    }

    /**
     * The parameter is the status code; a null locale falls back to the JVM default locale.
     */
    public String getReasonPhrase(int position) {
        LocalizedFormatter rc = this.reasonCatalog;
        String reason = null;
        if (rc != null) {
            Locale loc = this.locale;
            if (loc == null) {
                loc = Locale.getDefault();
            }
            return rc.getLocalizedString(position, loc);
        }
        return reason;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getStatusLine());
        sb.append(' ');
        sb.append(this.headers);
        if (this.entity != null) {
            sb.append(' ');
            sb.append(this.entity);
        }
        return sb.toString();
    }

    @Override // unnamed.ExtensionInputStream
    public ProtocolVersion getProtocolVersion() {
        return this.protocolVersion;
    }
}
