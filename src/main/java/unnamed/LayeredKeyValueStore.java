/*
 * Stores id-to-value pairs in a concurrent local map and, when a lookup finds nothing locally,
 * falls back to an optional parent store. A child layer can therefore shadow its parent's values
 * without changing the parent. Writes and removals only ever touch the local layer.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.Args;

public class LayeredKeyValueStore implements KeyValueStore
{
    public final Map<String, Object> entries;

    public final KeyValueStore parentStore;

    public LayeredKeyValueStore()
    {
        this(null);
    }

    public LayeredKeyValueStore(KeyValueStore parentStore)
    {
        this.entries = new ConcurrentHashMap<>();
        this.parentStore = parentStore;
    }

    @Override
    public Object get(final String id)
    {
        Args.notNull(id, "Id");
        Object obj = entries.get(id);
        // ConcurrentHashMap never stores null, so a null here always means the id has no local
        // entry, and only then is the parent consulted.
        if (obj == null && parentStore != null)
        {
            obj = parentStore.get(id);
        }
        return obj;
    }

    @Override
    public void put(final String id, final Object value)
    {
        Args.notNull(id, "Id");
        // A null value removes the local entry, which makes any parent value for the same id
        // visible again through get.
        if (value != null)
            entries.put(id, value);
        else
            entries.remove(id);
    }

    @Override
    public String toString()
    {
        return entries.toString();
    }
}
