// Stand-in for Apache HttpCore's NameValuePair (renamed).
package unnamed;

public interface HeaderElement extends org.apache.http.NameValuePair {
}
