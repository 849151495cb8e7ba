package com.evdavia.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.activityhandler.BaseClassHelper;

import unnamed.AttachmentRepository;
import unnamed.FooterFragment;
import unnamed.PapersAdapter;
import unnamed.SubjectListAdapter;

public class FinalResultActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView subjectsRecycler;

    private RelativeLayout scoreLayout, headerLayout;

    private LinearLayout dropDownLayout, footerLinearLayout;

    private RecyclerView dropDownRecyclerView;

    private ImageView backImage, closeImage, dropDownImageView;

    private TextView textViewScoreValue, textViewRatioValue, textViewGradeValue, courseName;

    private int currentSem = 1;

    public void setCurrentSem(int currentSem) {
        this.currentSem = currentSem;

        List<CourseProfileResponse.ResultData.Semesters.Subjects> allSubjects;
        if (currentSem == 0) {
            allSubjects = AttachmentRepository.getInstance(this).getSubjectsByCourse(SMUDEUtils.getLoginName(this));
        } else
            allSubjects = AttachmentRepository.getInstance(this).getSubjectsForSemester(SMUDEUtils.getLoginName(this), this.currentSem);

        if (allSubjects != null && allSubjects.size() > 0) {
            SubjectListAdapter attachmentAdapter = new SubjectListAdapter(this, allSubjects);
            subjectsRecycler.swapAdapter(attachmentAdapter, true);
        }
        toggleDropDown();
        updateScoreSummary();
    }

    public int getCurrentSem() {
        return currentSem;
    }

    private String formatPassRatio(List<CourseProfileResponse.ResultData.Semesters.Subjects> allSubjects) {
        int total = allSubjects.size();
        int passed = 0;
        for (CourseProfileResponse.ResultData.Semesters.Subjects subject: allSubjects) {
            if (subject.getTotalStatus().equalsIgnoreCase("P")) {
                passed++;
            }
        }
        return passed + "/" + total;
    }

    private List<String> getSemesterNames() {
        List<String> semesterNames = new ArrayList<>();
        List<CourseProfileResponse.ResultData.Semesters> allSemesters = AttachmentRepository.getInstance(this).getAllSemesters();
        if (allSemesters.size() > 0) {
            for (CourseProfileResponse.ResultData.Semesters semester: allSemesters) {
                int semesterValue = SMUDEUtils.getSemValueGromSemName(semester.getName());
                semesterNames.add(SMUDEUtils.msmSemesterMap.get(semesterValue));
            }
        }
        return semesterNames;
    }

    @Override
    public void extractArguments(Bundle argsBundle) {
        if (argsBundle == null) return;

        currentSem = argsBundle.getInt("current_sem", 1);
    }

    protected void toggleDropDown() {
        if (dropDownLayout.getVisibility() == View.GONE) {
            dropDownLayout.setVisibility(View.VISIBLE);
            dropDownImageView.setImageResource(R.drawable.expand_less_24);
        } else {
            dropDownLayout.setVisibility(View.GONE);
            dropDownImageView.setImageResource(R.drawable.expand_more_24);
        }
    }

    private void initSemesterDropDown() {
        dropDownRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dropDownRecyclerView.setLayoutManager(layoutManager);
        PapersAdapter adapter = new PapersAdapter(this, getSemesterNames());
        dropDownRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_final_results;
    }

    @Override
    public void getViewReferences() {
        subjectsRecycler = findViewById(R.id.rv_final_result);

        headerLayout = getRelativeLayout(R.id.ll_final_result_header);
        backImage = headerLayout.findViewById(R.id.back);
        courseName = headerLayout.findViewById(R.id.course_name);
        closeImage = headerLayout.findViewById(R.id.close);
        dropDownImageView = headerLayout.findViewById(R.id.iv_expand);

        scoreLayout = getRelativeLayout(R.id.ll_final_score);
        textViewScoreValue = scoreLayout.findViewById(R.id.tv_score_value);
        textViewRatioValue = scoreLayout.findViewById(R.id.tv_score_ratio);
        textViewGradeValue = scoreLayout.findViewById(R.id.tv_grade_value);

        dropDownLayout = findViewById(R.id.layout_dropdown);
        dropDownRecyclerView = dropDownLayout.findViewById(R.id.rv_dropdown_sem);

        footerLinearLayout = findViewById(R.id.layout_action_footer);
    }

    private void updateScoreSummary() {

        List<CourseProfileResponse.ResultData.Semesters.Subjects> allSubjects =
                AttachmentRepository.getInstance(this).getSubjectsForSemester(SMUDEUtils.getLoginName(this), currentSem);

        CourseProfileResponse.ResultData.Semesters resultLite =
                AttachmentRepository.getInstance(this).getSemesterByFlag(currentSem);
        if (resultLite == null) return;
        CourseProfileResponse.ResultData.Semesters.Metadata metadata = resultLite.getMetadata();

        textViewScoreValue.setText(metadata.getGrandTotal());
        textViewGradeValue.setText(metadata.getGrade());
        textViewRatioValue.setText(formatPassRatio(allSubjects));
        courseName.setText(resultLite.getProgramName());
    }

    @Override
    public void initViews() {
        initSemesterDropDown();
        BaseClassHelper.setOnClickListener(this, dropDownImageView, closeImage, backImage);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subjectsRecycler.setLayoutManager(layoutManager);
        final List<CourseProfileResponse.ResultData.Semesters.Subjects> allSubjects =
                AttachmentRepository.getInstance(this).getSubjectsForSemester(SMUDEUtils.getLoginName(this), currentSem);

        if (allSubjects != null && allSubjects.size() > 0) {
            SubjectListAdapter attachmentAdapter = new SubjectListAdapter(this, allSubjects);
            subjectsRecycler.swapAdapter(attachmentAdapter, true);
        }
        headerLayout.setOnClickListener(this);
        updateScoreSummary();
        replaceFragment(new FooterFragment(), null, footerLinearLayout.getId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_expand:
            case R.id.ll_final_result_header:
                toggleDropDown();
                break;
            case R.id.close:
                Intent homeActivity = new Intent(this, HomeScreenActivity.class);
                homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeActivity);
                finish();
                break;
        }
    }
}
