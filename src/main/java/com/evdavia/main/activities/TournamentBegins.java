/*
 * Lists a tournament's evaluation quizzes in a horizontal RecyclerView and lets the user open
 * prizes or the league ranking. Entries of the JSON array from the intent extras are kept only
 * when assessmentType is Evaluation. Each one is compared with the current time to pick a display
 * state, which is stored in the static AboutToBeginModelClass.STARTED before its model is built.
 * The items and their exam ids feed a TournamentAdapter, and loadItems and setupRecyclerView run
 * in onCreate and again in every onResume. The ranking button calls the league ranking API, which
 * either shows the server's status message or opens ScoreActivity.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.AboutToBeginModelClass;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeatureFlags;
import unnamed.RecyclerItemAnimator;
import unnamed.TournamentAdapter;

public class TournamentBegins extends AppCompatActivity implements View.OnClickListener {

    public TextView leagueTitle;
    /**
     * sectionName ends up holding the section of the last evaluation entry read by loadItems.
     * personId is fetched from SMUDEUtils in loadItems, and both values are passed to the adapter.
     */
    public String tournamentTitle, startDate, arrayResponse, communityId, sectionName, personId;
    public ImageView closeButton, backButton;
    public TextView prizesButton, rankingButton;
    public TextView startNowButton;
    public RecyclerView recyclerView;
    public TextView noQuizView;
    public List<AboutToBeginModelClass> items;
    public AboutToBeginModelClass currentItem;
    /**
     * Exam ids are gathered by loadItems in list order, and handleRankingResponse forwards the
     * first one.
     */
    public ArrayList<String> examIds;
    /**
     * This dialog is shown while the ranking request runs. It is dismissed on request failure and
     * in each branch of handleRankingResponse.
     */
    public ProgressDialog progressDialog;

    /**
     * Turns "yyyy-MM-dd..." text into day, month abbreviation and year by character position, e.g.
     * "2022-11-07 09:00:00" becomes "07 NOV 2022". Input shorter than ten characters throws
     * StringIndexOutOfBoundsException.
     */
    public final String formatDate(String date) {

        String day, month, year, newDate;
        year = date.substring(0, 4);
        day = date.substring(8, 10);
        month = date.substring(5, 7);

        switch (month) {
            case "01":
                month = "JAN";
                break;
            case "02":
                month = "FEB";
                break;
            case "03":
                month = "MAR";
                break;
            case "04":
                month = "APR";
                break;
            case "05":
                month = "MAY";
                break;
            case "06":
                month = "JUN";
                break;
            case "07":
                month = "JUL";
                break;
            case "08":
                month = "AUG";
                break;
            case "09":
                month = "SEP";
                break;
            case "10":
                month = "OCT";
                break;
            case "11":
                month = "NOV";
                break;
            case "12":
                month = "DEC";
                break;
        }
        newDate = (day + " " + month + " " + year);
        return newDate;
    }

    /**
     * Returns the 12-hour time of a "yyyy-MM-dd HH:mm:ss" timestamp, e.g. "2022-11-07 21:15:00"
     * gives "09:15 PM". On a parse error it prints the stack and returns null.
     */
    public final String formatTime(String date) {
        String newTime = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date convertedDate = null;
        SimpleDateFormat sdf;
        try {
            convertedDate = df.parse(date);
            sdf = new SimpleDateFormat("hh:mm aa");
            newTime = sdf.format(convertedDate);
        } catch (ParseException e) {
            SMUDEUtils.printStack(e);
        }

        return newTime;
    }

    /**
     * Shows the progress dialog, then asks SMUDEApi asynchronously for the ranking of personId
     * within communityId. personId must already have been set by loadItems.
     */
    public final void fetchLeagueRanking() {
        progressDialog.show();
        progressDialog.setMessage("Loading..Please Wait!");
        Call<com.google.gson.JsonElement> jsonElementCall = SMUDEApi.getInstance().getLeagueRankingForTournament(personId, communityId);
        if (jsonElementCall != null) {
            jsonElementCall.enqueue(new Callback<com.google.gson.JsonElement>() {
                @Override
                public void onFailure(@NonNull Call<com.google.gson.JsonElement> call,
                                      @NonNull Throwable t) {
                    progressDialog.dismiss();
                    SMUDEUtils.printStack(t);
                }

                @Override
                public void onResponse(@NonNull Call<com.google.gson.JsonElement> call,
                                       @NonNull Response<com.google.gson.JsonElement> response) {
                    // A null body makes toString throw. The catch turns that into a dismissed
                    // dialog and a log line rather than an uncaught exception.
                    if (response != null) {
                        try {
                            handleRankingResponse(response.body().toString());
                            Log.d("LEAGUE RANK API>>>", response.toString());
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Log.e("SplashScreen", "Exception :: " + e);
                        }
                    }
                }
            });
        }
    }

    /**
     * An empty array, or a first element that has a status key, counts as an error reply. The
     * alert then shows that status text (empty for an empty array), and pressing Okay closes this
     * screen. Otherwise ScoreActivity starts with the tournament extras, the person id, and the
     * first exam id, or an empty id when no evaluation items were loaded.
     */
    public final void handleRankingResponse(final String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            Intent intent;
            if (jsonArray.length() < 1 || jsonArray.getJSONObject(0).has("status")) {
                progressDialog.dismiss();
                String status = jsonArray.length() < 1 ? "" : jsonArray.getJSONObject(0).getString("status");
                // The style is applied to the activity before the builder is created, so the
                // dialog built from this context picks up the custom alert style.
                setTheme(R.style.CustomAlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("Oops")
                        .setMessage(status)
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.create().show();

            } else {
                // examIds gains one id for each evaluation item, so when items is non-empty its
                // first id exists.
                if (items.size() == 0) {
                    progressDialog.dismiss();
                    intent = new Intent(this, ScoreActivity.class);
                    intent.putExtra("Title_Tournament", tournamentTitle);
                    intent.putExtra("Tournament_Start_date", startDate);
                    intent.putExtra("Community_Id", communityId);
                    intent.putExtra("exam_id", "");
                    intent.putExtra("personId", personId);
                    intent.putExtra("Array_Response", arrayResponse);
                } else {
                    progressDialog.dismiss();
                    intent = new Intent(this, ScoreActivity.class);
                    intent.putExtra("Title_Tournament", tournamentTitle);
                    intent.putExtra("Tournament_Start_date", startDate);
                    intent.putExtra("Community_Id", communityId);
                    intent.putExtra("exam_id", examIds.get(0));
                    intent.putExtra("personId", personId);
                    intent.putExtra("Array_Response", arrayResponse);
                }
                startActivity(intent);
            }

        } catch (JSONException e) {
            progressDialog.dismiss();
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Rebuilds items from arrayResponse against the current time, so each call can move a quiz
     * into a different state. items is cleared first because onResume calls this again after
     * onCreate already has.
     */
    public void loadItems() {
        if (items.size() > 0) {
            items.clear();
        }

        personId = SMUDEUtils.getPersonId(getApplicationContext());
        try {
            JSONArray jsonArray = new JSONArray(arrayResponse);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Only entries whose assessmentType is Evaluation, matched ignoring case, become
                // cards.
                if (jsonArray.getJSONObject(i).getString("assessmentType").equalsIgnoreCase("Evaluation")) {

                    String startDate = jsonArray.getJSONObject(i).getString("startDate");
                    String cutOffDate = jsonArray.getJSONObject(i).getString("cutOffDate");
                    String title = jsonArray.getJSONObject(i).getString("examTitle");
                    sectionName = jsonArray.getJSONObject(i).getString("sectionName");
                    String response = jsonArray.getJSONObject(i).getString("examResponseStatus");

                    String newStartDate = formatDate(startDate);
                    String newCutOffDate = formatDate(cutOffDate);
                    String startTime = formatTime(startDate);

                    examIds.add(jsonArray.getJSONObject(i).getString("examId"));

                    String cutOffTime = formatTime(cutOffDate);
                    // Scores arrive as strings and are parsed as floats. For example, score "7.5"
                    // with maxscore "10" gives a percentage of 75. A maxscore of 0 yields NaN or
                    // Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
                    float score = Float.parseFloat(jsonArray.getJSONObject(i).getString("score"));
                    double roundedScore = Math.round(score);

                    float maxScore = Float.parseFloat(jsonArray.getJSONObject(i).getString("maxscore"));
                    double roundedMax = Math.round(maxScore);
                    // The current time is formatted and parsed back with the same pattern, which
                    // drops its milliseconds. That way "now" is compared at the same one-second
                    // precision as the API dates.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String nowDateString = df.format(new Date());

                    Date cutOffDateString = df.parse(cutOffDate);
                    Date startDateString = df.parse(startDate);
                    Date nowDateStr = df.parse(nowDateString);

                    String percentageScore = String.valueOf(Math.round(score / maxScore * 100));

                    // Time left until the cut-off and until the start
                    long diff = cutOffDateString.getTime() - nowDateStr.getTime();
                    long diff2 = startDateString.getTime() - nowDateStr.getTime();
                    long diff3 = startDateString.getTime() - nowDateStr.getTime();

                    // Only the whole days until cut-off are logged; for example, a diff of
                    // 90,000,000 ms logs 1 day.
                    Log.d("DIFF>>>>", "Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                    int seconds = (int) (diff / 1000) % 60;
                    long minutes = (diff / (1000 * 60)) % 60;
                    long hours = (diff / (1000 * 60 * 60)) % 24;
                    long days = (diff / (1000 * 60 * 60 * 24));

                    // A start strictly before now means the quiz has opened, and a cut-off at or
                    // before now then means it has closed. STARTED is a static field, so it is set
                    // just before each constructor call and also passed as the last argument.
                    if (startDateString.getTime() < nowDateStr.getTime()) {

                        if (cutOffDateString.getTime() <= nowDateStr.getTime()) {

                            // A closed and graded quiz gets state 0 with the rounded percentage,
                            // while a closed quiz that is not graded gets state 1, marked MISSED.
                            if (response.equalsIgnoreCase("GRADED")) {

                                AboutToBeginModelClass.STARTED = 0;
                                currentItem = new AboutToBeginModelClass(cutOffDate, title, newStartDate + ", " + startTime, percentageScore, "LEADERBOARD", AboutToBeginModelClass.STARTED);
                                items.add(currentItem);

                            } else {
                                AboutToBeginModelClass.STARTED = 1;

                                long missedHours = diff / (60 * 60 * 1000);
                                currentItem = new AboutToBeginModelClass(newStartDate + ", " + startTime, cutOffDate, title, "MISSED", "LEADERBOARD", AboutToBeginModelClass.STARTED);
                                items.add(currentItem);
                            }
                        } else {
                            // A quiz still open and graded uses the same state 0 card. Any other
                            // open quiz gets state 3, with the current time and the cut-off passed
                            // as epoch milliseconds in strings.
                            if (response.equalsIgnoreCase("GRADED")) {
                                AboutToBeginModelClass.STARTED = 0;
                                currentItem = new AboutToBeginModelClass(cutOffDate, title, newStartDate + ", " + startTime, percentageScore, "LEADERBOARD", AboutToBeginModelClass.STARTED);
                                items.add(currentItem);
                            } else {

                                long pendingHours = diff / (60 * 60 * 1000);
                                AboutToBeginModelClass.STARTED = 3;
                                currentItem = new AboutToBeginModelClass(sectionName, title, cutOffDate, String.valueOf(nowDateStr.getTime()), String.valueOf(cutOffDateString.getTime()), AboutToBeginModelClass.STARTED);
                                items.add(currentItem);
                            }
                        }
                    } else {

                        // A quiz not yet started, with its start at or after now, gets state 4. It
                        // carries the raw start date, the formatted cut-off and the milliseconds
                        // until start, so a start one hour away gives "3600000".
                        AboutToBeginModelClass.STARTED = 4;
                        currentItem = new AboutToBeginModelClass(sectionName, title, startDate, newCutOffDate + ", " + cutOffTime, String.valueOf(diff2), AboutToBeginModelClass.STARTED);
                        items.add(currentItem);
                    }
                }
            }
            // The no-quiz message replaces the list when no evaluation entries were found. A JSON
            // or date parse error skips this step and keeps the visibility set by the previous
            // call.
            if (items.size() == 0) {
                noQuizView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noQuizView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException | ParseException e) {
            SMUDEUtils.printStack(e);
        }

    }

    /**
     * Reads the four extras, so the launching intent must carry them; ArrayResponse is the JSON
     * array that loadItems parses. The progress dialog is created here, before any ranking request
     * can show it.
     */
    public void bindViews() {
        tournamentTitle = getIntent().getExtras().getString("Title_Tournament");
        startDate = getIntent().getExtras().getString("Tournament_Start_date");
        arrayResponse = getIntent().getExtras().getString("ArrayResponse");
        communityId = getIntent().getExtras().getString("Community_Id");

        leagueTitle = findViewById(R.id.tv_wisdom_league);
        progressDialog = new ProgressDialog(this);
        prizesButton = findViewById(R.id.tv_view_prizes);
        rankingButton = findViewById(R.id.tv_view_ranking);
        backButton = findViewById(R.id.back);
        closeButton = findViewById(R.id.close);
        startNowButton = findViewById(R.id.tv_start_now);
        noQuizView = findViewById(R.id.tv_no_quiz_avail);

        leagueTitle.setText(tournamentTitle);
        prizesButton.setText("VIEW PRIZES");
        recyclerView = findViewById(R.id.rv_abt_to_begin);
        rankingButton.setText("LEAGUE RANKING");

        Typeface titleType = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

        leagueTitle.setTypeface(titleType);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rankingButton.setOnClickListener(this);
        prizesButton.setOnClickListener(this);
    }

    /**
     * A new adapter is created and attached only when items were loaded, so each resume with items
     * replaces the adapter. With no items, nothing is attached here and loadItems has already
     * shown the empty message.
     */
    public void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (recyclerView != null && items.size() > 0) {
            recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerItemAnimator xYdivider = new RecyclerItemAnimator();
            recyclerView.setItemAnimator(xYdivider);
            TournamentAdapter homeAdapter = new TournamentAdapter(this, items, examIds, communityId, sectionName, personId, tournamentTitle, startDate, arrayResponse);
            recyclerView.setAdapter(homeAdapter);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.close:
                finish();
                break;

            case R.id.tv_view_prizes:
                // Analytics events are sent only when FeatureFlags.eventsEnabled is set; the
                // prizes screen opens either way.
                if (FeatureFlags.eventsEnabled) {
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_TOURNAMENT, communityId, "viewLeaguePrizeClickAction");
                }
                Intent prizesIntent = new Intent(this, ViewPrizesActivity.class);
                prizesIntent.putExtra("Title_Tournament", tournamentTitle);
                prizesIntent.putExtra("Tournament_Start_date", startDate);
                prizesIntent.putExtra("Community_Id", communityId);
                startActivity(prizesIntent);
                break;

            // Ranking does not open a screen directly, because the reply handled in
            // fetchLeagueRanking decides between an error dialog and ScoreActivity.
            case R.id.tv_view_ranking:
                if (FeatureFlags.eventsEnabled) {
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_TOURNAMENT, communityId, "viewLeagueRankingClickAction");
                }
                fetchLeagueRanking();
                break;
        }
    }


    /**
     * Both lists are created before bindViews and loadItems use them. loadItems needs
     * arrayResponse and noQuizView from bindViews, and setupRecyclerView needs the filled items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_about_to_begin);
        items = new ArrayList<>();
        examIds = new ArrayList<>();
        bindViews();
        loadItems();
        setupRecyclerView();
    }

    /**
     * This also runs right after onCreate, so on first launch the items are built twice. Each run
     * recomputes every quiz's state against the current time.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadItems();
        setupRecyclerView();
    }
}
