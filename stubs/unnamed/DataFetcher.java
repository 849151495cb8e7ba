/* Stand-in for Glide 3's DataFetcher (renamed in this code): opens the data of one model. */
package unnamed;

import java.io.IOException;

public interface DataFetcher<T> {
    T loadData() throws IOException;

    void cleanup();
}
