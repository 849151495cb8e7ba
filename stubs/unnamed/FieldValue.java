// Stand-in for Apache HttpCore's HttpRequestInterceptor (renamed): process a request; mergeFrom and apply are
// the names FieldSet and CompositeSerializer call it by.
package unnamed;

import java.io.IOException;

public interface FieldValue {
    void process(CodedInputStream request, KeyValueStore context) throws SdkException, IOException;

    default void mergeFrom(CodedInputStream request, KeyValueStore context) throws IOException, SdkException {
        process(request, context);
    }

    default void apply(ik1 request, KeyValueStore context) throws IOException, ek1 {
        try {
            process(request, context);
        } catch (ek1 e) {
            throw e;
        } catch (SdkException e) {
            throw new ek1(e.getMessage(), e);
        }
    }
}
