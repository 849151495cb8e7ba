// Stand-in for ExoPlayer's DefaultRenderersFactory (renamed).
package unnamed;

import android.content.Context;

public class RenderersFactory {
    public int extensionMode;

    public RenderersFactory(Context context) {
    }

    /**
     * Only stored here; ExoPlayer uses the mode to choose extension renderers.
     */
    public void setExtensionMode(int mode) {
        extensionMode = mode;
    }
}
