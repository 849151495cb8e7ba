// Stand-in for the VdoCipher player SDK's source meta info.
package unnamed;

public final class MetaInfo {
    public final int version, durationMs;
    public final String id, title, description;

    public MetaInfo(int version, String id, String title, String description, int durationMs) {
        this.version = version;
        this.id = id;
        this.title = title;
        this.description = description;
        this.durationMs = durationMs;
    }
}
