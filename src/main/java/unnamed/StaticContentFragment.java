/*
 * The offline part of MainActivity: a static content layout, shown with or without network.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseFragment;

public class StaticContentFragment extends BaseFragment {

    @Override
    public View getDefaultLayout(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_static_content, container, false);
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
