/*
 * Shows a fixed tournament enrollment screen: it styles labels with fonts loaded from assets, sets
 * their text, and routes taps on four views to other screens through one click handler.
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

import com.evdavia.pcp.R;


public class QuizTournament extends AppCompatActivity implements View.OnClickListener {

	public TextView wisdomLeagueText;
	public TextView startDateText;
	public TextView enrolledStudentsText;
	public TextView enrolledNumberText;
	public Button enrollButton;
	public TextView viewScheduleText;
	public TextView viewPrizesText;
	public TextView startText;
	public ImageView closeButton;

	/**
	 * Has to run after setContentView, since every lookup searches the inflated layout; a view
	 * missing from it would fail with a NullPointerException at its first setTypeface or
	 * setOnClickListener call.
	 */
	public final void bindViews() {
		this.wisdomLeagueText = (TextView) this.findViewById(R.id.tv_wisdom_league);
		this.startDateText = (TextView) this.findViewById(R.id.tv_start_date);
		this.enrolledStudentsText = (TextView) this.findViewById(R.id.tv_enrolled_students);
		this.viewScheduleText = (TextView) this.findViewById(R.id.tv_view_schedule);
		this.viewPrizesText = (TextView) this.findViewById(R.id.tv_view_prizes);
		this.startText = (TextView) this.findViewById(R.id.tv_start);
		this.enrolledNumberText = (TextView) this.findViewById(R.id.tv_enrolled_number);
		this.enrollButton = (Button) this.findViewById(R.id.btn_enroll_now);
		this.closeButton = (ImageView) this.findViewById(R.id.close);

		// Each font is loaded from assets on every call; boldSlab is reused for three labels.
		Typeface boldCond = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
		viewPrizesText.setTypeface(boldCond);
		viewScheduleText.setTypeface(boldCond);
		// The line break splits each label over two lines.
		viewScheduleText.setText("VIEW\nSCHEDULE");
		viewPrizesText.setText("VIEW\nPRIZES");

		String text = "SMUDE\nWISDOM LEAGUE '16";
		wisdomLeagueText.setText(text);
		Typeface boldSlab = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");		
		wisdomLeagueText.setTypeface(boldSlab);

		enrolledNumberText.setTypeface(boldSlab);
		startDateText.setTypeface(boldSlab);

		Typeface lightSlab = Typeface.createFromAsset(getAssets(), "RobotoSlab-Light.ttf");
		startText.setTypeface(lightSlab);
		enrolledStudentsText.setTypeface(lightSlab);
		
		viewScheduleText.setOnClickListener(this);
		viewPrizesText.setOnClickListener(this);
		enrollButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tournament_enroll_now_screen);
		// The layout is set first so bindViews can find its views.
		this.bindViews();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_view_schedule:
				intent = new Intent(QuizTournament.this, ViewScheduleActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_view_prizes:
				intent = new Intent(QuizTournament.this, ViewPrizesActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_enroll_now:
				intent = new Intent(QuizTournament.this, EnrolledStudents.class);
				startActivity(intent);
				break;
			case R.id.close:
				intent = new Intent(QuizTournament.this, BurgerMenu.class);
				startActivity(intent);
				break;

		}

	}
}
