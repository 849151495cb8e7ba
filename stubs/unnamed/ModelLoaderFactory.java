/* Stand-in for Glide 3's ModelLoaderFactory (renamed in this code). */
package unnamed;

import android.content.Context;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(Context context, ModelLoaderFactories factories);

    void teardown();
}
