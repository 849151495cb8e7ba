/*
 * Binds a list of AboutToBeginModelClass rows to RecyclerView cards, choosing the layout and
 * holder class from each row's getType value. Live and missed-live rows use
 * LiveTournamentViewHolder, both timed types use BeginTimeViewHolder, and scheduled rows use
 * UpcomingViewHolder. onBindViewHolder fills each holder and wires click handlers that start
 * ScoreActivity or QuizTitlePage. Those handlers carry the adapter-wide ids plus the examIds entry
 * at the row's position. formatDate and formatTime turn "yyyy-MM-dd HH:mm:ss" strings into card
 * text, and formatDate also writes the shared fields dayOfMonth, monthAbbrev, timeText and
 * displayDate, which binding code reads right after each call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.ScoreActivity;
import com.evdavia.main.models.AboutToBeginModelClass;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.natasa.progressviews.CircleProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements Animation.AnimationListener so the blink animations can register this adapter as
 * their listener; all three callbacks at the bottom are empty.
 */
public class TournamentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Animation.AnimationListener {
    /**
     * These values must match what AboutToBeginModelClass.getType returns; TIME is 3 and
     * TIME_MISSED is 2, so the numbers do not follow declaration order.
     */
    private static final int VIEW_TYPE_LIVE = 0;
    private static final int VIEW_TYPE_LIVE_MISSED = 1;
    private static final int VIEW_TYPE_TIME = 3;
    private static final int VIEW_TYPE_TIME_MISSED = 2;
    private static final int VIEW_TYPE_SCHEDULED = 4;
    /**
     * Passed unchanged to ScoreActivity as the "Array_Response" extra.
     */
    public String responseArray;
    /**
     * The Activity given to the constructor; used to load the blink animation, read theme colors
     * and start activities.
     */
    public Context context;
    /**
     * Rows in display order; each row's getType picks both the holder class and the binding
     * branch.
     */
    public List<AboutToBeginModelClass> items;
    /**
     * Indexed by adapter position in every click handler, so it needs at least as many entries as
     * items has rows, or get throws IndexOutOfBoundsException.
     */
    public ArrayList<String> examIds;
    public String tournamentTitle;
    public String communityId;
    public String personId;
    public String startDate;
    /**
     * Result of the most recent formatDate call, shared by all rows; the timed-row click handler
     * copies it at bind time because later binds overwrite it.
     */
    public String displayDate;
    /**
     * In the timed branch, holds the getSeconds milliseconds rendered back into the "yyyy-MM-dd
     * HH:mm:ss" pattern.
     */
    public String formattedDate;
    public String sectionName;
    /**
     * timeText, dayOfMonth and monthAbbrev are scratch outputs of the latest formatDate call and
     * are only meaningful until the next call.
     */
    public String timeText;
    public String dayOfMonth;
    public String monthAbbrev;

    /**
     * Stores the given references as they are. After examIds, the arguments come in the order
     * communityId, sectionname, personId, title, startDate, responseArray, which differs from the
     * field order.
     */
    public TournamentAdapter(Activity context, List<AboutToBeginModelClass> items, ArrayList<String> examIds,
                             String communityId, String sectionname, String personId, String title, String startDate, String responseArray) {
        this.context = context;
        this.items = items;
        this.examIds = examIds;
        this.communityId = communityId;
        this.personId = personId;
        this.tournamentTitle = title;
        this.startDate = startDate;
        this.responseArray = responseArray;
        this.sectionName = sectionname;
    }


    @Override
    public int getItemCount() {

        // Unlike getItemViewType, this dereferences items directly, so items must be non-null.
        return items.size();
    }


    /**
     * Builds "dd MMM, hh:mm aa" text from a timestamp in the "yyyy-MM-dd HH:mm:ss" pattern. For a
     * string whose month digits are 03, day digits are 07 and time is 14:05:00, the result is "07
     * MAR, 02:05 PM".
     */
    public final String formatDate(String dateString) {
        // Extract year, month, and day
        String year = dateString.substring(0, 4);
        // The day comes from characters 8-9 and the month from characters 5-6, so input shorter
        // than 10 characters throws StringIndexOutOfBoundsException and null input throws
        // NullPointerException.
        dayOfMonth = dateString.substring(8, 10);
        monthAbbrev = dateString.substring(5, 7);

        // formatTime parses the whole pattern; input whose substrings work but which fails that
        // parse gives null here, and the word "null" then appears in the combined text.
        String time = formatTime(dateString);
        timeText = time;


        // Converts the two month digits to an uppercase three-letter name; anything else, such as
        // "13", hits default and stays as the raw two characters.
        switch (monthAbbrev) {
            case "01":
                monthAbbrev = "JAN";
                break;
            case "02":
                monthAbbrev = "FEB";
                break;
            case "03":
                monthAbbrev = "MAR";
                break;
            case "04":
                monthAbbrev = "APR";
                break;
            case "05":
                monthAbbrev = "MAY";
                break;
            case "06":
                monthAbbrev = "JUN";
                break;
            case "07":
                monthAbbrev = "JUL";
                break;
            case "08":
                monthAbbrev = "AUG";
                break;
            case "09":
                monthAbbrev = "SEP";
                break;
            case "10":
                monthAbbrev = "OCT";
                break;
            case "11":
                monthAbbrev = "NOV";
                break;
            case "12":
                monthAbbrev = "DEC";
                break;
            default:
                break;
        }

        // Combine the parts
        String formattedDate = dayOfMonth + " " + monthAbbrev + ", " + time;

        // Also stored in the shared displayDate so later code can read the result without keeping
        // the return value.
        displayDate = formattedDate;

        return formattedDate;
    }


    /**
     * A null list or a null row yields 0, which is VIEW_TYPE_LIVE.
     */
    @Override
    public int getItemViewType(int position) {

        AboutToBeginModelClass data = items != null ? items.get(position) : null;
        return null != data ? data.getType() : 0;

    }

    /**
     * LIVE and LIVE_MISSED both inflate the v2 layout into LiveTournamentViewHolder, and SCHEDULED
     * inflates the same layout into UpcomingViewHolder. Both timed types use the begin-time
     * layout. Any other type value leaves holder null, and that null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_LIVE:

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_individual_time_v2, parent, false);
                return new LiveTournamentViewHolder(view);

            case VIEW_TYPE_LIVE_MISSED:

                view =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_individual_time_v2, parent, false);
                return new LiveTournamentViewHolder(view);

            case VIEW_TYPE_TIME:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_individual_begin_time, parent, false);
                return new BeginTimeViewHolder(view);

            case VIEW_TYPE_TIME_MISSED:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_individual_begin_time, parent, false);
                return new BeginTimeViewHolder(view);

            case VIEW_TYPE_SCHEDULED:

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_individual_time_v2, parent, false);
                return new UpcomingViewHolder(view);

            default:
                break;
        }


        return holder;
    }


    /**
     * Parses the full "yyyy-MM-dd HH:mm:ss" string and re-formats only the 12-hour time, so
     * 14:05:00 becomes "02:05 PM". Both formatters use the device's default time zone and locale,
     * so the AM/PM marker follows the locale. DateFormat.parse ignores text after the seconds. A
     * ParseException is passed to SMUDEUtils.printStack and null is returned.
     */
    public final String formatTime(String dateString) {

        try {
            // Parse the input date string and get the time part
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = inputFormat.parse(dateString);

            // Format the time in AM/PM format
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm aa");
            return outputFormat.format(date);
        } catch (ParseException e) {
            SMUDEUtils.printStack(e);
            return null; // Return null if parsing fails
        }
    }


    /**
     * Holder for live and missed-live rows; every view is looked up once in the constructor, and
     * the binding branches then toggle which of them are visible.
     */
    public class LiveTournamentViewHolder extends RecyclerView.ViewHolder {

        public TextView startDateText;
        public TextView startsText;
        public TextView startTimeText;
        public TextView courseName;
        public LinearLayout cardBackground;
        public LinearLayout liveTourLayout;
        public ImageView liveImage;
        public TextView topicName;
        public LinearLayout calendarLayout;
        /**
         * progressBar is driven by getMinutes in the live branch and hidden in the missed branch.
         */
        public CircleProgressBar progressBar;
        public TextView endsOnText;
        public View rootView;
        public FrameLayout progressLayout;
        /**
         * Shows getMinutes followed by "%" for live rows.
         */
        public TextView percentScoredText;
        public TextView monthText;
        public TextView timeText;
        public LinearLayout calendarLayoutCopy;
        public LinearLayout rankStatsLayout;
        public TextView startText;
        public CardView cardView;
        public TextView dayText;
        public LinearLayout missedLayout;
        public TextView percentText;

        public LiveTournamentViewHolder(View view) {
            super(view);
            rootView = view;
            calendarLayout = (LinearLayout) view.findViewById(R.id.ll_calendar);
            progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
            endsOnText = (TextView) view.findViewById(R.id.tv_ends_on);
            startsText = (TextView) view.findViewById(R.id.tv_starts);
            cardView = (CardView) view.findViewById(R.id.card_view);
            liveImage = (ImageView) view.findViewById(R.id.live_img);
            cardBackground = (LinearLayout) view.findViewById(R.id.ll_card_bg);
            liveTourLayout = (LinearLayout) view.findViewById(R.id.ll_live_tour);
            startDateText = (TextView) view.findViewById(R.id.tv_tournament_start_date);
            startTimeText = (TextView) view.findViewById(R.id.tv_tournament_start_time);
            courseName = (TextView) view.findViewById(R.id.tv_course_name);
            progressLayout = (FrameLayout) view.findViewById(R.id.progress_layout);
            missedLayout = (LinearLayout) view.findViewById(R.id.llmissed);
            topicName = (TextView) view.findViewById(R.id.tv_topic_name);
            // Uses the same id as calendarLayout, so both fields refer to one view.
            calendarLayoutCopy = (LinearLayout) view.findViewById(R.id.ll_calendar);
            rankStatsLayout = (LinearLayout) view.findViewById(R.id.ll_rank_stats);
            startText = (TextView) view.findViewById(R.id.tv_start);
            percentScoredText = (TextView) view.findViewById(R.id.textPercentScored);
            percentText = (TextView) view.findViewById(R.id.textPercent);
            dayText = (TextView) view.findViewById(R.id.day);
            monthText = (TextView) view.findViewById(R.id.month);
            timeText = (TextView) view.findViewById(R.id.time);
        }


    }


    /**
     * Holder for timed and missed-timed rows: countdown hour, minute and second texts, the day,
     * month and time calendar texts, and the start-now button that opens the quiz.
     */
    public class BeginTimeViewHolder extends RecyclerView.ViewHolder {

        public TextView courseName;
        public LinearLayout cardBackground;
        public ImageView liveImage;
        public TextView topicName;
        public View rootView;
        public TextView monthText;
        public TextView timeText;
        public CardView cardView;
        public TextView dayText;
        public TextView startNowText;
        public TextView hoursText;
        public TextView minutesText;
        public TextView secondsText;


        public BeginTimeViewHolder(View view) {
            super(view);
            rootView = view;
            cardView = (CardView) view.findViewById(R.id.card_view);
            cardBackground = (LinearLayout) view.findViewById(R.id.ll_card_bg);
            hoursText = (TextView) view.findViewById(R.id.tv_hours);
            liveImage = (ImageView) view.findViewById(R.id.live_img);
            minutesText = (TextView) view.findViewById(R.id.tv_minutes);
            secondsText = (TextView) view.findViewById(R.id.tv_seconds);
            courseName = (TextView) view.findViewById(R.id.tv_course_name);
            topicName = (TextView) view.findViewById(R.id.tv_topic_name);
            startNowText = (TextView) view.findViewById(R.id.tv_start_now);
            dayText = (TextView) view.findViewById(R.id.day);
            monthText = (TextView) view.findViewById(R.id.month);
            timeText = (TextView) view.findViewById(R.id.time);
        }


    }

    /**
     * Holder for scheduled rows. It has no liveImage, so onViewAttachedToWindow gives it no
     * animation.
     */
    public class UpcomingViewHolder extends RecyclerView.ViewHolder {

        public TextView startDateText;
        /**
         * startsText is final because the constructor assigns it once; the scheduled branch only
         * ever hides it.
         */
        public final TextView startsText;
        public TextView startTimeText;
        public TextView courseName;
        public TextView topicName;
        public LinearLayout calendarLayout;
        public View rootView;
        public TextView monthText;
        public TextView timeText;
        public LinearLayout rankStatsLayout;
        public TextView startText;
        public TextView dayText;

        public UpcomingViewHolder(View view) {
            super(view);
            rootView = view;
            startDateText = (TextView) view.findViewById(R.id.tv_tournament_start_date);
            startTimeText = (TextView) view.findViewById(R.id.tv_tournament_start_time);
            courseName = (TextView) view.findViewById(R.id.tv_course_name);
            topicName = (TextView) view.findViewById(R.id.tv_topic_name);
            calendarLayout = (LinearLayout) view.findViewById(R.id.ll_calendar);
            rankStatsLayout = (LinearLayout) view.findViewById(R.id.ll_rank_stats);
            startText = (TextView) view.findViewById(R.id.tv_start);
            startsText = (TextView) view.findViewById(R.id.tv_starts);
            dayText = (TextView) view.findViewById(R.id.day);
            monthText = (TextView) view.findViewById(R.id.month);
            timeText = (TextView) view.findViewById(R.id.time);
        }


    }


    /**
     * Switches on the row's own getType rather than on the holder class. Each cast matches only
     * because onCreateViewHolder chose the holder from the same value. Click handlers read
     * examIds.get(position) using the position captured at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        AboutToBeginModelClass atbmc = items.get(position);
        // A null row is skipped, and the holder is not changed.
        if (null != atbmc) {
            int type = atbmc.getType();

            switch (type) {
                // In the missed-live branch, getQuizName fills courseName and also feeds
                // formatDate. getMinutes fills percentText and endsOnText, getHours the topic and
                // getSeconds the start text.
                case VIEW_TYPE_LIVE_MISSED:
                    ((LiveTournamentViewHolder) holder).startDateText.setText(atbmc.getBatch());
                    ((LiveTournamentViewHolder) holder).startTimeText.setText(atbmc.getQuizName());
                    ((LiveTournamentViewHolder) holder).startDateText.setVisibility(View.INVISIBLE);
                    ((LiveTournamentViewHolder) holder).startsText.setVisibility(View.VISIBLE);
                    ((LiveTournamentViewHolder) holder).missedLayout.setVisibility(View.VISIBLE);
                    // getQuizName must start with a timestamp of at least 10 characters here; the
                    // call also overwrites the shared date fields.
                    String forStartsText = formatDate(atbmc.getQuizName());
                    ((LiveTournamentViewHolder) holder).startsText.setText(forStartsText);
                    ((LiveTournamentViewHolder) holder).startTimeText.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).courseName.setText(atbmc.getQuizName());
                    ((LiveTournamentViewHolder) holder).calendarLayout.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).rankStatsLayout.setVisibility(View.VISIBLE);
                    ((LiveTournamentViewHolder) holder).progressLayout.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).percentScoredText.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).percentText
                            .setText(atbmc.getMinutes());
                    ((LiveTournamentViewHolder) holder).topicName
                            .setText(atbmc.getHours());
                    ((LiveTournamentViewHolder) holder).startText
                            .setText(atbmc.getSeconds());
                    ((LiveTournamentViewHolder) holder).courseName.setTypeface(((LiveTournamentViewHolder) holder).courseName.getTypeface(),
                            Typeface.BOLD);
                    ((LiveTournamentViewHolder) holder).endsOnText.setText(atbmc.getMinutes());
                    ((LiveTournamentViewHolder) holder).startText
                            .setTextColor(context.getResources().getColor(R.color.theme_color));

                    ((LiveTournamentViewHolder) holder).startTimeText.setTextSize(16);
                    ((LiveTournamentViewHolder) holder).startTimeText.setTextColor(Color.parseColor("#333333"));
                    ((LiveTournamentViewHolder) holder).topicName.setTextSize(14);
                    ((LiveTournamentViewHolder) holder).topicName.setMaxLines(2);
                    ((LiveTournamentViewHolder) holder).endsOnText.setTextSize(24);
                    ((LiveTournamentViewHolder) holder).endsOnText.setTextColor(Color.parseColor("#333333"));
                    ((LiveTournamentViewHolder) holder).courseName.setTextColor(Color.parseColor("#333333"));
                    ((LiveTournamentViewHolder) holder).topicName.setTextColor(Color.parseColor("#333333"));


                    ((LiveTournamentViewHolder) holder).courseName.setTextSize(15);


                    ((LiveTournamentViewHolder) holder).startText.setOnClickListener(new View.OnClickListener() {
                        // Opens ScoreActivity with the adapter-wide title, start date, community
                        // and person ids, plus this row's exam id, its position as a string and
                        // the raw response text.
                        @Override
                        public void onClick(View v) {
                            Intent leaderBoardIntent = new Intent(context, ScoreActivity.class);
                            leaderBoardIntent.putExtra("Title_Tournament", tournamentTitle);
                            leaderBoardIntent.putExtra("Tournament_Start_date", startDate);
                            leaderBoardIntent.putExtra("Community_Id", communityId);
                            // Throws IndexOutOfBoundsException on click if examIds has no entry at
                            // this row's position.
                            leaderBoardIntent.putExtra("exam_id", examIds.get(position));
                            leaderBoardIntent.putExtra("personId", personId);
                            leaderBoardIntent.putExtra("position", String.valueOf(position));
                            leaderBoardIntent.putExtra("Array_Response", responseArray);
                            context.startActivity(leaderBoardIntent);

                        }
                    });
                    break;

                // In the live branch, compares the start time from getBatch with the current time
                // to decide whether the blinking live marker is shown, then fills the card and the
                // progress ring.
                case VIEW_TYPE_LIVE:
                    // Same pattern formatTime expects, in the default time zone, so both parsed
                    // values are on the same clock.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
                    animation.setAnimationListener(this);
                    // -1 is Animation.INFINITE, so the blink repeats until the animation is
                    // replaced or cleared.
                    animation.setRepeatCount(-1);

                    Date currentDate1 = new Date();
                    // Formatting now and parsing it back drops the milliseconds, so both operands
                    // below have whole-second precision.
                    String currentDateAndTime1 = sdf.format(currentDate1);

                    String startsAt = atbmc.getBatch();

                    // Stays 0 if either parse fails, and 0 counts as "not yet started" below, so
                    // the marker is shown.
                    long diff = 0;
                    try {
                        Date startDate1 = sdf.parse(currentDateAndTime1);
                        Date startDate2 = sdf.parse(startsAt);
                        // Positive while the start is still ahead: a start of 10:00:30 against a
                        // current time of 10:00:00 gives 30000.
                        diff = startDate2.getTime() - startDate1.getTime();
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                    // The marker layout is visible only while the start time is now or later; once
                    // the start has passed, it is hidden.
                    if (diff >= 0) {
                        ((LiveTournamentViewHolder) holder).liveTourLayout.setVisibility(View.VISIBLE);
                        ((LiveTournamentViewHolder) holder).liveImage.setAnimation(animation);
                    } else {
                        ((LiveTournamentViewHolder) holder).liveTourLayout.setVisibility(View.GONE);
                    }


                    ((LiveTournamentViewHolder) holder).startDateText.setText(atbmc.getHours());
                    ((LiveTournamentViewHolder) holder).startTimeText.setText(atbmc.getBatch());
                    ((LiveTournamentViewHolder) holder).startDateText.setVisibility(View.INVISIBLE);
                    ((LiveTournamentViewHolder) holder).calendarLayout.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).missedLayout.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).startsText.setVisibility(View.VISIBLE);
                    // getBatch must be a full timestamp for formatDate as well. Later in this
                    // branch, getMinutes goes through Integer.parseInt for the progress ring, so a
                    // non-integer string throws NumberFormatException out of binding.
                    String showDateText = formatDate(atbmc.getBatch());
                    ((LiveTournamentViewHolder) holder).startsText.setText(showDateText);
                    ((LiveTournamentViewHolder) holder).startTimeText.setVisibility(View.GONE);
                    ((LiveTournamentViewHolder) holder).courseName.setText(atbmc.getQuizName());
                    ((LiveTournamentViewHolder) holder).topicName
                            .setText(atbmc.getQuizName());

                    ((LiveTournamentViewHolder) holder).startText
                            .setText(atbmc.getSeconds());
                    ((LiveTournamentViewHolder) holder).endsOnText.setText(atbmc.getMinutes());
                    ((LiveTournamentViewHolder) holder).rankStatsLayout.setVisibility(View.VISIBLE);
                    ((LiveTournamentViewHolder) holder).progressBar.setProgress(Integer.parseInt(atbmc.getMinutes()));
                    ((LiveTournamentViewHolder) holder).progressBar.setStartPositionInDegrees(270);
                    ((LiveTournamentViewHolder) holder).percentScoredText.setText(atbmc.getMinutes() + "%");

                    ((LiveTournamentViewHolder) holder).endsOnText.setTextSize(24);
                    ((LiveTournamentViewHolder) holder).endsOnText.setTextColor(Color.parseColor("#333333"));
                    ((LiveTournamentViewHolder) holder).startText.setTextColor(context.getResources().getColor(R.color.theme_color));
                    ((LiveTournamentViewHolder) holder).startTimeText.setTextSize(16);
                    ((LiveTournamentViewHolder) holder).startTimeText.setTextColor(Color.parseColor("#b3333333"));
                    ((LiveTournamentViewHolder) holder).topicName.setTextSize(14);
                    ((LiveTournamentViewHolder) holder).topicName.setMaxLines(2);
                    ((LiveTournamentViewHolder) holder).courseName.setTextColor(Color.BLACK);
                    ((LiveTournamentViewHolder) holder).courseName.setTextSize(15);
                    ((LiveTournamentViewHolder) holder).startText.setOnClickListener(new View.OnClickListener() {
                        // Sends the same extras as the missed-live handler, so both card kinds
                        // open the same ScoreActivity view for their row.
                        @Override
                        public void onClick(View v) {

                            Intent leaderBoardIntent = new Intent(context, ScoreActivity.class);
                            leaderBoardIntent.putExtra("Title_Tournament", tournamentTitle);
                            leaderBoardIntent.putExtra("Tournament_Start_date", startDate);
                            leaderBoardIntent.putExtra("Community_Id", communityId);
                            leaderBoardIntent.putExtra("exam_id", examIds.get(position));
                            leaderBoardIntent.putExtra("personId", personId);
                            leaderBoardIntent.putExtra("position", String.valueOf(position));
                            leaderBoardIntent.putExtra("Array_Response", responseArray);
                            context.startActivity(leaderBoardIntent);

                        }
                    });
                    break;

                // In the timed branch, courseName shows getBatch and topicName shows getQuizName.
                // The calendar texts come from formatting getHours, and the shared displayDate
                // ends up holding the formatted getSeconds time for the click handler.
                case VIEW_TYPE_TIME:
                    ((BeginTimeViewHolder) holder).courseName.setText(atbmc.getBatch());
                    ((BeginTimeViewHolder) holder).topicName.setText(atbmc.getQuizName());

                    // Only ParseException is caught, so a non-numeric getSeconds lets the
                    // NumberFormatException from Long.parseLong propagate out of binding.
                    try {
                        String timeStamp1 = atbmc.getHours();

                        // formatDate returns "dd MMM, hh:mm aa", so characters 0-1 are the day and
                        // 3-5 the month name: "07 MAR, 02:05 PM" gives "07" and "MAR". The time
                        // text is the shared timeText field this call has just set.
                        String formattedDate = formatDate(timeStamp1);
                        ((BeginTimeViewHolder) holder).monthText.setText(formattedDate.substring(3, 6));
                        ((BeginTimeViewHolder) holder).dayText.setText(formattedDate.substring(0, 2));
                        ((BeginTimeViewHolder) holder).timeText.setText(timeText);

                        // getSeconds is read as epoch milliseconds, not as a count of seconds.
                        String timeStamp = atbmc.getSeconds();

                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date date = new Date();
                        String currentDateAndTime = sdf.format(date);
                        Date currentDate = sdf.parse(currentDateAndTime);


                        // Renders those milliseconds in the input pattern and runs formatDate
                        // again, which replaces displayDate and the other shared fields with this
                        // time's values. The click handler below captures that displayDate.
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(Long.parseLong(timeStamp));
                        this.formattedDate = sdf.format(cal.getTime());
                        formatDate(this.formattedDate);

                        long end = Long.parseLong(timeStamp);
                        long start = currentDate.getTime();

                    } catch (ParseException e) {
                        SMUDEUtils.printStack(e);
                    }


                    // Copied into a final local because displayDate is shared and the next bind
                    // overwrites it; the click therefore sends this row's value as "responsetour".
                    final String responseTour = displayDate;
                    ((BeginTimeViewHolder) holder).startNowText.setOnClickListener(new View.OnClickListener() {
                        // Optionally calls SMUDEUtils.myEventForLearn, then opens QuizTitlePage in
                        // tournament mode with this row's exam id, the captured display text, the
                        // section name and the quiz name.
                        @Override
                        public void onClick(View v) {
                            // FeatureFlags.eventLoggingEnabled decides whether the event call is
                            // made before navigating.
                            if (FeatureFlags.eventLoggingEnabled)
                                SMUDEUtils.myEventForLearn(context, ApiConstants.EVENT_NAME_TOURNAMENT, communityId, "tournamentQuizClickAction");

                            Intent intent = new Intent(context, QuizTitlePage.class);
                            intent.putExtra("isTournament", true);
                            intent.putExtra("examid", examIds.get(position));
                            intent.putExtra("communityid", communityId);
                            intent.putExtra("responsetour", responseTour);
                            intent.putExtra("sectionName", sectionName);
                            intent.putExtra("quizname", atbmc.getQuizName());
                            context.startActivity(intent);
                        }
                    });
                    break;

                // Shows the raw hour, minute and second strings in the countdown texts and greys
                // the start-now text; this branch sets no click listener.
                case VIEW_TYPE_TIME_MISSED:
                    ((BeginTimeViewHolder) holder).courseName.setText(atbmc.getBatch());
                    ((BeginTimeViewHolder) holder).topicName.setText(atbmc.getQuizName());
                    ((BeginTimeViewHolder) holder).hoursText.setText(atbmc.getHours());
                    ((BeginTimeViewHolder) holder).minutesText.setText(atbmc.getMinutes());
                    ((BeginTimeViewHolder) holder).secondsText.setText(atbmc.getSeconds());

                    ((BeginTimeViewHolder) holder).startNowText.setTextColor(Color.GRAY);

                    break;

                // In the scheduled branch, getHours is the start timestamp. The day digits come
                // straight from its characters 8-9, the month name from displayDate set by the
                // formatDate call just below, and the time from a separate formatTime call.
                case VIEW_TYPE_SCHEDULED:

                    // Needs at least 10 characters for the substring below, and a full timestamp
                    // so that displayDate has a month name at characters 3-5.
                    String timeStamp3 = atbmc.getHours();

                    String formattedDate = formatDate(timeStamp3);

                    ((UpcomingViewHolder) holder).calendarLayout.setVisibility(View.VISIBLE);
                    ((UpcomingViewHolder) holder).rankStatsLayout.setVisibility(View.GONE);
                    ((UpcomingViewHolder) holder).startText.setText("COMING UP");
                    ((UpcomingViewHolder) holder).startText.setTextColor(context.getResources().getColor(R.color.theme_color));
                    ((UpcomingViewHolder) holder).startDateText.setText(atbmc.getHours());
                    ((UpcomingViewHolder) holder).startTimeText.setText(atbmc.getMinutes());
                    ((UpcomingViewHolder) holder).courseName.setText(atbmc.getBatch());
                    ((UpcomingViewHolder) holder).courseName.setTextSize(13);
                    ((UpcomingViewHolder) holder).topicName.setText(atbmc.getQuizName());
                    ((UpcomingViewHolder) holder).dayText.setText(timeStamp3.substring(8, 10));
                    ((UpcomingViewHolder) holder).monthText.setText(displayDate.substring(3, 6));
                    ((UpcomingViewHolder) holder).timeText.setText(formatTime(timeStamp3));
                    ((UpcomingViewHolder) holder).topicName.setTextSize(16);
                    ((UpcomingViewHolder) holder).startsText.setVisibility(View.GONE);
            }

        }
    }



    /**
     * Each time a live or timed holder enters the window, it gets a fresh blink animation on
     * liveImage that repeats indefinitely. For live rows, this replaces the animation
     * onBindViewHolder set, even when the bind hid the marker layout.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        animation.setAnimationListener(this);
        animation.setRepeatCount(-1);

        // UpcomingViewHolder has no liveImage, so the instanceof checks skip it.
        if (holder instanceof LiveTournamentViewHolder) {
            ((LiveTournamentViewHolder) holder).liveImage.setAnimation(animation);
        } else if (holder instanceof BeginTimeViewHolder) {
            ((BeginTimeViewHolder) holder).liveImage.setAnimation(animation);
        }
    }

    /**
     * Empty because the blink needs no reaction to start, end or repeat; the listener only exists
     * to satisfy setAnimationListener.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


}
