// Stand-in for Apache HttpClient's CookieAttributeHandler (renamed).
package unnamed;

public interface AttributeHandler {
    void handle(ValueSink target, String value) throws ProtocolException;

    boolean isAllowed(PathItem item, Response2 origin);

    void validate(PathItem item, Response2 origin) throws ProtocolException;
}
