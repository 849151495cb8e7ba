/*
 * Contract for a named resource with a length, readable as a stream.
 */
package unnamed;

import java.io.InputStream;

public interface ResourceSource {
    String getName();

    InputStream openStream();

    String[] getNames();

    long getLength();
}
