/*
 * Shows the quizzes of one course module in a vertical list. The course fields and module come
 * from the start bundle, and the quiz elements are read from AttachmentRepository for that course
 * and module ID. QuizListAdapter renders them and also receives the course ID, name and code.
 * Close returns to HomeScreenActivity, and back finishes this screen.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import unnamed.AttachmentRepository;
import unnamed.IntentKeys;
import unnamed.QuizListAdapter;

/**
 * List of Quiz inside a course module
 */

public class QuizListOfQuizzesActivity extends BaseActivity {
    /**
     * Null until loadAndShowQuizzes runs, which happens only when a course ID was supplied.
     */
    List<CourseBookResponse.Modules.Elements> quizzes;

    RecyclerView quizRecyclerView;
    ImageView closeImage;
    ImageView backImage;
    TextView titleText;

    private String courseId;
    private String courseName;
    private String courseCode;
    private CourseBookResponse.Modules module;

    @Override
    public void extractArguments(Bundle startBundle) {
        if (startBundle != null) {
            courseId = startBundle.getString("CourseID");
            courseCode = startBundle.getString("CourseCode");
            courseName = startBundle.getString("CourseName");
            module = (CourseBookResponse.Modules) startBundle.getSerializable("Module");
        }
    }


    @Override
    public int getDefaultLayout() {
        return R.layout.activity_quiz_list_of_quizes;
    }

    @Override
    public void getViewReferences() {
        quizRecyclerView = findViewById(R.id.listOfQuiz);
        closeImage = getImageView(R.id.close);
        backImage = getImageView(R.id.back);
        titleText = getTextView(R.id.title);
    }

    @Override
    public void initViews() {
        // module is dereferenced unconditionally, so the bundle must carry Module even when
        // CourseID is absent.
        titleText.setText(module.getName());
        closeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),HomeScreenActivity.class);
                // CLEAR_TOP brings an existing home screen forward and clears the activities above
                // it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        backImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without a course ID no adapter is attached, and the list stays empty.
        if (courseId != null) {
            loadAndShowQuizzes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so a pending error is shown when returning to the list.
        if (IntentKeys.hasPendingError) {
            SMUDEUtils.showErrorMessage(this);
        }
    }

    /**
     * load theses from database
     */
    private List<CourseBookResponse.Modules.Elements> loadQuizzes() {

        // Queries by course ID and the module's ID, passing an empty string as the first argument.
        return AttachmentRepository.getInstance(this).getElementsByCommunityModule("",courseId, module.getID());
    }



    private void loadAndShowQuizzes() {
        quizzes = loadQuizzes();

        setupList();
    }

    public void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        quizRecyclerView.setLayoutManager(layoutManager);
        // Built once from the quizzes loaded in initViews; nothing in this class reloads the list
        // on resume.
        QuizListAdapter recyclerViewAdapter = new QuizListAdapter(this, quizzes, courseId, courseName, courseCode);
        quizRecyclerView.setAdapter(recyclerViewAdapter);
    }
}
