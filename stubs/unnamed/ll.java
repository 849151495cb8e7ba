/* Stand-in for Glide 3's ModelLoaderFactory (obfuscated name ll): a(context, factories) = build, a() = teardown. */
package unnamed;

import android.content.Context;

public interface ll<T, Y> {
    kl<T, Y> a(Context context, dl factories);

    void a();
}
