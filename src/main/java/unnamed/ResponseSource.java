/*
 * A Response that also gives its payload and its status code.
 */
package unnamed;

public interface ResponseSource extends Response {
   Payload getPayload();

   int getStatusCode();
}
