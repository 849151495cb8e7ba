/*
 * Binds a list of ScheduleViewModelClass entries to RecyclerView rows. Each row shows the entry's
 * date split into a day, a three-letter month and a 12-hour time, next to the raw date, time,
 * batch and quiz name. onBindViewHolder calls formatDisplayDate, which writes the day, month, time
 * and displayDate fields as a side effect. The bind then reads the time field back, so these
 * fields act as shared scratch state that is valid only right after that call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.ScheduleViewModelClass;
import com.evdavia.pcp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {
    public Context context;
    public String day;
    public String month;
    public String time;
    public String displayDate;
    public List<ScheduleViewModelClass> schedules;


    /*
     * Constructor to Initialize context and schedules details
     * */
    public ScheduleAdapter(Activity context, List<ScheduleViewModelClass> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    @Override
    public ScheduleAdapter.ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_individual_time, parent, false);
        ScheduleAdapter.ScheduleViewHolder viewHolder = new ScheduleAdapter.ScheduleViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return schedules.size();
    }


    @Override
    public void onBindViewHolder(final ScheduleViewHolder holder, final int position) {
        String displayDate = formatDisplayDate(schedules.get(position).getDate());
        // For 2021-03-05 14:30:00 the display text is 05 MAR, 02:30 PM, so characters 0 to 1 give
        // 05 and characters 3 to 5 give MAR.
        holder.dayView.setText(displayDate.substring(0, 2));//set date to day
        holder.monthView.setText(displayDate.substring(3, 6));//set month
        // time was set by formatDisplayDate just above; moving this line before that call would
        // show the previous row's time.
        holder.timeView.setText(time);

        holder.dateView.setText(schedules.get(position).getDate());
        holder.startTimeView.setText(schedules.get(position).getTime());
        holder.courseNameView.setText(schedules.get(position).getBatch());
        holder.topicNameView.setText(schedules.get(position).getQuizName());

    }

    /**
     * @param s date in "yyyy-MM-dd HH:mm:ss" form
     * @return the date in a more readable format
     */
    public final String formatDisplayDate(String s) {
        // The fixed positions assume the yyyy-MM-dd HH:mm:ss layout: characters 5 to 6 are the
        // month and characters 8 to 9 are the day.
        String year = s.substring(0, 4);
        day = s.substring(8, 10);
        month = s.substring(5, 7);
        time = formatTime(s);
        // A month code outside 01 to 12 matches no case and stays as its two digits.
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
        displayDate = day + " " + month + ", " + time;
        return displayDate;
    }

    /**
     * Parses the full timestamp and reformats it as a 12-hour time with an AM or PM marker. On a
     * ParseException it prints the trace and returns null, and the display text then ends in null.
     */
    public final String formatTime(String s) {
        String timeIs = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = format.parse(s);
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
            timeIs=dateFormat.format(d);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return timeIs;
    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. The
     * constructor looks up all seven text views once, so binding does no lookups.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView startTimeView;
        public TextView courseNameView;
        public TextView topicNameView;
        public TextView dayView;
        public TextView monthView;
        public TextView timeView;
        public View rootView = itemView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_tournament_start_date);
            startTimeView = itemView.findViewById(R.id.tv_tournament_start_time);
            courseNameView = itemView.findViewById(R.id.tv_course_name);
            topicNameView = itemView.findViewById(R.id.tv_topic_name);
            dayView=itemView.findViewById(R.id.day);
            monthView=itemView.findViewById(R.id.month);
            timeView=itemView.findViewById(R.id.time);
        }
    }

}
