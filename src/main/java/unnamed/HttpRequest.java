/*
 * Request contract exposing the method, the target URI and the abort state.
 */
package unnamed;

import java.net.URI;

public interface HttpRequest extends CodedInputStream {
    String getMethod();

    URI getURI();

    boolean isAborted();
}
