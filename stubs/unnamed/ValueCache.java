// Stand-in for Fabric's MemoryValueCache<T>: keeps the first loaded value in memory.
package unnamed;

import android.content.Context;

public class ValueCache<T> extends ContextBoundCache<T> {
    private T value;

    public ValueCache() { super(null); }

    @Override
    public T peek(Context context) { return value; }

    @Override
    public void persist(Context context, T value) { this.value = value; }

    public T get(Context context, ContextValueLoader<T> loader) throws Exception { return load(context, loader); }
}
