// Stand-in for the VdoCipher player SDK's load-spec holder (renamed): SpecData and the view-side listeners.
package unnamed;

public final class SpecResult {
    public interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface CueListener {
        void onCuesChanged(Cue[] cues);
    }

    public static final class SpecData {
        // the init params, under the three names the player code reads them by
        public final PlayerController.PlayerInitParams source, params, initParams;
        public final String json, dataId, textLanguage, extJson, sourceId;
        public final int contentLength;
        public int startPosition;

        public SpecData(PlayerController.PlayerInitParams spec, String json, int contentLength, String dataId,
                String textLanguage, String extJson) {
            this.source = this.params = this.initParams = spec;
            this.json = json;
            this.contentLength = contentLength;
            this.dataId = dataId;
            this.textLanguage = textLanguage;
            this.extJson = extJson;
            this.sourceId = spec.videoId;
        }
    }
}
