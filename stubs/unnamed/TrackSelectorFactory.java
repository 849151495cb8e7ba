// Stand-in for ExoPlayer's DefaultTrackSelector (renamed): keeps the parameters it is given; the stand-in
// player has no renderers, so there is no mapped track info.
package unnamed;

import android.util.SparseArray;

public class TrackSelectorFactory {
    public Parameters parameters = new Parameters();

    /**
     * The factory is ignored, so no track selection is ever made.
     */
    public TrackSelectorFactory(Object trackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters p) {
        parameters = p instanceof ParametersBuilder ? ((ParametersBuilder) p).build() : p;
    }

    /**
     * Always null here; DefaultTrackSelector returns the mapping once tracks have been selected.
     */
    public MappedTracks.Info getCurrentTrackInfo() {
        return null;
    }

    public static class Parameters {
        public String preferredLanguage;
        public int maxVideoBitrate = Integer.MAX_VALUE;
        public final SparseArray<Object> disabled = new SparseArray<>(), overrides = new SparseArray<>();

        public ParametersBuilder buildUpon() {
            ParametersBuilder b = new ParametersBuilder();
            b.preferredLanguage = preferredLanguage;
            b.maxVideoBitrate = maxVideoBitrate;
            for (int i = 0; i < disabled.size(); i++) b.disabled.put(disabled.keyAt(i), disabled.valueAt(i));
            for (int i = 0; i < overrides.size(); i++) b.overrides.put(overrides.keyAt(i), overrides.valueAt(i));
            return b;
        }
    }

    public static class ParametersBuilder extends Parameters {
        public ParametersBuilder setRendererDisabled(int renderer, boolean disabled) {
            if (disabled) this.disabled.put(renderer, true); else this.disabled.remove(renderer);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int renderer) {
            overrides.remove(renderer);
            return this;
        }

        /**
         * The groups argument is ignored, so one override per renderer is kept, whereas
         * DefaultTrackSelector keys overrides by renderer and track group array.
         */
        public ParametersBuilder setSelectionOverride(int renderer, TrackGroup groups, SelectionOverride override) {
            overrides.put(renderer, override);
            return this;
        }

        public ParametersBuilder setPreferredLanguage(String language) {
            preferredLanguage = language;
            return this;
        }

        public ParametersBuilder setMaxVideoBitrate(int bitrate) {
            maxVideoBitrate = bitrate;
            return this;
        }

        public Parameters build() {
            Parameters p = new Parameters();
            p.preferredLanguage = preferredLanguage;
            p.maxVideoBitrate = maxVideoBitrate;
            for (int i = 0; i < disabled.size(); i++) p.disabled.put(disabled.keyAt(i), disabled.valueAt(i));
            for (int i = 0; i < overrides.size(); i++) p.overrides.put(overrides.keyAt(i), overrides.valueAt(i));
            return p;
        }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
