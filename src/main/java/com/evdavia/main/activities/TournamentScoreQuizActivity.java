/*
 * Shows a finished tournament quiz's score card. initViews binds the views, reads the course,
 * section, tournament-date and result strings from the launching Intent, and passes the result
 * JSON to parseResult. parseResult fills the shared score fields and then calls updateScore, which
 * picks a verdict text and image from the percentage. The rank and date texts are set after
 * parsing because they read what parseResult fills, and the Done button returns to the tournament
 * section list.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import org.json.JSONObject;


public class TournamentScoreQuizActivity extends AppCompatActivity {
    public Button doneButton;
    public TextView tourNameView;
    public TextView tourQuizNameView;
    public TextView totalMarksView;
    public TextView marksObtainedView;
    public TextView scoreStatementView;
    public TextView scoreNote1View;
    public TextView scoreNote2View;
    public ImageView scoreImageView;
    public TextView rankView, dayView, monthView, timeView;


    public String rank, response, resultText;
    /**
     * showScore and percentage keep 0 when their keys are absent or parsing stops early.
     */
    public int showScore, percentage,maxScore;
    public Float score;
    public String courseName,sectionName,responseTour,resultData;

    public void initViews() {
        Typeface condensedFont = Typeface.createFromAsset(this.getAssets(), "fonts/RobotoSlab-Bold.ttf");
        Typeface subHeadingsFont = Typeface.createFromAsset(this.getAssets(), "fonts/RobotoSlab-Regular.ttf");
        tourNameView=(TextView)findViewById(R.id.tourname);
        tourQuizNameView=(TextView)findViewById(R.id.tourQuizname);
        marksObtainedView = (TextView) findViewById(R.id.tv_marksobtained);
        totalMarksView = (TextView) findViewById(R.id.tv_totalmarks);
        scoreStatementView = (TextView) findViewById(R.id.tv_scorcardStatement);
        scoreNote1View = (TextView) findViewById(R.id.text_scorenote1);
        scoreNote2View = (TextView) findViewById(R.id.text_scorenote2);
        rankView = (TextView) findViewById(R.id.rank);
        scoreImageView = (ImageView) findViewById(R.id.score_img);
        doneButton = (Button) findViewById(R.id.btn_done);
        dayView = (TextView) findViewById(R.id.day);
        monthView = (TextView) findViewById(R.id.month);
        timeView = (TextView) findViewById(R.id.time);

        getIntent().getExtras().getBoolean("isTournament");
        responseTour=getIntent().getExtras().getString("responseTour");
        courseName=getIntent().getExtras().getString("courseName");
        sectionName=getIntent().getExtras().getString("sectionName");
        resultData=getIntent().getExtras().getString("Result");
        scoreNote1View.setTypeface(subHeadingsFont);
        scoreNote2View.setTypeface(subHeadingsFont);
        scoreStatementView.setTypeface(condensedFont);
        marksObtainedView.setTypeface(subHeadingsFont);
        totalMarksView.setTypeface(subHeadingsFont);

        tourQuizNameView.setText(courseName);
        tourNameView.setText(sectionName);
        // Parse object from string
        parseResult(resultData);

        // Reads rank, which only parseResult sets, so this must come after the parse call.
        scoreNote1View
                .setText("You are currently among the top " + rank + " in your batch");
        rankView.setText(rank);
        // Cuts fixed ranges from responseTour: characters 0–1 for the day, 3–5 for the month and
        // 8–12 for the time. A string shorter than 13 characters throws
        // StringIndexOutOfBoundsException here.
        dayView.setText(responseTour.substring(0,2));
        monthView.setText(responseTour.substring(3,6));
        timeView.setText(responseTour.substring(8,13));

        scoreNote2View
                .setText("We'll need to wait until "+responseTour+" to know your final standing");

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(TournamentScoreQuizActivity.this, TournamentSectionActivity.class);
                TournamentScoreQuizActivity.this.startActivity(launchIntent);
                // finishAffinity closes this screen and the activities below it in the task that
                // share its affinity, so back from the section list does not return to this score
                // card.
                finishAffinity();
            }
        });

    }

    public final void updateScore(float marksObtained, int totalMarks) {
        // Float division, then truncation: 13.5 of 20 gives 0.675 × 100 = 67.5, cast to 67. With
        // totalMarks 0 the quotient is NaN or infinite, which casts to 0 or an extreme int.
        int score = (int) ((marksObtained / totalMarks) * 100);
        totalMarksView
                .setText(totalMarks + "");
        marksObtainedView
                .setText(String.valueOf(Math.abs((int) marksObtained) + "/"));
        // Bands are below 40 poor, 40 through 70 inclusive average, and above 70 brilliant. The
        // local score shadows the Float field of the same name.
        if (score < 40) {
            scoreStatementView.setText(R.string.score_statement_poor);
            scoreImageView
                    .setImageResource(R.drawable.scorecard_below_average);
        } else if ((score >= 40) && (score <= 70)) {
            scoreStatementView.setText(R.string.score_statement_average);
            scoreImageView
                    .setImageResource(R.drawable.scorecard_average);
        } else {
            scoreStatementView.setText(R.string.score_statement_brilliant);
            scoreImageView
                    .setImageResource(R.drawable.scorcard_brilliant);
        }

    }

    public final void parseResult(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            // maxscore arrives as a string and is rounded, so "19.6" becomes 20.
            maxScore = Math.round(Float.valueOf(resultObj.getString("maxscore")));

            // maxscore, score and rank are required. A missing key or unparsable number jumps to
            // the outer catch, skipping every later field and the updateScore call.
            score = Float.valueOf(resultObj.getString("score"));
            rank = resultObj.getString("rank");
            if (resultObj.has("showScore")) {
                try {
                    // A bad showScore only logs, so the remaining optional fields still parse.
                    showScore = Integer.parseInt(resultObj.getString("showScore"));
                } catch (NumberFormatException e) {
                    SMUDEUtils.printStack(e);
                }
            }
            if (resultObj.has("response")) {
                response = resultObj.getString("response");
            }
            if (resultObj.has("percentage")) {
                // get().toString() accepts percentage as either a JSON number or a numeric string
                // before rounding.
                percentage = Math.round(Float.parseFloat(resultObj.get("percentage").toString()));
            }
            if (resultObj.has("result")) {
                resultText = resultObj.getString("result");
            }
            updateScore(score, maxScore);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_quiz_scores);
        initViews();
    }
}
