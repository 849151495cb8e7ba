// Stand-in for Apache HttpCore's BasicNameValuePair (renamed).
package unnamed;

import org.apache.http.message.BasicNameValuePair;

public class SimpleHeaderElement extends BasicNameValuePair implements HeaderElement {
    public SimpleHeaderElement(String name, String value) {
        super(name, value);
    }
}
