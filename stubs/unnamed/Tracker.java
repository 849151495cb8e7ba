// Stand-in for Play services StatusExceptionMapper (marker passed to the GoogleApi constructor).
package unnamed;

public interface Tracker {
}
