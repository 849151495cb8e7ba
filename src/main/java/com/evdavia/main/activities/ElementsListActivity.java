/*
 * Shows one module's progress: a course-level ring with percentage text, a summary cell for its
 * first unit with progress, a hosted UnitsFragment and a FooterFragment. initViews first fills the
 * course ring from values stored in shared preferences. onResume then reloads unit and course
 * progress from SmudeDatabase for the current courseId and programId, and refresh fills the unit
 * cell through populateViews. The three ids are shared by every method; they default to fixed
 * strings until extractArguments overwrites them. Back and close taps both end in goBack, which
 * can reopen ModuleListActivity depending on a feature flag.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.natasa.progressviews.CircleProgressBar;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.activityhandler.BaseClassHelper;

import unnamed.ElementsCallback;
import unnamed.FeatureFlags;
import unnamed.FooterFragment;
import unnamed.SmudeDatabase;
import unnamed.UnitsFragment;

public class ElementsListActivity extends BaseActivity implements ElementsCallback,View.OnClickListener {
    public RelativeLayout headerLayout;
    public LinearLayout courseLayout,unitsLayout,unitsFragmentContainer,footerContainer;

    /*Header*/
    public ImageView backButton;
    public TextView courseNameHeader;

    /*course Cell*/
    public CircleProgressBar courseProgressBar;
    public TextView courseNameView,courseIdView,progressTextView;

    /*units Cell*/
    public CircleProgressBar unitProgressBar;
    public TextView unitNameView,unitCompleteView,unitNumberView;
    /**
     * Defaults used only when extractArguments gets a null bundle; a non-null bundle replaces all
     * three, and a missing key gives null because Bundle.getString returns null.
     */
    public String programId="452807",courseId="452807",chapterId="1";

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_module_elementv2;
    }

    @Override
    public void getViewReferences() {
        headerLayout=getRelativeLayout(R.id.layout_header);
        backButton=headerLayout.findViewById(R.id.back);
        courseNameHeader=headerLayout.findViewById(R.id.coursename);
        courseLayout=getLinearLayout(R.id.layout_course);
        courseProgressBar=courseLayout.findViewById(R.id.cpb_chap_progress);
        courseNameView=courseLayout.findViewById(R.id.tv_coursename);
        courseIdView=courseLayout.findViewById(R.id.tv_course_id);
        progressTextView=getTextView(R.id.progress_text);
        unitsLayout=getLinearLayout(R.id.layout_units);
        unitProgressBar=unitsLayout.findViewById(R.id.cpb_chap_unit_progress);
        unitNameView=unitsLayout.findViewById(R.id.tv_unit_name);
        unitCompleteView=unitsLayout.findViewById(R.id.tv_unit_complete);
        unitNumberView=unitsLayout.findViewById(R.id.tv_unit_no);
        unitsFragmentContainer=getLinearLayout(R.id.units_fragment);
        footerContainer=(LinearLayout)findViewById(R.id.layout_action_footer);

    }

    @Override
    public void initViews() {

        // The header shows the stored community name after trimming, or the trimmed empty default
        // when nothing is stored.
        courseNameHeader.setText(SMUDEUtils.returnTrimmedCourseName(SharedPreferencesUtil.readPreferences(this, "CommunityName", "")));
        BaseClassHelper.setOnClickListener(this, backButton);

        /*Course Level*/
        float communityProgressPercentage= (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(this,AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PROGRESS,"0"));
        // Both percentages are stored as strings with "0" as the default; a stored value that is
        // not numeric makes Double.parseDouble throw here.
        float communityPerformancePercentage= (float) Double.parseDouble(SharedPreferencesUtil.readPreferences(this,AppConstants.PREF_SELECTED_COURSE_COMMUNITY_PERFORMANCE,"0"));
        // Stays hidden even after populateViews writes the module description into it.
        unitNameView.setVisibility(View.GONE);
        // The ring colour depends on both performance and progress, so equal progress can show
        // different colours.
        courseProgressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(communityPerformancePercentage, communityProgressPercentage));
        courseProgressBar.setStartPositionInDegrees(280);
        courseProgressBar.setRoundEdgeProgress(true);
        courseProgressBar.setProgress(communityProgressPercentage);
        // The label drops the fraction by casting, so 67.8 is shown as "67".
        progressTextView.setText(((int) communityProgressPercentage)+"");

        /*Units Fragment*/
        Bundle bundle=new Bundle();
        // The fragment gets the same key-to-id pairing that extractArguments reads: programId
        // under the community key, chapterId under the display-priority key, courseId under the
        // module key.
        bundle.putString(ModuleListActivity.COMMUNITY_ID_KEY,programId);
        bundle.putString(ModuleListActivity.DISPLAY_PRIORITY_KEY,chapterId);
        bundle.putString(ModuleListActivity.MODULE_ID_KEY,courseId);
        replaceFragment(new UnitsFragment(),bundle,unitsFragmentContainer.getId());
        // The footer needs no arguments, so a null bundle is passed.
        replaceFragment(new FooterFragment(),null,footerContainer.getId());


    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                goBack();
                break;
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeScreenActivity
            // in the task, so the user lands back on the home screen.
            case R.id.close:
                Intent i=new Intent(this,HomeScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * When returnToModuleList is set, ModuleListActivity is started with programId, and
     * REORDER_TO_FRONT reuses an existing instance instead of stacking a new one; this screen
     * finishes in both cases.
     */
    public final void goBack(){

        if (FeatureFlags.returnToModuleList){
            Intent subjectIntent=new Intent(this, ModuleListActivity.class);
            subjectIntent.putExtra("PROGRAM_ID",programId);
            subjectIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(subjectIntent);
        }
        finish();
    }

    /**
     * Reloads the unit ring from SmudeDatabase for courseId and skips null or empty ids; any
     * exception is only printed, so the ring keeps its previous state.
     */
    public final void updateUnitProgress(){
        try{
            if(courseId!=null&&!courseId.isEmpty()){
                float progressValue=SmudeDatabase.getInstance(this).getProgressValue(courseId);
                float performancevalue=SmudeDatabase.getInstance(this).getResultForCourse(courseId);
                // Progress is truncated before the check, so 0.7 counts as 0 and leaves the ring
                // unchanged.
                if((int)progressValue>0) {
                    unitProgressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performancevalue, progressValue));
                    unitProgressBar.setProgress(progressValue);
                    unitProgressBar.setStartPositionInDegrees(280);
                    unitProgressBar.setRoundEdgeProgress(true);
                }

            }
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void extractArguments(Bundle args) {
        // A null bundle keeps the default ids.
        if(args!=null) {
            programId = args.getString(ModuleListActivity.COMMUNITY_ID_KEY);
            chapterId = args.getString(ModuleListActivity.DISPLAY_PRIORITY_KEY);
            courseId = args.getString(ModuleListActivity.MODULE_ID_KEY);
        }
    }

    /**
     * Unlike the unit ring, the course ring and its label are updated even when progress is zero,
     * replacing the preference values set in initViews.
     */
    public final void updateCourseProgress(){
        try{
            if(programId!=null&&!programId.isEmpty()){
                float progressValue=SmudeDatabase.getInstance(this).getProgressForCommunity(programId);
                float performancevalue=SmudeDatabase.getInstance(this).getPerformanceForCommunity(programId);
                courseProgressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performancevalue, progressValue));
                courseProgressBar.setStartPositionInDegrees(280);
                courseProgressBar.setRoundEdgeProgress(true);
                courseProgressBar.setProgress(progressValue);
                progressTextView.setText(((int) progressValue)+"");
            }

        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Fills the course cell and the unit cell from the database, and writes the unit texts only
     * when a module with progress exists for the current chapter, course and program ids.
     */
    public final void populateViews(){
        courseIdView.setText(SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_SELECTED_PROGRAM_NAME, "MBA"));
        float progressValue=SmudeDatabase.getInstance(this).getProgressValue(courseId);
        float performancevalue=SmudeDatabase.getInstance(this).getResultForCourse(courseId);
        unitProgressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performancevalue, progressValue));
        unitProgressBar.setProgress(progressValue);
        unitProgressBar.setStartPositionInDegrees(280);
        unitProgressBar.setRoundEdgeProgress(true);
        CourseBookResponse.Modules firstModuleWithProgress= SmudeDatabase.getInstance(this).getFirstModuleWithProgress(chapterId,courseId,programId);
        if (firstModuleWithProgress!=null) {
            courseNameView.setText(firstModuleWithProgress.getcoursename());
            unitNumberView.setText(firstModuleWithProgress.getName());
            unitNameView.setText(firstModuleWithProgress.getModuleDescription());
            // New students see a count of study materials labelled as topics, and others see a
            // count of elements labelled as quizzes; both sides of the fraction use the same
            // total, so 8 shows as "8 / 8".
            if (SharedPreferencesUtil.readPreferencesBoolean(this, AppConstants.PREF_IS_NEW_STUDENT, false)){
                int total=SmudeDatabase.getInstance(this).countStudyMaterialsForModule(programId, courseId);
                unitCompleteView.setText(total+" / "+total+" Topics Completed");
            }
            else{
                int total=SmudeDatabase.getInstance(this).countElementsInModule(programId, courseId);
                unitCompleteView.setText(total+" / "+total+" Quiz Completed");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Both refreshes run before super.onResume; the outer catch only logs, so a failure never
     * stops the resume.
     */
    @Override
    public void onResume() {
        try{
            updateUnitProgress();
            updateCourseProgress();
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
        super.onResume();
    }

    @Override
    public void onPause(){

        super.onPause();
    }

    @Override
    public void refresh() {
        populateViews();
    }

    /**
     * Selection callbacks are accepted and ignored.
     */
    public void onItemSelected(int position) {

    }
}
