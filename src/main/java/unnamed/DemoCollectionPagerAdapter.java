/*
 * Pager adapter of the two tutorial pages: the summary-cards page and the second page, served
 * the same way as TabPagerAdapter.
 */
package unnamed;

public class DemoCollectionPagerAdapter extends TabPagerAdapter {

    public DemoCollectionPagerAdapter(FragmentManagerRef fragmentManagerRef) {
        super(fragmentManagerRef);
    }
}
