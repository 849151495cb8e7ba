/*
 * Fragment that only inflates the tutorial summary cards layout. The BaseFragment hooks for view
 * references, arguments and view setup are left empty, so nothing in the layout is bound or filled
 * here.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseFragment;

public class TutorialSummaryFragment extends BaseFragment {

    @Override
    public void getViewReferences(View rootView)
    {

    }

    @Override
    public void extractArguments(Bundle bundle)
    {

    }

    @Override
    public void initViews()
    {

    }

    @Override
    public View getDefaultLayout(LayoutInflater layoutInflater, ViewGroup container)
    {
        View v=layoutInflater.inflate(R.layout.fragment_tutotrial_summary_cards, container, false);
        return v;
    }

}
