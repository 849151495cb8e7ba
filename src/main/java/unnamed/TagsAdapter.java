/*
 * Type tags above the search results (All, Videos, PDFs ...): the tag bubbles of TagAdapter.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public class TagsAdapter extends TagAdapter {

    public TagsAdapter(Activity activity, List<String> tags) {
        super(activity, tags);
    }
}
