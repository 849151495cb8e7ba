/*
 * A Response that also gives its payload and its status code.
 */
package unnamed;

import org.apache.http.util.CharArrayBuffer;

public interface ResponseSource extends Response {
   CharArrayBuffer getPayload();

   int getStatusCode();
}
