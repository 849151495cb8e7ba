/*
 * Shows a ViewPager of course sections with a semester dropdown above it and a page-switching
 * footer below it. The pager has a second, pending-papers page when that feature flag is on and
 * the screen is not in discussion mode. On resume it rebuilds from courses cached in the local
 * database and, when online, fetches the course profile; the response is parsed, saved to the
 * database, and used to rebuild the dropdown and pager. Semester picks are passed to up to three
 * SemesterListener fields, keyed through the shared semester maps in SMUDEUtils. onPause saves the
 * current page and later reloads restore it.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.UIUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.activityhandler.BaseClassHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.SemesterSelection;
import unnamed.SemesterListener;
import unnamed.CourseProfileParser;
import unnamed.FeatureFlags;
import unnamed.SectionPagerAdapter;
import unnamed.FooterFragment;
import unnamed.SmudeDatabase;
import unnamed.PapersAdapter;
import unnamed.PendingPapersManager;

public class SectionPageActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * One decelerating interpolator shared by all three entrance animations in animateEntrance.
     */
    public static final Interpolator ENTRANCE_INTERPOLATOR = new DecelerateInterpolator();
    public ViewPager viewPager;
    public RelativeLayout semesterBar;
    public LinearLayout dropdownLayout;
    public LinearLayout footerLayout;
    public TextView currentPageText;
    public RecyclerView semesterList;
    public TextView semesterBarText;
    public ImageButton currentButton;
    public ImageButton pendingButton;
    public ImageButton passedButton;
    public ProgressDialog progressDialog;
    public ImageView expandIcon;
    public ImageView closeIcon;
    public LinearLayout actionFooter;
    public LinearLayout sectionWrapper;

    /**
     * Last value given to selectSemester; it is used as a key into both msmSemesterMap and
     * msmPendingSemMap.
     */
    public int selectedSemester = 0; // default semester is component 0
    /**
     * An empty value makes loadCourseProfile fall back to the stored selected-program preference;
     * extractArguments overwrites it from the launch bundle.
     */
    public String programId = "";// default prog id
    /**
     * Percent passed to UIUtils.deviceSpecificHeight in initViews to compute pagerHeight.
     */
    public int pagerHeightPercent = 64;// - section viewpager initial height in cent
    public int pagerHeight; // - section viewpager original height
    public int availableHeight; // - section viewpager expand/collapse height
    /**
     * 465dp converted to pixels in initViews.
     */
    public int maxHeight;
    /**
     * Set only by updateSemesterLabel for a nonzero semester and passed as CURRENT_SEM to
     * ModuleListActivity, so it stays null until such a selection.
     */
    public String currentSemesterName;
    /**
     * In discussion mode the pager is built with one page and the footer is hidden.
     */
    public boolean discussionSections = false;
    /**
     * Page requested through the CURRENT_PAGE extra; it is used only while no page has been saved.
     */
    public int startPage = 0;
    public SemesterListener pendingSemesterListener;

    public SemesterListener currentSemesterListener;
    public SemesterListener selectedSemesterListener;
    public Button proceedButton;
    /**
     * -1 means no page has been saved yet; onPause records the current item, and onResume and
     * showCourseProfile restore it.
     */
    public int savedPage = -1;
    /**
     * Limits loadCourseProfile to one token-refresh retry per chain of responses.
     */
    private boolean courseProfileRetried = false;


    /**
     * Fetches the course profile asynchronously for the logged-in user and programId. If the first
     * body contains "invalid_grant" or equals an empty JSON array, it refreshes the token and
     * calls itself again; if the refresh fails, the user is logged out. Otherwise the body goes to
     * showCourseProfile, and the progress dialog is dismissed.
     */
    public final void loadCourseProfile() {
        final String emailId = SMUDEUtils.getLoginName(this);

        if (programId.trim().equalsIgnoreCase("")) {
            programId = SharedPreferencesUtil.readPreferences(SectionPageActivity.this, AppConstants.PREF_SELECTED_PROGRAM_ID, "");
        }

        Call<JsonElement> course = SMUDEApi.getInstance().getCourseProfile(emailId, programId, "0");
        // When no Call is returned, nothing is enqueued and the dialog is left as it is.
        if (course != null) {
            course.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        // The flag is read and cleared before the check, so it only affects the
                        // response that directly follows a retry; a retried response goes straight
                        // to parsing even if it matches again.
                        boolean retried = courseProfileRetried;
                        courseProfileRetried = false;
                        if (!retried && (response.body().toString().contains("invalid_grant") || response.body().toString().equalsIgnoreCase("[]"))) {
                            if (SMUDEUtils.updateToken()) {
                                courseProfileRetried = true;
                                loadCourseProfile();
                                return;
                            } else {
                                SMUDEUtils.logout(SectionPageActivity.this);
                            }
                        }

                        JsonElement courseProfileResponse = response.body();

                        if (courseProfileResponse != null) {
                            try {
                                showCourseProfile(courseProfileResponse);
                                // The dismiss is skipped if showCourseProfile throws. Its parse
                                // step runs outside its own try, so a parse error lands in the
                                // catch below instead.
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                            }
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure only closes the dialog; any sections onResume built from
                    // the database stay on screen.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Replaces the study cache with the parsed courses, then rebuilds the dropdown and pager. The
     * save loop must finish first, because loadPapersList reads the semester names from the
     * database.
     */
    public final void showCourseProfile(JsonElement courseProfileResponse) {

        CourseProfileParser courseProfileParser = new CourseProfileParser(courseProfileResponse);
        List<CourseProfileResponse.Course> courses = courseProfileParser.parse();

        try {
            SmudeDatabase.getInstance(SectionPageActivity.this).clearStudyCache();

            for (int i = 0; i < courses.size(); i++) {
                SmudeDatabase.getInstance(SectionPageActivity.this).saveCourseProfile(courses.get(i));
            }

            // Key 0 of the semester map supplies the default bar label.
            semesterBarText.setText(SMUDEUtils.msmSemesterMap.get(0));

            loadPapersList();

            // Two pages only when pending papers are enabled and the screen is not in discussion
            // mode; otherwise one.
            int pagercount = 1;
            if (FeatureFlags.pendingPapersEnabled && !discussionSections) {
                pagercount = 2;
            }

            // Passing null first makes the pager tear down the old adapter's pages before the new
            // adapter with the new page count is attached.
            if (viewPager.getAdapter() != null) {
                viewPager.setAdapter(null);
                viewPager.setAdapter(new SectionPagerAdapter(this, getSupportFragmentManager(), pagercount));
            } else {
                viewPager.setAdapter(new SectionPagerAdapter(this, getSupportFragmentManager(), pagercount));
            }

            // A page saved by onPause takes precedence over the launch CURRENT_PAGE, so a reload
            // after resume keeps the user's page.
            if (savedPage != -1) {
                viewPager.setCurrentItem(savedPage);
            } else {
                viewPager.setCurrentItem(startPage);
            }

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Returns 0 before the pager is bound.
     */
    public int getCurrentPage() {
        if (viewPager != null)
            return viewPager.getCurrentItem();
        else
            return 0;
    }


    public int getSelectedSemester() {
        return selectedSemester;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Brings the footer indicators, dropdown contents and proceed/footer visibility in line with
     * the page just shown; switchPage repeats the same steps after its own page change. Positions
     * other than 0 and 1 leave the footer text empty.
     */
    @Override
    public void onPageSelected(int position) {

        String curr_view = "";

        switch (position) {
            case 0: // Current
                currentButton.setBackgroundResource(R.drawable.circle_solid);
                pendingButton.setBackgroundResource(R.drawable.circle_simple);
                passedButton.setBackgroundResource(R.drawable.circle_simple);

                // The current page lists semester names for the database's current program id, not
                // for the programId field.
                final String new_current_program_id = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getCurrentProgramId();
                semesterList.setAdapter(new PapersAdapter(SectionPageActivity.this, SmudeDatabase.getInstance(SMUDEApp.getInstance()).getSemesterNames(new_current_program_id)));
                hideProceedButton(true);
                hideFooter(false);

                curr_view = "Current Papers";
                break;
            case 1: // Pending
                currentButton.setBackgroundResource(R.drawable.circle_simple);
                pendingButton.setBackgroundResource(R.drawable.circle_solid);
                passedButton.setBackgroundResource(R.drawable.circle_simple);

                // If buildPendingSemesters throws, for example on a resit semester name with no
                // integer second word, the earlier dropdown adapter stays in place.
                try {
                    if (buildPendingSemesters().size() > 0) {
                        semesterList.setAdapter(new PapersAdapter(SectionPageActivity.this, buildPendingSemesters()));
                    } else {
                        Toast.makeText(SectionPageActivity.this, "Oops Something went wrong. Please try again!!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }

                // With at least one pending paper selected, the proceed button takes the footer's
                // place. Both calls take effect here because the pager is already on page 1.
                if (PendingPapersManager.getInstance().getSelectedPapers().size() > 0) {
                    hideProceedButton(false);
                    hideFooter(true);
                } else {
                    hideProceedButton(true);
                    hideFooter(false);
                }

                curr_view = "Pending Papers";
                break;
        }

        currentPageText.setText(curr_view);
    }


    /**
     * The activity finishes after starting the topics list, so it is not left on the back stack.
     */
    public void openDiscussionTopics(String sectionId) {
        Intent intent = new Intent(SectionPageActivity.this, DiscussionTopicsListPage.class);
        intent.putExtra("bundle_section_id", sectionId);
        startActivity(intent);
        finish();
    }


    /**
     * Finds the semester's map key by case-insensitive name match, defaulting to 1 when none
     * matches. It stores a label made of the first course key and the semester number, then starts
     * ModuleListActivity; for example, key "X" and semester key 3 give "X - 03 SEM".
     */
    public void openModuleList(String programId, String semester) {

        if (FeatureFlags.learnEventsEnabled) {

            SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_LEARN, AppConstants.PREF_CURRENT_PROGRAM_ID, "moduleClickAction");
        }

        if (semester != null) {
            int value = 1;
            for (Map.Entry<Integer, String> entry : SMUDEUtils.msmSemesterMap.entrySet()) {

                if (entry.getValue().equalsIgnoreCase(semester)) {
                    value = entry.getKey();
                    break;
                }

            }
            // The fixed "0" prefix is added to any number, so key 12 would give "X - 012 SEM".
            String sem = SmudeDatabase.getInstance(SectionPageActivity.this).getFirstCourseKey() + " - 0" + value + " SEM";
            SharedPreferencesUtil.savePreferences(SectionPageActivity.this, AppConstants.PREF_SELECTED_SEMESTER_NAME, sem);
        }

        Intent intent = new Intent(SectionPageActivity.this, ModuleListActivity.class);
        intent.putExtra("PROGRAM_ID", programId);
        // CURRENT_SEM comes from the field set by updateSemesterLabel, not from the semester
        // argument.
        intent.putExtra("CURRENT_SEM", currentSemesterName);
        startActivity(intent);

    }

    @Override
    public void extractArguments(Bundle bundle) {
        if (bundle != null) {


            // A missing prog_id falls back to a fixed default.
            programId = bundle.getString("prog_id", "94");

            if (bundle.containsKey("DISCUSSION_SECTIONS")) {
                discussionSections = bundle.getBoolean("DISCUSSION_SECTIONS", false);
            }

            if (bundle.containsKey("CURRENT_PAGE")) {
                startPage = bundle.getInt("CURRENT_PAGE", 0);

                // The immediate page jump is made only when a second page can exist; startPage is
                // also kept for showCourseProfile.
                if (FeatureFlags.pendingPapersEnabled && !discussionSections)
                    viewPager.setCurrentItem(startPage);
            }
        }
    }

    /**
     * initViews dereferences progressDialog, closeIcon, expandIcon and the layouts bound here, so
     * this binding must come first.
     */
    @Override
    public void getViewReferences() {

        viewPager = findViewById(R.id.vp_fragments_pager);

        progressDialog = new ProgressDialog(this);

        semesterBar = findViewById(R.id.layout_sem_bar);
        semesterBarText = semesterBar.findViewById(R.id.tv_sem_bar_text);
        expandIcon = semesterBar.findViewById(R.id.iv_expand);
        closeIcon = semesterBar.findViewById(R.id.close);


        footerLayout = findViewById(R.id.layout_footer);
        currentPageText = footerLayout.findViewById(R.id.tv_current_page);
        currentButton = footerLayout.findViewById(R.id.ib_current);
        pendingButton = footerLayout.findViewById(R.id.ib_pending);
        passedButton = footerLayout.findViewById(R.id.ib_passed);

        dropdownLayout = findViewById(R.id.layout_dropdown);
        semesterList = dropdownLayout.findViewById(R.id.rv_dropdown_sem);
        actionFooter = findViewById(R.id.layout_action_footer);
        sectionWrapper = findViewById(R.id.section_wrapper);

        proceedButton = findViewById(R.id.button_proceed);
        proceedButton.setOnClickListener(this);
        // The proceed button stays hidden until the pending page is shown with papers selected.
        hideProceedButton(true);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_section_list;
    }

    @Override
    public void initViews() {

        try {
            SMUDEUtils.pushUserDetailsToCrashanalytics();
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        final String currentProgramID = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getCurrentProgramId();

        SmudeDatabase.getInstance(this).loadSemesterMap(currentProgramID);


        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        closeIcon.setOnClickListener(SectionPageActivity.this);
        viewPager.addOnPageChangeListener(SectionPageActivity.this);
        expandIcon.setVisibility(View.GONE);
        footerLayout.setOnClickListener(SectionPageActivity.this);


        // Discussion mode has a single page, so the page-switch footer is hidden.
        if (discussionSections) {
            footerLayout.setVisibility(View.GONE);
        }


        Bundle bundle = new Bundle();
        bundle.putInt("current_view", 2);
        // FooterFragment is a shared instance, so it is added only if not already attached.
        if (!FooterFragment.getInstance().isAdded()) {
            replaceFragment(FooterFragment.getInstance(), bundle, actionFooter.getId());
        }


        final int screenheight = UIUtils.getScreenHeight(getContext());

        pagerHeight = UIUtils.deviceSpecificHeight(getContext(), pagerHeightPercent);

        int semBarHeight = SMUDEUtils.dp2px(semesterBar.getResources(), 83);

        int actionFooterHeight = SMUDEUtils.dp2px(actionFooter.getResources(), 65);

        maxHeight = SMUDEUtils.dp2px(actionFooter.getResources(), 465);

        int value = 40;

        // Space left for the pager below the 83dp semester bar, above the 65dp action footer, and
        // minus a 40dp margin. For example, a 1920px screen at density 3 gives 1920 - (249 + 195 +
        // 120) = 1356px.
        availableHeight = (screenheight - (semBarHeight + actionFooterHeight + SMUDEUtils.dp2px(actionFooter.getResources(), value)));


        // The initial pager height is set before the entrance animation starts.
        viewPager.getLayoutParams().height = pagerHeight;

        animateEntrance();

        // With pending papers disabled the footer is hidden, whatever the discussion mode.
        if (!FeatureFlags.pendingPapersEnabled) {
            footerLayout.setVisibility(View.GONE);
        }
    }


    public boolean isDiscussionSections() {
        return discussionSections;
    }


    /**
     * Each call sets a new layout manager and a new adapter for the current program's semester
     * names.
     */
    public final void loadPapersList() {
        semesterList.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        semesterList.setLayoutManager(mLayoutManager);


        final String currentProgramID = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getCurrentProgramId();
        semesterList.setAdapter(new PapersAdapter(SectionPageActivity.this, SmudeDatabase.getInstance(SMUDEApp.getInstance()).getSemesterNames(currentProgramID)));
    }


    /**
     * Shows or hides the dropdown and swaps the arrow icon to match.
     */
    public final void toggleDropdown() {


        if (dropdownLayout.getVisibility() == View.GONE) {
            BaseClassHelper.showViewsGone(dropdownLayout);
            expandIcon.setImageResource(R.drawable.expand_less_24);
        } else {
            BaseClassHelper.hideViewsGone(dropdownLayout);
            expandIcon.setImageResource(R.drawable.expand_more_24);
        }
    }


    // flips between the current and pending pages and refreshes the footer
    public final void switchPage() {
        // Toggles 0 to 1 and 1 to 0. With a one-page adapter, ViewPager clamps the request to 0,
        // so the page-0 branch below runs again.
        int nextPage = (viewPager.getCurrentItem() + 1) % 2;
        viewPager.setCurrentItem(nextPage);

        String curr_view = "";

        // Reads the item back after the change, so the branch matches the page the pager actually
        // settled on.
        switch (viewPager.getCurrentItem()) {
            case 0: // Current
                currentButton.setBackgroundResource(R.drawable.circle_solid);
                pendingButton.setBackgroundResource(R.drawable.circle_simple);
                passedButton.setBackgroundResource(R.drawable.circle_simple);

                final String programIdForList = SmudeDatabase.getInstance(SMUDEApp.getInstance()).getCurrentProgramId();
                semesterList.setAdapter(new PapersAdapter(SectionPageActivity.this, SmudeDatabase.getInstance(SMUDEApp.getInstance()).getSemesterNames(programIdForList)));
                hideProceedButton(true);
                hideFooter(false);

                curr_view = "Current Papers";
                break;
            case 1: // Pending
                currentButton.setBackgroundResource(R.drawable.circle_simple);
                pendingButton.setBackgroundResource(R.drawable.circle_solid);
                passedButton.setBackgroundResource(R.drawable.circle_simple);

                semesterList.setAdapter(new PapersAdapter(SectionPageActivity.this, buildPendingSemesters()));

                if (PendingPapersManager.getInstance().getSelectedPapers().size() > 0) {
                    hideProceedButton(false);
                    hideFooter(true);
                } else {
                    hideProceedButton(true);
                    hideFooter(false);
                }

                curr_view = "Pending Papers";
                break;
        }

        currentPageText.setText(curr_view);
    }


    /**
     * Handles clicks from views registered with this activity in getViewReferences and initViews.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button_proceed:
                // Selected pending papers are handed to PendingPapersManager.
                PendingPapersManager.getInstance().proceed();
                break;


            case R.id.layout_sem_bar:
                toggleDropdown();
                break;

            case R.id.close:
                finish();
                break;


            case R.id.layout_footer:
                switchPage();
                break;
        }
    }

    /**
     * The semester bar slides down from 400dp above and the action footer slides up from 400dp
     * below, each over 800ms after a 100ms delay. The section wrapper then fades in over 1000ms
     * starting at 600ms, so content appears once the bars are mostly in place.
     */
    public final void animateEntrance() {
        int logoheight = UIUtils.dpToPx(400);
        semesterBar.setTranslationY(-logoheight);
        semesterBar.animate().translationY(0).setDuration(800).setStartDelay(100).setInterpolator(ENTRANCE_INTERPOLATOR);

        actionFooter.setTranslationY(logoheight);
        actionFooter.animate().translationY(0).setDuration(800).setStartDelay(100).setInterpolator(ENTRANCE_INTERPOLATOR);

        sectionWrapper.setAlpha(0f);
        sectionWrapper.animate().alpha(1.0f).setDuration(1000).setStartDelay(600).setInterpolator(ENTRANCE_INTERPOLATOR).start();
    }

    /**
     * A nonzero number builds a label such as "X - 02 SEM" and records it in currentSemesterName.
     * Zero uses the default label at map key 0 and leaves currentSemesterName unchanged. Any
     * exception is swallowed and the bar keeps its old text.
     */
    public void updateSemesterLabel(int semNoToBeSelected) {
        try {
            CharSequence compName = "";

            if (semNoToBeSelected != 0) {
                compName = SmudeDatabase.getInstance(this).getFirstCourseKey() + " - 0" + semNoToBeSelected + " SEM";
                currentSemesterName = (String) compName;
                semesterBarText.setText(currentSemesterName);
            } else
                semesterBarText.setText(SMUDEUtils.msmSemesterMap.get(semNoToBeSelected));
        } catch (Exception ignored) {

        }
    }

    /**
     * The current listener gets the raw item text. The pending and selected listeners get the
     * names stored under the same key in the pending and main semester maps. For example, an item
     * matching key 2 sends msmPendingSemMap.get(2) to the pending listener, and an unmatched item
     * sends null to both.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();

        SemesterSelection.getInstance().setSemester(item);

        if (currentSemesterListener != null) {
            currentSemesterListener.onSemesterSelected(item);
        }


        Integer semKey = semesterKeyFor(item);

        if (pendingSemesterListener != null) {
            pendingSemesterListener.onSemesterSelected(semKey != null ? SMUDEUtils.msmPendingSemMap.get(semKey) : null);
        }

        if (selectedSemesterListener != null) {
            selectedSemesterListener.onSemesterSelected(semKey != null ? SMUDEUtils.msmSemesterMap.get(semKey) : null);
        }
    }

    /**
     * Case-insensitive search of the main semester map; null values are skipped, the first match
     * wins, and null is returned when nothing matches.
     */
    private Integer semesterKeyFor(String name) {
        for (Map.Entry<Integer, String> entry : SMUDEUtils.msmSemesterMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equalsIgnoreCase(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }


    public void setSemesterBarHeight(boolean isCurrentPage) {
        // 80dp for the current page and 85dp otherwise, rounded with +0.5. At density 2.0 that is
        // 160 or 170 px.
        int height = (int) ((isCurrentPage ? 80 : 85) * getContext().getResources().getDisplayMetrics().density + 0.5f);
        semesterBar.getLayoutParams().height = height;
    }


    /**
     * Alias that registers the listener for the current page.
     */
    public void setSemesterListener(SemesterListener semesterListener) {
        setCurrentSemesterListener(semesterListener);
    }

    public boolean isDiscussionMode() {
        return isDiscussionSections();
    }

    // same flag as hideProceedButton / hideFooter: true hides
    public void setProceedVisible(boolean hide) {
        hideProceedButton(hide);
    }

    public void setFooterVisible(boolean hide) {
        hideFooter(hide);
    }

    /**
     * true selects the 80dp height used on the current page.
     */
    public void setSemBarCompact(boolean compact) {
        setSemesterBarHeight(compact);
    }

    /**
     * Rebuilds the dropdown only while the pending page is shown.
     */
    public void refreshDropdown() {
        refreshPendingPapers();
    }

    public void setCurrentSemesterListener(SemesterListener semesterListener) {
        currentSemesterListener = semesterListener;
    }

    public void setPendingSemesterListener(SemesterListener semesterListener) {
        pendingSemesterListener = semesterListener;
    }

    /**
     * Records the semester and passes its mapped names to the registered listeners. The current
     * and pending listeners are skipped when the name is null, but the selected listener is called
     * even with null. Afterwards the dropdown collapses and the bar label is updated.
     */
    public void selectSemester(int semNoToBeSelected) {
        selectedSemester = semNoToBeSelected;

        String selectedComponentName;
        if (currentSemesterListener != null) {
            selectedComponentName = SMUDEUtils.msmSemesterMap.get(semNoToBeSelected);
            if (selectedComponentName != null)
                currentSemesterListener.onSemesterSelected(selectedComponentName);
        }

        if (pendingSemesterListener != null) {

            selectedComponentName = SMUDEUtils.msmPendingSemMap.get(semNoToBeSelected);

            if (selectedComponentName != null)
                pendingSemesterListener.onSemesterSelected(selectedComponentName);
        }

        if (selectedSemesterListener != null) {
            selectedComponentName = SMUDEUtils.msmSemesterMap.get(semNoToBeSelected);
            selectedSemesterListener.onSemesterSelected(selectedComponentName);
        }

        BaseClassHelper.hideViewsGone(dropdownLayout);
        expandIcon.setImageResource(R.drawable.expand_more_24);

        updateSemesterLabel(semNoToBeSelected);
    }


    // true hides the footer while the pending page is shown, false shows it
    public void hideFooter(boolean hide) {
        if (hide) {
            if (viewPager.getCurrentItem() == 1) {
                footerLayout.setVisibility(View.GONE);
            }
        } else {
            footerLayout.setVisibility(View.VISIBLE);
        }


    }

    // true hides the proceed button, false shows it while the pending page is shown
    public void hideProceedButton(boolean hide) {
        if (hide) {
            proceedButton.setVisibility(View.GONE);
        } else {
            if (viewPager.getCurrentItem() == 1)
                proceedButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline, the screen is rebuilt only when the database has courses for programId. Online, the
     * same rebuild runs, then a fresh fetch starts. The saved page is restored right away, and
     * showCourseProfile restores it again when the response arrives.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            if (SmudeDatabase.getInstance(SectionPageActivity.this).hasCoursesForProgram(programId))
                refreshSections();

        } else {
            // Cached sections appear first so the screen has content while the fetch is in flight.
            if (SmudeDatabase.getInstance(this).hasCoursesForProgram(programId))
                refreshSections();

            try {
                loadCourseProfile();

            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }


            if (savedPage != -1) {
                viewPager.setCurrentItem(savedPage);
            }
        }
    }


    /**
     * Unlike showCourseProfile, an existing adapter is only notified, so its page count stays the
     * one chosen when it was first created.
     */
    public void refreshSections() {
        semesterBarText.setText(SMUDEUtils.msmSemesterMap.get(0));

        loadPapersList();

        int pagercount = 1;
        if (FeatureFlags.pendingPapersEnabled && !discussionSections) {
            pagercount = 2;
        }

        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            viewPager.setAdapter(new SectionPagerAdapter(this, getSupportFragmentManager(), pagercount));
        }

    }

    /**
     * Back goes to the home screen, clearing activities above it, instead of returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Only the pending page shows pending semesters, so the dropdown is left alone on the current
     * page.
     */
    public void refreshPendingPapers() {
        if (viewPager.getCurrentItem() == 1) {
            semesterList.setAdapter(new PapersAdapter(SectionPageActivity.this, buildPendingSemesters()));
        }
    }

    /**
     * Builds the dropdown names for the pending page: the default entry at key 0 first, then one
     * entry per distinct mapped resit semester. Each resit semester name must have an integer as
     * its second space-separated word; for example, "Semester 2", "Semester 2" and "Semester 3"
     * give keys 2, 2 and 3 and the list [default, name 2, name 3].
     */
    public final List<String> buildPendingSemesters() {

        List<String> array = new ArrayList<>();


        // resit courses of the logged-in user
        List<ResitPapersResponseModelV2.Data.Course> resitCourses = SmudeDatabase.getInstance(this).getOrderedResitCourses(SMUDEUtils.getLoginName(this));


        String sem_name;

        // default option comes first
        sem_name = SMUDEUtils.msmPendingSemMap.get(0);
        array.add(sem_name);

        int sem_id;

        if (resitCourses.size() > 0) {
            for (ResitPapersResponseModelV2.Data.Course each_res_course : resitCourses) {
                String[] sem_id_array = each_res_course.getSemester_name().split(" ");
                sem_id = Integer.parseInt(sem_id_array[1]);
                sem_name = SMUDEUtils.msmPendingSemMap.get(sem_id);

                // Duplicates are checked by mapped name, so resit courses in the same semester add
                // one entry.
                if (!array.contains(sem_name))
                    array.add(sem_name);
            }
        }

        return array;
    }

    /**
     * Unlike extractArguments, only CURRENT_PAGE is read from a new intent; prog_id and the
     * discussion flag keep their earlier values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("CURRENT_PAGE")) {
                startPage = bundle.getInt("CURRENT_PAGE", 0);

                if (FeatureFlags.pendingPapersEnabled && !discussionSections)
                    viewPager.setCurrentItem(startPage);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so onResume and the next showCourseProfile return the user to this page.
        savedPage = viewPager.getCurrentItem();
    }
}
