/* Stand-in for the LZMA SDK's range decoder (renamed in this code): adaptive binary probabilities
 * of 11 bits, a 32-bit range and code read a byte at a time from the compressed stream. */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class RangeDecoder {
    private static final int PROB_BITS = 11;
    private static final int MOVE_BITS = 5;
    private InputStream stream;
    private int range;
    private int code;

    public static void initBitModels(short[] probs) {
        Arrays.fill(probs, (short) (1 << (PROB_BITS - 1)));
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public void releaseStream() {
        stream = null;
    }

    public void init() throws IOException {
        range = -1;
        code = 0;
        for (int i = 0; i < 5; i++) {
            code = (code << 8) | next();
        }
    }

    public int decodeBit(short[] probs, int index) throws IOException {
        int prob = probs[index];
        int bound = (range >>> PROB_BITS) * prob;
        int bit;
        if (Integer.compareUnsigned(code, bound) < 0) {
            range = bound;
            probs[index] = (short) (prob + (((1 << PROB_BITS) - prob) >>> MOVE_BITS));
            bit = 0;
        } else {
            range -= bound;
            code -= bound;
            probs[index] = (short) (prob - (prob >>> MOVE_BITS));
            bit = 1;
        }
        normalize();
        return bit;
    }

    public int decodeDirectBits(int count) throws IOException {
        int result = 0;
        for (int i = 0; i < count; i++) {
            range >>>= 1;
            result <<= 1;
            if (Integer.compareUnsigned(code, range) >= 0) {
                code -= range;
                result |= 1;
            }
            normalize();
        }
        return result;
    }

    private void normalize() throws IOException {
        if ((range >>> 24) == 0) {
            range <<= 8;
            code = (code << 8) | next();
        }
    }

    private int next() throws IOException {
        int b = stream.read();
        if (b < 0) {
            // A short stream throws EOFException here, whereas the LZMA SDK decoder ORs the -1
            // from read() into code and goes on.
            throw new EOFException("LZMA stream ended early");
        }
        return b;
    }
}
