/*
 * Pager adapter of the announcement tabs: tab 0 lists all announcements, tab 1 the unread ones.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class AnnouncementPagerAdapter extends PagerAdapterBase {
    public int tabCount;

    public AnnouncementPagerAdapter(FragmentManagerRef fragmentManagerRef, int tabCount) {
        super(fragmentManagerRef);
        this.tabCount = tabCount;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new AllAnnouncementsFragment() : new UnreadAnnouncementsFragment();
    }
}
