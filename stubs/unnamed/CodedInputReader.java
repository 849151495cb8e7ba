// Stand-in for protobuf-nano CodedInputByteBufferNano: reads the protobuf wire format from a byte array.
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CodedInputReader {
    private final byte[] buf;
    private int pos;
    private int limit;

    public CodedInputReader(byte[] buf) {
        this.buf = buf;
        this.limit = buf.length;
    }

    public int getPosition() { return pos; }

    public void rewindToPosition(int p) { pos = p; }

    byte[] bytesFrom(int start) { return Arrays.copyOfRange(buf, start, pos); }

    public int readTag() throws IOException { return pos >= limit ? 0 : (int) readRawVarint64(); }

    public long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= limit) throw new IOException("truncated message");
            byte b = buf[pos++];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IOException("malformed varint");
    }

    public int readInt32() throws IOException { return (int) readRawVarint64(); }

    public long readInt64() throws IOException { return readRawVarint64(); }

    public String readString() throws IOException {
        int len = readInt32();
        if (len < 0 || pos + len > limit) throw new IOException("truncated message");
        String s = new String(buf, pos, len, StandardCharsets.UTF_8);
        pos += len;
        return s;
    }

    public void readMessage(MessageBase msg) throws IOException {
        int len = readInt32();
        int oldLimit = limit;
        if (len < 0 || pos + len > oldLimit) throw new IOException("truncated message");
        limit = pos + len;
        msg.mergeFrom(this);
        pos = limit;
        limit = oldLimit;
    }

    /** Skips the field whose tag was just read; false for an end-group tag. */
    public boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case 0: readRawVarint64(); return true;
            case 1: pos += 8; return true;
            case 2: pos += readInt32(); return true;
            case 3:
                for (int t = readTag(); t != 0 && skipField(t); t = readTag()) { }
                return true;
            case 4: return false;
            case 5: pos += 4; return true;
            default: throw new IOException("invalid wire type");
        }
    }
}
