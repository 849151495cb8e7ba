/*
 * Shows a tournament's schedule as a horizontal list. onCreate reads the title, start date,
 * community id and a JSON array string from the launching intent's extras, and fills the header
 * views. It then turns each array entry into a ScheduleViewModelClass and hands the list to a
 * ScheduleAdapter. Taps on back or close finish the activity, and the prizes button opens
 * ViewPrizesActivity.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.ScheduleViewModelClass;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ScheduleAdapter;

public class TimeTable extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are copied from the intent extras in bindViews. startDate must follow the
     * year-month-day text layout, because formatDate slices it by character position.
     */
    public String tournamentTitle, startDate, arrayResponse, communityId;
    public TextView leagueTitle;
    public TextView startDateView, prizesButton, startView, enrolledView;
    public ImageView  backButton, closeButton;
    public TextView timeView;
    /**
     * loadSchedules fills this list, and currentSchedule only keeps the last entry it built.
     */
    public List<ScheduleViewModelClass> schedules;
    public ScheduleViewModelClass currentSchedule;

    /**
     * Rebuilds a date from fixed character positions, so the input needs at least ten characters
     * laid out as year-month-day. For example, "2021-03-05 14:30:00" gives "05 MAR 2021". A
     * shorter string throws StringIndexOutOfBoundsException, and a month outside 01 to 12 is kept
     * as its two digits.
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
     * Reads a full "yyyy-MM-dd HH:mm:ss" timestamp and returns only its 12-hour clock part, so
     * "2021-03-05 14:30:00" gives "02:30 PM" with English AM/PM markers. If parsing fails, the
     * stack trace is printed and null is returned.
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
     * Parses the array from the ArrayResponse extra, and each entry must have startDate, dueDate,
     * examTitle and sectionName. A missing key or malformed entry throws JSONException, which ends
     * the loop and keeps the entries already added.
     */
    public final void loadSchedules() {
        try {
            JSONArray jsonArray = new JSONArray(arrayResponse);

            for (int i = 0; i < jsonArray.length(); i++) {
                String startDate = jsonArray.getJSONObject(i).getString("startDate");
                String cutOffDate = jsonArray.getJSONObject(i).getString("dueDate").toString();
                String title = jsonArray.getJSONObject(i).getString("examTitle").toString();
                String section = jsonArray.getJSONObject(i).getString("sectionName").toString();
                String newStartDate = formatDate(startDate);
                String newCutOffDate = formatDate(cutOffDate);
                String startTime = formatTime(startDate);
                String cutOffTime = formatTime(cutOffDate);
                // The second argument joins the formatted due date and its time, e.g. "05 MAR
                // 2021, 02:30 PM". If formatTime returned null, the time part reads "null".
                currentSchedule = new ScheduleViewModelClass(startDate, newCutOffDate + ", " + cutOffTime, section, title);
                schedules.add(currentSchedule);
            }
        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }


    }

    /**
     * The launching intent must carry extras, because getExtras() is dereferenced directly. The
     * start date extra goes through formatDate, so it must follow the positional date layout.
     */
    public final void bindViews() {

        tournamentTitle = getIntent().getExtras().getString("Title_Tournament");
        startDate = getIntent().getExtras().getString("Tournament_Start_date");
        arrayResponse = getIntent().getExtras().getString("ArrayResponse");
        communityId = getIntent().getExtras().getString("Community_Id");

        leagueTitle = findViewById(R.id.tv_wisdom_league);
        startDateView = findViewById(R.id.tv_start_date);
        enrolledView = findViewById(R.id.tv_enrolled_students);
        prizesButton = findViewById(R.id.tv_view_prizes);
        startView = (TextView) findViewById(R.id.tv_start);
        closeButton = findViewById(R.id.close);

        backButton = findViewById(R.id.back);

        startView = (TextView) findViewById(R.id.tv_start);

        startDateView.setText(formatDate(startDate));
        timeView = findViewById(R.id.tv_time_tournament);

        Typeface buttonType = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");

        prizesButton.setTypeface(buttonType);
        prizesButton.setText("VIEW PRIZES");

        leagueTitle.setText(tournamentTitle);

        Typeface titleType = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

        leagueTitle.setTypeface(titleType);
        startDateView.setTypeface(titleType);

        Typeface startType = Typeface.createFromAsset(getAssets(), "RobotoSlab-Light.ttf");

        startView.setTypeface(startType);

        timeView.setOnClickListener(this);

        prizesButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * The adapter is attached only when the view exists and at least one schedule was parsed. An
     * empty or unreadable response therefore leaves the list with no layout manager or adapter.
     */
    public final void setupRecyclerView() {
        RecyclerView scheduleRecyclerView = findViewById(R.id.rv_schedule);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (scheduleRecyclerView != null && schedules.size() > 0) {
            scheduleRecyclerView.setLayoutManager(linearLayoutManager);
            ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this, schedules);
            scheduleRecyclerView.setAdapter(scheduleAdapter);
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

            // Forwards the same title, start date and community id that this screen received from
            // its intent.
            case R.id.tv_view_prizes:
                Intent prizesIntent = new Intent(this, ViewPrizesActivity.class);
                prizesIntent.putExtra("Title_Tournament", tournamentTitle);
                prizesIntent.putExtra("Tournament_Start_date", startDate);
                prizesIntent.putExtra("Community_Id", communityId);
                startActivity(prizesIntent);
                break;
        }
    }


    /**
     * Order matters here. The list must exist before loadSchedules adds to it, and bindViews must
     * run first because it sets arrayResponse. setupRecyclerView comes last so it can check
     * whether any schedules were loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_time_table);
        schedules = new ArrayList<>();
        bindViews();
        loadSchedules();
        setupRecyclerView();
    }
}
