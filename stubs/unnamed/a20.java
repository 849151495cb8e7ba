// Stand-in for ExoPlayer's Format (obfuscated name): a(...) = createTextSampleFormat.
package unnamed;

public class a20 extends Format {
    public String mimeType;

    public static a20 a(String id, String mimeType, int selectionFlags, String language) {
        a20 f = new a20();
        f.mimeType = mimeType;
        f.language = language;
        return f;
    }
}
