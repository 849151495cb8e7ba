// Stand-in for the listener / output snapshot type of ListenerRegistry and DelegatingSession (Apache HttpClient).
package unnamed;

public interface OutputData {
}
