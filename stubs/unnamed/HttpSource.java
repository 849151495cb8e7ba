// Stand-in for ExoPlayer's HttpDataSource (renamed): BaseFactory (AbstractFactory) and RequestProperties (RequestHeaders).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public interface HttpSource {
    abstract class AbstractFactory implements HttpHeaderBuilder.Factory, DataSource.Factory {
        public final RequestHeaders requestProperties = new RequestHeaders();

        @Override
        public RequestHeaders getRequestProperties() {
            return requestProperties;
        }
    }

    final class RequestHeaders {
        /**
         * This map is exposed directly, while ExoPlayer's RequestProperties keeps it private and
         * hands out copies through getSnapshot.
         */
        public final Map<String, String> map = new HashMap<>();

        public synchronized void set(String name, String value) {
            map.put(name, value);
        }

        public void a(String name, String value) {
            set(name, value);
        }
    }
}
