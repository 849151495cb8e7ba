// Stand-in for Apache HttpCore's HeaderElement (renamed): one element of a parsed header value.
package unnamed;

public interface Header {
    String getName();

    String getValue();
}
