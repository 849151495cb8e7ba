/*
 * Opens the Learn screen (the section page of the current program) from the footer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

/**
 * Builds an Intent for SectionPageActivity each time open() is called; it keeps only the Activity
 * it was given and holds no other state.
 */
public class LearnNavigator {
    public final Activity activity;

    public LearnNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when built with a null activity. The program id is read from preferences, with
     * "" when none is saved. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
     * SectionPageActivity in the task instead of stacking a second copy.
     */
    public void open() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SectionPageActivity.class);
        intent.putExtra("prog_id", SharedPreferencesUtil.readPreferences(activity, AppConstants.PREF_CURRENT_PROGRAM_ID, ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
