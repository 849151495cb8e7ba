// Stand-in for the VdoCipher player SDK's Track (renamed): packed renderer/group/track id, type and format values.
package unnamed;

public class TrackInfo extends PlayerTrack {
    public static final TrackInfo TEXT_OFF = new TrackInfo(-1, 3, 0, 0, 0, null);
    public static final TrackInfo VIDEO_AUTO = new TrackInfo(-2, 2, 0, 0, 0, null);
    public final int id, type, height, width, bitrate;
    public final String language;

    public TrackInfo(int id, int type, int height, int width, int bitrate, String language) {
        this.id = id;
        this.type = type;
        this.height = height;
        this.width = width;
        this.bitrate = bitrate;
        this.language = language;
    }
}
