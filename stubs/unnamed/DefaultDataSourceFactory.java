// Stand-in for ExoPlayer's DefaultDataSourceFactory (renamed).
package unnamed;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public final String userAgent;

    /**
     * The context is ignored, while ExoPlayer's factory keeps it to build its data sources.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
