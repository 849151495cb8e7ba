// Stand-in for Fabric's AbstractValueCache<T> (obfuscated): a(ctx) reads, b(ctx, value) stores.
package unnamed;

import android.content.Context;

public abstract class fy1<T> {
    public final hy1<T> strategy;

    public fy1(hy1<T> strategy) { this.strategy = strategy; }

    public abstract T a(Context ctx);

    public abstract void b(Context ctx, T value);
}
