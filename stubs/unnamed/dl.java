/* Stand-in for Glide 3's GenericLoaderFactory (obfuscated name dl): a(model, data) = buildModelLoader. */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class dl {
    private final Context context;
    private final Map<String, ll<?, ?>> factories = new HashMap<>();

    public dl(Context context) {
        this.context = context;
    }

    public <T, Y> void a(Class<T> model, Class<Y> data, ll<T, Y> factory) {
        factories.put(model.getName() + "/" + data.getName(), factory);
    }

    @SuppressWarnings("unchecked")
    public <T, Y> kl<T, Y> a(Class<T> model, Class<Y> data) {
        // Only an exact class pair matches, and a loader is built on every call; Glide 3 also
        // matches model supertypes and caches loaders.
        ll<T, Y> f = (ll<T, Y>) factories.get(model.getName() + "/" + data.getName());
        return f == null ? null : f.a(context, this);
    }
}
