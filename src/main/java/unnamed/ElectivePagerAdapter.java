/*
 * Pager adapter with one OptionalTabFragment page per elective group, filtered to the papers
 * under that group's object id; the tab title is the group's name.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.evdavia.main.models.ReRegPapersResponseModel.ReregPaperDataModel.D.Results;

import java.util.List;

public class ElectivePagerAdapter extends PagerAdapterBase {
    public int count;
    public List<Results> electives;

    public ElectivePagerAdapter(FragmentManagerRef fragmentManagerRef, int count, List<Results> electives) {
        super(fragmentManagerRef);
        this.count = count;
        this.electives = electives;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return electives.get(position).getText();
    }

    @Override
    public Fragment getItem(int position) {
        OptionalTabFragment fragment = new OptionalTabFragment();
        fragment.setFilterValue(electives.get(position).getObjid());
        return fragment;
    }
}
