/* Stand-in for Glide 3's ImageVideoWrapper (renamed in this code): a stream, a file descriptor or both. */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class ImageVideoWrapper {
    private final InputStream stream;
    private final ParcelFileDescriptor fileDescriptor;

    public ImageVideoWrapper(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.stream = stream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream getStream() {
        return stream;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
