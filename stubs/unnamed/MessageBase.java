// Stand-in for protobuf-nano MessageNano.
package unnamed;

import java.io.IOException;

public abstract class MessageBase {
    public volatile int cachedSize = -1;

    public abstract MessageBase mergeFrom(CodedInputReader input) throws IOException;

    public void writeTo(CodedOutputWriter output) throws IOException {
    }

    public int computeSerializedSize() { return 0; }

    public int getSerializedSize() { return cachedSize = computeSerializedSize(); }
}
