/*
 * Shows a fixed tournament score card: onCreate binds the views, applies an asset font to the two
 * score fields, and sets hard-coded title, rules and headline text, while the button opens
 * RemainingTimeTable.
 */
package com.evdavia.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavia.pcp.R;

public class ScoreSheetActivityTournament extends Activity {

    public Button learnNextButton;
    public TextView tournamentNameView, totalMarksView, marksObtainedView, headlineView, rulesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoresheet_activity_tournament);
        learnNextButton = (Button)findViewById(R.id.bt_learnNext);
        tournamentNameView = (TextView)findViewById(R.id.tourname);
        totalMarksView = (TextView)findViewById(R.id.tv_totalmarks);
        marksObtainedView= (TextView)findViewById(R.id.tv_marksobtained);
        // The font is loaded from the app's assets; if the file is missing, createFromAsset throws
        // and the screen fails to open.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"RobotoSlab-Light.ttf");
        marksObtainedView.setTypeface(myTypeface);
        totalMarksView.setTypeface(myTypeface);
        tournamentNameView.setText("WISDOM lEAGUE \u201816\nPRODUCTION MANAGEMENT SYSTEMS");
        rulesView = (TextView)findViewById(R.id.rules);

        rulesView.setText("You are currently among the \ntop 3 in your batch. \n\nWe\u2019ll need to wait until 22:00 hrs to \nknow your final standing.");

        headlineView = (TextView)findViewById(R.id.textView);
        headlineView.setText("YOU\u2019VE SCORED");


        learnNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScoreSheetActivityTournament.this, RemainingTimeTable.class);
                // putExtras copies every extra this activity was started with into the new intent,
                // passing them all on to RemainingTimeTable.
                startActivity(intent.putExtras(getIntent()));
            }
        });
    }
}
