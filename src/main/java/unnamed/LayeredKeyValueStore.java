package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
        ArgumentChecks.checkNotNull((Object) id, "Id");
        Object obj = entries.get(id);
        if (obj == null && parentStore != null)
        {
            obj = parentStore.get(id);
        }
        return obj;
    }

    @Override
    public void put(final String id, final Object value)
    {
        ArgumentChecks.checkNotNull((Object) id, "Id");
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
