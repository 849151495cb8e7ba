/*
 * Two-page pager adapter that creates a new summary fragment for page 0 and a second-page fragment
 * for page 1, titled "Page " plus the index.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class TabPagerAdapter extends PagerAdapterBase {
    /**
     * Positions past 1 make getItem return null, so the count must stay in step with the switch
     * below.
     */
    public static int PAGE_COUNT = 2;

    public TabPagerAdapter(FragmentManagerRef fragmentManagerRef) {
        super(fragmentManagerRef);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TutorialSummaryFragment();
            case 1:
                return new SecondPageFragment();
            default:
                return null;
        }
    }

}
