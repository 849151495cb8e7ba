// Stand-in for ExoPlayer's ParsableByteArray (obfuscated name): a = data, c() = position, d() = limit.
package unnamed;

public class dk0 {
    public byte[] a;
    public int position, limit;

    public dk0(byte[] data) {
        a = data;
        limit = data.length;
    }

    public int c() {
        return position;
    }

    public int d() {
        return limit;
    }
}
