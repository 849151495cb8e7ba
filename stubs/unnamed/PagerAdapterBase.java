// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (alias): each page is a fragment from getItem,
// added to the pager through the fragment manager and removed when the pager lets the page go.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

public abstract class PagerAdapterBase extends PagerAdapter {

    private final FragmentManagerRef fragmentManager;

    public PagerAdapterBase(FragmentManagerRef fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        try {
            fragmentManager.manager.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // called while the manager runs a transaction: the queued ones follow in order
        }
        if (!fragment.isAdded()) {
            fragmentManager.manager.beginTransaction().add(container.getId(), fragment.host).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragmentManager.manager.beginTransaction().remove(fragment.host).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
