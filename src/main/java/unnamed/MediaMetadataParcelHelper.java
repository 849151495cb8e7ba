package unnamed;

import android.media.MediaMetadata;
import android.os.Parcel;

/**
 * Writes a MediaMetadata, passed as a plain Object, to a parcel.
 */
public class MediaMetadataParcelHelper {
    public static void writeMediaMetadata(Object metadata, Parcel output, int flags) {
        ((MediaMetadata)metadata).writeToParcel(output, flags);
    }
}
