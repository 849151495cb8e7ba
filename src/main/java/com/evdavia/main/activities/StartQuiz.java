/*
 * Shows a fixed tournament quiz intro screen, and its button opens QuizPlayerTournament with the
 * extras of the intent that started this screen.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavia.pcp.R;


public class StartQuiz extends AppCompatActivity  {
    public TextView head,tx1;
    public Button checkanswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament_quiz_start);

        checkanswer=(Button)findViewById(R.id.quiz_checkanswer_btn);

        tx1=(TextView)findViewById(R.id.t1);
        // The rules and the heading are hardcoded text, not read from the launching intent.
        tx1.setText("YOU ARE ALLOWED TO ATTEMPT EACH SUBJECT ONLY ONCE. SO, PLEASE BE PREPARED BEFORE CLICKING ON ‘START’\n\nAlso note, these progress levels are completely \n independent of your personal \n progress & performance tracker.");

        head =(TextView)findViewById(R.id.head);
        head.setText("WISDOM lEAGUE ’16\nPRODUCTION MANAGEMENT SYSTEMS");
        checkanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent_quiz = new Intent( StartQuiz.this, QuizPlayerTournament.class);
                // Copying the starting intent's extras passes the same arguments on to the quiz
                // player.
                startActivity(intent_quiz.putExtras(getIntent()));
            }
        });

    }

}
