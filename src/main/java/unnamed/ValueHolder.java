/*
 * Keeps one value in memory: b(Context, T) stores it and a(Context) returns it, and neither uses
 * the context.
 */
package unnamed;

import android.content.Context;

public class ValueHolder<T> extends  fy1<T> {

    public T value;

    public ValueHolder() {
        this(null);
    }

    public ValueHolder(hy1<T> mementoStrategy) {
        super(mementoStrategy);
    }

    @Override
    public T a(Context ctx) {
        return value;
    }

    @Override
    public void b(Context ctx, T instance) {
        this.value  = instance ;
    }
}
