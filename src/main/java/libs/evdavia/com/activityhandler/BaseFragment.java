/*
 * Gives fragments the same hook-driven setup as BaseActivity, spread over the fragment lifecycle.
 * onCreate hands any arguments to extractArguments, and onCreateView builds the view through
 * getDefaultLayout and passes it to getViewReferences. onActivityCreated then calls initViews, so
 * initViews sees both arguments and view references. The typed getters search inside a view passed
 * in rather than the activity, and the listener methods delegate to BaseClassHelper.
 */
package libs.evdavia.com.activityhandler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;


public abstract class BaseFragment extends Fragment {
    /**
     * getClass runs on the instance, so each subclass tags with its own name, not BaseFragment's.
     */
    public final String DEBUG_TAG = getClass().getSimpleName();

    /**
     * Returning null gives the fragment no view, and getViewReferences is then skipped.
     */
    public abstract View getDefaultLayout(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract void getViewReferences(View view);

    public abstract void initViews();

    public abstract void extractArguments(Bundle bundle);

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Searches only within the given view. A missing id yields null, and a different view type
     * throws ClassCastException.
     */
    public Button getButton(View view, int id) {
        return (Button) view.findViewById(id);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public EditText getEditText(View view, int id) {
        return (EditText) view.findViewById(id);
    }

    public FrameLayout getFrameLayout(View view, int id) {
        return (FrameLayout) view.findViewById(id);
    }

    public ImageButton getImageButton(View view, int id) {
        return (ImageButton) view.findViewById(id);
    }

    public ImageView getImageView(View view, int id) {
        return (ImageView) view.findViewById(id);
    }

    public LinearLayout getLinearLayout(View view, int id) {
        return (LinearLayout) view.findViewById(id);
    }

    public RecyclerView getRecyclerView(View view, int id) {
        return (RecyclerView) view.findViewById(id);
    }

    public RelativeLayout getRelativeLayout(View view, int id) {
        return (RelativeLayout) view.findViewById(id);
    }

    public TextView getTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public View getView(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView, so view references are already set.
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            extractArguments(arguments);
        }
        // Called after extractArguments, and the helper method is empty.
        BaseClassHelper.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = getDefaultLayout(inflater, container);
        if (view != null) {
            getViewReferences(view);
        }
        return view;
    }

    public View inflateLayout(int layoutID) {
        // With no parent passed, layout parameters on the inflated root are not applied and the
        // view is not attached anywhere.
        return getLayoutInflater(null).inflate(layoutID, null);
    }

    public View inflateView(int layoutID, ViewGroup viewGroup, boolean attachToRoot) {
        return getLayoutInflater(null).inflate(layoutID, viewGroup, attachToRoot);
    }

    public BaseActivity getBaseActivity() {
        // Null when the host activity is absent or does not extend BaseActivity.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void setOnClickListener(View.OnClickListener onClickListener, View... views) {
        BaseClassHelper.setOnClickListener(onClickListener, views);
    }

    public void setOnClickListener(View.OnClickListener onClickListener, List<View> viewList) {
        BaseClassHelper.setOnClickListener(onClickListener, viewList);
    }

    public void unSetOnClickListener(View... views) {
        BaseClassHelper.unSetOnClickListener(views);
    }

    public void unSetOnClickListener(List<View> viewList) {
        BaseClassHelper.unSetOnClickListener(viewList);
    }
}
