/* Stand-in for Glide 3's GenericLoaderFactory (renamed in this code): builds the loader registered
 * for a model class and a data class, or gives null when none is. */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ModelLoaderFactories {
    private final Context context;
    private final Map<String, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public ModelLoaderFactories(Context context) {
        this.context = context;
    }

    public <T, Y> void register(Class<T> model, Class<Y> data, ModelLoaderFactory<T, Y> factory) {
        factories.put(model.getName() + "/" + data.getName(), factory);
    }

    @SuppressWarnings("unchecked")
    public <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> model, Class<Y> data) {
        ModelLoaderFactory<T, Y> f = (ModelLoaderFactory<T, Y>) factories.get(model.getName() + "/" + data.getName());
        return f == null ? null : f.build(context, this);
    }
}
