/*
 * Shows the result of a challenge against another person. extractArguments reads the quiz details,
 * a result JSON string and a person JSON string from the bundle. initViews fills the course and
 * opponent name, wires the button, and parses the result last, once the views exist. parseResult
 * picks the result image from the message text, and showScore draws the marks and an opponent
 * picture chosen by gender.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONObject;

import unnamed.IntentKeys;

public class ScoreSheetChallenge extends BaseActivity {

    public TextView courseNameView, opponentNameView, marksObtainedView, scoreStatementView, greetingsView, greetingsMessageView;
    public ImageView myImageView, opponentImageView, scoreImageView;
    public String resultText;
    public int maxScore;
    public float score;
    public QuizDetails quizDetails;
    public String personJson;
    public String opponentFirstName;
    public String gender;
    public Button startChallengeButton;
    public LinearLayout footerLayout;

    @Override
    public void extractArguments(Bundle intent) {
        if (intent != null) {
            quizDetails = (QuizDetails) intent.getSerializable("QuizDetail");
            resultText = intent.getString("Result");
            personJson = intent.getString("Person");
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_score_sheet_challenge;
    }

    @Override
    public void getViewReferences() {
        courseNameView = getTextView(R.id.course_name);
        opponentNameView = getTextView(R.id.opponentName);
        marksObtainedView = getTextView(R.id.tv_marksobtained);
        scoreStatementView = getTextView(R.id.tv_scorcardStatement);
        greetingsView = getTextView(R.id.greetings);
        greetingsMessageView = getTextView(R.id.greetingsMessage);
        myImageView = getImageView(R.id.myImg);
        opponentImageView = getImageView(R.id.oppoImg);
        scoreImageView = getImageView(R.id.score_img);
        startChallengeButton = (Button) findViewById(R.id.start_challenge_btn);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
    }

    @Override
    public void initViews() {
        courseNameView.setText(quizDetails.getDisplayCourseName());
        try {
            JSONObject jsonObject = new JSONObject(personJson);
            // Only the first space-separated word of personname is kept and title-cased, so a
            // two-word name shows its first word only. gender is assigned only in this block and
            // read later by showScore; if the block fails, gender stays null.
            String[] nameArray = jsonObject.getString("personname").split(" ");
            opponentFirstName = nameArray[0];
            opponentNameView.setText(SMUDEUtils.toTitleCase(opponentFirstName));
            gender = jsonObject.getString("gender");
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }

        startChallengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a home screen is already in the task, CLEAR_TOP removes the activities above
                // it, this one included; otherwise this screen stays behind the new home screen,
                // since finish is not called here.
                Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        parseResult(resultText);
    }


    public final void showScore(float totalScore, int maxScore) {
        // The statement view holds the maximum, shown as "/10" for a maxscore of 10, next to the
        // truncated marks.
        scoreStatementView.setText("/" + maxScore);
        marksObtainedView.setText("" + (int) totalScore);
        // Any gender value other than F or f gets the boy image.
        if (gender.equalsIgnoreCase("F")) {
            opponentImageView.setImageResource(R.drawable.girl_300);
        } else {
            opponentImageView.setImageResource(R.drawable.boy);
        }
    }

    public final void parseResult(String results) {
        try {
            JSONObject jsonObject = new JSONObject(results);
            // maxscore is rounded, so "9.5" becomes 10; score keeps its fraction until showScore
            // truncates it.
            maxScore = Math.round(Float.valueOf(jsonObject.getString("maxscore")));
            score = Float.valueOf(jsonObject.getString("score"));
                String message = jsonObject.getString("message");
                greetingsView.setText(message);
            // The match is a case-sensitive substring test on the message, so only a message
            // containing "won" gets the brilliant image; "lost" and anything else share the
            // average image.
            if (message.contains("won")) {
                scoreImageView.setImageResource(R.drawable.scorcard_brilliant);
            } else if (message.contains("lost")) {
                scoreImageView.setImageResource(R.drawable.scorecard_average);
            } else {
                scoreImageView.setImageResource(R.drawable.scorecard_average);
            }
            showScore(score, maxScore);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume while the shared hasPendingError flag is set.
        if (IntentKeys.hasPendingError) {
            SMUDEUtils.showErrorMessage(this);
        }
    }
}
