/*
 * Lists a learner's courses as progress rings and, when a ring is tapped, fetches the course's
 * exam schedule and opens one of three screens. A tap first checks the network, then shows a
 * shared progress dialog and sends an asynchronous request. The response is parsed into Evaluation
 * exams sorted by start date, and the time until the earliest start picks TournamentBegins,
 * TimeTable or EnrolledStudents. Every route that opens a screen dismisses the dialog first, and
 * all of them read the course at the tapped position for the intent extras.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.EnrolledStudents;
import com.evdavia.main.activities.TimeTable;
import com.evdavia.main.activities.TournamentBegins;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.ScheduleViewModelClass;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.views.CircleProgress;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseTournamentAdapter
        extends RecyclerView.Adapter<CourseTournamentAdapter.CourseViewHolder> {


    /**
     * Recreated on each onCreateViewHolder and only logged after a response is handled.
     */
    private ArrayList<ScheduleViewModelClass> schedules;
    /**
     * One dialog is shared by all rows; each onCreateViewHolder replaces it, so clicks and
     * responses use the dialog made for the most recently created holder.
     */
    private ProgressDialog progressDialog;
    private List<CourseProfileResponse.Course> courses;

    /**
     * Activity invoking adapter
     */
    private Activity activity;

    /**
     * Constructor
     *
     */
    public CourseTournamentAdapter(Activity activity,List<CourseProfileResponse.Course> courses) {
        this.courses = courses;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Sorting JSON Array based on StartDate
     *
     * @param jsonArr JSONArray Entity
     * @return Sorted JSON Array based on startDate
     * @throws JSONException if there is syntax error in parsing response
     */
    public static JSONArray sortByStartDate(JSONArray jsonArr) throws JSONException {

        // The objects are copied into a list so Collections.sort can order them, then put into a
        // new array, leaving the input array in its original order.
        JSONArray sortedJsonArray = new JSONArray();

        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArr.length(); i++) {
            jsonObjectList.add(jsonArr.getJSONObject(i));
        }

        Collections.sort(jsonObjectList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                // Start dates are compared as plain strings; for the yyyy-MM-dd HH:mm:ss form
                // parsed in navigateToTournament this gives time order, e.g. a date at hour 09
                // sorts before the same date at hour 10.
                String valA = new String();
                String valB = new String();

                try {
                    valA = (String) a.get("startDate");
                    valB = (String) b.get("startDate");
                } catch (JSONException e) {
                    SMUDEUtils.printStack(e);
                }

                return valA.compareTo(valB);
            }
        });

        // Collections.sort is stable, so exams with equal start dates keep their response order.
        for (int i = 0; i < jsonArr.length(); i++) {
            sortedJsonArray.put(jsonObjectList.get(i));
        }

        return sortedJsonArray;
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, final int position) {
        holder.moduleId.setText(courses.get(position).getSascourseid());
        holder.title.setText(courses.get(position).getDisplayname());
        // The progress string is parsed as a whole number; when it is null the ring's progress is
        // left untouched.
        if(courses.get(position).getProgress() != null)
        {
            holder.progressRing.setProgress(Integer.parseInt(courses.get(position).getProgress()));
        }
        holder.progressRing.setUnfinishedStrokeColor(activity.getResources()
                .getColor(R.color.black_15));
        holder.progressRing.setInnerBackgroundColor(Color.WHITE);

        holder.progressRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network only a snackbar is shown; otherwise the dialog is shown and
                // the exam list for the row's community id is requested, which on response leads
                // to one of the tournament screens.
                if (!SMUDEUtils.isNetworkAvailable(activity)) {
                    SMUDEUtils.showSnackbar(view, SMUDEApp.getInstance()
                            .getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                } else {
                    progressDialog.show();
                    fetchExamDetails(courses.get(position).getFk_communityid(), position);
                }
            }
        });
    }

    /**
     * Method called while creating new card view
     *
     * @param parent   Parent view
     * @param viewType
     * @return Card Container
     */
    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView add the row itself
        // while keeping the layout's parameters.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_circle_progress_quiz_tournament_section, parent, false);
        schedules = new ArrayList<>();
        progressDialog = new ProgressDialog(parent.getContext());
        return new CourseViewHolder(v);
    }

    /**
     * Fetch exam details from the REST API
     */
    private void fetchExamDetails(String communityId, final int position) {
        // The request carries the stored login name, the fixed arguments shown and the community
        // id; it runs asynchronously and its callback hands the body text to
        // handleExamDetailsResponse.
        String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        if (progressDialog != null) {
            progressDialog.show();
        }

        progressDialog.setMessage("Loading..Please Wait!");

        Call<JsonElement> request = SMUDEApi.getInstance().
                getExamDetails(loginName, "2", "5", "1", communityId);
        // A null call means no request is sent.
        if (request != null) {
            request.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    SMUDEUtils.printStack(t);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response != null) {
                        // Any exception here, including one from a null body, is logged instead of
                        // propagating out of the callback.
                        try {
                            Log.d("Exam Details API>>>", response.body().toString());

                            handleExamDetailsResponse(response.body().toString(), position);

                        } catch (Exception ex) {
                            Log.e("Exception>>>>", "Exception :: " + ex);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    else
                    {
                        Log.d("Exam Details API>>>", "Response is null");
                    }
                }
            });
        }
    }

    private void navigateToTournament(String startDate, int position, String jsonArrayStr) {
        Intent intent = null;
        // The current time is formatted and parsed back with the same pattern, so both instants
        // have whole-second precision and the same time zone before the difference in milliseconds
        // is taken.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        try {
            Date futureDate = sdf.parse(startDate);
            Date currentDate = sdf.parse(currentDateandTime);
            long diff = futureDate.getTime() - currentDate.getTime();

            int Seconds = (int) (diff / 1000) % 60;
            long Minutes = (diff / (1000 * 60)) % 60;
            // Days is the whole days in the difference and Hours the hour part left after them,
            // both truncated toward zero; e.g. a start 1 day 3 hours 20 minutes ahead gives Days 1
            // and Hours 3, while one 5 hours 30 minutes ahead gives Days 0 and Hours 5.
            int Hours = (int) ((diff / (1000 * 60 * 60)) % 24);

            int Days = (int) (diff / (1000 * 60 * 60 * 24));

            Log.d("DIFF>>>>", "Days: "
                    + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

            // A start time already passed opens TournamentBegins, with Hours_Left taken from the
            // negative difference, so zero or below.
            if (futureDate.getTime() < currentDate.getTime()) {

                progressDialog.dismiss();
                // All three screens receive the same title, community id, filtered exam array,
                // enrolment count and course start date extras; only TournamentBegins also gets
                // Hours_Left.
                intent = new Intent(activity, TournamentBegins.class);
                intent.putExtra("Title_Tournament", courses.get(position).getDisplayname());
                intent.putExtra("Community_Id", courses.get(position).getFk_communityid());
                intent.putExtra("ArrayResponse", jsonArrayStr);
                intent.putExtra("Hours_Left", Hours);
                intent.putExtra("NumberOfStudentsEnrolled", courses.get(position).getNumberOfStudentsEnrolled());
                intent.putExtra("Tournament_Start_date", courses.get(position).getStartdate());
                activity.startActivity(intent);

            } else {

                // For a start not yet passed: less than a day ahead with at most 10 whole hours
                // left opens TimeTable, and anything further ahead opens EnrolledStudents; e.g. 10
                // hours 59 minutes ahead gives Hours 10 and TimeTable, while 11 hours ahead gives
                // EnrolledStudents. A start equal to now also lands here with Days and Hours zero.
                if (Days < 1) {
                    if (Hours <= 10) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        intent = new Intent(activity, TimeTable.class);
                        intent.putExtra("Title_Tournament", courses.get(position).getDisplayname());
                        intent.putExtra("Community_Id", courses.get(position).getFk_communityid());
                        intent.putExtra("ArrayResponse", jsonArrayStr);
                        intent.putExtra("NumberOfStudentsEnrolled", courses.get(position).getNumberOfStudentsEnrolled());
                        intent.putExtra("Tournament_Start_date", courses.get(position).getStartdate());
                        activity.startActivity(intent);

                    } else {
                        progressDialog.dismiss();
                        intent = new Intent(activity, EnrolledStudents.class);
                        intent.putExtra("Title_Tournament", courses.get(position).getDisplayname());
                        intent.putExtra("Community_Id", courses.get(position).getFk_communityid());
                        intent.putExtra("ArrayResponse", jsonArrayStr);
                        intent.putExtra("NumberOfStudentsEnrolled", courses.get(position).getNumberOfStudentsEnrolled());
                        intent.putExtra("Tournament_Start_date", courses.get(position).getStartdate());
                        activity.startActivity(intent);
                    }
                } else {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    intent = new Intent(activity, EnrolledStudents.class);
                    intent.putExtra("Title_Tournament", courses.get(position).getDisplayname());
                    intent.putExtra("Community_Id", courses.get(position).getFk_communityid());
                    intent.putExtra("ArrayResponse", jsonArrayStr);
                    intent.putExtra("NumberOfStudentsEnrolled", courses.get(position).getNumberOfStudentsEnrolled());
                    intent.putExtra("Tournament_Start_date", courses.get(position).getStartdate());
                    activity.startActivity(intent);
                }
            }
        } catch (ParseException e) {
            // An unparsable start date only prints the error and opens no screen.
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Expects the body under an EvdaVia object. When data is a single object, EnrolledStudents
     * opens with an empty array string; when it is an array, exams are sorted by start date, those
     * whose assessmentType is Evaluation in any case are kept, and navigateToTournament picks the
     * screen.
     */
    private void handleExamDetailsResponse(String response, int position) {

        try {
            JSONObject responseObj = new JSONObject(response).getJSONObject("EvdaVia");
            // A response without data does nothing beyond the log below.
            if (responseObj.has("data")) {
                JSONObject object = responseObj.optJSONObject("data");
                Intent intent = null;
                if (object != null) {
                    // Reading title makes an object without that key throw, so the JSON error is
                    // printed and no screen opens.
                    object.getString("title");
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    intent = new Intent(activity, EnrolledStudents.class);
                    intent.putExtra("Title_Tournament", courses.get(position).getDisplayname());
                    intent.putExtra("Community_Id", courses.get(position).getFk_communityid());
                    intent.putExtra("ArrayResponse", "");
                    intent.putExtra("NumberOfStudentsEnrolled", courses.get(position).getNumberOfStudentsEnrolled());
                    intent.putExtra("Tournament_Start_date", courses.get(position).getStartdate());
                    activity.startActivity(intent);
                } else {
                    JSONArray exams = sortByStartDate(responseObj.getJSONArray("data"));
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < exams.length(); i++) {
                        if (exams.getJSONObject(i).getString("assessmentType").equalsIgnoreCase("Evaluation")) {
                            jsonArray.put(exams.getJSONObject(i));
                        }
                    }
                    if (jsonArray.length() != 0) {
                        // The start date used is that of the earliest Evaluation exam, and the
                        // intent carries only the filtered exams.
                        navigateToTournament(jsonArray.getJSONObject(0).getString("startDate"), position, jsonArray.toString());
                    } else {
                        // With no Evaluation exams the flow matches the single-object case.
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        intent = new Intent(activity, EnrolledStudents.class);
                        intent.putExtra("Title_Tournament", courses.get(position).getDisplayname());
                        intent.putExtra("Community_Id", courses.get(position).getFk_communityid());
                        intent.putExtra("ArrayResponse", "");
                        intent.putExtra("NumberOfStudentsEnrolled", courses.get(position).getNumberOfStudentsEnrolled());
                        intent.putExtra("Tournament_Start_date", courses.get(position).getStartdate());
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Log.d("Schedule List ", schedules.toString());
    }


    /**
     * Bundle of View
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public AutofitTextView moduleId;
        public AutofitTextView title;
        public CircleProgress progressRing;

        public CourseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            moduleId = (AutofitTextView) itemView.findViewById(R.id.tv_module_id);
            title = (AutofitTextView) itemView.findViewById(R.id.tv_title);
            progressRing = (CircleProgress) itemView.findViewById(R.id.cp_progress);
        }
    }
}
