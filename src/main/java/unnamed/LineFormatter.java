/*
 * Writes HTTP-style start lines and headers as text into a reusable CharArrayBuffer. Each format method
 * checks its argument, gets a buffer from initBuffer, and then calls the matching append method,
 * which reserves capacity and appends without clearing. initBuffer clears a buffer that is passed
 * in, or creates a new one. formatProtocolVersion renders "name/major.minor" for both start-line
 * writers, and getProtocolLength estimates that length. The class has no instance fields, so
 * DEFAULT can be shared.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;

public class LineFormatter implements ResponseTransformer {

    public final static LineFormatter DEFAULT;

    static {
        new LineFormatter();
        DEFAULT = new LineFormatter();
    }

    @Override
    public CharArrayBuffer formatHeader(
            final CharArrayBuffer buffer,
            final Header header) {
        Args.notNull(header, "Header");
        CharArrayBuffer result;
        // A header that already carries its serialized form is returned as its own payload; the
        // caller's buffer is then neither cleared nor written, and the result may be a different
        // object from the one passed in.
        if (header instanceof ResponseSource) {
            result = ((ResponseSource) header).getPayload();
        } else {
            result = initBuffer(buffer);
            appendHeader(result, header);
        }

        return result;
    }

    /**
     * For "HTTP" this gives 4 + 4 = 8, the length of "HTTP/1.1"; a version with a two-digit part
     * renders longer than this estimate.
     */
    public int getProtocolLength(final ProtocolVersion version) {
        return version.getProtocol().length() + 4; // room for the protocol name plus "/1.1"
    }

    /**
     * Clears a reused buffer, so any earlier content is lost; with null a buffer of capacity 64 is
     * created.
     */
    public CharArrayBuffer initBuffer(final CharArrayBuffer buffer) {
        final CharArrayBuffer result;
        if (buffer != null) {
            buffer.clear();
            result = buffer;
        } else {
             result = new CharArrayBuffer(64);
        }
        return result;
    }

    @Override
    public CharArrayBuffer formatRequestLine(
            final CharArrayBuffer buffer,
            final RequestLine requestLine) {
        Args.notNull(requestLine, "Request line");
        final CharArrayBuffer result = initBuffer(buffer);
        appendRequestLine(result, requestLine);
        return result;
    }

    public void appendRequestLine(final CharArrayBuffer buffer,
                                  final RequestLine requestLine) {
        final String method = requestLine.getMethod();
        final String requestUri = requestLine.getUri();
        // room for "GET /index.html HTTP/1.1"
        buffer.ensureCapacity(method.length() + 1 + requestUri.length() + 1 + getProtocolLength(requestLine.getProtocolVersion()));
        buffer.append(method);
        buffer.append(' ');
        buffer.append(requestUri);
        buffer.append(' ');
        formatProtocolVersion(buffer, requestLine.getProtocolVersion());
    }

    public void appendStatusLine(final CharArrayBuffer buffer,
                                 final StatusLine statusLine) {
        // room for "HTTP/1.1 200 " plus the reason phrase
        int len = getProtocolLength(statusLine.getProtocolVersion()) + 1 + 3 + 1;
        final String reasonPhrase = statusLine.getReasonPhrase();
        if (reasonPhrase != null) {
            len += reasonPhrase.length();
        }
        // For HTTP/1.1 with reason "OK", len is 8 + 1 + 3 + 1 + 2 = 15, the length of "HTTP/1.1
        // 200 OK"; the 3 assumes a three-digit status code.
        buffer.ensureCapacity(len);
        formatProtocolVersion(buffer, statusLine.getProtocolVersion());
        buffer.append(' ');
        buffer.append(Integer.toString(statusLine.getStatusCode()));
        // The space after the code is written even when the reason phrase is null, so the line
        // then ends in a space.
        buffer.append(' ');
        if (reasonPhrase != null) {
            buffer.append(reasonPhrase);
        }
    }

    public CharArrayBuffer formatStatusLine(final CharArrayBuffer buffer,
                                       final StatusLine statusLine) {
        Args.notNull(statusLine, "Status line");
        final CharArrayBuffer result = initBuffer(buffer);
        appendStatusLine(result, statusLine);
        return result;
    }

    public CharArrayBuffer formatProtocolVersion(final CharArrayBuffer buffer,
                                            final ProtocolVersion version) {
        Args.notNull(version, "Protocol version");
        final int maxLen = getProtocolLength(version);
        final CharArrayBuffer result;
        // Unlike initBuffer, this does not clear a buffer that is passed in: the version is
        // appended after whatever it holds, which is what the start-line writers rely on.
        if (buffer == null) {
            result = new CharArrayBuffer(maxLen);
        } else {
            result = buffer;
            result.ensureCapacity(maxLen);
        }

        result.append(version.getProtocol());
        result.append('/');
        result.append(Integer.toString(version.getMajor()));
        result.append('.');
        result.append(Integer.toString(version.getMinor()));

        return result;
    }

    public void appendHeader(final CharArrayBuffer buffer,
                             final Header header) {
        final String name = header.getName();
        final String value = header.getValue();

        // The 2 reserves room for the ": " separator; a null value still writes the name and
        // separator, giving "Name: ".
        int len = name.length() + 2;
        if (value != null) {
            len += value.length();
        }
        buffer.ensureCapacity(len);

        buffer.append(name);
        buffer.append(": ");
        if (value != null) {
            buffer.append(value);
        }
    }

}
