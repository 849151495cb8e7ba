// Stand-in for Fabric's ValueLoader<T>: load(context) hands on to loadValue.
package unnamed;

import android.content.Context;

public abstract class ContextValueLoader<T> {
    public abstract T loadValue(Context context) throws Exception;

    public T load(Context context) throws Exception { return loadValue(context); }
}
