// Stand-in for Play services GoogleApi (renamed): context, api, options and tracker of an api entry point.
package unnamed;

import android.content.Context;

public class BaseLoader<O> {
    public final Context context;
    public final Config api;
    public final O options;
    public final Tracker tracker;

    public BaseLoader(Context context, Config api, O options, Tracker tracker) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.tracker = tracker;
    }
}
