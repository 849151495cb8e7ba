// Stand-in for ExoPlayer's TrackSelectionArray (renamed).
package unnamed;

public class TrackGroups extends lh0 {
    public final TrackSelection[] selections;
    public final int length;

    public TrackGroups(TrackSelection... selections) {
        this.selections = selections;
        this.length = selections.length;
    }

    public TrackSelection get(int index) {
        return selections[index];
    }
}
