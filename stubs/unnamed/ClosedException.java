// Stand-in for Apache HttpClient's ConnectionShutdownException (renamed).
package unnamed;

public class ClosedException extends IllegalStateException {
    public ClosedException() {
        super("Connection already shutdown");
    }
}
