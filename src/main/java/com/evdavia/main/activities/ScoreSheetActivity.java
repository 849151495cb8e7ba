/*
 * Shows a quiz's result. extractArguments reads the quiz details and a JSON result string from the
 * launching bundle, and initViews then fills the header, parses and draws the score, and requests
 * progress for the course, module and quiz; initViews uses both those fields and the views found
 * in getViewReferences, so it must run after both. The reply arrives in performanceCallback, which
 * colours two circular progress bars and stores module and element progress in SmudeDatabase.
 * Buttons lead home, to answer review, to the next quiz element found by walking the locally
 * stored modules, or to the unit list. The shared finished flag, set when the user leaves, keeps
 * the auto-flow dialog posted two seconds after setup from being shown.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.ProgressAndPerformance;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;
import com.natasa.progressviews.CircleProgressBar;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONObject;

import unnamed.AutoFlowDialog;
import unnamed.FeatureFlags;
import unnamed.FragmentTransaction;
import unnamed.IntentKeys;
import unnamed.PerformanceCallback;
import unnamed.SmudeDatabase;

public class ScoreSheetActivity extends BaseActivity {

    public ImageView closeButton, scoreImage;
    public TextView scoreStatementView;
    public QuizDetails quizDetails;
    /**
     * Filled by parseScoreJson from the result JSON; maxScore is rounded to a whole number, while
     * score keeps its fraction.
     */
    public int maxScore;
    public String resultJson;
    public float score;
    public String feedbackText;
    public int percentage;
    public TextView totalMarksView, marksObtainedView;

    public Button learnNextButton;

    public TextView viewAnswersView;

    public Button nextQuizButton;
    public ImageView filterImage;
    public TextView courseNameView;
    public TextView courseNumberView;
    public TextView chapterNameView;
    public TextView chapterNumberView;
    public CircleProgressBar sectionProgress;
    public CircleProgressBar chapterProgress;
    public String sectionName;
    public String courseName;
    /**
     * Time text from the "responseTour" extra, inserted into the tournament subtext as the moment
     * the final standing becomes known.
     */
    public String tournamentResponse;
    public boolean isTournament;
    public LinearLayout tournamentLayout;
    public TextView tournamentHeadline;
    public TextView tournamentSubtext;
    public LinearLayout footerLayout;
    public LinearLayout buttonsLayout;

    public ProgressDialog progressDialog;
    /**
     * Set true by the view-answers, learn-next and next-quiz handlers and in onDestroy;
     * showDialogFor reads it so the delayed auto-flow dialog is not shown once the user has left
     * this screen. The close and filter handlers do not set it.
     */
    public boolean finished = false;
    public String resultText;

    @Override
    public void extractArguments(Bundle intent) {
        if(intent != null){
            quizDetails = (QuizDetails) intent.getSerializable("QuizDetail");
            resultJson = intent.getString("Result");
            Log.d("Score result",resultJson);
            // Tournament values are read only when this key exists; otherwise isTournament stays
            // false, courseName, sectionName and tournamentResponse stay null, and initViews takes
            // the regular quiz branch.
            if(intent.containsKey("isTournament")){
                isTournament = intent.getBoolean("isTournament");
                tournamentResponse = intent.getString("responseTour");
                courseName = intent.getString("courseName");
                sectionName = intent.getString("sectionName");
            }
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_scoresheet;
    }

    @Override
    public void getViewReferences() {
        closeButton = getImageView(R.id.close);
        scoreImage = getImageView(R.id.score_img);
        buttonsLayout = getLinearLayout(R.id.ll_score_sheet_buttons);
        tournamentLayout = getLinearLayout(R.id.ll_score_sheet_tournament);
        tournamentHeadline = getTextView(R.id.score_textview1);
        tournamentSubtext = getTextView(R.id.score_textview2);
        totalMarksView = getTextView(R.id.tv_totalmarks);
        marksObtainedView = getTextView(R.id.tv_marksobtained);
        scoreStatementView = getTextView(R.id.tv_scorcardStatement);
        chapterNameView = getTextView(R.id.tv_sc_chaptername);
        chapterNumberView = getTextView(R.id.tv_sc_chapternumber);
        courseNameView = getTextView(R.id.tv_sc_coursename);
        courseNumberView = getTextView(R.id.tv_sc_coursenumber);
        chapterProgress = (CircleProgressBar) findViewById(R.id.sc_chapter_progress);
        sectionProgress = (CircleProgressBar) findViewById(R.id.sc_section_progress);
        viewAnswersView = getTextView(R.id.tv_viewAnswers);
        learnNextButton = getButton(R.id.bt_learnNext);
        nextQuizButton = getButton(R.id.bt_nextQuiz);
        filterImage = getImageView(R.id.filter);
        if(FeatureFlags.filterEnabled){

        }
        // Created here but configured in initViews, so getViewReferences must run before
        // initViews.
        progressDialog = new ProgressDialog(this);
        footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
    }

    @Override
    public void initViews() {
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A graded quiz (isgraded equal to 1) hides answer review, both navigation buttons and the
        // filter icon, leaving the close button as the way out.
        if(quizDetails.getEntity() != null && quizDetails.getEntity().getIsgraded()==1){
            viewAnswersView.setVisibility(View.GONE);
            nextQuizButton.setVisibility(View.GONE);
            learnNextButton.setVisibility(View.GONE);
            filterImage.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FeatureFlags.eventTrackingEnabled){
                    SMUDEUtils.myEventForLearn(ScoreSheetActivity.this, ApiConstants.EVENT_NAME_QUIZ, ""+quizDetails.getID(), "quizCloseClickAction");
                }
                // CLEAR_TOP together with NEW_TASK brings the home screen forward and drops
                // activities stacked above it, and finish removes this result screen as well.
                Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        if (quizDetails.getEntity() != null) {
            if(quizDetails.getEntity().getIsgraded()==1) {
                if(quizDetails.getEntity().getDisplay_feedback()!=1){
                    viewAnswersView.setVisibility(View.GONE);
                }
            }
        }
        viewAnswersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FeatureFlags.eventTrackingEnabled) {
                    SMUDEUtils.myEventForLearn(ScoreSheetActivity.this, ApiConstants.EVENT_NAME_QUIZ, ""+quizDetails.getID(), "viewMyAnswersClickAction");
                }
                finished = true;
                Intent intent = new Intent(getApplicationContext(), ViewMyAnswerActivity.class);
                intent.putExtra("QuizDetail", quizDetails);
                startActivity(intent);
            }
        });

        learnNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FeatureFlags.eventTrackingEnabled) {
                    SMUDEUtils.myEventForLearn(ScoreSheetActivity.this, ApiConstants.EVENT_NAME_QUIZ, ""+quizDetails.getID(), "takeNextQuizClickAction");
                }

                // Offline, a snackbar is shown and the screen stays without setting finished, so
                // the auto-flow dialog can still appear.
                if(!SMUDEUtils.isNetworkAvailable(getApplicationContext())){
                    SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(
                            R.string.no_network_dialog_title),
                            SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                    return;
                }
                finished = true;
                // Reads only the local database; null means the current quiz was not found in its
                // module or no following element exists, which leads to the toast below.
                CourseBookResponse.Modules.Elements nextElement = findNextElement();
                Intent intent = new Intent(ScoreSheetActivity.this, QuizTitlePage.class);

                if (nextElement != null) {
                    intent.putExtra("CourseID", ""+quizDetails.getCommunityId());
                    intent.putExtra("CourseCode", ""+quizDetails.getSasCourseID());
                    intent.putExtra("CourseName", ""+quizDetails.getDisplayCourseName());
                    intent.putExtra("Element", nextElement);
                    startActivity(intent);
                    ScoreSheetActivity.this.finish();
                } else {
                    Toast.makeText(ScoreSheetActivity.this, "Sorry couldn't fetch Next quiz, Please Choose Next Unit to Proceed!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens the unit list on top of this screen without a network check and without finishing,
        // so back returns here; nextQuizButton below does both.
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FeatureFlags.eventTrackingEnabled) {
                    SMUDEUtils.myEventForLearn(ScoreSheetActivity.this, ApiConstants.EVENT_NAME_QUIZ, ""+quizDetails.getID(), "selectOtherChaptersClickAction");
                }
                Intent intent = new Intent(ScoreSheetActivity.this, QuizUnitListPage.class);
                intent.putExtra("CourseID",""+quizDetails.getCommunityId());
                intent.putExtra("CourseCode",""+quizDetails.getSasCourseID());
                intent.putExtra("CourseName",""+quizDetails.getDisplayCourseName());
                startActivity(intent);
            }
        });

        nextQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FeatureFlags.eventTrackingEnabled) {
                    SMUDEUtils.myEventForLearn(ScoreSheetActivity.this, ApiConstants.EVENT_NAME_QUIZ, ""+quizDetails.getID(), "chooseNextUnitClickAction");
                }
                if(!SMUDEUtils.isNetworkAvailable(getApplicationContext())){
                    SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(
                            R.string.no_network_dialog_title),
                            SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                    return;
                }
                finished = true;
                Intent intent = new Intent(ScoreSheetActivity.this, QuizUnitListPage.class);
                intent.putExtra("CourseID",""+quizDetails.getCommunityId());
                intent.putExtra("CourseCode",""+quizDetails.getSasCourseID());
                intent.putExtra("CourseName",""+quizDetails.getDisplayCourseName());
                startActivity(intent);
                ScoreSheetActivity.this.finish();
            }
        });

        // In tournament mode the course name goes into the chapter name view and the section name
        // into the course name view, with the chapter number hidden; the course number view keeps
        // its layout text.
        if(isTournament){
            chapterNameView.setText(courseName);
            chapterNumberView.setVisibility(View.GONE);
            courseNameView.setText(sectionName);
        }else {

            chapterNameView.setText(quizDetails.getDisplayModuleName());
            chapterNumberView.setText(quizDetails.getDisplayModuleID());

            courseNumberView.setText(quizDetails.getSasCourseID());
            courseNameView.setText(quizDetails.getDisplayCourseName());
        }

        // The reply is handled by performanceCallback; parseScoreJson below runs without waiting
        // for it.
        SMUDEUtils.fetchProgressPerformance(ScoreSheetActivity.this, quizDetails.getCommunityId(), quizDetails.getLearningModuleId(), quizDetails.getID(), performanceCallback);

        // Fills maxScore, score and feedbackText from resultJson, then draws the score through
        // showResultState.
        parseScoreJson(resultJson);
        if(isTournament){
            buttonsLayout.setVisibility(View.GONE);
            tournamentLayout.setVisibility(View.VISIBLE);
            // The headline is fixed text; only the wait time in the subtext comes from the
            // response.
            tournamentHeadline.setText("You are currently among the top 1 in your batch");
            tournamentSubtext.setText("We'll need to wait until "+tournamentResponse+" to know your final standing");
        }
        // A Handler created with no looper argument binds to this thread's looper; after 2000 ms
        // showDialogFor runs even if the user has already left, which is why it checks finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialogFor(String.valueOf(quizDetails.getID()));
            }
        }, 2000);

    }

    /**
     * onFailure does nothing, so on failure the progress bars keep their initial state and nothing
     * is saved.
     */
    public PerformanceCallback performanceCallback = new PerformanceCallback() {
        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess(String result) {
            try {
                Gson gson = new Gson();
                Log.d("Performance : ", "" + result);
                ProgressAndPerformance perfs = gson.fromJson(result, ProgressAndPerformance.class);

                // Progress and performance arrive as strings; a null or non-numeric value throws,
                // and the outer catch then skips the bars and saveProgress.
                float communityProgress = Float.valueOf(perfs.getCommunity().getProgress());
                float communityPerformance = Float.valueOf(perfs.getCommunity().getPerformance());

                float moduleProgress = Float.valueOf(perfs.getLearningmodule().getProgress());
                float modulePerformance = Float.valueOf(perfs.getLearningmodule().getPerformance());

                // This inner try keeps a missing learning element or a database error from
                // skipping the progress bars below; saveProgress reads the learning element again,
                // so the same gap then ends in the outer catch after the bars are set.
                try {
                    String completionStatus = perfs.getLearningelement().getCompletionstatus();
                    SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateCompletionStatus(perfs.getLearningelement().getLearningelementid(), completionStatus);
                    Log.d("completionStatus is", completionStatus);
                } catch (Exception e) {
                    SMUDEUtils.printStack(e);
                }

                sectionProgress.setProgress(communityProgress);
                chapterProgress.setProgress(moduleProgress);
                // Each bar's colour comes from its own performance and progress pair: community
                // values for the section bar, module values for the chapter bar.
                sectionProgress.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(communityPerformance, communityProgress));
                chapterProgress.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(modulePerformance, moduleProgress));
                saveProgress(perfs);

            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }
    };

    /**
     * Shows the auto-flow dialog only when the feature flag is on, the database knows a next
     * element for this quiz, and finished is still false. The dialog is a shared instance
     * reconfigured with this quiz id on each call, and any exception is logged and dropped.
     */
    public void showDialogFor(final String quizId){
        if(!FeatureFlags.autoFlowEnabled){
            return;
        }
        try {
            if(SmudeDatabase.getInstance(SMUDEApp.getInstance()).getNextElementId(quizId)!=null){
                FragmentTransaction ft = getSupportFragmentManager().a();
                AutoFlowDialog.getInstance().setStyle(1, 0);
                AutoFlowDialog.getInstance().setContentId(quizId);
                if(!finished){
                    AutoFlowDialog.getInstance().show(ft, "dialog");
                }
            }
        }catch (Exception ex){
            Log.d("something","went wrong");
        }
    }

    /**
     * Sets both bars to start at 270 degrees with rounded ends, then picks the display from
     * resultJson. A non-zero feedback_time replaces the marks with feedbackText and the brilliant
     * image. A missing or zero feedback_time, JSON that fails to parse, or a non-integer
     * feedback_time shows the numeric score.
     */
    public final void showResultState(float totalScore, int maxScore) {
        chapterProgress.setStartPositionInDegrees(270);
        sectionProgress.setStartPositionInDegrees(270);
        chapterProgress.setRoundEdgeProgress(true);
        sectionProgress.setRoundEdgeProgress(true);

        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            boolean hasFeedBackTime = jsonObject.has("feedback_time");
            if (hasFeedBackTime) {
                int feedbackTime = jsonObject.getInt("feedback_time");
                if (feedbackTime == 0) {
                    showScore(totalScore, maxScore);
                } else {
                    scoreImage.setImageResource(R.drawable.scorcard_brilliant);
                    // feedbackText stays null when the result had no "response" key, which
                    // TextView shows as empty text.
                    scoreStatementView.setText(feedbackText);

                    totalMarksView.setVisibility(View.GONE);
                    marksObtainedView.setVisibility(View.GONE);
                }
            } else {
                showScore(totalScore, maxScore);
            }
        } catch (Exception e) {
            showScore(totalScore, maxScore);
            SMUDEUtils.printStack(e);
        }
    }

    public final void showScore(float totalScore, int maxScore) {
        // The division is done in float before the cast, so fractions count: 7 of 10 gives 70
        // (average), 7.1 gives 71 (brilliant), 3.9 gives 39 (poor). With maxScore 0 the quotient
        // is infinite or NaN, and the int cast turns these into Integer.MAX_VALUE or 0.
        int per = (int) ((totalScore / maxScore) * 100);
        totalMarksView.setText("/" + maxScore);
        // Marks are truncated, not rounded, so 7.5 shows as "7".
        marksObtainedView.setText("" + (int) totalScore);
        if (per < 40) {
            scoreStatementView.setText(R.string.score_statement_poor);
            scoreImage.setImageResource(R.drawable.scorecard_below_average);
        } else if (per >= 40 && per <= 70) {
            scoreStatementView.setText(R.string.score_statement_average);
            scoreImage.setImageResource(R.drawable.scorecard_average);
        } else {
            scoreStatementView.setText(R.string.score_statement_brilliant);
            scoreImage.setImageResource(R.drawable.scorcard_brilliant);
        }
    }

    /**
     * Both numbers are read as strings and then parsed, so numeric or quoted JSON values work.
     * maxscore is rounded, so "9.5" becomes 10. A missing key or an unparsable number throws
     * before showResultState, leaving the score views as laid out.
     */
    public final void parseScoreJson(String results) {
        try {
            JSONObject jsonObject = new JSONObject(results);
            maxScore = Math.round(Float.valueOf(jsonObject.getString("maxscore")));
            score = Float.valueOf(jsonObject.getString("score"));
            if (jsonObject.has("response")) {
                feedbackText = jsonObject.getString("response");
            }

            if (jsonObject.has("percentage")) {
                String perStr = jsonObject.get("percentage").toString();
                // A blank percentage gives 0; otherwise the value is rounded, so "66.6" becomes
                // 67, and a non-numeric value throws to the catch below.
                percentage = perStr.trim().isEmpty() ? 0 : Math.round(Float.parseFloat(perStr));
            }

            if (jsonObject.has("result") && jsonObject.getString("result") != null) {
                resultText = jsonObject.getString("result");
            }

            showResultState(score, maxScore);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    // Next element in the same module; after the module's last element, the first
    // element of the following module (wrapping around to the first module).
    public final CourseBookResponse.Modules.Elements findNextElement() {
        // responseCount ends as the index of the current quiz within its module; elements are
        // matched by entity id, ignoring case.
        List<CourseBookResponse.Modules.Elements> list = getModuleElements();
        CourseBookResponse.Modules.Elements element = null;
        int responseCount = 0;
        boolean found = false;

        for (CourseBookResponse.Modules.Elements ele : list) {
            if (ele.getEntityid().equalsIgnoreCase(quizDetails.getEntityid())) {
                found = true;
                break;
            }
            responseCount += 1;
        }
        // The current quiz is not in its module's stored list, so there is no position to continue
        // from.
        if (!found) {
            return element;
        }
        // With five elements and the quiz at index 2, index 3 is returned; at index 4 the search
        // moves on to the modules.
        if (responseCount < (list.size() - 1)) {
            return list.get(responseCount + 1);
        }

        List<CourseBookResponse.Modules> moduleList = getCourseModules();
        int moduleResponseCount = 0;
        for (CourseBookResponse.Modules module : moduleList) {
            // Module IDs are compared as strings against the quiz's learning module id.
            if (module.getID().equalsIgnoreCase("" + quizDetails.getLearningModuleId())) {
                // With modules A, B and C and the quiz in B, this returns C's first element, or
                // null if C has none stored; with the quiz in C the search wraps around to A.
                if (moduleResponseCount < moduleList.size() - 1) {
                    List<CourseBookResponse.Modules.Elements> listEle = SmudeDatabase.getInstance(ScoreSheetActivity.this).getElementsByCommunityModule("", "" + quizDetails.getCommunityId(), moduleList.get(moduleResponseCount + 1).getID());
                    if (listEle.size() != 0) {
                        element = listEle.get(0);
                    }
                    return element;
                } else {
                    List<CourseBookResponse.Modules.Elements> listEle = SmudeDatabase.getInstance(ScoreSheetActivity.this).getElementsByCommunityModule("", "" + quizDetails.getCommunityId(), moduleList.get(0).getID());
                    // If the first module is empty the loop continues, and unless another module
                    // has the same id the method ends by returning null.
                    if (listEle.size() != 0) {
                        return listEle.get(0);
                    }
                }
            }
            moduleResponseCount += 1;
        }
        return element;
    }

    public final List<CourseBookResponse.Modules.Elements> getModuleElements() {
        // Returns the elements of the quiz's own community and module in the order the database
        // gives them, which findNextElement treats as the course order.
        return SmudeDatabase.getInstance(this).getElementsByCommunityModule("", "" + quizDetails.getCommunityId(), "" + quizDetails.getLearningModuleId());
    }

    public final List<CourseBookResponse.Modules> getCourseModules() {
        return SmudeDatabase.getInstance(this).getQuizModules("" + quizDetails.getCommunityId());
    }

    /**
     * Copies module and element progress from the performance reply into SmudeDatabase. Values are
     * parsed from strings, and a parse failure or missing part throws to the callback's catch. The
     * module record is saved first, so a failure on the element leaves only the module saved.
     */
    public final void saveProgress(ProgressAndPerformance perfs) {
        CourseBookResponse.ProgressData.LearningElementsProgress elementProgress = new CourseBookResponse.ProgressData.LearningElementsProgress();
        CourseBookResponse.ProgressData.LearningModulesProgress moduleProgress = new CourseBookResponse.ProgressData.LearningModulesProgress();

        moduleProgress.setLearningmoduleid(perfs.getLearningmodule().getLearningmoduleid());
        moduleProgress.setPerformance(Float.valueOf(perfs.getLearningmodule().getPerformance()));
        moduleProgress.setProgress(Float.valueOf(perfs.getLearningmodule().getProgress()));
        SmudeDatabase.getInstance(this).saveModuleProgress(moduleProgress);

        elementProgress.setLearningElementid(perfs.getLearningelement().getLearningelementid());
        elementProgress.setPerformance(Float.valueOf(perfs.getLearningelement().getPerformance()));
        elementProgress.setProgress(Float.valueOf(perfs.getLearningelement().getProgress()));
        SmudeDatabase.getInstance(this).saveElementProgress(elementProgress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finished = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IntentKeys.hasPendingError) {
            SMUDEUtils.showErrorMessage(this);
        }
    }

}
