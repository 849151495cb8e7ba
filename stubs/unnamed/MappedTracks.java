// Stand-in for ExoPlayer's MappingTrackSelector (renamed): its MappedTrackInfo.
package unnamed;

public final class MappedTracks {
    public static class Info {
        /**
         * Fixed at zero, unlike ExoPlayer's count of the player's renderers.
         */
        public int getRendererCount() {
            return 0;
        }

        public TrackGroup getTrackGroups(int renderer) {
            return new TrackGroup();
        }

        public int getTrackSupport(int renderer, int group, int track) {
            return 0;
        }
    }
}
