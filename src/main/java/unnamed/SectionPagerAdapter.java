/*
 * Serves pager pages from fragment singletons, with a page count taken from the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SectionPagerAdapter extends PagerAdapterBase {

    /**
     * The count is static, so constructing a new adapter changes the count that every existing
     * adapter reports.
     */
    public static int pageCount = 2;

    public SectionPagerAdapter(Context context,FragmentManagerRef fm,int count) {
        super(fm);
        pageCount = count;
    }

    @Override
    public int getCount() {
        return pageCount;

    }

    @Override
    public int getItemPosition(final Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new Fragment();
        // Positions 0 and 1 return the shared CurrentPapersFragment and PendingPapersManager
        // instances. Any other position, reachable when the count exceeds 2, gets the fresh
        // blank Fragment.
        switch (position) {
            case 0:
                fragment = CurrentPapersFragment.getInstance();
                break;

            case 1:
                fragment = PendingPapersManager.getInstance();
                break;
        }
        return fragment;
    }

}
