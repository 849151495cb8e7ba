/*
 * Parses a stream info header from a byte array at a given byte offset. It skips the block and
 * frame size fields and keeps the sample rate, the channel count, the 5-bit field and the 36-bit
 * total sample count. The helper methods derive a frame size and the stream's duration from these
 * values.
 */
package unnamed;

public final class FrameHeader {
  public final int sampleRate;
  public final int channelCount;
  public final int samplesPerFrame;

  /** total samples in stream */
  public final long totalSamples;

  public FrameHeader(byte[] headerData, int offset) {
    BitReader headerReader = new BitReader(headerData);
    // The offset is given in bytes but the reader works in bits, so offset 4 starts at bit 32.
    headerReader.setPosition(offset * Byte.SIZE);

    // Read the stream info header of format:
    // 16BIT min blocksize, 16BIT max blocksize, 24BIT min framesize, 24BIT max framesize,
    // 20BIT samplerate, 3BIT channelcount - 1, 5BIT bits/sample - 1, 36BIT total_samples
    // Note that the total_samples section can hold up to 68 billion samples, or over two
    // weeks at 48 kHz. Thus use of long for total_samples field.
    headerReader.readBits(16); // min blocksize;
    headerReader.readBits(16); // max blocksize;
    headerReader.readBits(24); // min framesize;
    headerReader.readBits(24); // max framesize;
    this.sampleRate = headerReader.readBits(20);
    // Three bits plus one give a channel count of 1 to 8.
    this.channelCount = headerReader.readBits(3) + 1;
    // The 5-bit field stores the value minus one.
    this.samplesPerFrame = headerReader.readBits(5) + 1;
    // Mask both reads so that sign extension cannot leak into the 36 bit value.
    this.totalSamples = ((long)(headerReader.readBits(4) & 0xf)) << 32 |
        (headerReader.readBits(32) & 0xffffffffL);
  }

  public int getFrameSize() {
    return samplesPerFrame * sampleRate;
  }

  /** total duration in us */
  public long getDurationMicros() {
    // Multiplying before dividing keeps precision: 96000 samples at 48000 Hz give 2000000 us. A
    // sample rate of 0 throws ArithmeticException.
    return totalSamples * 1000000L / sampleRate;
  }
}
