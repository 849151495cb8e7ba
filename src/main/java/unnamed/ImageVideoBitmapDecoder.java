/*
 * Decodes a wrapper that holds a stream, a file descriptor or both into a bitmap resource, trying
 * the stream decoder first and the file descriptor decoder second.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * A decoder that can decode an {@link ImageVideoWrapper} into a {@link Bitmap} decoded from either
 * its stream or its file descriptor.
 *
 */
public class ImageVideoBitmapDecoder implements ResourceDecoder<ImageVideoWrapper, Bitmap> {
  public final ResourceDecoder<InputStream, Bitmap> streamDecoder;
  public final ResourceDecoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;

  public ImageVideoBitmapDecoder(ResourceDecoder<InputStream, Bitmap> streamDecoder,
      ResourceDecoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder) {
    this.streamDecoder = streamDecoder;
    this.fileDescriptorDecoder = fileDescriptorDecoder;
  }

  @Override
  public Resource<Bitmap> decode(ImageVideoWrapper source, int width, int height)
      throws IOException {
    Resource<Bitmap> bitmapResource = null;
    // An IOException from the stream decoder is only logged, at verbose level, so that the file
    // descriptor still gets a chance.
    InputStream is = source.getStream();
    if (is != null) {
      try {
        bitmapResource = streamDecoder.decode(is, width, height);
      } catch (IOException e) {
        if (Log.isLoggable("ImageVideoDecoder", Log.VERBOSE)) {
          Log.v("ImageVideoDecoder", "Failed to load image from stream, trying FileDescriptor",
              e);
        }
      }
    }

    // Also reached when the stream decoder returns null instead of throwing; an IOException from
    // the file descriptor decoder propagates to the caller.
    if (bitmapResource == null) {
      ParcelFileDescriptor fileDescriptor = source.getFileDescriptor();
      if (fileDescriptor != null) {
        bitmapResource = fileDescriptorDecoder.decode(fileDescriptor, width, height);
      }
    }
    // Null when neither source is present or neither decoder produced a result.
    return bitmapResource;
  }

  @Override
  public String getId() {
    // A fixed string, so every instance reports the same id.
    return "ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
  }
}
