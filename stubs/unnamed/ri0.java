// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated name).
package unnamed;

public class ri0 extends BandwidthMeter {
}
