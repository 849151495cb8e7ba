// Stand-in for ExoPlayer's DrmSessionManager (obfuscated name).
package unnamed;

public interface y40<T> extends DrmSessionManager<FrameworkMediaCrypto> {
}
