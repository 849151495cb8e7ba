// Stand-in for Apache HttpCore's BasicHeaderElement (renamed), handed on to the served class.
package unnamed;

import org.apache.http.message.BasicHeaderElement;

public class BasicHeader extends BasicHeaderElement implements Header {
    public BasicHeader(String name, String value, HeaderElement[] parameters) {
        super(name, value, parameters);
    }
}
