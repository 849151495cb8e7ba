/*
 * Coordinates two LoadRequests, where first is the main request and second is the secondary one,
 * under an optional parent Coordinator. setRequests must run before any other method, because
 * every operation dereferences both requests. second may set a resource only while first has none,
 * and only first may notify, when neither this coordinator nor its parents have a resource set.
 * Permission checks chain upward through canSetRequest and canNotifyRequest.
 */
package unnamed;

public class RequestCoordinator implements Coordinator, LoadRequest {

    public LoadRequest first;
    public LoadRequest second;
    public Coordinator parent;

    public RequestCoordinator(Coordinator parent) {
        this.parent = parent;
    }

    public void setRequests(LoadRequest first, LoadRequest second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void pause() {
        first.pause();
        second.pause();
    }

    @Override
    public void recycle() {
        first.recycle();
        second.recycle();
    }

    @Override
    public void clear() {
        // Clears second before first, the reverse of the order used by pause and recycle.
        second.clear();
        first.clear();
    }

    @Override
    public void begin() {
        // Starts second before first, and skips either one if it is already running.
        if (!second.isRunning()) {
            second.begin();
        }
        if (!first.isRunning()) {
            first.begin();
        }
    }

    @Override
    public boolean isRunning() {
        // Running and cancelled states follow first alone, while completion accepts either
        // request.
        return first.isRunning();
    }

    @Override
    public boolean isCancelled() {
        return first.isCancelled();
    }

    @Override
    public boolean isComplete() {
        return first.isComplete() || second.isComplete();
    }

    @Override
    public void onRequestSuccess(LoadRequest request) {
        // Success of second is not reported. Success of first goes to the parent, and a second
        // that has not finished is then cleared.
        if (!request.equals(second)) {
            if (parent != null) {
                parent.onRequestSuccess(this);
            }
            if (!second.isComplete()) {
                second.clear();
            }
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        return isParentAnyResourceSet() || isResourceSet();
    }

    @Override
    public boolean isResourceSet() {
        return first.isResourceSet() || second.isResourceSet();
    }

    @Override
    public boolean canSetResource(LoadRequest request) {
        // first may always set its resource, but second only while first has none set.
        return canSetRequest() && (request.equals(first)
                || !first.isResourceSet());
    }

    public final boolean isParentAnyResourceSet() {
        return parent != null && parent.isAnyResourceSet();
    }

    @Override
    public boolean canNotifyStatusChanged(LoadRequest request) {
        // Example: with no parent and no resource set, first is allowed and second is refused.
        return canNotifyRequest() && request.equals(first) && !isAnyResourceSet();
    }

    public final boolean canSetRequest() {
        return parent == null || parent.canSetResource(this);
    }

    public final boolean canNotifyRequest() {
        return parent == null || parent.canNotifyStatusChanged(this);
    }
}
