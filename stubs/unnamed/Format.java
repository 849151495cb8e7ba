// Stand-in for ExoPlayer's Format (renamed): the fields VdoUtils reads.
package unnamed;

public class Format {
    public int height, width, bitrate;
    public String language;
}
