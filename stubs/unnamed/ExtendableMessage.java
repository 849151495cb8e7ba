// Stand-in for protobuf-nano ExtendableMessageNano<M>: keeps unknown fields as raw tagged bytes.
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends MessageBase {
    public List<byte[]> unknownFields;

    public boolean parseUnknownField(CodedInputReader input, int tag) throws IOException {
        int start = input.getPosition();
        if (!input.skipField(tag)) return false;
        if (unknownFields == null) unknownFields = new ArrayList<>();
        byte[] tagBytes = CodedOutputWriter.varint(tag);
        byte[] body = input.bytesFrom(start);
        byte[] raw = new byte[tagBytes.length + body.length];
        System.arraycopy(tagBytes, 0, raw, 0, tagBytes.length);
        System.arraycopy(body, 0, raw, tagBytes.length, body.length);
        unknownFields.add(raw);
        return true;
    }

    @Override
    public void writeTo(CodedOutputWriter output) throws IOException {
        if (unknownFields != null) for (byte[] raw : unknownFields) output.writeRawBytes(raw);
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (unknownFields != null) for (byte[] raw : unknownFields) size += raw.length;
        return size;
    }
}
