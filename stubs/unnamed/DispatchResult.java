// Stand-in for the Fabric HttpRequest (renamed) returned by RequestDispatcher.dispatch.
package unnamed;

public class DispatchResult {}
