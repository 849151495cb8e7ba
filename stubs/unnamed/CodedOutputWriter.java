// Stand-in for protobuf-nano CodedOutputByteBufferNano: writes the protobuf wire format into a byte array.
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CodedOutputWriter {
    private final byte[] buf;
    private int pos;

    public CodedOutputWriter(byte[] buf) { this.buf = buf; }

    static byte[] varint(long v) {
        byte[] out = new byte[varintSize(v)];
        for (int i = 0; i < out.length; i++, v >>>= 7) out[i] = (byte) (i == out.length - 1 ? v & 0x7f : (v & 0x7f) | 0x80);
        return out;
    }

    static int varintSize(long v) {
        int n = 1;
        while ((v >>>= 7) != 0) n++;
        return n;
    }

    public void writeRawBytes(byte[] b) throws IOException {
        if (pos + b.length > buf.length) throw new IOException("out of space");
        System.arraycopy(b, 0, buf, pos, b.length);
        pos += b.length;
    }

    private void writeVarint(long v) throws IOException { writeRawBytes(varint(v)); }

    public void writeInt32(int field, int v) throws IOException { writeVarint(field << 3); writeVarint(v); }

    public void writeInt64(int field, long v) throws IOException { writeVarint(field << 3); writeVarint(v); }

    public void writeString(int field, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarint(field << 3 | 2);
        writeVarint(b.length);
        writeRawBytes(b);
    }

    public void writeMessage(int field, MessageBase m) throws IOException {
        writeVarint(field << 3 | 2);
        writeVarint(m.getSerializedSize());
        m.writeTo(this);
    }

    public static int computeInt32Size(int field, int v) { return varintSize(field << 3) + varintSize(v); }

    public static int computeInt64Size(int field, long v) { return varintSize(field << 3) + varintSize(v); }

    public static int computeStringSize(int field, String s) {
        int len = s.getBytes(StandardCharsets.UTF_8).length;
        return varintSize(field << 3) + varintSize(len) + len;
    }

    public static int computeMessageSize(int field, MessageBase m) {
        int len = m.getSerializedSize();
        return varintSize(field << 3) + varintSize(len) + len;
    }
}
