// Stand-in for ExoPlayer's ExoPlayerFactory (obfuscated name): a(ctx, selector) = newSimpleInstance.
package unnamed;

import android.content.Context;

public final class w10 {
    public static u20 a(Context context, eh0 trackSelector) {
        return new u20();
    }
}
