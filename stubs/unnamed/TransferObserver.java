// Stand-in for ExoPlayer's TransferListener (renamed).
package unnamed;

public interface TransferObserver {
}
