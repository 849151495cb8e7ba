// Stand-in for the context parameter of TaskResultHandler (Apache HttpClient's HttpContext/auth state).
package unnamed;

public interface SessionContext {
}
