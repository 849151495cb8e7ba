/*
 * Shows a tournament summary screen from values passed in the launching Intent: title, community
 * id, enrolled count, start date and a raw response string. bindTournamentViews reads those
 * extras, turns the start date into a "day MON year" string through parseStartDate, binds the
 * texts and fonts and registers click handling. onClick closes the screen or opens the schedule or
 * prizes screen, logging an analytics event first when analytics are enabled. The formatted date,
 * not the raw one, is what later screens receive.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.ArrayList;

import unnamed.FeatureFlags;

public class EnrolledStudents extends AppCompatActivity implements View.OnClickListener {

    public TextView leagueTitleView, startLabelView, enrolledNumberView, startDateView, enrolledStudentsView, scheduleButton, prizesButton, enrollmentTextView, tournamentView;
    public ImageView closeButton;
    /**
     * Filled from Intent extras in bindTournamentViews; enrolledCount stays a string and may be
     * null.
     */
    public String tournamentTitle, communityId,  enrolledCount;
    public String startDate;
    public String startDay, startYear, startMonth, formattedStartDate;
    /**
     * Kept unparsed and passed through as-is to the schedule screen.
     */
    public String arrayResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_student_enrolled);
        bindTournamentViews();
    }

    /**
     * Expects a string whose first ten characters follow the pattern YYYY-MM-DD: the year comes
     * from indexes 0-3, the month from 5-6 and the day from 8-9. A null or shorter string throws
     * from substring.
     */
    public final void parseStartDate(String date) {
        startYear = date.substring(0, 4);
        startDay = date.substring(8, 10);
        startMonth = date.substring(5, 7);
        // Two-digit month numbers become three-letter names, for example "03" becomes "MAR"; any
        // other value is kept as it is.
        switch (startMonth) {
            case "01":
                startMonth = "JAN";
                break;
            case "02":
                startMonth = "FEB";
                break;
            case "03":
                startMonth = "MAR";
                break;
            case "04":
                startMonth = "APR";
                break;
            case "05":
                startMonth = "MAY";
                break;
            case "06":
                startMonth = "JUN";
                break;
            case "07":
                startMonth = "JUL";
                break;
            case "08":
                startMonth = "AUG";
                break;
            case "09":
                startMonth = "SEP";
                break;
            case "10":
                startMonth = "OCT";
                break;
            case "11":
                startMonth = "NOV";
                break;
            case "12":
                startMonth = "DEC";
                break;
            default:
                break;
        }
        // Day, month and year are joined with single spaces.
        formattedStartDate = startDay + " " + startMonth + " " + startYear;
    }

    /**
     * getIntent().getExtras() must be non-null, or the first extra read throws; views are looked
     * up only after the date has been parsed.
     */
    public final void bindTournamentViews() {
        Intent i = getIntent();
        new ArrayList<>();
        tournamentTitle = i.getExtras().getString("Title_Tournament");
        communityId = i.getExtras().getString("Community_Id");
        enrolledCount = i.getExtras().getString("NumberOfStudentsEnrolled");
        startDate = i.getExtras().getString("Tournament_Start_date");
        arrayResponse = i.getExtras().getString("ArrayResponse");
        // A missing start-date extra passes null here and fails in substring.
        parseStartDate(startDate);

        leagueTitleView = (TextView) findViewById(R.id.tv_wisdom_league);
        startLabelView = (TextView) findViewById(R.id.tv_start);
        enrolledNumberView = (TextView) findViewById(R.id.tv_enrolled_number);
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        enrolledStudentsView = (TextView) findViewById(R.id.tv_enrolled_students);
        scheduleButton = (TextView) findViewById(R.id.tv_view_schedule);
        prizesButton = (TextView) findViewById(R.id.tv_view_prizes);
        enrollmentTextView = (TextView) findViewById(R.id.tv_enrollment_text);
        tournamentView = (TextView) findViewById(R.id.tv_tournament);
        closeButton = (ImageView) findViewById(R.id.close);

        leagueTitleView.setText(tournamentTitle);
        enrolledNumberView.setText(enrolledCount);
        // Exactly "1" (case ignored) gives the singular label; a null count hides both the number
        // and its label.
        if (enrolledCount != null) {
            if (enrolledCount.equalsIgnoreCase("1"))
                enrolledStudentsView.setText(" Student Enrolled");
            else
                enrolledStudentsView.setText(" Students Enrolled");
        } else {
            enrolledStudentsView.setVisibility(View.GONE);
            enrolledNumberView.setVisibility(View.GONE);
        }
        startDateView.setText(formattedStartDate);
        enrollmentTextView.setText("Watch this space for Time-Table");
        scheduleButton.setText("VIEW\nSCHEDULE");
        prizesButton.setText("VIEW\nPRIZES");
        // Each typeface is loaded from the app's assets, and createFromAsset throws if a named
        // font file is absent.
        Typeface type_bold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        leagueTitleView.setTypeface(type_bold);
        enrolledNumberView.setTypeface(type_bold);
        startDateView.setTypeface(type_bold);

        Typeface type_light = Typeface.createFromAsset(getAssets(), "RobotoSlab-Light.ttf");
        enrolledStudentsView.setTypeface(type_light);
        startLabelView.setTypeface(type_light);

        Typeface type_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        enrollmentTextView.setTypeface(type_regular);

        // All four views share this activity's onClick, which dispatches on the view id.
        scheduleButton.setOnClickListener(this);
        prizesButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        tournamentView.setOnClickListener(this);
    }

    /**
     * dateKey and dateValue hold whichever extra each branch adds last: the start date for the
     * schedule screen and the community id for the prizes screen.
     */
    @Override
    public void onClick(View v) {
        String dateKey,dateValue;
        Intent i;
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.tv_view_schedule:
                if (FeatureFlags.analyticsEnabled)
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_TOURNAMENT, communityId, "viewLeagueScheduleClickAction");
                // The schedule screen gets the title, the raw response and the formatted start
                // date.
                i = new Intent(EnrolledStudents.this, ViewScheduleActivity.class);
                i.putExtra("Title_Tournament", tournamentTitle);
                i.putExtra("ArrayResponse", arrayResponse);
                dateKey = "Tournament_Start_date";
                dateValue = formattedStartDate;
                i.putExtra(dateKey, dateValue);
                startActivity(i);
                break;
            case R.id.tv_view_prizes:
                if (FeatureFlags.analyticsEnabled)
                    SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_TOURNAMENT, communityId, "viewLeaguePrizeClickAction");
                // The prizes screen gets the title, the formatted start date and the community id.
                i = new Intent(EnrolledStudents.this, ViewPrizesActivity.class);
                i.putExtra("Title_Tournament", tournamentTitle);
                i.putExtra("Tournament_Start_date", formattedStartDate);
                dateKey = "Community_Id";
                dateValue = communityId;
                i.putExtra(dateKey, dateValue);
                startActivity(i);
                break;
        }
    }
}
