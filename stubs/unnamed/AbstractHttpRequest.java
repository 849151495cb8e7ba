// Stand-in for Apache HttpCore's AbstractHttpMessage (renamed): the message's headers.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHttpRequest {
    public final List<Group> headers = new ArrayList<>();
}
