// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated name): its Factory d.
package unnamed;

public class ch0 {
    public static class d {
        public d(ri0 bandwidthMeter) {
        }
    }
}
