// Stand-in for ExoPlayer's Util (obfuscated name): f = EMPTY_BYTE_ARRAY.
package unnamed;

public final class qk0 {
    public static final byte[] f = new byte[0];
}
