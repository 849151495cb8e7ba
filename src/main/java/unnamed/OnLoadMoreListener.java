/*
 * Told when the search results list is scrolled to its end, to fetch the next page.
 */
package unnamed;

public interface OnLoadMoreListener {
    void onLoadMore();
}
