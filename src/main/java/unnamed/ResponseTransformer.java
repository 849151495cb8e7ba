/*
 * Contract for formatting either a RequestLine or a Header into a CharArrayBuffer (LineFormatter implements it).
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.RequestLine;
import org.apache.http.util.CharArrayBuffer;

public interface ResponseTransformer {

    CharArrayBuffer formatRequestLine(CharArrayBuffer response, RequestLine requestLine);

    CharArrayBuffer formatHeader(CharArrayBuffer request, Header requestResponse);
}
