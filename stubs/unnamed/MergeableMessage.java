// Stand-in for Apache HttpCore's HttpProcessor (renamed): process a request and a response. CompositeSerializer
// names these write(..), FieldSet mergeFieldsFrom/mergeExtensionsFrom; each name hands on to the other.
package unnamed;

import java.io.IOException;

public interface MergeableMessage {
    default void write(ik1 request, KeyValueStore context) throws IOException, SdkException {
        mergeFieldsFrom(request, context);
    }

    default void write(ExtensionInputStream response, KeyValueStore context) throws IOException, SdkException {
        mergeExtensionsFrom(response, context);
    }

    default void mergeFieldsFrom(CodedInputStream request, KeyValueStore context) throws IOException, SdkException {
        write((ik1) request, context);
    }

    default void mergeExtensionsFrom(ExtensionInputStream response, KeyValueStore context) throws IOException, SdkException {
        write(response, context);
    }
}
