// Stand-in for ExoPlayer's C (renamed): WIDEVINE_UUID.
package unnamed;

import java.util.UUID;

public final class MediaConstants {
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
}
