/*
 * Reads and writes bit fields, most significant bit first, over a byte array with a cursor made of
 * byteOffset plus bitOffset. bitOffset stays in 0..7 within data[byteOffset], and byteLimit marks
 * the end. Every cursor move ends with assertInvariants, which passes to mj0.b a condition:
 * byteOffset is between 0 and byteLimit, or equals byteLimit with no partial bit.
 */
package unnamed;

public final class BitReader {

  public byte[] data;
  public int byteLimit;
  public int byteOffset;
  /**
   * Counts from the top bit: 0 means the next bit read is mask 0x80.
   */
  public int bitOffset;

  public BitReader() {
    data = qk0.f;
  }


  public BitReader(byte[] data) {
    this(data, data.length);
  }

  public BitReader(byte[] data, int limit) {
    this.data = data;
    byteLimit = limit;
  }

  public void setData(byte[] data) {
    setDataAndLimit(data, data.length);
  }

  public void setDataAndLimit(byte[] data, int limit) {
    this.data = data;
    byteOffset = 0;
    bitOffset = 0;
    byteLimit = limit;
  }

  public void appendFrom(dk0 buffer) {
    // setPosition takes bits, hence buffer.c() multiplied by 8.
    setDataAndLimit(buffer.a, buffer.d());
    setPosition(buffer.c() * 8);
  }


  public int getBytePosition() {
    mj0.b(bitOffset == 0);
    return byteOffset;
  }


  public int getPosition() {
    return byteOffset * 8 + bitOffset;
  }


  public void setPosition(int position) {
    // For example, position 19 gives byteOffset 2 and bitOffset 3.
    byteOffset = position / 8;
    bitOffset = position - (byteOffset * 8);
    assertInvariants();
  }


  public int bitsLeft() {
    // For example, limit 4, byteOffset 2 and bitOffset 3 leave 16 - 3 = 13 bits.
    return (byteLimit - byteOffset) * 8 - bitOffset;
  }


  public boolean readBit() {
    boolean returnValue = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
    skipBit();
    return returnValue;
  }


  public int readBits(int numBits) {
    if (numBits == 0) {
      return 0;
    }

    int returnValue = 0;

    // Each byte crossed contributes its bits shifted left by what is still to come, and the final
    // byte is shifted right. For example, with bitOffset 6 and numBits 4, bitOffset becomes 10,
    // then 2. The low two bits of the first byte and the top two of the next form the result.
    bitOffset += numBits;
    while (bitOffset > 8) {
      bitOffset -= 8;

      int currentByte = data[byteOffset++];


      currentByte &= 0xFF;

      returnValue |= currentByte << bitOffset;
    }

    int currentByte = data[byteOffset];


    currentByte &= 0xFF;

    returnValue |= currentByte >> (8 - bitOffset);

    // With numBits 32 the shift is 0 and all bits are kept.
    returnValue &= 0xFFFFFFFF >>> (32 - numBits);
    // Ending exactly on a byte boundary moves to the next byte, so bitOffset never reaches 8.
    if (bitOffset == 8) {
      bitOffset = 0;
      byteOffset++;
    }

    assertInvariants();
    return returnValue;
  }


  public void skipBit() {
    bitOffset++;
    if (bitOffset == 8) {
      bitOffset = 0;
      byteOffset++;
    }
    assertInvariants();
  }

  public void skipBits(int numBits) {
    // For example, bitOffset 5 and skipping 11 bits: one whole byte, then 5 + 3 = 8 carries into a
    // second byte, leaving bitOffset 0.
    int wholeBytes = (numBits / 8);
    byteOffset += wholeBytes;
    bitOffset += numBits - (wholeBytes * 8);
    if (bitOffset > 7) {
      byteOffset++;
      bitOffset -= 8;
    }
    assertInvariants();
  }


  public void skipBytes(int bytes) {
    mj0.b(bitOffset == 0);
    byteOffset += bytes;
    assertInvariants();
  }

  public final void assertInvariants() {
    mj0.b(byteOffset >= 0 && (byteOffset < byteLimit
        || (byteOffset == byteLimit && bitOffset == 0)));
  }


  public void readBytes(byte[] buffer, int offset, int length) {
    // length counts bits, not bytes. Whole bytes are assembled from two neighbouring source bytes;
    // when bitOffset is 0, the second part shifts by 8 and adds nothing.
    int byteLength = length >> 3;
    int endOffset = offset + byteLength;
    for (int i = offset; i < endOffset; i++) {
      buffer[i] = (byte) (data[byteOffset++] << bitOffset);
      buffer[i] |= (data[byteOffset] & 0xFF) >> (8 - bitOffset);
    }

    int bitsLeft = length & 0x7;
    if (bitsLeft == 0) {
      return;
    }
    // Clears the top bitsLeft bits of the target byte and keeps its low bits; the remaining source
    // bits then fill those top bits.
    buffer[endOffset] &= 0xFF >> bitsLeft;
    if (bitOffset + bitsLeft > 8) {
      buffer[endOffset] |= (data[byteOffset++] & 0xFF) << bitOffset;
      bitOffset -= 8;
    }
    bitOffset += bitsLeft;
    buffer[endOffset] |=
        (byte) (((data[byteOffset] & 0xFF) >> (8 - bitOffset)) << (8 - bitsLeft));
    if (bitOffset == 8) {
      bitOffset = 0;
      byteOffset++;
    }
    assertInvariants();
  }


  public void byteAlign() {
    if (bitOffset == 0) {
      return;
    }
    bitOffset = 0;
    byteOffset++;
    assertInvariants();
  }


  public void readBytesAligned(byte[] buffer, int offset, int length) {
    mj0.b(bitOffset == 0);
    System.arraycopy(data, byteOffset, buffer, offset, length);
    byteOffset += length;
    assertInvariants();
  }

  public void writeBits(int value, int numBits) {
    if (numBits < 32) {
      // Skipped for 32 because Java takes shift counts mod 32, so 1 << 32 is 1 and the mask would
      // clear everything.
      value &= (1 << numBits) - 1;
    }
    int remainingBitsToWrite = numBits;
    int firstByteReservedBitsCount = 8 - bitOffset;
    int firstByteAvailableBitsCount = Math.min(remainingBitsToWrite, firstByteReservedBitsCount);
    int firstByteTargetBitsOffset = 8 - bitOffset - firstByteAvailableBitsCount;
    int firstByteMask = (1 << firstByteTargetBitsOffset) - 1;
    // Keep the bits before and after the written range in the first byte
    byte firstByte = data[byteOffset];
    firstByte &= (0xFF00 >> bitOffset) | firstByteMask;
    firstByte |= (value >>> (remainingBitsToWrite - firstByteAvailableBitsCount)) << (firstByteTargetBitsOffset);
    data[byteOffset] = firstByte;

    remainingBitsToWrite -= firstByteAvailableBitsCount;
    int currentByteOffset = byteOffset + 1;
    while (remainingBitsToWrite > 8) {
      byte currentByte = (byte) (value >>> (remainingBitsToWrite - 8));
      currentByte &= 0xFF;
      data[currentByteOffset] = currentByte;
      remainingBitsToWrite -= 8;
      currentByteOffset++;
    }

    int lastByteOffset = 8 - remainingBitsToWrite;
    byte lastByte = data[currentByteOffset];
    lastByte &= 0xFF >> remainingBitsToWrite;
    byte mask = (byte) ((1 << remainingBitsToWrite) - 1);
    int bitMask = value & mask;
    lastByte |= (byte) (bitMask << (lastByteOffset));
    data[currentByteOffset] = lastByte;
    skipBits(numBits);

    assertInvariants();
  }

}
