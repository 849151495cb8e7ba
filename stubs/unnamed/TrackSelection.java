// Stand-in for ExoPlayer's TrackSelection (renamed).
package unnamed;

public interface TrackSelection {
    TrackGroupItem getTrackGroup();
    int getSelectedIndex();
    Format getSelectedFormat();
}
