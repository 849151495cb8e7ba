/*
 * Loads the tournament courses for the current program and shows them in a two-column grid.
 * initViews starts the header, footer and wrapper animations, requests course profiles through
 * SMUDEApi, shows a progress dialog and places a footer fragment. The response goes to
 * parseCourses, which fills courses, builds the list through populateList and then reports to
 * loadListener. loadListener dismisses the dialog and copies the repository's courses into the
 * static sharedCourses. getViewReferences must run before initViews, since it creates the progress
 * dialog and finds the layouts initViews uses.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.UIUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AttachmentRepository;
import unnamed.CourseProfileParser;
import unnamed.FooterFragment;
import unnamed.PerformanceCallback;
import unnamed.TournamentSectionAdapter;

public class TournamentSectionActivity extends BaseActivity {

    public static final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Static, so the last loaded list outlives this activity. It is replaced only when a load
     * completes.
     */
    public static List<CourseProfileResponse.Course> sharedCourses;
    public LinearLayout headerLayout, wrapperLayout, footerLayout;
    public TextView noTournamentsView, emptyView;
    public List<CourseProfileResponse.Course> courses;
    public ProgressDialog progressDialog;
    /**
     * extractArguments may set this from "prog_id", defaulting to "94", but initViews then
     * replaces it with the stored current program id.
     */
    public String programId = "";

    @Override
    public void initViews() {
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        programId = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, "");
        animateHeader();
        // The request is asynchronous, so showing the dialog on the next line still happens before
        // any callback can dismiss it.
        fetchCourseProfiles(this,programId, loadListener);
        progressDialog.show();
        replaceFragment(new FooterFragment(), null, footerLayout.getId());

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_tournament_section;
    }

    @Override
    public void extractArguments(Bundle arguments) {
        if (arguments != null) {
            programId = arguments.getString("prog_id", "94");
        }
    }

    @Override
    public void getViewReferences() {
        progressDialog = new ProgressDialog(this);
        ImageView backBtn, closeBtn;

        backBtn = (ImageView) findViewById(R.id.back);
        closeBtn = (ImageView) findViewById(R.id.close);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
        headerLayout = (LinearLayout) findViewById(R.id.ll_quiz_header_tournament);
        wrapperLayout = (LinearLayout) findViewById(R.id.llquizWrapper_tournament);
        noTournamentsView = (TextView) findViewById(R.id.tv_no_tournaments_enrolled);
        emptyView = getTextView(R.id.empty_view);


        if (backBtn != null && closeBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TournamentSectionActivity.this.finish();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TournamentSectionActivity.this.finish();
                }
            });
        }
    }

    public final void parseCourses(Context context, JsonElement courseJson, PerformanceCallback callback) {
        CourseProfileParser parser = new CourseProfileParser(courseJson);
        courses = parser.parse();
        // The repository's study cache is cleared before the courses are walked, even when the
        // list is empty.
        AttachmentRepository.getInstance(context).clearStudyCache();

        try {
            // For each course whose validto is now or later, the message is hidden and the list
            // rebuilt. If no course qualifies, populateList is not called and the message
            // visibility is left unchanged.
            for (int i = 0; i < courses.size(); i++) {
                String date = courses.get(i).getValidto();
                // validto must match yyyy-MM-dd HH:mm:ss. The first date that fails to parse ends
                // the loop and leads to onError instead of onComplete.
                Date expDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);

                if (!expDate.before(new Date())) {
                    if (courses.size() != 0) {
                        noTournamentsView.setVisibility(View.GONE);
                        populateList();
                    }
                     else {
                        noTournamentsView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Reached only after every course date has parsed.
            callback.onComplete();

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            callback.onError(e.getMessage());
        }
    }

    public void fetchCourseProfiles(final Context context, String programId, final PerformanceCallback callback) {
        String mUserFullName;
        mUserFullName = SMUDEUtils.getLoginName(context);
        final SMUDEApi apiService = SMUDEApi.getInstance();
        Call<JsonElement> call = apiService.getCourseProfileForTournament(mUserFullName, programId);

        // When the API returns no call, nothing is enqueued and neither callback method runs.
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    final JsonElement courseJson = response.body();

                    if (null != courseJson) {
                        try {
                            parseCourses(context, courseJson, callback);
                        } catch (Exception e) {
                            SMUDEUtils.printStack(e);
                            callback.onError(e.getMessage());
                        }
                    } else {
                        // A null body, for example on a non-success HTTP status, reports the
                        // response's status message instead.
                        callback.onError(response.message());
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Network or conversion failures pass the throwable's message, which may be
                    // null; onError then skips the toast.
                    callback.onError(t.getMessage());
                }
            });
        }
    }

    public final void animateHeader() {
        // Initialize animations
        int offset = 400;
        int duration = 800;

        // The header starts 400 dp above its place and the footer 400 dp below. Both slide back
        // over 800 ms after a 100 ms delay, and the wrapper fades in over 1000 ms starting at 600
        // ms, as the slides near their end.
        int dpValue = UIUtils.dpToPx(offset);
        headerLayout.setTranslationY(-dpValue);
        headerLayout.animate().translationY(0).setDuration(duration).setStartDelay(100).setInterpolator(interpolator);

        footerLayout.setTranslationY(dpValue);
        footerLayout.animate().translationY(0).setDuration(duration).setStartDelay(100).setInterpolator(interpolator);

        wrapperLayout.setAlpha(0);
        wrapperLayout.animate().alpha(1).setDuration(1000)
                .setStartDelay(duration - 200).setInterpolator(interpolator)
                .start();

    }

    public final void populateList() {
        if (courses.size() > 0) {
            noTournamentsView.setVisibility(View.GONE);

            RecyclerView recyclerView = findViewById(R.id.rv_quiz_tournament_section_list);
            // Two columns, scrolling vertically.
            RecyclerView.LayoutManager layoutManger = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // The layout manager and adapter are attached only if the current layout contains this
            // RecyclerView.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManger);
                TournamentSectionAdapter adapter = new TournamentSectionAdapter(this, courses);
                recyclerView.setAdapter(adapter);
            }
        } else noTournamentsView.setVisibility(View.VISIBLE);


    }



    public PerformanceCallback loadListener = new PerformanceCallback() {
        @Override
        public void onComplete() {
            // Reads from the repository rather than the courses field, so sharedCourses holds what
            // the repository has after the load.
            sharedCourses = AttachmentRepository.getInstance(TournamentSectionActivity.this).getAllCourses();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onError(String errorMessage) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null or empty message dismisses the dialog without a toast.
            if (errorMessage != null && !errorMessage.isEmpty()) {
                Toast.makeText(TournamentSectionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

}
