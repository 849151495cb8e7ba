// Stand-in for the VdoCipher player SDK's text-overlay (watermark) cue.
package unnamed;

public final class Cue {
    public final String text;
    public final int color, size, interval, skip;
    public final double alpha;

    public Cue(String text, int color, double alpha, int size, int interval, int skip) {
        this.text = text;
        this.color = color;
        this.alpha = alpha;
        this.size = size;
        this.interval = interval;
        this.skip = skip;
    }
}
