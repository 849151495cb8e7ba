/*
 * Displays a fixed tournament question with four hard-coded answers and a static countdown label,
 * with no timer and no answer selection. The check button opens ScoreSheetActivityTournament and
 * forwards every extra this activity was started with.
 */
package com.evdavia.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavia.pcp.R;

public class QuizPlayerTournament extends Activity {

    String answer1="Taxation", answer2="Pricing Margin", answer3="Intelligent Pricing", answer4="Vision, Exit, Succession";
    TextView timeTextView, answer1View, answer2View, answer3View, answer4View, questionTextView;
    Button checkAnswerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_player_tournament);
        checkAnswerButton = (Button) findViewById(R.id.quiz_checkanswer_btn);
        timeTextView = (TextView) findViewById(R.id.time_tv);
        // Html.fromHtml renders the font tags, so the time shows in red and the label in black;
        // the displayed time never changes.
        String text = "<font color=#FF0000>00:45</font> <font color=#000000>seconds remaining</font>";
        timeTextView.setText(Html.fromHtml(text));
        questionTextView = (TextView) findViewById(R.id.quiz_questions_tv);
        questionTextView.setText("Which of the following is a key succcess \nfactor for a small product selling firm?");
        answer1View = (TextView) findViewById(R.id.a1);
        answer1View.setText(answer1);
        answer2View = (TextView) findViewById(R.id.a2);
        answer2View.setText(answer2);
        answer3View = (TextView) findViewById(R.id.a3);
        answer3View.setText(answer3);
        answer4View = (TextView) findViewById(R.id.a4);
        answer4View.setText(answer4);

        checkAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuizPlayerTournament.this, ScoreSheetActivityTournament.class);
                // putExtras(Intent) copies all extras of the launching intent, so the score sheet
                // receives the same arguments; this screen stays on the back stack.
                startActivity(intent.putExtras(getIntent()));
            }
        });
    }
}
