/*
 * Shows the screen that comes before a course quiz, an exam or a tournament round. It loads the
 * item's details from the server and decides what the Start button does. getViewReferences binds
 * the widgets, extractArguments reads the launch bundle into mode flags and ids, and initViews
 * picks one of two loading paths. In the first, showCourseInfo and loadElement fetch a course
 * element and pass it to onQuizDetailsLoaded. In the second, loadAssessment fetches an exam or
 * tournament round and passes it to onExamDetailsLoaded. Both handlers fill the shared
 * quizDetails, enable Start and render instructions, and startClickListener later checks it with
 * isAttemptAllowed before opening the next screen. Each of the three requests encrypts its JSON
 * body and decrypts the reply, and on an invalid_grant reply it refreshes the token and sends
 * itself again, or logs out.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.EntityItem;
import com.evdavia.main.models.ExamDetail;
import com.evdavia.main.models.MyExamData;
import com.evdavia.main.models.PersonExam;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.UIUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONObject;

import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.ApiUrlProvider;
import unnamed.FeatureFlags;
import unnamed.FooterFragment;
import unnamed.IntentKeys;
import unnamed.PostStringRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;
import unnamed.SmudeDatabase;
import unnamed.StringUtils;

/**
 * The activity is also its own click listener: showExamInstructions routes the audio and video
 * check buttons to onClick, and onClick starts the matching check screen for a result.
 */
public class QuizTitlePage extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed getAssessment reply; showTournamentInstructions reads its time limit again after
     * onExamDetailsLoaded has copied the rest into quizDetails.
     */
    public ExamDetail examDetail;
    /**
     * The one object that both loading paths fill and that Start passes on as the "QuizDetail"
     * extra; it stays null until a reply is parsed, and startClickListener does nothing while it
     * is null.
     */
    public QuizDetails quizDetails;
    /**
     * Set only by the "ExamData" bundle branch; the non-tournament assessment path reads the exam
     * id, names and attempt fallbacks from it.
     */
    public MyExamData examData;

    /**
     * Course element from the "Element" bundle entry; loadElement checks its element type to
     * decide whether to ask for "Quiz" activities.
     */
    public CourseBookResponse.Modules.Elements elements;
    public TextView courseIdView, moduleIdView, courseNameView, moduleNameView;
    public ImageView closeButton, backButton, challengeIcon;
    public LinearLayout chapterLayout, footerLayout, checkLayout, quizTitleWrap, instructionLayout, challengeLayout;
    public Button startButton, audioButton, videoButton, checkAnswerButton;

    public SwitchCompat challengeSwitch;
    /**
     * Mirrors the challenge switch; startClickListener uses it to choose the challenge screen over
     * the player.
     */
    public boolean challengeEnabled = false;
    /**
     * Decrypted partner list from loadChallengePersons, forwarded as "ChallengeResponse"; it stays
     * empty when the server reports no partners.
     */
    public String challengeResponse = "";
    /**
     * In tournament mode examId replaces elementId as the id sent to the server, and
     * tournamentResponse is forwarded to the player as "responseTour".
     */
    public String communityId, courseName, courseCode, elementId, examId, quizName, tournamentResponse;
    public String loginName;
    public TextView timeLimitView, sectionNameView, quizNameView, challengeTextView;
    public TextView quoteView, noteView;
    public TextView instructionText1, instructionText2, instructionText3, instructionText4, instructionText5, skipTextView;
    /**
     * True only for the "ExamData" launch; together with tournament it makes initViews take the
     * assessment path instead of the course element path.
     */
    public boolean isFromExamData = false;
    /**
     * When true, loadElement asks for "Quiz" activities even without a Quiz-typed element.
     */
    public boolean isPopularQuiz = false;
    /**
     * Static, so every instance shares one value and it outlives this page; the switch sets it,
     * and Start resets it to false unless the challenge screen is opened.
     */
    public static boolean isChallengeMode;
    /**
     * Request codes that onActivityResult uses to tell the face check (1) from the audio check (2)
     * when one returns.
     */
    public static int faceDetectionRequestCode = 1;
    public static int audioMeterRequestCode = 2;
    /**
     * Static check flags; onActivityResult enables Start only once both are true.
     */
    public static boolean isAudioChecked, isFaceChecked;
    /**
     * Set only by the "isTournament" bundle branch; it selects assessment loading, tournament
     * instructions and a Start path that skips the attempt check.
     */
    public boolean tournament;
    public ProgressDialog progressDialog;
    public LinearLayout tournamentLayout;

    public ImageView tourCloseButton;
    /**
     * Records that an empty "[]" element reply has already been retried once, so a second empty
     * reply shows the not-available toast instead of retrying again.
     */
    private boolean elementRetried = false;

    public QuizTitlePage() {
        // Message 101 reloads the first unattempted element of the course
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 101) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    elements = SMUDEUtils.getUnattemptedElement(QuizTitlePage.this, communityId);
                    showCourseInfo();
                }
            }
        };
    }


    @Override
    public int getDefaultLayout() {
        return R.layout.activity_quiz_title_page;
    }


    @Override
    public void getViewReferences() {
        // Binds every widget field; the other methods here, including extractArguments, call
        // methods on these fields without null checks, so this binding must have happened before
        // they run.
        tournamentLayout = findViewById(R.id.ll_tournament_screen);
        sectionNameView = findViewById(R.id.sectionName);
        quizNameView = findViewById(R.id.quizName);
        timeLimitView = (TextView) findViewById(R.id.time_limit_text);
        skipTextView = findViewById(R.id.quiz_skip_tv);
        quoteView = findViewById(R.id.textview1);
        noteView = findViewById(R.id.textview2);
        // One dialog instance is shared by all loaders; most of them check isShowing before
        // dismissing, because several paths may try to close it.
        progressDialog = new ProgressDialog(QuizTitlePage.this);
        startButton = getButton(R.id.button);
        closeButton = getImageView(R.id.close);
        chapterLayout = getLinearLayout(R.id.select_chapter_ll);
        courseIdView = getTextView(R.id.cID);
        moduleIdView = getTextView(R.id.mID);
        courseNameView = getTextView(R.id.cName);
        moduleNameView = getTextView(R.id.mName);
        challengeSwitch = findViewById(R.id.challenge_mode);
        challengeLayout = getLinearLayout(R.id.challenge_layout);
        challengeTextView = getTextView(R.id.challenge_tv);
        backButton = getImageView(R.id.back);
        footerLayout = findViewById(R.id.layout_action_footer);
        challengeIcon = findViewById(R.id.iv_challengeQuiz);
        quizTitleWrap = findViewById(R.id.ll_quizTitleWrap);
        instructionLayout = findViewById(R.id.instruction);
        instructionText1 = findViewById(R.id.iq1);
        instructionText2 = findViewById(R.id.iq2);
        instructionText3 = findViewById(R.id.iq3);
        instructionText4 = findViewById(R.id.iq4);
        instructionText5 = findViewById(R.id.iq5);
        audioButton = findViewById(R.id.micButton);
        checkAnswerButton = findViewById(R.id.quiz_checkanswer_btn);
        tourCloseButton =  findViewById(R.id.tour_close);
        videoButton = findViewById(R.id.videoButton);
        checkLayout = findViewById(R.id.checkLayout);

        // Skip and the tournament close icon both just finish this page without starting anything.
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tourCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Hidden from the start; the only other place this class touches it, showExamInstructions,
        // hides it again for video quizzes.
        checkLayout.setVisibility(View.GONE);

    }


    /**
     * Handles the decrypted element reply. It parses the reply into quizDetails, copies the course
     * and module labels into both views and display fields, and then chooses the exam layout or
     * the quiz layout by the entity's graded flag.
     */
    public void onQuizDetailsLoaded(String result) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Gson gson = new Gson();
        // Called inside loadElement's try block, so a malformed reply or a null parse result ends
        // up in that listener's catch, which logs the error and dismisses the spinner.
        quizDetails = gson.fromJson(result, QuizDetails.class);
        quizDetails.setSasCourseID(courseCode);
        // The course label changes only when a name is present, but the display name is always
        // derived from courseName through returnTrimmedCourseName.
        if (!StringUtils.isEmpty(courseName) && courseName != null) {
            courseNameView.setText(SMUDEUtils.returnTrimmedCourseName(courseName));
        }
        quizDetails.setDisplayCourseName(SMUDEUtils.returnTrimmedCourseName(courseName));
        // The module name view shows the quiz name and the module id view shows the learning
        // module name; the same pair is stored as display fields for the screens opened later.
        moduleNameView.setText(quizDetails.getName());
        moduleIdView.setText(quizDetails.getLearningModuleName());
        quizDetails.setDisplayModuleID(quizDetails.getLearningModuleName());
        quizDetails.setDisplayModuleName(quizDetails.getName());
        // Start is enabled before the network check, so it stays usable even when the offline
        // snackbar appears; startClickListener repeats the network check on tap.
        startButton.setEnabled(true);
        if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            // An isgraded value of 1 gives the exam layout, with the challenge row hidden and the
            // instructions shown; any other value, or a missing entity, gives the quiz layout.
            if (quizDetails.getEntity() != null && quizDetails.getEntity().getIsgraded() == 1) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                challengeLayout.setVisibility(View.GONE);
                startButton.setText("Start Exam");
                showExamInstructions();
            } else {
                challengeIcon.setVisibility(View.VISIBLE);
                instructionLayout.setVisibility(View.GONE);
                startButton.setText("Start Quiz");
                // Ungraded quizzes always travel to the player with skipping and resume forced to
                // 0 on the entity.
                if (quizDetails.getEntity() != null) {
                    quizDetails.getEntity().setAllow_skipping(0);
                    quizDetails.getEntity().setAllow_resume(0);
                }
                // Only ungraded quizzes query challenge partners; the exam branch never shows the
                // challenge row.
                loadChallengePersons();
            }

        } else {
            SMUDEUtils.showSnackbar(getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
        }
    }



    /**
     * Builds quizDetails by hand from the getAssessment reply, which parses as ExamDetail.
     * Identity fields come from the bundle or from examData, and exam settings come from the
     * reply. Runs inside loadAssessment's try block, so any exception here shows the server-error
     * snackbar.
     */
    public void onExamDetailsLoaded(String result) {
        Gson gson = new Gson();
        quizDetails = new QuizDetails();

        examDetail = gson.fromJson(result, ExamDetail.class);
        // Integer.parseInt throws NumberFormatException unless communityId is a decimal integer
        // string, such as "42"; the exception then surfaces as the snackbar in loadAssessment's
        // listener.
        if (tournament){
            quizDetails.setID(examDetail.getExamId());
            quizDetails.setName(examDetail.getExamTitle());
            quizDetails.setCommunityId(Integer.parseInt(communityId));
            quizDetails.setCommunityName(courseName);
            quizDetails.setLearningModuleId(0);
            quizDetails.setLearningModuleName("");
            quizDetails.setEntityid("" + examDetail.getExamId());
            quizDetails.setElementType("Quiz");
            quizDetails.setStatus(examDetail.getStatus());


        }
        else {
            // Non-tournament launches need examData, which only the "ExamData" bundle branch sets;
            // the status still comes from examDetail.
            quizDetails.setID(examData.getExamId());
            quizDetails.setName(examData.getElementName());
            quizDetails.setCommunityId(examData.getFk_courseinstanceid());
            quizDetails.setCommunityName(examData.getCourseName());
            quizDetails.setLearningModuleId(0);
            quizDetails.setLearningModuleName("");
            quizDetails.setEntityid("" + examData.getExamId());
            quizDetails.setElementType("Quiz");
            quizDetails.setStatus(examDetail.getStatus());


        }

        // Each nullable string is replaced by "" or "0" before use, so a missing numeric field
        // becomes 0 instead of failing to parse. For example, a null time_limit becomes "0" and
        // then 0, which showExamInstructions shows as "No time limit".
        EntityItem entityItem = new EntityItem();
        entityItem.setID(examDetail.getExamId());
        entityItem.setTitle(examDetail.getExamTitle());
        entityItem.setStatus(examDetail.getExamStatus() == null ? "" : examDetail.getExamStatus());
        entityItem.setIsgraded(examDetail.getIsgradable());
        entityItem.setStartDate(examDetail.getExamStartDate() == null ? "" : examDetail.getExamStartDate());
        entityItem.setDueDate(examDetail.getExamDueDate() == null ? "" : examDetail.getExamDueDate());
        entityItem.setCutoffDateDate(examDetail.getExamCutOffDate() == null ? "" : examDetail.getExamCutOffDate());
        entityItem.setExtendedCutoffDate(examDetail.getExamExtendedCutOffDate() == null ? "" : examDetail.getExamExtendedCutOffDate());
        entityItem.setMaxscore(Float.valueOf(examDetail.getMaxScore() == null ? "0" : examDetail.getMax_score()));
        entityItem.setMaxattempt(examDetail.getMaxattempts());
        entityItem.setTotalUnits(examDetail.getTotalNoOfQuestions());
        entityItem.setTimelimit(Integer.parseInt(examDetail.getTime_limit() == null ? "0" : examDetail.getTime_limit()));
        entityItem.setAllow_resume(Integer.parseInt(examDetail.getAllow_resume() == null ? "0" : examDetail.getAllow_resume()));
        entityItem.setAllow_skipping(Integer.parseInt(examDetail.getAllow_skipping() == null ? "0" : examDetail.getAllow_skipping()));
        entityItem.setRandomization(Integer.parseInt(examDetail.getRandomization() == null ? "0" : examDetail.getRandomization()));
        entityItem.setNumberOfQuestions(examDetail.getTotalNoOfQuestions());
        entityItem.setQuizNid(examDetail.getNid());
        entityItem.setQuizVid(examDetail.getVid());
        entityItem.setVideoQuiz(examDetail.getIsVideoQuiz());
        entityItem.setDisplay_feedback(Integer.parseInt(examDetail.getDisplay_feedback() == null ? "0" : examDetail.getDisplay_feedback()));
        entityItem.setLastAttemptQuestionsCount(examDetail.getAttemptedQuestions() != null ? examDetail.getAttemptedQuestions() : "0");

        quizDetails.setEntity(entityItem);
        PersonExam personExam = new PersonExam();
        personExam.setPersonExamId(examDetail.getPersonExamId());
        // Uses the server's max attempts when positive; otherwise it falls back to examData's
        // value when examData exists. For example, 0 from the server and 3 in examData gives 3,
        // while a tournament with no examData keeps 0.
        personExam.setMaxattempts((examDetail.getMaxattempts() <= 0 && examData != null) ? examData.getMaxattempts() : examDetail.getMaxattempts());
        // User attempts are set only outside tournaments; a non-positive server count falls back
        // to parsing examData's string, so 0 and "2" give 2.
        if (!tournament) {
            personExam.setUserAttempts((examDetail.getUserAttempts() <= 0) ? Integer.parseInt(examData.getUserattempts()) : examDetail.getUserAttempts());
        }
        personExam.setStartDate(examDetail.getExamStartDate() == null ? "" : examDetail.getExamStartDate());
        personExam.setDueDate(examDetail.getExamDueDate() == null ? "" : examDetail.getExamDueDate());
        personExam.setCutoffDate(examDetail.getExamCutOffDate() == null ? "" : examDetail.getExamCutOffDate());
        personExam.setExtendedCutoffDate(examDetail.getExamExtendedCutOffDate() == null ? "" : examDetail.getExamExtendedCutOffDate());
        // The current time is an empty string, not null, so isAttemptAllowed passes it to
        // getCaledarFromDateString instead of using the device clock.
        personExam.setCurrentDateTime("");
        quizDetails.setPersonExam(personExam);

        // The locally stored community is consulted only for its section display name, as the
        // course label when courseName is empty.
        CourseBookResponse.Community  community = SmudeDatabase.getInstance(this).getCommunity(""+communityId);
        quizDetails.setSasCourseID(courseCode);
        if (!StringUtils.isEmpty(courseName) && courseName != null){
            courseNameView.setText(SMUDEUtils.returnTrimmedCourseName(courseName));
        } else if (!StringUtils.isEmpty(community.getSectionDisplayName() )) {
            courseNameView.setText(community.getSectionDisplayName() );
        }
        quizDetails.setDisplayCourseName(SMUDEUtils.returnTrimmedCourseName(courseName));
        moduleNameView.setText(quizDetails.getName());
        moduleIdView.setText(quizDetails.getLearningModuleName());
        quizDetails.setDisplayModuleID(quizDetails.getLearningModuleName());
        quizDetails.setDisplayModuleName(quizDetails.getName());
        startButton.setEnabled(true);
        // The assessment path always uses the exam layout, whatever the isgradable value is.
        challengeLayout.setVisibility(View.GONE);
        startButton.setText("Start Exam");
        // Tournaments get the time-limit and quote layout instead of the five-line instruction
        // block.
        if(!tournament)
        showExamInstructions();
        else {
            showTournamentInstructions();
        }
    }



    /**
     * Shows the course code and, when online, starts loadElement with the spinner showing; offline
     * it only shows a snackbar, and Start stays disabled as initViews left it.
     */
    public final void showCourseInfo() {
        courseIdView.setText(courseCode);
        if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            loadElement();
        } else {
            SMUDEUtils.showSnackbar(getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
        }
    }


    /**
     * Asks the server which people can be challenged on this quiz, keyed by login name and the
     * quiz's entity id, and shows or disables the challenge row from the reply.
     */
    public final void loadChallengePersons() {
        try {

            String logName = SMUDEUtils.getLoginName(QuizTitlePage.this);
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            String apiUrl = ApiUrlProvider.baseUrl() + "/v4/Student/GetQuizChallengePersons";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginname", logName);
            jsonObject.put("quizid", String.valueOf(quizDetails.getEntityid()));
            jsonObject.put("sourcetype", "ANDROID");
            final String jsonString = jsonObject.toString();

            ApiRequest<String> postExamElements = new PostStringRequest(1, apiUrl,
                    new ResponseCallbacks.ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                String resultStr = decryptor.decrypt(response);
                                Log.d("Response", "onSuccess: " + resultStr);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // If SMUDEUtils.updateToken reports success, the same request is
                                // built and sent again; otherwise the user is logged out.
                                if (resultStr.contains("invalid_grant")) {
                                    if (SMUDEUtils.updateToken()) {
                                        loadChallengePersons();
                                    } else {
                                        SMUDEUtils.logout(QuizTitlePage.this);
                                    }
                                } else if (resultStr.contains("error") || StringUtils.isEmpty(resultStr.replace("[]", ""))) {
                                    //will hide the challenge mode
                                    challengeSwitch.setEnabled(false);
                                    // Reached for any reply containing "error", or one that is
                                    // empty once every "[]" is removed; for example, "[]" becomes
                                    // "". The switch is disabled, the disabled text is set, and
                                    // the row is made invisible.
                                    challengeSwitch.setClickable(false);
                                    challengeTextView.setVisibility(View.VISIBLE);
                                    challengeTextView.setText(R.string.challenge_disable_text);
                                    challengeLayout.setVisibility(View.INVISIBLE);

                                } else {
                                    // The partner list is kept as the raw decrypted string and
                                    // handed on unchanged.
                                    challengeResponse = resultStr;
                                    //show Challenge mode
                                    challengeLayout.setVisibility(View.VISIBLE);
                                    challengeTextView.setText(R.string.quiz_title_desc);
                                }
                            } catch (Exception ex) {
                                // A decryption failure or any exception in the branches above
                                // dismisses the spinner and shows the generic server-down message.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
                            }
                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Log.d("Error", "onErrorResponse: " + error);
                    // progressDialog is created in getViewReferences, so it is not null here.
                    progressDialog.dismiss();
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
                }
            }) {
                @Override
                public byte[] getBody() throws RequestAuthException {
                    try {
                        // The JSON body is encrypted and sent as UTF-8 bytes; if encryption fails,
                        // null is returned instead of an exception.
                        String encryptedPostBodyStr = decryptor.encrypt(jsonString);
                        return encryptedPostBodyStr == null ? null : encryptedPostBodyStr.getBytes("utf-8");
                    } catch (Exception uee) {
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    // Every request carries the client id, API key and instance name; the token
                    // pair is added only when FeatureFlags.accessTokenEnabled is set.
                    Map<String, String> headerParams = new HashMap<String, String>();
                    headerParams.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headerParams.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    headerParams.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                    if (FeatureFlags.accessTokenEnabled) {
                        headerParams.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        headerParams.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return headerParams;
                }
            };
            postExamElements.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            // The request is queued on the app-wide queue under the QuizSectionActivity tag; if
            // building the JSON throws, the outer catch ends the method without sending anything.
            SMUDEApp.getSharedInstance()
                    .addToRequestQueueWithTag(postExamElements, QuizSectionActivity.class.getSimpleName());
        } catch (Exception ex) {

        }

    }


    @Override
    public void extractArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("isTournament")){
                // Tournament launches show the tournament layout and fill its section and quiz
                // labels at once; courseCode is set to an empty string.
                tournamentLayout.setVisibility(View.VISIBLE);
                examId = savedInstanceState.getString("examid");
                communityId = savedInstanceState.getString("communityid");
                courseName = savedInstanceState.getString("sectionName");
                courseCode = "";
                quizName = savedInstanceState.getString("quizname");
                tournament = true;
                tournamentResponse = savedInstanceState.getString("responsetour");
                sectionNameView.setText(courseName);
                quizNameView.setText(quizName);

            }
            else if (savedInstanceState.containsKey("ExamData")) {
                // The community id is the exam's course instance id turned into a string, for
                // example 17 becomes "17".
                examData = (MyExamData) savedInstanceState.getSerializable("ExamData");
                communityId = "" + examData.getFk_courseinstanceid();
                courseName = examData.getSectionName();
                courseCode = "";
                isFromExamData = true;
                tournamentLayout.setVisibility(View.GONE);
            } else if (savedInstanceState.containsKey("Element")) {
                communityId = savedInstanceState.getString("CourseID");
                courseName = savedInstanceState.getString("CourseName");
                courseCode = savedInstanceState.getString("CourseCode");
                isFromExamData = false;
                tournamentLayout.setVisibility(View.GONE);
                // elementId is copied only when the element exists; otherwise it stays null, and
                // org.json's put with a null value leaves "learningelementid" out of the
                // loadElement body.
                elements = (CourseBookResponse.Modules.Elements) savedInstanceState.getSerializable("Element");
                if (elements != null){
                    elementId = elements.getID();
                }
            } else {
                communityId = savedInstanceState.getString("CourseID");
                courseName = savedInstanceState.getString("CourseName");
                courseCode = savedInstanceState.getString("CourseCode");
                isFromExamData = false;
                tournamentLayout.setVisibility(View.GONE);
                elementId = savedInstanceState.getString("ElementID");
                // The "PopularQuiz" flag is read only in this last branch.
                if (savedInstanceState.containsKey("PopularQuiz")) {
                    isPopularQuiz = savedInstanceState.getBoolean("PopularQuiz");
                }
            }
        }
    }


    /**
     * Fetches an exam or tournament round by assessment id and passes the decrypted reply to
     * onExamDetailsLoaded; unlike loadElement, it neither shows nor dismisses the spinner.
     */
    public final void loadAssessment() {
        try {
            String loginName = SMUDEUtils.getLoginName(QuizTitlePage.this);
            String apiUrl = ApiUrlProvider.baseUrl() + "/v4/LearningActivity/getAssessment";
            JSONObject jsonObject = new JSONObject();
            // The assessment id is examId in tournament mode and examData's exam id otherwise;
            // both branches send the same login name.
            if (tournament){
                jsonObject.put("loginname", loginName);
                jsonObject.put("assessmentid", examId);
            }
            else {
                jsonObject.put("loginname", loginName);
                jsonObject.put("assessmentid", examData.getExamId());

            }
            final String jsonString = jsonObject.toString();
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            ApiRequest<String> loadAssessment = new PostStringRequest(1, apiUrl,
                    new ResponseCallbacks.ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                String resultStr = decryptor.decrypt(response);
                                Log.e("Response", "onSuccess: " + resultStr);
                                if (resultStr.contains("invalid_grant")) {
                                    if (SMUDEUtils.updateToken()) {
                                        loadAssessment();
                                    } else {
                                        SMUDEUtils.logout(QuizTitlePage.this);
                                    }
                                } else if (resultStr.contains("error")) {
                                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
                                } else {
                                    onExamDetailsLoaded(resultStr);
                                }
                            } catch (Exception ex) {
                                // Exceptions thrown inside onExamDetailsLoaded land here too and
                                // show the same message.
                                Log.e("MyExamActivity", "Error :: " + ex);
                                SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
                            }
                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Log.e("Error", "onErrorResponse: " + error);
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
                }
            }) {
                @Override
                public byte[] getBody() throws RequestAuthException {
                    try {
                        String encryptedPostBodyStr = decryptor.encrypt(jsonString);
                        return encryptedPostBodyStr == null ? null : encryptedPostBodyStr.getBytes("utf-8");
                    } catch (Exception uee) {
                        SMUDEUtils.printStack(uee);
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> headerParams = new HashMap<String, String>();
                    headerParams.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headerParams.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                    headerParams.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    if (FeatureFlags.accessTokenEnabled) {
                        headerParams.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        headerParams.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return headerParams;
                }
            };

            loadAssessment.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
            // The request is queued under the MyExamActivity tag.
            SMUDEApp.getSharedInstance()
                    .addToRequestQueueWithTag(loadAssessment, MyExamActivity.class.getSimpleName());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

    }

        /**
         * A single static interpolator eases both entrance animations.
         */
        public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
        @Override
        public void initViews()
        {
            // Runs the entrance animation, wires all button and switch listeners, then starts
            // whichever loading path the launch bundle selected.
            animateEntrance();

            loginName = SMUDEUtils.getLoginName(QuizTitlePage.this);
            // Unchecked before the listener below is attached, so no listener fires and
            // challengeEnabled keeps its false default.
            challengeSwitch.setChecked(false);
            progressDialog.setMessage(getString(R.string.loading_text));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            startButton.setOnClickListener(startClickListener);
            checkAnswerButton.setOnClickListener(startClickListener);
            // Start stays disabled until onQuizDetailsLoaded or onExamDetailsLoaded enables it, or
            // until onActivityResult sees both checks done.
            startButton.setEnabled(false);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns to the home screen with CLEAR_TOP and NEW_TASK set, then closes this
                    // page.
                    Intent i = new Intent(getApplicationContext(), HomeScreenActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chapter list with the course extras and closes this page.
                    Intent i = new Intent(getApplicationContext(), QuizUnitListPage.class);
                    i.putExtra("CourseID", communityId);
                    i.putExtra("CourseCode", courseCode);
                    i.putExtra("CourseName", courseName);
                    startActivity(i);
                    finish();
                }
            });
            challengeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The instance flag and the static flag both follow the switch, and the Start
                    // label and the description toggle with it.
                    challengeEnabled = isChecked;
                    isChallengeMode = isChecked;
                    if (isChecked) {
                        startButton.setText("Start the Challenge");
                        challengeTextView.setVisibility(View.VISIBLE);
                    } else {
                        startButton.setText("Start Quiz");
                        challengeTextView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Plain course launches use the element path and show the chapter picker; exam and
            // tournament launches use the assessment path and hide it.
            if (!tournament && !isFromExamData) {
                showCourseInfo();
                chapterLayout.setVisibility(View.VISIBLE);
            } else {
                loadAssessment();
                chapterLayout.setVisibility(View.GONE);
            }
            // The footer fragment is placed into the footer layout's container by its view id.
            replaceFragment(new FooterFragment(), null, footerLayout.getId());
        }
        public final void animateEntrance()
        {

            // The title block starts 400dp above its place and slides down over 800ms after a
            // 100ms delay, ending at 900ms. Start fades in over 1000ms from 1100ms, so it appears
            // only after the slide has finished and is fully visible at 2100ms.
            final int offset = UIUtils.dpToPx(400);
            quizTitleWrap.setTranslationY(-offset);
              quizTitleWrap.animate().translationY(0).setDuration(800).setStartDelay(100).setInterpolator(decelerateInterpolator);
             startButton.setAlpha(0f);
             startButton.animate().alpha(1f).setDuration(1000).setStartDelay(1100).setInterpolator(decelerateInterpolator).start();
        }
        /**
         * Allows an attempt only when maxAttempts, read from getUserAttempts, is below
         * permitedAttempts, read from getMaxattempts, and the current time is before the deadline.
         * For example, 2 of 3 before the deadline gives true, and 3 of 3 gives false; with an
         * allowed maximum of 0, any non-negative count fails.
         */
        public boolean isAttemptAllowed(){
            if (quizDetails.getPersonExam() != null){
                int maxAttempts = quizDetails.getPersonExam().getUserAttempts();
                int permitedAttempts = quizDetails.getPersonExam().getMaxattempts();

                Calendar startDate =  SMUDEUtils.getCaledarFromDateString(quizDetails.getPersonExam().getStartDate());
                Calendar cutoffDate =  SMUDEUtils.getCaledarFromDateString(quizDetails.getPersonExam().getDueDate());
                Calendar cutoffDate1 = Calendar.getInstance();
                // Uses the person exam's current time string when it is not null, and the device
                // clock otherwise.
                Calendar currentDate = quizDetails.getPersonExam().getCurrentDateTime() != null ? SMUDEUtils.getCaledarFromDateString(quizDetails.getPersonExam().getCurrentDateTime()) : Calendar.getInstance();
                Calendar currentDate1 = Calendar.getInstance();
                // The deadline is the extended cutoff when that is non-empty and not the literal
                // "null", and the plain cutoff date otherwise; before is strict, so a time exactly
                // at the deadline fails.
                Calendar cutofftDate2 = StringUtils.isEmpty(quizDetails.getPersonExam().getExtendedCutoffDate()) || quizDetails.getPersonExam().getExtendedCutoffDate().equalsIgnoreCase("null") ? SMUDEUtils.getCaledarFromDateString(quizDetails.getPersonExam().getCutoffDate()) : SMUDEUtils.getCaledarFromDateString(quizDetails.getPersonExam().getExtendedCutoffDate());


                return (maxAttempts < permitedAttempts && currentDate.before(cutofftDate2));
            }
            // Without a person exam, no attempt is allowed.
            return false;
        }




        /**
         * Fills the five instruction lines in order: question count, allowed attempts, attempts
         * used ("1" in tournament mode), time limit, and the question count of the last attempt.
         */
        public final void showExamInstructions() {
            challengeIcon.setVisibility(View.GONE);
            instructionLayout.setVisibility(View.VISIBLE);
            instructionText1.setText("" + quizDetails.getEntity().getNumberOfQuestions());
            instructionText2.setText("" + quizDetails.getPersonExam().getMaxattempts());
            instructionText3.setText(!tournament ? ""+quizDetails.getPersonExam().getUserAttempts() :"1");
            if (quizDetails.getEntity().getTimelimit() != 0) {
                // The time limit is in seconds: 150 gives minute 2 and second 30, shown as "2m :
                // 30s"; 120 gives "2 Minute(s)"; and 45 gives "0m : 45s".
                int timeLimit = quizDetails.getEntity().getTimelimit();
                int minute = timeLimit / 60;
                int second = timeLimit - minute * 60;
                if (second > 0) {
                    instructionText4.setText(minute + "m : " + second + "s");
                } else {
                    instructionText4.setText(minute + " Minute(s)");
                }
            } else {
                instructionText4.setText("No time limit");
            }
            instructionText5.setText("" + quizDetails.getEntity().getLastAttemptQuestionsCount());

            // For video quizzes, the audio and video check buttons are routed to this activity's
            // onClick.
            if (quizDetails.getEntity().getIsVideoQuiz() == 1){
                checkLayout.setVisibility(View.GONE);
                audioButton.setOnClickListener(this);
                videoButton.setOnClickListener(this);


            }
        }
    public final void showTournamentInstructions() {

        // Exactly 60 gives "1 Minute" and 45 gives "45 Seconds"; above 60, 180 gives "3 Minutes "
        // and 150 gives "2 mins 30 secs".
        int timeLimit = Integer.parseInt(examDetail.getTime_limit() == null ? "0" : examDetail.getTime_limit());
        if (timeLimit == 60){
            timeLimitView.setText("1 Minute");
        }
        else if (timeLimit < 60){
            timeLimitView.setText(timeLimit + " Seconds");
        }
        else {
            int minute = timeLimit / 60;
            if (timeLimit % 60 == 0){
                timeLimitView.setText(minute + " Minutes ");

            } else {
                timeLimitView.setText(minute + " mins " + timeLimit % 60 + " secs");

            }
        }

        String str[] = {"We generate fears while we do nothing. We overcome these fears by taking action.","If we wait until we’re ready, we’ll be waiting for the rest of our lives.","You don’t have to be great to start. But you have to start to be great.","A river cuts through rock not because of its power but because of its persistence.","Work hard in silence. Let success make the noise.","Work as hard as you can and then be happy in the knowledge you couldn’t have done any more.","Winners will fail over and over again until they succeed.","Allow yourself to be a beginner. No one starts off being excellent.","The difference between ordinary and extraordinary is that little extra.","Impossible is not a fact. It is an opinion.","Mistakes are the portals of discovery. – James Joyce","It’s hard to beat a person who never gives up. – Babe Ruth","Never say never because limits, like fears, are often just an illusion. – Michael Jordan","You miss 100% of the shots you don’t take.– Wayne Gretzky","You have to expect things of yourself before you can do them. – Michael Jordan","Winning isn’t everything, but wanting to win is. - Vince Lombardi","There may be people that have more talent than you, but there’s no excuse for anyone to work harder than you do. – Derek Jeter","When you’ve got something to prove, there’s nothing greater than a challenge. – Terry Bradshaw","If you can’t outplay them, outwork them. – Ben Hogan","Do you know what my favorite part of the game is? The opportunity to play. – Mike Singletary","The more difficult the victory, the greater the happiness in winning. – Pele","Nobody who ever gave his best regretted it. – George Halas","If you can believe it, the mind can achieve it. – Ronnie Lott","Champions keep playing until they get it right. – Billie Jean King","Always make a total effort, even when the odds are against you. – Arnold Palmer","It’s not the will to win that matters — everyone has that. It’s the will to prepare to win that matters. – Paul Bear, Bryant"};

        // Math.random returns a value in [0,1), so random lies in [1,27); truncating and
        // subtracting 1 gives an index from 0 to 25, which covers all 26 entries. For example,
        // 13.7 gives index 12.
        double random = Math.random()* 26 + 1;
        String quote = str[(int) random - 1];

        noteView.setText("YOU ARE ALLOWED TO ATTEMPT EACH SUBJECT ONLY ONCE. SO, PLEASE BE PREPARED BEFORE CLICKING ON ‘START’");
        // The chosen quote is wrapped in double quotes; the note text is fixed.
        quoteView.setText("\"" + quote + "\"");
    }


    /**
     * Shared by Start and the check-answer button, and runs only when the network is available.
     */
    public View.OnClickListener startClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                    // Nothing happens until a loader has filled quizDetails and its entity.
                    if (quizDetails != null && quizDetails.getEntity() != null) {
                        // Video quizzes are blocked on mobile with a dialog; the theme is applied
                        // before the builder is created.
                        if (quizDetails.getEntity().getIsVideoQuiz() == 1) {
                            setTheme(R.style.CustomAlertDialog);
                            AlertDialog.Builder builder = new AlertDialog.Builder(QuizTitlePage.this);
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.setCancelable(false);
                            builder.setTitle("Oops")
                                    .setMessage("Looks like it's a Video Quiz, Kindly attempt it from Web!!")
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            Intent intent;
                            if (!tournament) {
                                // Non-tournament starts must pass isAttemptAllowed; tournament
                                // starts skip the check.
                                if (isAttemptAllowed()) {
                                    if (challengeEnabled) {
                                        // The challenge route opens the challenge title screen and
                                        // returns early, so this page stays open and
                                        // isChallengeMode stays true.
                                        intent = new Intent(getApplicationContext(), QuizChallengeTitleActivity.class);
                                        intent.putExtra("CourseID", communityId);
                                        intent.putExtra("QuizDetail", quizDetails);
                                        intent.putExtra("CourseCode", courseCode);
                                        intent.putExtra("CourseName", courseName);
                                        intent.putExtra("ChallengeResponse", challengeResponse);
                                        isChallengeMode = true;
                                        startActivity(intent);
                                        return;
                                    } else {
                                        intent = new Intent(getApplicationContext(), QuizPlayer.class);
                                        intent.putExtra("CourseID", communityId);
                                        intent.putExtra("QuizDetail", quizDetails);
                                    }
                                } else {
                                    Toast.makeText(QuizTitlePage.this, "Your maximum allowed attempts for this quiz is over or Quiz cut-off date is passed!!", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else {
                                intent = new Intent(getApplicationContext(), QuizPlayer.class);
                                intent.putExtra("CourseID", communityId);
                                intent.putExtra("QuizDetail", quizDetails);
                                intent.putExtra("isTournament", true);
                                intent.putExtra("responseTour", tournamentResponse);
                                intent.putExtra("quizName", quizName);
                                intent.putExtra("sectionName", courseName);
                            }
                            // Every other route clears the challenge flag, opens the player and
                            // closes this page.
                            isChallengeMode = false;
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    SMUDEUtils.showSnackbar(v, SMUDEApp.getAppContext().getString(R.string.no_network_dialog_title), SMUDEApp.getAppContext().getString(R.string.no_network_dialog_desc));
                }
            }
        };
        /**
         * Fetches one course element by community and element id and passes the decrypted reply to
         * onQuizDetailsLoaded. It also handles token refresh and one retry on an empty reply.
         */
        public void loadElement() {
            try {
                final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loginname", loginName);
                jsonObject.put("communityid", communityId);
                jsonObject.put("learningelementid", tournament ? examId:elementId);
                // Sends "Quiz" when the quiz is a popular quiz or the element's type equals
                // "Quiz", ignoring case; otherwise, including when there is no element, it sends
                // an empty string.
                jsonObject.put("activities", isPopularQuiz || (elements != null && elements.getElementtype().equalsIgnoreCase("Quiz"))? "Quiz" : "");
                jsonObject.put("channel", "EMACBV2");
                jsonObject.put("contents", "channel");
                jsonObject.put("sourcetype", "ANDROID");
                final String jsonString = jsonObject.toString();
                String apiUrl = ApiUrlProvider.baseUrl() + "/v4/Student/Community/CommunityPlan/Element.json";
                // Shown here as well, so retries started from the listener below keep the spinner
                // up.
                progressDialog.show();
                ApiRequest<String> postExamElements = new PostStringRequest(1, apiUrl,
                        new ResponseCallbacks.ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    String resultStr = decryptor.decrypt(response);
                                    Log.d("Response", "onSuccess: " + resultStr);
                                    // On the first "[]" reply, elementRetried is false, so this
                                    // branch refreshes the token and retries, setting
                                    // elementRetried to true. A second "[]" then skips this branch
                                    // and reaches the toast below. An invalid_grant reply sets
                                    // elementRetried back to false, which restores one retry for
                                    // an empty reply.
                                    if (resultStr.contains("invalid_grant") || (resultStr.equalsIgnoreCase("[]") && !elementRetried)) {
                                        elementRetried = resultStr.equalsIgnoreCase("[]");
                                        if (SMUDEUtils.updateToken()) {
                                            loadElement();
                                        } else {
                                            SMUDEUtils.logout(QuizTitlePage.this);
                                        }
                                    } else if ((resultStr.contains("error") && !resultStr.contains("ID")) || resultStr.equalsIgnoreCase("[]")) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(QuizTitlePage.this, "Oops this Quiz is not available on Mobile, Select Other Chapters", Toast.LENGTH_LONG).show();
                                    } else {
                                        onQuizDetailsLoaded(resultStr);
                                    }
                                } catch (Exception ex) {
                                    SMUDEUtils.printStack(ex);
                                    Log.e("SigninActivity", "Error :: " + ex);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }, new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // Network or server failures dismiss the spinner and show the server-down
                        // snackbar; quizDetails stays null and Start stays disabled.
                        SMUDEUtils.printStack(error);
                        Log.d("Error", "onErrorResponse: " + error);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        SMUDEUtils.showSnackbar(getRootView(),"Error!!",getString(R.string.error_server_down_toast));
                    }
                }) {
                    @Override
                    public byte[] getBody() throws RequestAuthException {
                        try {
                            String encryptedPostBodyStr = decryptor.encrypt(jsonString);
                            return encryptedPostBodyStr == null ? null : encryptedPostBodyStr.getBytes("utf-8");
                        } catch (Exception uee) {

                            return null;
                        }
                    }

                    @Override
                    public Map<String, String> getHeaders() throws RequestAuthException {
                        Map<String, String> headerParams = new HashMap<String, String>();
                        headerParams.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                        headerParams.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                        headerParams.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                        if (FeatureFlags.accessTokenEnabled) {
                            headerParams.put("access_token", ApiConstants.ACCESSTOKENVAL);
                            headerParams.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                        }
                        return headerParams;
                    }
                };
                postExamElements.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
                // This request is queued under this page's own tag.
                SMUDEApp.getSharedInstance()
                        .addToRequestQueueWithTag(postExamElements, QuizTitlePage.class.getSimpleName());

            } catch (Exception ex) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Only a RESULT_CANCELED return is handled. Whichever check screen returned turns
            // green if its static flag is set, and Start is enabled once both flags are set.
            super.onActivityResult(requestCode, resultCode, data);

            if(resultCode == RESULT_CANCELED ){
                if( requestCode == faceDetectionRequestCode && isFaceChecked) {
                    videoButton.setBackgroundResource(R.drawable.quiz_round_button_green);
                } else if (requestCode == audioMeterRequestCode && isAudioChecked){
                    audioButton.setBackgroundResource(R.drawable.quiz_round_button_green);
                }
                if (isAudioChecked && isFaceChecked){
                    startButton.setEnabled(true);
                    startButton.setClickable(true);
                }
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // The audio button opens the audio meter with request code 2 and the video button
            // opens face detection with code 1; clicks on any other view are ignored.
            if (v == audioButton){
                intent = new Intent(this , AudioMeterMain.class);
                startActivityForResult(intent, audioMeterRequestCode);
            } else if(v == videoButton){
                intent = new Intent(this, FaceDetection.class);
                startActivityForResult(intent, faceDetectionRequestCode);
            }
        }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume while the static IntentKeys.hasError flag is set, the error message is
        // shown.
        if (IntentKeys.hasError) {
            SMUDEUtils.showErrorMessage(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The cache of the app-wide request queue is cleared each time this page stops.
        SMUDEApp.getSharedInstance().getRequestQueue().getCache().clear();
    }
}
