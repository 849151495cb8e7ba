// Stand-in for Apache HttpCore's HttpResponseInterceptor (renamed), under the two names its callers use.
package unnamed;

import java.io.IOException;

public interface ExtensionValue {
    void apply(ExtensionInputStream response, KeyValueStore context) throws IOException, ek1;

    default void mergeFrom(ExtensionInputStream response, KeyValueStore context) throws IOException, SdkException {
        apply(response, context);
    }
}
