/*
 * Gives activities a fixed setup order and typed view lookups. onCreate calls the four abstract
 * hooks in sequence: getDefaultLayout picks the content layout, getViewReferences runs once that
 * layout is set, extractArguments receives the launching intent's extras, and initViews runs last
 * so it can use both views and arguments. The lifecycle callbacks forward to BaseClassHelper. The
 * click-listener methods delegate to the helper's loops, which BaseFragment shares.
 */
package libs.evdavia.com.activityhandler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.na;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Called only when the launching intent carries extras, after getViewReferences and before
     * initViews.
     */
    public abstract void extractArguments(Bundle args);

    /**
     * Returning 0 means no content view is set and getViewReferences is skipped.
     */
    public abstract int getDefaultLayout();

    public abstract void getViewReferences();

    public abstract void initViews();

    public void addFragment(Fragment fragment, int resourceID) {
        na beginTransaction = getSupportFragmentManager().a();
        // The third argument is the fragment's runtime simple class name, so a subclass instance
        // passes the subclass's name.
        beginTransaction.a(resourceID, fragment, fragment.getClass().getSimpleName());
        beginTransaction.a();
    }

    /**
     * Each typed getter casts the result of findViewById. An id not in the current layout yields
     * null, and a view of another type throws ClassCastException.
     */
    public Button getButton(int resourceID) {
        return (Button) findViewById(resourceID);
    }

    public CheckBox getCheckBox(int resourceID) {
        return (CheckBox) findViewById(resourceID);
    }

    /**
     * Returns the activity itself, mirroring BaseFragment.getContext, which returns the host
     * activity.
     */
    public Context getContext() {
        return this;
    }

    public EditText getEditText(int resourceID) {
        return (EditText) findViewById(resourceID);
    }

    public FrameLayout getFrameLayout(int resourceID) {
        return (FrameLayout) findViewById(resourceID);
    }

    public ImageButton getImageButton(int resourceID) {
        return (ImageButton) findViewById(resourceID);
    }

    public ImageView getImageView(int resourceID) {
        return (ImageView) findViewById(resourceID);
    }

    public LinearLayout getLinearLayout(int resourceID) {
        return (LinearLayout) findViewById(resourceID);
    }

    public ProgressBar getProgressBar(int resourceID) {
        return (ProgressBar) findViewById(resourceID);
    }

    public RadioButton getRadioButton(int resourceID) {
        return (RadioButton) findViewById(resourceID);
    }

    public RadioGroup getRadioGroup(int resourceID) {
        return (RadioGroup) findViewById(resourceID);
    }

    public RecyclerView getRecyclerView(int resourceID) {
        return (RecyclerView) findViewById(resourceID);
    }

    public RelativeLayout getRelativeLayout(int resourceID) {
        return (RelativeLayout) findViewById(resourceID);
    }

    /**
     * Looks up the system content frame under the window's decor view, which is the parent of the
     * layout set in onCreate rather than that layout itself.
     */
    public View getRootView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public TextView getTextView(int resourceID) {
        return (TextView) findViewById(resourceID);
    }

    public Toolbar getToolbar(int resourceID) {
        return (Toolbar) findViewById(resourceID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getDefaultLayout();
        // With no layout there are no views to look up, but initViews below still runs.
        if (layout != 0) {
            setContentView(layout);
            getViewReferences();
        }
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            extractArguments(arguments);
        }
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseClassHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No saved state is available here, so the helper gets null for its bundle.
        BaseClassHelper.onResume(null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseClassHelper.onStart(null, this);
    }

    public void replaceFragment(Fragment fragment, Bundle arguments, int resourceID) {
        // Skipping null keeps any arguments the fragment already holds.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        getSupportFragmentManager().a().b(resourceID, fragment).a();
    }

    public void setOnClickListener(View.OnClickListener onClickListener, View... views) {
        BaseClassHelper.setOnClickListener(onClickListener, views);
    }

    public void setOnClickListener(View.OnClickListener onClickListener, List<View> views) {
        BaseClassHelper.setOnClickListener(onClickListener, views);
    }

    public void unSetOnClickListener(List<View> views) {
        BaseClassHelper.unSetOnClickListener(views);
    }
}
