/*
 * Lists a tournament's scheduled exams from a JSON array passed in the launching intent, with no
 * network call. onCreate creates the empty schedules list, and then setupViews fills the header
 * from intent extras. A null or empty array string shows the no-quiz message; otherwise
 * parseSchedules builds one ScheduleViewModelClass per entry. Each due date is rewritten by
 * formatDate and formatTime into a day-month-year label with a 12-hour time. The list is shown
 * sideways through setupRecyclerView when at least one entry was added, and a click on the close
 * area finishes the activity.
 */
package com.evdavia.main.activities;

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

public class ViewScheduleActivity extends AppCompatActivity implements View.OnClickListener{

    public RecyclerView scheduleList;
    public TextView tournamentStartView;
    public TextView startDateLabelView;
    public List<ScheduleViewModelClass> schedules;
    /**
     * arrayResponse holds the raw JSON array text taken from the intent.
     */
    public String tournamentTitle,startDate,arrayResponse;
    public TextView leagueTitleView;
    public TextView startDateView;
    public TextView startLabelView;
    public ImageView  divCloseButton;
    public ImageView closeImage;
    public TextView noQuizTextView;

    /**
     * Holds the schedule built on the latest loop pass; it is overwritten each time.
     */
    public ScheduleViewModelClass lastSchedule;
    public final String formatDate(String date){

       // Expects a four-digit year, a two-digit month and a two-digit day at fixed positions, as
       // in yyyy-MM-dd; the characters at positions 4 and 7 are not checked. Input shorter than
       // ten characters throws StringIndexOutOfBoundsException.
       String year =date.substring(0,4);
       String month=date.substring(5,7);
       String day=date.substring(8,10);

        // Months 01 to 12 become three-letter upper-case names, and any other two characters are
        // kept as they are. For month 03 and day 05 the output starts with "05 MAR " followed by
        // the year.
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
        date=day+" "+month+" "+year;
       return date;
    }
    public final String formatTime(String time){
        // Input must match yyyy-MM-dd HH:mm:ss, and both formats use the device's default locale.
        // A time of 14:30:00 comes out as 02:30 followed by that locale's afternoon marker, for
        // example PM. Text that does not parse is logged and null is returned.
        SimpleDateFormat sdf_end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_end_target = new SimpleDateFormat("hh:mm aa");
        Date parsedTime_end = null;
        try {
            parsedTime_end = sdf_end.parse(time);
        } catch (ParseException e) {
        SMUDEUtils.printStack(e);
            return null;
        }
       return sdf_end_target.format(parsedTime_end);
    }
    public final void setupViews()
    {

        // Requires the launching intent to carry extras; the title and start date only label the
        // header.
        tournamentTitle=getIntent().getExtras().getString("Title_Tournament");
        startDate = getIntent().getExtras().getString("Tournament_Start_date");
        arrayResponse= getIntent().getExtras().getString("ArrayResponse");
        scheduleList=findViewById(R.id.rv_section_schedule);
        leagueTitleView=findViewById(R.id.tv_wisdom_league);
        startDateView=findViewById(R.id.start_date);
        divCloseButton=findViewById(R.id.div_close);
        closeImage=findViewById(R.id.close);
        leagueTitleView.setText(tournamentTitle);
        tournamentStartView=findViewById(R.id.tv_tournament_start_date);
        startDateLabelView=findViewById(R.id.tv_start_date);
        startLabelView=findViewById(R.id.tv_start);
        Typeface titleFontBold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        leagueTitleView.setTypeface(titleFontBold);
        startDateView.setText(startDate);
        startDateView.setTypeface(titleFontBold);
        Typeface titleFontLight= Typeface.createFromAsset(getAssets(),"RobotoSlab-Light.ttf");
        startLabelView.setTypeface(titleFontLight);

        noQuizTextView=findViewById(R.id.tv_No_Quiz_Available);


        // A missing or empty extra skips parsing and shows the no-quiz message directly.
        if(arrayResponse==null||arrayResponse.equalsIgnoreCase("")){
            noQuizTextView.setVisibility(View.VISIBLE);
            scheduleList.setVisibility(View.GONE);
        }else{
                parseSchedules(arrayResponse);
        }

        divCloseButton.setOnClickListener(this);
        closeImage.setClickable(false);


    }
    public final void parseSchedules(String rawData){
        try {
            // Text that is not a JSON array, or an entry missing any of the four fields, throws
            // JSONException. Entries added before that point are kept and still shown below.
            JSONArray scheduleArray=new JSONArray(rawData);
            for (int i=0;i<scheduleArray.length();i++) {
                String startDate=scheduleArray.getJSONObject(i).getString("startDate");
                String endDate=scheduleArray.getJSONObject(i).getString("dueDate");
                String examTitle=scheduleArray.getJSONObject(i).getString("examTitle");
                String sectionName=scheduleArray.getJSONObject(i).getString("sectionName");

                formatDate(startDate);
                String formattedEndDate=formatDate(endDate);
                formatTime(startDate);
                // endTime is null when the due date lacks a parsable time part, and the
                // concatenation below then shows the text null after the comma.
                String endTime=formatTime(endDate);
                // The start date is passed on unformatted
                lastSchedule= new ScheduleViewModelClass(startDate,formattedEndDate+", "+endTime ,sectionName,examTitle);
                schedules.add(lastSchedule);
            }


        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }
        // Decided on the list size after parsing, so an empty array and a failure on the first
        // entry both leave the no-quiz message shown.
        if(schedules.size()==0){
            noQuizTextView.setVisibility(View.VISIBLE);
            scheduleList.setVisibility(View.GONE);
        }else{
            scheduleList.setVisibility(View.VISIBLE);
            noQuizTextView.setVisibility(View.GONE);
            setupRecyclerView();
        }
    }
    public final void setupRecyclerView() {

        LinearLayoutManager prizeLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Schedules scroll sideways; each call builds a new layout manager and adapter over the
        // same schedules list.
        prizeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if(scheduleList!=null) {
            if (schedules.size() > 0) {
                scheduleList.setLayoutManager(prizeLayoutManager);
                ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this, schedules);
                scheduleList.setAdapter(scheduleAdapter);
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_view_schedule);
        // Must exist before setupViews runs, since parseSchedules appends to it from there.
        schedules=new ArrayList();
        setupViews();

    }

    @Override
    public void onClick(View view) {
        // Only the close area is handled; clicks from other views fall through and do nothing.
        switch (view.getId()) {
            case R.id.div_close:
                finish();
                break;
        }
    }
}
