// Stand-in for ExoPlayer's DrmSessionManager (renamed); the stand-in player plays no protected streams.
package unnamed;

public interface DrmSessionManager<T> {
}
