/*
 * Shows a tournament's exams as a horizontal list. It builds the list from a JSON array passed in
 * the launching intent's extras, along with the title, start date and community id. onCreate reads
 * the extras before parsing, because parseExamSchedule reads the arrayResponse field that
 * setupViews fills. Graded exams show score over max score as item type 0. Every other exam shows
 * the whole days left until its due time as type 1. Clicks open the prizes or ranking screens and
 * forward the same extras, go back, or switch to the home screen.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.RemainingTimeModelClass;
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

import unnamed.RemainingTimeAdapter;

public class RemainingTimeTable extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by parseExamSchedule and handed by reference to the adapter.
     */
    List<RemainingTimeModelClass> items;
    String tournamentTitle;
    String startDate;
    String communityId;
    /**
     * Overwritten for each entry, so it ends up holding the id of the last entry whose examId was
     * read; the ranking screen receives that value.
     */
    String examId;
    String personId;
    String arrayResponse;
    private TextView leagueTitleView;
    private TextView prizesView;
    private TextView rankingView;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView tournamentView;
    RemainingTimeModelClass lastItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournamnet_time_table_remaining);
        items = new ArrayList<>();
        setupViews();
        parseExamSchedule(arrayResponse);
        setupRecycler();
    }

    private void setupViews() {
        // getExtras() is used without a null check, so this screen must be started with extras.
        tournamentTitle = getIntent().getExtras().getString("Title_Tournament");
        startDate = getIntent().getExtras().getString("Tournament_Start_date");
        communityId = getIntent().getExtras().getString("Community_Id");
        arrayResponse = getIntent().getExtras().getString("ArrayResponse");
        leagueTitleView = (TextView) findViewById(R.id.tv_wisdom_league);
        prizesView = (TextView) findViewById(R.id.tv_view_prizes);
        rankingView = (TextView) findViewById(R.id.tv_view_ranking);
        backButton = (ImageView) findViewById(R.id.back);
        closeButton = (ImageView) findViewById(R.id.close);
        leagueTitleView.setText(tournamentTitle);
        prizesView.setText("VIEW PRIZES");
        rankingView.setText("VIEW RANKING");

        // Loaded by file name from the app's assets folder.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        leagueTitleView.setTypeface(typeface);

        tournamentView = (TextView) findViewById(R.id.tv_tournament);
        tournamentView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rankingView.setOnClickListener(this);
        prizesView.setOnClickListener(this);
    }

    /**
     * Each entry has its own try block, so one malformed entry is skipped and the rest are kept.
     * An array that can't be parsed at all leaves the list empty, and setupRecycler then attaches
     * nothing. Start and due times must use the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private void parseExamSchedule(String arrayResponse) {
        personId = SMUDEUtils.getPersonId(getApplicationContext());
        try {
            JSONArray jsonArray = new JSONArray(arrayResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                String startDate = jsonArray.getJSONObject(i).getString("startDate");
                String dueDate = jsonArray.getJSONObject(i).getString("dueDate");
                String examTitle = jsonArray.getJSONObject(i).getString("examTitle");
                String subject = jsonArray.getJSONObject(i).getString("sectionName");
                String score = jsonArray.getJSONObject(i).getString("score");
                String marks = jsonArray.getJSONObject(i).getString("maxscore");
                examId = jsonArray.getJSONObject(i).getString("examId");
                String status = jsonArray.getJSONObject(i).getString("examResponseStatus");
                String date = formatDueDate(startDate);
                String startTime = formatTime(startDate);
                String endTime = formatTime(dueDate);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting and re-parsing the current time drops its milliseconds, so the
                // differences below come out in whole seconds.
                String currentDateandTime = format.format(new Date());
                Date dueDate_Converted = format.parse(dueDate);
                Date startDate_Converted = format.parse(startDate);
                Date current_Time = format.parse(currentDateandTime);
                long diff = dueDate_Converted.getTime() - current_Time.getTime();
                long diff_new = startDate_Converted.getTime() - current_Time.getTime();

                int diffSeconds = (int) (diff / 1000) % 60;
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;
                // Integer division truncates toward zero. Due in 2 days 5 hours gives 190,800,000
                // ms / 86,400,000 = 2. Due one hour ago gives 0, and due 25 hours ago gives -1.
                int diffDays = (int) (diff / (24 * 60 * 60 * 1000));

                Log.d("DIFF>>>>", "Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

                // Matched without regard to case; any other status, or an empty one, is shown as
                // days remaining.
                if (status.equalsIgnoreCase("GRADED")) {
                    lastItem = new RemainingTimeModelClass(date, startTime + " TO " + endTime, subject, examTitle, score + "/" + marks, 0);
                    items.add(lastItem);
                } else {
                    lastItem = new RemainingTimeModelClass(date, startTime + " TO " + endTime, subject, examTitle, String.valueOf(diffDays), 1);
                    items.add(lastItem);
                }
                } catch (JSONException | ParseException x) {
                    SMUDEUtils.printStack(x);
                }
            }
        } catch (JSONException x) {
            SMUDEUtils.printStack(x);
        }
        setupRecycler();
    }

    /**
     * Works by position, not by parsing, so the input needs at least ten characters laid out as
     * year-month-day. Month "03" with day "15" gives "15 MAR" plus the year. A month outside 01–12
     * is shown as its raw two characters.
     */
    private String formatDueDate(String dueDate) {
        String date;

        String selectedYear = dueDate.substring(0, 4);
        String selectedDate = dueDate.substring(8, 10);
        String selectedMonth = dueDate.substring(5, 7);

        switch (selectedMonth) {
            case "01":
                date = "JAN";
                break;
            case "02":
                date = "FEB";
                break;
            case "03":
                date = "MAR";
                break;
            case "04":
                date = "APR";
                break;
            case "05":
                date = "MAY";
                break;
            case "06":
                date = "JUN";
                break;
            case "07":
                date = "JUL";
                break;
            case "08":
                date = "AUG";
                break;
            case "09":
                date = "SEP";
                break;
            case "10":
                date = "OCT";
                break;
            case "11":
                date = "NOV";
                break;
            case "12":
                date = "DEC";
                break;
            default:
                date = selectedMonth;
        }

        return selectedDate + " " + date + " " + selectedYear;
    }

    /**
     * Converts to 12-hour time: 14:05:00 becomes "2:05 PM" in an English locale, since the default
     * locale supplies the AM/PM marker. Returns null if the input doesn't match the pattern.
     */
    private String formatTime(String timeWithDate) {
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj = inputDateFormat.parse(timeWithDate);
            final SimpleDateFormat time = new SimpleDateFormat("h:mm a");
            return time.format(dateObj);
        } catch (ParseException x) {
            SMUDEUtils.printStack(x);
            return null;
        }
    }

    /**
     * Attaches nothing when the view is missing or the list is empty. Each call creates a new
     * layout manager and adapter over items.
     */
    private void setupRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_prize_schedule_remain);
        LinearLayoutManager remainLayoutManager = new LinearLayoutManager(getApplicationContext());
        remainLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (recyclerView != null && items.size() > 0) {
            recyclerView.setLayoutManager(remainLayoutManager);
            RemainingTimeAdapter remainingTimeAdapter = new RemainingTimeAdapter(RemainingTimeTable.this, items);
            recyclerView.setAdapter(remainingTimeAdapter);
        }
    }

    /**
     * One handler for five views. tv_tournament has no case here, so clicking it does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_view_prizes:
                intent = new Intent(RemainingTimeTable.this, ViewPrizesActivity.class);
                intent.putExtra("Title_Tournament", tournamentTitle);
                intent.putExtra("Tournament_Start_date", startDate);
                intent.putExtra("Community_Id", communityId);
                break;

            case R.id.tv_view_ranking:
                intent = new Intent(RemainingTimeTable.this, ScoreActivity.class);
                intent.putExtra("Title_Tournament", tournamentTitle);
                intent.putExtra("Tournament_Start_date", startDate);
                intent.putExtra("Community_Id", communityId);
                intent.putExtra("exam_id", examId);
                intent.putExtra("personId", personId);
                intent.putExtra("Array_Response", arrayResponse);
                break;

            case R.id.back:
                finish();
                break;

            // Starts the launcher's home screen as a new task; this activity is not finished.
            case R.id.close:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
        // Stays null for back and for ids with no case, so nothing is started.
        if (null != intent) {
            startActivity(intent);
        }
    }
}
