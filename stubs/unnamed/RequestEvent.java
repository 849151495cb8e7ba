// Stand-in for a Play services result event (renamed) passed to ResultListener.onResult.
package unnamed;

public class RequestEvent {}
