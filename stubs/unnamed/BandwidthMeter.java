// Stand-in for ExoPlayer's DefaultBandwidthMeter (renamed).
package unnamed;

public class BandwidthMeter {
}
