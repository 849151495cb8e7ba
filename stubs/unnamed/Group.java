// Stand-in for org.apache.http.Header (renamed): a header name and value.
package unnamed;

public interface Group {
    String getName();

    String getValue();
}
