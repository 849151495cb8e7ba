/*
 * Second tutorial page: only inflates its layout, like TutorialSummaryFragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseFragment;

/**
 * Tutorial page with no views to bind: only the layout is inflated, and the other lifecycle hooks
 * stay empty.
 */
public class SecondPageFragment extends BaseFragment {

    @Override
    public View getDefaultLayout(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflated with attachToRoot false, because the fragment's returned view is attached by
        // the framework.
        return layoutInflater.inflate(R.layout.fragment_tutorial_second_page, container, false);
    }

    @Override
    public void getViewReferences(View rootView) {
    }

    @Override
    public void extractArguments(Bundle bundle) {
    }

    @Override
    public void initViews() {
    }
}
