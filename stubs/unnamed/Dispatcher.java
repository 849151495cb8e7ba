// Stand-in for a dispatcher (renamed) that takes deferred requests: queues them.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher {
    public final List<Request> requests = new ArrayList<>();

    public static void handleRequest(Dispatcher owner, Request request) {
        synchronized (owner.requests) { owner.requests.add(request); }
    }
}
