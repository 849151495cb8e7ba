/*
 * Lists a course's units that hold quiz-type content, or the elements of the selected unit, in one
 * vertical list switched by two filter tabs. Units come from the local database; when it has no
 * rows for the course, the course book is downloaded and messageHandler reloads the units once it
 * reports what 101. The static selectedModule decides which unit the quiz tab shows, and that tab
 * does nothing until it holds a module with an ID. onResume notifies both adapters so their rows
 * are rebound on return.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.FooterFragment;
import unnamed.IntentKeys;
import unnamed.QuizListAdapter;
import unnamed.SmudeDatabase;
import unnamed.StringUtils;
import unnamed.UnitListAdapter;

/**
 *
 * Class which displays list of Quiz Units available in each course.
 * 
 */
public class QuizUnitListPage extends BaseActivity {
	
	public ProgressDialog progressDialog;
	public UnitListAdapter unitAdapter = null;
	public QuizListAdapter quizAdapter = null;
	public List<CourseBookResponse.Modules.Elements> elements;
	public List<CourseBookResponse.Modules> modules;
	/**
	 * Static and only read in this class; fetchElements uses its ID, so it has to be non-null
	 * before elements load.
	 */
	public static CourseBookResponse.Modules selectedModule;
	/**
	 * Set from the CourseID, CourseCode and CourseName extras and passed on to both adapters; an
	 * empty courseId stops all loading.
	 */
	public String courseId,courseCode, courseName;

	public RecyclerView unitsRecyclerView;
	public ImageView closeButton, backButton;
	public TextView titleView;
	public LinearLayout unitsFilterLayout, quizFilterLayout;
	public LinearLayout footerLayout;

	/**
	 * Runs when the course book download reports success: units are re-read from the database,
	 * shown, and the spinner closed.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// course book fetched
				case 101:
					modules = fetchModules();
					populateUnitList(true);
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					break;
			}
		}
	};

	@Override
	public int getDefaultLayout() {
		return R.layout.activity_quiz_list_page;
	}
	
	@Override
	public void extractArguments(Bundle argumentExtras) {
		if (argumentExtras != null) {
			courseId = argumentExtras.getString("CourseID");
			courseCode = argumentExtras.getString("CourseCode");
			courseName = argumentExtras.getString("CourseName");
		}

	}

	@Override
	public void getViewReferences() {
		progressDialog = new ProgressDialog(this);
		unitsRecyclerView = (RecyclerView) findViewById(R.id.listOfQuiz);
		closeButton = getImageView(R.id.close);
		backButton = getImageView(R.id.back);
		titleView = getTextView(R.id.title);
		unitsFilterLayout = (LinearLayout) findViewById(R.id.units_layout_filter);
		quizFilterLayout = (LinearLayout) findViewById(R.id.quiz_layout_filter);
		footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
	}

	@Override
	public void initViews() {
		// titleView and both buttons come from getViewReferences, which has to run first.
		titleView.setText(courseName);
		progressDialog.setMessage(getString(R.string.loading_text));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		this.quizFilterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The quiz tab needs a course and a selected module with an ID before it loads
				// that unit's elements and highlights itself.
				if(StringUtils.isEmpty(courseId)){
					return;
				}
				if (selectedModule != null && selectedModule.getID() != null) {
					loadElements();
					updateFilterTabs(true);
				}				
			}
		});
		
		this.unitsFilterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The units tab reloads units, from the network if needed, and highlights itself.
				if(StringUtils.isEmpty(courseId)){
					return;
				}
				loadModules();
				updateFilterTabs(false);				
			}
		});
		// The units view is the starting state; with no course ID the list stays empty.
		if(!StringUtils.isEmpty(courseId)){
			loadModules();
		}

		replaceFragment(new FooterFragment(), null, footerLayout.getId());
	}

	/**
	 * Populates the recycler view with the modules that contain quizzes,
	 * or with the elements of the selected module
	 */
	public void populateUnitList(boolean fromModelScreen) {
		if(fromModelScreen) {
			// Each branch clears the old adapter and installs a fresh vertical layout manager
			// before setting its new adapter.
			unitsRecyclerView.setAdapter(null);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			unitsRecyclerView.setLayoutManager(linearLayoutManager);
			List<CourseBookResponse.Modules> quizList = new ArrayList<>();
			// Keeps only modules whose element type count mentions one of the five quiz-type
			// labels; a module with only other types is left out, and if none match the list is
			// empty.
			for (int i = 0; i < modules.size(); i++) {
				CourseBookResponse.Modules module = modules.get(i);
				if (module.getElementTypeCount().contains("Quiz") || module.getElementTypeCount().contains("MCQ") || module.getElementTypeCount().contains("MMCQ") || module.getElementTypeCount().contains("Fill in the Blanks") || module.getElementTypeCount().contains("Match the Following")){
					quizList.add(module);
				}
			}
			unitAdapter = new UnitListAdapter(QuizUnitListPage.this, quizList, courseId,courseName, courseCode);
			unitsRecyclerView.setAdapter(unitAdapter);
		}else{
			unitsRecyclerView.setAdapter(null);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			unitsRecyclerView.setLayoutManager(linearLayoutManager);
			// Shows every element of the selected module without filtering by type.
			quizAdapter = new QuizListAdapter(QuizUnitListPage.this, elements, courseId,courseName, courseCode);
			unitsRecyclerView.setAdapter(quizAdapter);
		}
	}
	public void updateFilterTabs(boolean isQuizSelected){
		TextView unitsTabTextview = (TextView)findViewById(R.id.unit_tv_filter);
		TextView quizTabTextview = (TextView)findViewById(R.id.quiz_tv_filter);
		LinearLayout unitsLayout = (LinearLayout)findViewById(R.id.units_layout_filter);
		LinearLayout quizLayout = (LinearLayout)findViewById(R.id.quiz_layout_filter);
		
		// The selected tab gets a white background and theme-colour text; the other tab gets the
		// fixed colour literals. Views are looked up again on each call.
		if(isQuizSelected){
			quizLayout.setBackgroundColor(getResources().getColor(R.color.white));
			unitsLayout.setBackgroundColor(Color.parseColor("#e6e8e9"));
			unitsTabTextview.setTextColor(Color.parseColor("#b8333333"));
			quizTabTextview.setTextColor(getResources().getColor(R.color.theme_color));
			
		}else{
			quizLayout.setBackgroundColor(Color.parseColor("#e6e8e9"));
			unitsLayout.setBackgroundColor(getResources().getColor(R.color.white));
			quizTabTextview.setTextColor(Color.parseColor("#b8333333"));
			unitsTabTextview.setTextColor(getResources().getColor(R.color.theme_color));
		}
	}

	public final List<CourseBookResponse.Modules.Elements> fetchElements(){
		SmudeDatabase smdeDatabaseUtility = SmudeDatabase.getInstance(this);
		// Requires selectedModule to be non-null.
		return smdeDatabaseUtility.getElementsByCommunityModule("",courseId, selectedModule.getID());
	}
	public final List<CourseBookResponse.Modules> fetchModules(){
		SmudeDatabase smdeDatabaseUtility = SmudeDatabase.getInstance(this);
		return smdeDatabaseUtility.getModulesWithProgress(courseId);
	}
	public void showNoUnitsError(){
		// Posted to the UI thread so worker threads can call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SMUDEUtils.showSnackbar(QuizUnitListPage.this.getRootView(), "Error!!", "No Learning units found!!");
				if(progressDialog != null)
					progressDialog.dismiss();
			}
		});
	}
	public void loadElements(){
		elements = fetchElements();
		populateUnitList(false);
	}

	public void hideLoading() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});
	}

	public final void loadModules(){
		SmudeDatabase smudeDatabase = SmudeDatabase.getInstance(this);
		// Downloads only when the database holds nothing for this course, passing null for the
		// programme ID; otherwise units are read and shown at once.
		if (smudeDatabase.hasNoCommunityRows(courseId)) {
			if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
				if (progressDialog != null)
					progressDialog.show();
				SMUDEUtils.fetchCourseBook(this, null, courseId, messageHandler);
			} else {
				SMUDEUtils.showSnackbar(this.getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
			}
		} else {
			modules = fetchModules();
			populateUnitList(true);
		}
	}

	public final void refreshAdapters() {
		// The null checks cover adapters not yet built, such as the quiz adapter before the quiz
		// tab is first opened.
		if (unitAdapter != null){
			unitAdapter.notifyDataSetChanged();
		}
		if (quizAdapter != null)
			quizAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (IntentKeys.errorPending) {
			SMUDEUtils.showErrorMessage(this);
		}
		// Runs on every resume so both lists are rebound with current data.
		refreshAdapters();
	}
}
