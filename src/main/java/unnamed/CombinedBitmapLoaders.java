/*
 * Joins a stream-based bitmap provider and a file-descriptor-based bitmap provider into one
 * provider for ImageVideoWrapper. The source encoder and the source decoder each pair the matching
 * parts of both providers. The cache decoder and the result encoder come only from the stream
 * provider.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.InputStream;

public class CombinedBitmapLoaders implements DataProvider<ImageVideoWrapper, Bitmap> {
   public final ImageVideoEncoder modelLoader;
   public final ImageVideoBitmapDecoder bitmapDecoder;
   public final ResourceDecoder<File, Bitmap> fileDecoder;
   public final ResourceEncoder<Bitmap> bitmapEncoder;

   public CombinedBitmapLoaders(DataProvider<InputStream, Bitmap> streamProvider, DataProvider<ParcelFileDescriptor, Bitmap> fileDescriptorProvider) {
      // The result encoder comes only from the stream provider; the file-descriptor provider's
      // result encoder is never read.
      this.bitmapEncoder = streamProvider.getEncoder();
      this.modelLoader = new ImageVideoEncoder(streamProvider.getSourceEncoder(), fileDescriptorProvider.getSourceEncoder());
      // Cached files are decoded with the stream provider's cache decoder alone.
      this.fileDecoder = streamProvider.getCacheDecoder();
      // The decoder gets both source decoders, so a wrapper can be decoded from either its stream
      // or its descriptor.
      this.bitmapDecoder = new ImageVideoBitmapDecoder(streamProvider.getSourceDecoder(), fileDescriptorProvider.getSourceDecoder());
   }

   public ResourceDecoder<File, Bitmap> getCacheDecoder() {
      return this.fileDecoder;
   }

   public Encoder<ImageVideoWrapper> getSourceEncoder() {
      return this.modelLoader;
   }

   public ResourceEncoder<Bitmap> getEncoder() {
      return this.bitmapEncoder;
   }

   public ResourceDecoder<ImageVideoWrapper, Bitmap> getSourceDecoder() {
      return this.bitmapDecoder;
   }
}
