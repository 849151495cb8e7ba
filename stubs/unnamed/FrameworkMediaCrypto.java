// Stand-in for ExoPlayer's FrameworkMediaCrypto (renamed).
package unnamed;

public class FrameworkMediaCrypto {
}
