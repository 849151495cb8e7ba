/*
 * Reads bits most-significant first from data up to limit, stepping over emulation prevention
 * bytes (a 3 after two zero bytes), and decodes Exp-Golomb codes. bytePos and bitPos form one
 * cursor shared by every read, skip and peek method. Each move ends in checkInvariants, which
 * requires the cursor to sit before limit, or exactly on it at bit 0. canReadBits only looks
 * ahead, and hasMoreRbspData saves and restores the cursor around its readBit calls.
 */
package unnamed;

public final class BitReader2 {

    public byte[] data;
    
    public int bytePos;
    
    public int bitPos;
    
    public int limit;

    public BitReader2(byte[] data, int startPos, int limit) {
        this.reset(data, startPos, limit);
    }

    public final void checkInvariants() {
        Assertions.checkState(bytePos >= 0 && (bytePos < limit
                || (bytePos == limit && bitPos == 0)));
    }

    
    public void reset(byte[] data, int bytePos, int limit) {
        this.data = data;
        this.bytePos = bytePos;
        this.limit = limit;
        this.bitPos = 0;
        checkInvariants();
    }

    /**
     * Computes where the cursor would be after bitsNum bits, adds one byte for each emulation
     * prevention byte passed, and checks that position against limit; the cursor itself does not
     * move.
     */
    public boolean canReadBits(int bitsNum) {
        int newBytePos = bytePos + (bitsNum / 8);
        int newBitPos = bitPos + bitsNum - (bitsNum / 8) * 8;

        if (newBitPos > 7) {
            newBytePos++;
            newBitPos -= 8;
        }

        // Check that the next byte is not emulation_prevention_three_byte
        for (int i = bytePos + 1; i <= newBytePos && newBytePos < limit; i++) {
            if (isEmulationPrevention(i)) {
                newBytePos++;
                i += 2;
            }
        }

        return newBytePos < limit || (newBytePos == limit && newBitPos == 0);
    }

    public int readBits(int bitsNum) {
        int returnValue = 0;

        // Example: bitPos 4 and bitsNum 8 make bitPos 12. The loop takes the current byte shifted
        // left by 4, the next byte's top four bits come from the shift right by 8 - 4 = 4, and the
        // mask keeps 8 bits.
        bitPos += bitsNum;
        while (bitPos > 8) {
            bitPos -= 8;
            int uLURBYte = (int) data[bytePos] & 0xFF;
            returnValue |= uLURBYte << bitPos;
            bytePos += isEmulationPrevention(bytePos + 1) ? 2 : 1;
        }

        int uLURBYte = (int) data[bytePos] & 0xFF;
        returnValue |= uLURBYte >> (8 - bitPos);

        returnValue &= 0xFFFFFFFF >>> (32 - bitsNum);
        // A read that ends exactly on a byte boundary moves to the next byte here, hopping over an
        // emulation prevention byte.
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += isEmulationPrevention(bytePos + 1) ? 2 : 1;
        }

        checkInvariants();

        return returnValue;
    }

    public boolean hasMoreRbspData() {
        // We assume the RBSP is well formed, i.e. we only need to check whether
        // we are currently reading the rbsp_stop_one_bit and its following zeros.
        int tmpByteOffset = bytePos;
        int tmpBitOffset = bitPos;

        // Count the zero bits before the next one bit.
        int trailingZeroCount = 0;
        while (bytePos < limit && !readBit()) {
            trailingZeroCount++;
        }

        // No one bit before the limit means there is no more data.
        boolean reachedLimit = bytePos == limit;

        bytePos = tmpByteOffset;
        bitPos = tmpBitOffset;

        // Check if the one bit found is actually the rbsp_stop_one_bit.
        return !reachedLimit && canReadBits(trailingZeroCount * 2 + 1);
    }

    public boolean readBit() {
        // Read current bit
        boolean returnValue = (data[bytePos] & (0x80 >> bitPos)) != 0;
        advanceBit();
        return returnValue;
    }

    /**
     * True when offset holds 3, the two bytes before it are 0, and offset lies in [2, limit).
     */
    public final boolean isEmulationPrevention(int offset) {
        return offset >= 2 && offset < limit && data[offset] == 3
                && data[offset - 2] == 0 && data[offset - 1] == 0;
    }

    // Reads an unsigned Exp-Golomb code.
    public final int readExpGolombCode() {
        // Example: bits 0 0 1 1 1 give two leading zeros, then readBits(2) = 3, so (1 << 2) - 1 +
        // 3 = 6. A lone 1 bit gives 0.
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        int returnValue = (1 << leadingZeros) - 1;
        if (leadingZeros > 0) {
            returnValue += readBits(leadingZeros);
        }
        return returnValue;
    }

    /**
     * Uses the same position arithmetic as canReadBits but commits it, so skipping past limit
     * fails the invariant check.
     */
    public void skipBits(int bitsNum) {
        int oldBytePos = bytePos;
        int numBytes = bitsNum / 8;
        bytePos += numBytes;
        bitPos += bitsNum - numBytes * 8;
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }

        // Check that the byte is not emulation_prevention_three_byte
        for (int i = oldBytePos + 1; i <= bytePos; i++) {
            if (isEmulationPrevention(i)) {
                bytePos++;
                i += 2;
            }
        }

        checkInvariants();
    }

    public int readSignedExpGolomb() {
        int result = readExpGolombCode();
        // Maps 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2: odd codes are positive and even codes negative,
        // so 6 gives -3.
        return ((result % 2 == 0) ? -1 : 1) * ((result + 1) / 2);
    }

    public int readUnsignedExpGolomb() {
        return readExpGolombCode();
    }

    /**
     * bitPos wraps at 8 and bytePos then advances, by two when the next byte is an emulation
     * prevention byte.
     */
    public void advanceBit() {
        bitPos = (bitPos + 1) % 8;
        if (bitPos == 0) {
            bytePos += isEmulationPrevention(bytePos + 1) ? 2 : 1;
        }
        checkInvariants();
    }
}
