/* Stand-in for Glide 3's ImageVideoWrapperEncoder (renamed in this code): writes a wrapper's stream,
 * or its file descriptor when it has no stream. */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.io.OutputStream;

public class ImageVideoEncoder implements Encoder<ImageVideoWrapper> {
    private final Encoder<InputStream> streamEncoder;
    private final Encoder<ParcelFileDescriptor> fileDescriptorEncoder;

    public ImageVideoEncoder(Encoder<InputStream> streamEncoder, Encoder<ParcelFileDescriptor> fileDescriptorEncoder) {
        this.streamEncoder = streamEncoder;
        this.fileDescriptorEncoder = fileDescriptorEncoder;
    }

    @Override
    public boolean encode(ImageVideoWrapper data, OutputStream os) {
        return data.getStream() != null ? streamEncoder.encode(data.getStream(), os)
                : fileDescriptorEncoder.encode(data.getFileDescriptor(), os);
    }

    @Override
    public String getId() {
        return streamEncoder.getId() + fileDescriptorEncoder.getId();
    }
}
