// Stand-in for Apache HttpCore's AbstractHttpMessage (renamed): the message's headers.
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class AbstractHttpRequest {
    public final List<Header> headers = new ArrayList<>();
}
