/*
 * Loads ParcelFileDescriptor data for Uri models. Uris get a Uri fetcher, string paths are opened
 * as app assets, and other cases go to the URL loader passed to the base class. The Factory builds
 * the loader with a UrlModel loader taken from the shared factories.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class UriFileDescriptorLoader extends BaseUriLoader<ParcelFileDescriptor> implements StringLoader<Uri> {
   public UriFileDescriptorLoader(Context context, ModelLoader<UrlModel, ParcelFileDescriptor> urlLoader) {
      super(context, urlLoader);
   }

   public DataFetcher<ParcelFileDescriptor> buildUriFetcher(Context context, Uri uri) {
      return new UriFileDescriptorFetcher(context, uri);
   }

   public DataFetcher<ParcelFileDescriptor> buildStringFetcher(Context context, String path) {
      // The path is opened through the application's AssetManager, so it names an asset and not a
      // file-system path.
      return new AssetFileDescriptorFetcher(context.getApplicationContext().getAssets(), path);
   }

   public static class Factory implements ModelLoaderFactory<Uri, ParcelFileDescriptor> {
      public ModelLoader<Uri, ParcelFileDescriptor> build(Context context, ModelLoaderFactories factories) {
         return new UriFileDescriptorLoader(context, factories.buildModelLoader(UrlModel.class, ParcelFileDescriptor.class));
      }

      /**
       * Nothing is held by the factory, so there is nothing to release.
       */
      public void teardown() {
      }
   }
}
