/* Stand-in for Glide 3's StreamModelLoader (obfuscated name zl). */
package unnamed;

import java.io.InputStream;

public interface zl<T> extends kl<T, InputStream> {
}
