/* Stand-in for the LZMA SDK's bit-tree decoder (renamed in this code): a symbol of numBits bits is
 * read bit by bit, each bit with its own probability chosen by the bits read so far. */
package unnamed;

import java.io.IOException;

public class BitTreeDecoder {
    private final short[] models;
    private final int numBits;

    public BitTreeDecoder(int numBits) {
        this.numBits = numBits;
        this.models = new short[1 << numBits];
    }

    public void init() {
        RangeDecoder.initBitModels(models);
    }

    /** Most significant bit first. */
    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int node = 1;
        for (int i = 0; i < numBits; i++) {
            node = (node << 1) | rangeDecoder.decodeBit(models, node);
        }
        return node - (1 << numBits);
    }

    /** Least significant bit first. */
    public int reverseDecode(RangeDecoder rangeDecoder) throws IOException {
        return reverseDecode(models, 0, rangeDecoder, numBits);
    }

    public static int reverseDecode(short[] models, int offset, RangeDecoder rangeDecoder, int numBits) throws IOException {
        int node = 1;
        int symbol = 0;
        for (int i = 0; i < numBits; i++) {
            int bit = rangeDecoder.decodeBit(models, offset + node);
            node = (node << 1) | bit;
            symbol |= bit << i;
        }
        return symbol;
    }
}
