/*
 * Encodes an image-video resource by handing it to either a bitmap encoder or a GIF encoder,
 * depending on which kind of data the resource holds.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * A {@link ResourceEncoder} that can encode either a {@link Bitmap} or a
 * {@link GifData} depending on the type of the underlying data in the
 * {@link ImageVideoResource} resource.
 *
 */
public class ImageVideoWrapperEncoder implements ResourceEncoder<ImageVideoResource> {

  public final ResourceEncoder<Bitmap> bitmapEncoder;
  public final ResourceEncoder<GifData> gifEncoder;
  /**
   * Filled on the first getId call with the two encoder ids joined, so ids A and B give AB; later
   * calls reuse it.
   */
  public String id;

  public ImageVideoWrapperEncoder(ResourceEncoder<Bitmap> bitmapEncoder,
      ResourceEncoder<GifData> gifEncoder) {
    this.bitmapEncoder = bitmapEncoder;
    this.gifEncoder = gifEncoder;
  }

  @Override
  public String getId() {
    if (id == null) {
      id = bitmapEncoder.getId() + gifEncoder.getId();
    }
    return id;
  }

  @Override
  public boolean encode(Resource<ImageVideoResource> data, OutputStream os) {
    ImageVideoResource imageVideoResource = data.get();
    Resource<Bitmap> bitmapResource = imageVideoResource.getBitmapResource();
    // A bitmap resource takes precedence; the GIF resource is encoded only when the bitmap
    // resource is null.
    if (bitmapResource != null) {
      // Wrapper has Bitmap
      return bitmapEncoder.encode(bitmapResource, os);
    } else {
      // Wrapper has GifData
      return gifEncoder.encode(imageVideoResource.getGifResource(), os);
    }
  }
}
