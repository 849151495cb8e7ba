/*
 * Loads file descriptors for string models by building on the loader registered for Uri to
 * ParcelFileDescriptor; the factory looks that loader up and wraps it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Loads {@link ParcelFileDescriptor}s for {@link String} models.
 *
 */
public class StringFileDescriptorLoader extends BaseLoader2<ParcelFileDescriptor>
    implements StringLoader<String> {
  public StringFileDescriptorLoader(ModelLoader<Uri, ParcelFileDescriptor> loader) {
    super(loader);
  }

  /**
   * Factory for creating {@link StringFileDescriptorLoader} from {@link String} inputs.
   *
   */
  public static class Factory implements ModelLoaderFactory<String, ParcelFileDescriptor> {

    /**
     * Builds a new wrapper on each call, around whatever Uri loader the factories return.
     */
    @Override
    public ModelLoader<String, ParcelFileDescriptor> build(Context context,
        ModelLoaderFactories multiFactory) {
      return new StringFileDescriptorLoader(
          multiFactory.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
    }

    /**
     * No resources are held, so teardown has nothing to release.
     */
    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
