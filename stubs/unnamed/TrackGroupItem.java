// Stand-in for ExoPlayer's TrackGroup (renamed).
package unnamed;

public class TrackGroupItem {
    public final Format[] formats;
    public final int length;

    /**
     * Accepts an empty group, which ExoPlayer's TrackGroup rejects.
     */
    public TrackGroupItem(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
