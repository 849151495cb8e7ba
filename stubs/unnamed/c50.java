// Stand-in for ExoPlayer's FrameworkMediaCrypto (obfuscated name).
package unnamed;

public class c50 extends FrameworkMediaCrypto {
}
