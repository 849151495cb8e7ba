/*
 * Shows the answers for a finished quiz. It reads the quiz details passed in the launching bundle,
 * loads every stored quiz question into a vertical list and shows a count of correct answers plus
 * a percentage bar. initViews uses the quizDetails field set by extractArguments and the views
 * found by getViewReferences, so both must run before it.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.models.QuizQuestion;
import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.QuizAnswerAdapter;
import unnamed.FooterFragment;
import unnamed.AppDatabase;

public class ViewMyAnswerActivity extends BaseActivity {
    public ImageView closeButton, backButton;
    public ProgressBar progressBar;
    public TextView answerProgressText, courseNameText;
    public RecyclerView answerRecyclerView;
    public List<QuizQuestion> questions;
    public QuizDetails quizDetails;
    public LinearLayout footerLayout;


    @Override
    public void extractArguments(Bundle bundle) {
        // The key "QuizDetail" must match the one the launching screen used when it put the
        // serialized details into the bundle.
        quizDetails = (QuizDetails) bundle.getSerializable("QuizDetail");
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_view_my_answer;
    }

    @Override
    public void getViewReferences() {
        closeButton = getImageView(R.id.close);
        answerProgressText = getTextView(R.id.answer_progress_tv);
        answerRecyclerView = (RecyclerView) findViewById(R.id.answer_rv);
        courseNameText = getTextView(R.id.tv_course_name);
        progressBar = (ProgressBar) findViewById(R.id.quizProgress);
        backButton = getImageView(R.id.back);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
    }

    @Override
    public void initViews() {
        questions = new ArrayList<>();
        courseNameText.setText(quizDetails.getDisplayModuleName());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                // With CLEAR_TOP, if HomeScreenActivity is already in the task, the activities
                // above it, including this one, are finished instead of a new home screen being
                // stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // loadAnswers replaces the empty list created above with the database results before the
        // summary is computed.
        loadAnswers();
        replaceFragment(new FooterFragment(), null, footerLayout.getId());

    }

    public final void loadAnswers() {
        // Every quiz question stored in the database is taken as the answer set, and its size
        // becomes the summary's denominator.
        questions = AppDatabase.getInstance(this).getAllQuizQuestions();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        answerRecyclerView.setLayoutManager(layoutManager);
        QuizAnswerAdapter quizAnswerAdapter = new QuizAnswerAdapter(this, questions);
        answerRecyclerView.setAdapter(quizAnswerAdapter);
        updateSummary();
    }

    public void updateSummary() {
        answerProgressText.setText(quizDetails.getCorrectAnswers() + "/" + questions.size() + " answered correctly");
        // Integer division truncates, so 7 correct out of 9 gives 700 / 9 = 77. The empty check
        // avoids dividing by zero.
        progressBar.setProgress(questions.isEmpty() ? 0 : quizDetails.getCorrectAnswers() * 100 / questions.size());
    }
}
