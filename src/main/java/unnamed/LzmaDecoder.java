/*
 * Decodes a raw LZMA stream into an output stream. It reads bits through the range decoder, using
 * adaptive probability arrays and bit-tree decoders for literals, match lengths and distances.
 * readProperties, or setLcLpPb together with setDictionarySize, must run before decode: they
 * allocate the literal coders and the output window that resetState and decode use. decode keeps
 * the four most recent match distances in rep0 to rep3 and passes the state changes to
 * IndexMapper. It returns false on distances that point outside the decoded data, and true when
 * outSize bytes have been written or the end marker is read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzmaDecoder {
    /**
     * Decodes match lengths in three ranges: 0 to 7 with a 3-bit tree for each position state, 8
     * to 15 with a second 3-bit tree for each position state, and 16 to 271 with one shared 8-bit
     * tree. Callers add 2, giving lengths from 2 to 273.
     */
    public class LenDecoder {
        public short[] m_Choice = new short[2];
        public BitTreeDecoder m_HighCoder = new BitTreeDecoder(8);
        public BitTreeDecoder[] m_LowCoder = new BitTreeDecoder[16];
        public BitTreeDecoder[] m_MidCoder = new BitTreeDecoder[16];
        public int m_NumPosStates = 0;

        /**
         * Resets only the position-state trees that ensurePosStates has created so far.
         */
        public void resetLenCoders() {
            RangeDecoder.initBitModels(this.m_Choice);
            for (int posState = 0; posState < this.m_NumPosStates; posState++) {
                this.m_LowCoder[posState].init();
                this.m_MidCoder[posState].init();
            }
            this.m_HighCoder.init();
        }

        /**
         * Only grows the arrays, so trees made for a larger pb are kept when pb gets smaller; the
         * arrays have 16 slots, which is enough for the largest pb of 4.
         */
        public void ensurePosStates(int numPosStates) {
            while (this.m_NumPosStates < numPosStates) {
                this.m_LowCoder[this.m_NumPosStates] = new BitTreeDecoder(3);
                this.m_MidCoder[this.m_NumPosStates] = new BitTreeDecoder(3);
                this.m_NumPosStates++;
            }
        }

        public int decodeLen(RangeDecoder rangeDecoder, int posState) throws IOException {
            if (rangeDecoder.decodeBit(this.m_Choice, 0) == 0) {
                return this.m_LowCoder[posState].decode(rangeDecoder);
            }
            int symbol;
            if (rangeDecoder.decodeBit(this.m_Choice, 1) == 0) {
                symbol = this.m_MidCoder[posState].decode(rangeDecoder);
            } else {
                // The high tree result is shifted by 8 here and by another 8 on return. For
                // example, a high symbol of 5 gives a length of 21, and the caller then adds 2 to
                // make 23.
                symbol = this.m_HighCoder.decode(rangeDecoder) + 8;
            }
            return symbol + 8;
        }
    }

    public class LiteralDecoder {
        public LiteralCoder[] m_Coders;
        public int m_NumPosBits;
        public int m_NumPrevBits;
        public int m_PosMask;

        /**
         * Each coder holds 768 probabilities: slots 1 to 255 for plain decoding, and two blocks of
         * 256 starting at 256 and 512, chosen by the current bit of the match byte.
         */
        public class LiteralCoder {
            public short[] m_Decoders = new short[768];

            public byte decodeNormal(RangeDecoder rangeDecoder) throws IOException {
                // The symbol starts at 1 as a marker bit, so after eight bits it lies between 256
                // and 511 and the byte cast drops the marker. For example, bits 0,1,0,0,0,0,0,1
                // give 321, which becomes the byte 65.
                int symbol = 1;
                do {
                    symbol = (symbol << 1) | rangeDecoder.decodeBit(this.m_Decoders, symbol);
                } while (symbol < 256);
                return (byte) symbol;
            }

            public byte decodeWithMatchByte(RangeDecoder rangeDecoder, byte matchByte) throws IOException {
                int symbol = 1;
                while (true) {
                    int matchBit = (matchByte >> 7) & 1;
                    matchByte = (byte) (matchByte << 1);
                    // The probability block is chosen by the next bit of the match byte, taken
                    // from its top bit down.
                    int bit = rangeDecoder.decodeBit(this.m_Decoders, ((matchBit + 1) << 8) + symbol);
                    symbol = (symbol << 1) | bit;
                    if (matchBit != bit) {
                        // once the match byte diverges, the rest is decoded without it
                        while (symbol < 256) {
                            symbol = (symbol << 1) | rangeDecoder.decodeBit(this.m_Decoders, symbol);
                        }
                        break;
                    }
                    if (symbol >= 256) {
                        break;
                    }
                }
                return (byte) symbol;
            }

            public void resetProbs() {
                RangeDecoder.initBitModels(this.m_Decoders);
            }
        }

        public void resetCoders() {
            // Covers all 1 << (lp + lc) coders, so setProperties must have allocated m_Coders
            // first.
            int numStates = 1 << (this.m_NumPosBits + this.m_NumPrevBits);
            for (int i = 0; i < numStates; i++) {
                this.m_Coders[i].resetProbs();
            }
        }

        public void setProperties(int numPosBits, int numPrevBits) {
            // The coder array is reallocated only when lc or lp changes; otherwise the existing
            // coders are kept and resetCoders clears them.
            if (this.m_Coders == null || this.m_NumPrevBits != numPrevBits || this.m_NumPosBits != numPosBits) {
                this.m_NumPosBits = numPosBits;
                this.m_PosMask = (1 << numPosBits) - 1;
                this.m_NumPrevBits = numPrevBits;
                int numStates = 1 << (this.m_NumPrevBits + this.m_NumPosBits);
                this.m_Coders = new LiteralCoder[numStates];
                for (int i = 0; i < numStates; i++) {
                    this.m_Coders[i] = new LiteralCoder();
                }
            }
        }

        public LiteralCoder getCoder(int pos, byte prevByte) {
            // The index joins the low lp bits of the position with the top lc bits of the previous
            // byte. For example, with lc 3 and lp 0, a previous byte of 0xE1 selects coder 7; with
            // lc 0 the shift by 8 always gives 0.
            return this.m_Coders[((pos & this.m_PosMask) << this.m_NumPrevBits) + ((prevByte & 255) >>> (8 - this.m_NumPrevBits))];
        }
    }

    private static final int kEndPosModelIndex = 14;
    private static final int kNumAlignBits = 4;
    private static final int kNumFullDistances = 128;
    private static final int kStartPosModelIndex = 4;

    public BitTreeDecoder alignDecoder = new BitTreeDecoder(4);
    /**
     * 192 is 12 states times 16 position states, indexed as (state << 4) + posState; the 12-entry
     * arrays are indexed by state alone.
     */
    public short[] isMatch = new short[192];
    public short[] isRep = new short[12];
    public short[] isRep0Long = new short[192];
    public short[] isRepG0 = new short[12];
    public short[] isRepG1 = new short[12];
    public short[] isRepG2 = new short[12];
    /**
     * One 6-bit slot tree for each length bucket chosen by IndexMapper.clampedOffset.
     */
    public BitTreeDecoder[] kDistSlotDecoders = new BitTreeDecoder[4];
    public LenDecoder lenDecoder = new LenDecoder();
    public LiteralDecoder literalDecoder = new LiteralDecoder();
    public OutWindow m_OutWindow = new OutWindow();
    public RangeDecoder m_RangeDecoder = new RangeDecoder();
    public int posMask;
    /**
     * Holds the reverse-decoded extra bits for distance slots 4 to 13.
     */
    public short[] posModel = new short[(kNumFullDistances - kEndPosModelIndex)];
    public LenDecoder repLenDecoder = new LenDecoder();
    public int windowSize = -1;
    public int dictionarySizeCheck = -1;

    public LzmaDecoder() {
        for (int i = 0; i < 4; i++) {
            this.kDistSlotDecoders[i] = new BitTreeDecoder(6);
        }
    }

    public void resetState() throws IOException {
        // Also resets the range decoder at the end, so decode attaches both streams before calling
        // this method.
        this.m_OutWindow.init(false);
        RangeDecoder.initBitModels(this.isMatch);
        RangeDecoder.initBitModels(this.isRep0Long);
        RangeDecoder.initBitModels(this.isRep);
        RangeDecoder.initBitModels(this.isRepG0);
        RangeDecoder.initBitModels(this.isRepG1);
        RangeDecoder.initBitModels(this.isRepG2);
        RangeDecoder.initBitModels(this.posModel);
        this.literalDecoder.resetCoders();
        for (int i = 0; i < 4; i++) {
            this.kDistSlotDecoders[i].init();
        }
        this.lenDecoder.resetLenCoders();
        this.repLenDecoder.resetLenCoders();
        this.alignDecoder.init();
        this.m_RangeDecoder.init();
    }

    public boolean readProperties(byte[] properties) {
        if (properties.length < 5) {
            return false;
        }
        // The first byte packs (pb * 5 + lp) * 9 + lc. For example, 93 gives lc = 3, then 10 / 5
        // gives lp = 0 and pb = 2.
        int val = properties[0] & 255;
        int lc = val % 9;
        int remainder = val / 9;
        int lp = remainder % 5;
        int pb = remainder / 5;
        int dictionarySize = 0;
        for (int i = 0; i < 4; i++) {
            // The next four bytes are read as a little-endian size. If the top byte is 0x80 or
            // higher, the int becomes negative and setDictionarySize rejects it.
            dictionarySize += (properties[i + 1] & 255) << (i * 8);
        }
        if (setLcLpPb(lc, lp, pb)) {
            return setDictionarySize(dictionarySize);
        }
        return false;
    }

    public boolean setDictionarySize(int dictionarySize) {
        if (dictionarySize < 0) {
            return false;
        }
        if (this.windowSize != dictionarySize) {
            this.windowSize = dictionarySize;
            // dictionarySizeCheck is at least 1 and bounds valid distances, while the window
            // buffer is never smaller than 4096 bytes; neither is rebuilt when the size has not
            // changed.
            this.dictionarySizeCheck = Math.max(this.windowSize, 1);
            this.m_OutWindow.create(Math.max(this.dictionarySizeCheck, 4096));
        }
        return true;
    }

    public boolean setLcLpPb(int lc, int lp, int pb) {
        // Only upper bounds are checked here; readProperties never produces negative values.
        if (lc > 8 || lp > 4 || pb > 4) {
            return false;
        }
        this.literalDecoder.setProperties(lp, lc);
        int numPosStates = 1 << pb;
        this.lenDecoder.ensurePosStates(numPosStates);
        this.repLenDecoder.ensurePosStates(numPosStates);
        this.posMask = numPosStates - 1;
        return true;
    }

    public boolean decode(InputStream inStream, OutputStream outStream, long outSize) throws IOException {
        this.m_RangeDecoder.setStream(inStream);
        this.m_OutWindow.setStream(outStream);
        resetState();
        int state = IndexMapper.defaultValue();
        int rep0 = 0;
        int rep1 = 0;
        int rep2 = 0;
        int rep3 = 0;
        long nowPos64 = 0;
        byte prevByte = (byte) 0;
        while (true) {
            if (outSize < 0 || nowPos64 < outSize) {
                // posState uses the low pb bits of the output position and selects the isMatch,
                // isRep0Long and length contexts.
                int posState = ((int) nowPos64) & this.posMask;
                if (this.m_RangeDecoder.decodeBit(this.isMatch, (state << 4) + posState) == 0) {
                    LiteralDecoder.LiteralCoder decoder2 = this.literalDecoder.getCoder((int) nowPos64, prevByte);
                    // After a match-type state, the literal is decoded against the byte at
                    // distance rep0.
                    if (!IndexMapper.isBelowSeven(state)) {
                        prevByte = decoder2.decodeWithMatchByte(this.m_RangeDecoder, this.m_OutWindow.getByte(rep0));
                    } else {
                        prevByte = decoder2.decodeNormal(this.m_RangeDecoder);
                    }
                    this.m_OutWindow.putByte(prevByte);
                    state = IndexMapper.mapLevel(state);
                    nowPos64++;
                } else {
                    int len;
                    if (this.m_RangeDecoder.decodeBit(this.isRep, state) == 1) {
                        len = 0;
                        if (this.m_RangeDecoder.decodeBit(this.isRepG0, state) == 0) {
                            // A zero bit here is a one-byte repeat at rep0, and it skips the
                            // length decoder.
                            if (this.m_RangeDecoder.decodeBit(this.isRep0Long, (state << 4) + posState) == 0) {
                                state = IndexMapper.lowLevelAlternate(state);
                                len = 1;
                            }
                        } else {
                            int distance;
                            // Choosing rep1, rep2 or rep3 moves that distance to rep0 and shifts
                            // the newer ones down, so the most recently used distances stay first.
                            if (this.m_RangeDecoder.decodeBit(this.isRepG1, state) == 0) {
                                distance = rep1;
                            } else {
                                if (this.m_RangeDecoder.decodeBit(this.isRepG2, state) == 0) {
                                    distance = rep2;
                                } else {
                                    distance = rep3;
                                    rep3 = rep2;
                                }
                                rep2 = rep1;
                            }
                            rep1 = rep0;
                            rep0 = distance;
                        }
                        if (len == 0) {
                            len = this.repLenDecoder.decodeLen(this.m_RangeDecoder, posState) + 2;
                            state = IndexMapper.lowLevelValue(state);
                        }
                    } else {
                        rep3 = rep2;
                        rep2 = rep1;
                        rep1 = rep0;
                        len = this.lenDecoder.decodeLen(this.m_RangeDecoder, posState) + 2;
                        state = IndexMapper.highLevelValue(state);
                        int posSlot = this.kDistSlotDecoders[IndexMapper.clampedOffset(len)].decode(this.m_RangeDecoder);
                        // Slots below 4 are used as the distance directly. Higher slots form a
                        // base ((slot & 1) | 2) << ((slot >> 1) - 1) and add extra bits; for
                        // example, slot 9 gives base 24 plus 3 reverse-decoded bits, a range of 24
                        // to 31.
                        if (posSlot >= kStartPosModelIndex) {
                            int numDirectBits = (posSlot >> 1) - 1;
                            rep0 = ((posSlot & 1) | 2) << numDirectBits;
                            if (posSlot < kEndPosModelIndex) {
                                rep0 += BitTreeDecoder.reverseDecode(this.posModel, (rep0 - posSlot) - 1, this.m_RangeDecoder, numDirectBits);
                            } else {
                                // From slot 14 upward, all but the low four extra bits are read as
                                // plain bits, and the low four come from the align tree.
                                rep0 += this.m_RangeDecoder.decodeDirectBits(numDirectBits - kNumAlignBits) << kNumAlignBits;
                                rep0 += this.alignDecoder.reverseDecode(this.m_RangeDecoder);
                                // a distance of -1 marks the end of the stream
                                if (rep0 < 0) {
                                    if (rep0 == -1) {
                                        break;
                                    }
                                    // Any negative distance other than -1 is treated as corrupt
                                    // input.
                                    return false;
                                }
                            }
                        } else {
                            rep0 = posSlot;
                        }
                    }
                    // rep0 is zero-based, so it must be less than the bytes written so far and
                    // less than the dictionary size; otherwise the stream is rejected.
                    if (rep0 >= nowPos64 || rep0 >= this.dictionarySizeCheck) {
                        return false;
                    }
                    this.m_OutWindow.copyBlock(rep0, len);
                    nowPos64 += (long) len;
                    // The last byte written becomes the literal context for the next position.
                    prevByte = this.m_OutWindow.getByte(0);
                }
            } else {
                break;
            }
        }
        // Only the normal exits reach the flush and stream release; the false returns above skip
        // them.
        this.m_OutWindow.flush();
        this.m_OutWindow.releaseStream();
        this.m_RangeDecoder.releaseStream();
        return true;
    }
}
