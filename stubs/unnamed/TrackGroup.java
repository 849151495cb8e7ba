// Stand-in for ExoPlayer's TrackGroupArray (renamed); the stand-in player has no tracks.
package unnamed;

public class TrackGroup extends rc0 {
    public final TrackGroupItem[] groups;
    public final int length;

    public TrackGroup(TrackGroupItem... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroupItem get(int index) {
        return groups[index];
    }

    public int indexOf(TrackGroupItem group) {
        for (int i = 0; i < length; i++) if (groups[i] == group) return i;
        return -1;
    }
}
