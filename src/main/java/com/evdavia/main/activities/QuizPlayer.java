/*
 * Runs a server-driven quiz. initViews asks for the whole assessment with index -1, and
 * handleQuizResponse keeps each item's link, builds the questions list and requests the first item
 * to show. Each item is parsed by handleQuestionXml, cached in AttachmentRepository, copied into
 * questions and drawn by renderQuestion. submitListener and skipListener grade the answer on the
 * device and post it in the same request that fetches the next item, and finishQuiz posts the last
 * answer and opens a score screen. Navigation shares the static currentIndex with
 * maxAnsweredIndex, isUpdatingAnswer and updateIndex, and graded quizzes run a countdown saved in
 * SharedPreferences under "countdown_timer".
 */
package com.evdavia.main.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.MatchPairRowView;
import com.evdavia.main.models.QuizAnswer;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.models.QuizQuestion;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.ApiUrlProvider;
import unnamed.AttachmentRepository;
import unnamed.CountdownAlarmReceiver;
import unnamed.FeatureFlags;
import unnamed.PerformanceCallback;
import unnamed.PostStringRequest;
import unnamed.QuizOptionAdapter;
import unnamed.QuizNumberAdapter;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;

public class QuizPlayer extends BaseActivity implements PerformanceCallback, Html.ImageGetter, GestureDetector.OnGestureListener, MediaPlayer.OnPreparedListener {
    LinearLayout videoLayout;
    /**
     * Item hrefs from the quiz XML, in document order, so links[i] is question i. A question's
     * request URL is the base URL plus its link, and the link's "/"-separated segments 4 and 5
     * give the node and version ids while segments 6, 7 and 8 give the response, element and class
     * ids.
     */
    List<String> links;
    /**
     * One entry per link, holding the attempted, skipped, answered and correct flags that
     * navigation reads, plus the content that saveCurrentQuestion copies in after each parse or
     * answer.
     */
    List<QuizQuestion> questions;
    private String courseId;
    private QuizDetails quizDetails;
    private String opponent;
    private TextView questionTv, skipButton, progressTv, courseNameTv;
    public Button checkAnswerBtn;
    public RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private boolean answerTouchListenerAdded = false;
    private TextView chooseTv;
    public boolean isNavigating = false;
    public boolean isAnswered = false;
    private int submittedCount = 0;
    private String userId, resultData;
    private String responseId, classId, elementId, nodeId, versionId, tourResponse, tourQuizName;
    /**
     * currentIndex is the zero-based position of the shown question and is static, so it outlives
     * this screen; the close, filter, finish and back paths reset it to 0. timeLimit is in seconds
     * and can be lowered by the quiz XML's maxtime.
     */
    public static int currentIndex = 0, timeLimit = 0;
    private String logTag = QuizPlayer.class.getSimpleName();

    private boolean resumed = false;

    /**
     * Highest index passed to requestQuestion while not updating an earlier answer. Forward swipes
     * stop here, and showQuestion labels the button UPDATE for any question below it.
     */
    public int maxAnsweredIndex = 0;
    /**
     * isUpdatingAnswer marks that an earlier question is being re-answered. updateIndex is that
     * question's index, and updatedQuestion is the copy whose answer is posted while the update is
     * in progress.
     */
    public boolean isUpdatingAnswer = false;
    public int updateIndex = -1;
    public QuizQuestion updatedQuestion = null;

    private ProgressDialog progressDialog;
    private ProgressBar progressBar;

    public List<QuizAnswer> answers;

    /**
     * Set when the last question is skipped, so that finishQuiz sends the final-submit flag and no
     * answer.
     */
    private boolean finishPending = false;
    private boolean isLoadingQuestion = false;
    /**
     * isLastAnswered is true between the first and second press of the button on the last
     * question; pendingIndex keeps the option position chosen on that first press.
     */
    private boolean isLastAnswered = false;
    private int pendingIndex = -1;

    private String loginName, startTime, endTime;
    /**
     * Static copy of the "cerbroData" field of the quiz response, sent back unchanged with the
     * finish request.
     */
    private static String cerbroData;
    private ImageView closeButton, filterButton;
    private TextView timerTv;
    public boolean hasResume = false;

    private boolean isTournament;
    private String tourSectionName;
    private QuizQuestion currentQuestion;

    private TableLayout optionsTable;
    private TableLayout answersTable;
    /**
     * Rows of the upper match-pair table, the clickable choices. Row j shows leftAnswers[j] and
     * rightAnswers[j].
     */
    private List<MatchPairRowView> optionRows;

    /**
     * Rows of the lower match-pair table, filled one cell per click by onMatchItemClicked. After
     * grading they are sorted by left answer ID.
     */
    private List<MatchPairRowView> answerRows;

    /**
     * Match-pair choices split in halves: the first half of the item's choices goes to leftAnswers
     * and the rest to rightAnswers.
     */
    private List<QuizAnswer> leftAnswers;
    private List<QuizAnswer> rightAnswers;
    /**
     * matchPairIndex is the answer row being filled; leftPairSelected tells whether the next click
     * fills that row's right cell.
     */
    private int matchPairIndex = 0;
    private boolean leftPairSelected = false;

    private TimerState timerState;
    /**
     * Set once the countdown has run out, so that onResume does not start a new countdown.
     */
    private boolean timeExpired = false;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the countdown, lowered by one on each tick.
     */
    private int remainingSeconds;

    private HorizontalScrollView tableScroll;
    private QuizNumberAdapter quizNumberAdapter;
    private RecyclerView quizNumberRv;

    @Override
    public void getViewReferences() {
        progressTv = getTextView(R.id.quiz_progress_tv);
        questionTv = getTextView(R.id.quiz_questions_tv);
        skipButton = getTextView(R.id.quiz_skip_tv);
        checkAnswerBtn = getButton(R.id.quiz_checkanswer_btn);
        progressBar = (ProgressBar) findViewById(R.id.quizProgress);
        courseNameTv = getTextView(R.id.tv_course_name);
        recyclerView = (RecyclerView) findViewById(R.id.quiz_fragment_rv);
        optionsTable = (TableLayout) findViewById(R.id.optionsTable);
        answersTable = (TableLayout) findViewById(R.id.answersTable);
        closeButton = getImageView(R.id.close);
        filterButton = getImageView(R.id.filter);
        chooseTv = getTextView(R.id.choose_tv);
        tableScroll = (HorizontalScrollView) findViewById(R.id.tableScroll);
        // Filled only by handleQuizResponse. Until then links.size() is 0, which the progress and
        // navigation code reads as an empty quiz.
        links = new ArrayList<>();
        checkAnswerBtn.setOnClickListener(submitListener);
        skipButton.setOnClickListener(skipListener);
        currentQuestion = new QuizQuestion();
        timerTv = (TextView) findViewById(R.id.timer);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        progressDialog = new ProgressDialog(this);
        questions = new ArrayList<>();
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        gestureDetector = new GestureDetector(this, this);
        loadUserData();
        // Only a starting value; renderQuestion later sets the real progress and sets the maximum
        // to links.size().
        progressBar.setProgress(1);
        if (quizDetails != null) {
            courseNameTv.setText(quizDetails.getDisplayModuleName());
            progressDialog.show();
            // With no network, only a snackbar is shown and the spinner dialog opened just above
            // stays up.
            if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
            } else
                requestQuestion(loginName, courseId, quizDetails.getEntityid(), -1, false);

        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static index is reset before leaving so that the next quiz opened starts at
                // question 0.
                currentIndex = 0;
                Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a tournament this control only hides itself; elsewhere it closes the screen
                // after resetting the index.
                if (isTournament) {
                    filterButton.setVisibility(View.GONE);
                } else {
                    currentIndex = 0;
                    finish();
                }
            }
        });
        // The text is set but the button stays hidden until renderQuestion makes it visible with
        // the label NEXT.
        checkAnswerBtn.setText("Loading the Quiz");
        checkAnswerBtn.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        chooseTv.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    public void extractArguments(Bundle arguments) {
        if (arguments != null) {
            courseId = arguments.getString("CourseID");
            quizDetails = (QuizDetails) arguments.getSerializable("QuizDetail");
            opponent = arguments.getString("Person");
            if(arguments.containsKey("isTournament")){
                isTournament = arguments.getBoolean("isTournament");
                tourResponse = arguments.getString("responseTour");
                tourQuizName = arguments.getString("quizName");
                tourSectionName = arguments.getString("sectionName");
            }
            // A negative limit is ignored, so the static timeLimit keeps whatever value it held
            // before.
            if (quizDetails.getEntity().getTimelimit() >= 0) {
                timeLimit = quizDetails.getEntity().getTimelimit();
            }
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_quiz_player;
    }

    /**
     * Sends one quiz request. With index -1 it is a GET for the whole assessment. With index 0 or
     * more it is a POST that submits the previous answer and returns the next item's XML. With
     * skipDownload true the request is a skip: btnFlag becomes 3 and the answer is empty. The
     * reply is routed by onResponse to handleQuizResponse, to handleQuestionXml, or to the
     * update-return path.
     */
    public void requestQuestion(final String slug, final String communityName, final String assessmentId, final int index, final boolean skipDownload) {
        try {
            String url;
            // An update never raises the frontier, so revisiting an old question leaves
            // maxAnsweredIndex where it was.
            if (!isUpdatingAnswer && index > maxAnsweredIndex) {
                maxAnsweredIndex = index;
            }
            if (index < 0) {
                url = ApiUrlProvider.getBaseUrl() + "/?q=mulnqti/MulnQtiService/getStudentAssessment" + "/Student" + "/" + slug + "/Community/" + communityName + "/Assessment/" + assessmentId + "/Submission/session/1&entityid=" + quizDetails.getEntityid() + "&entitytype=" + Uri.encode(quizDetails.getElementType()) + "&device=mobile&hostname=android";
            } else {
                String[] eachAttempt;
                if (!isUpdatingAnswer) {
                    // The URL is the item to show next, while nodeId and versionId come from the
                    // previous link, because they identify the answer being submitted. For
                    // example, at currentIndex 3 the URL comes from links[3] and the ids from
                    // links[2]; at index 0 both come from links[0].
                    url = ApiUrlProvider.getBaseUrl() + links.get(currentIndex);
                    if (currentIndex > 0) {
                        eachAttempt = links.get(currentIndex - 1).split("/");
                    } else {
                        eachAttempt = links.get(currentIndex).split("/");
                    }
                    nodeId = eachAttempt[4];
                    versionId = eachAttempt[5];
                } else {
                    // Update path: the revisited question is marked attempted and, unless it was
                    // skipped, answered. Its stored selection is compared with the correct answer
                    // ignoring case to set the correct flag. The request is built from the link
                    // that follows it.
                    updatedQuestion = questions.get(updateIndex);
                    questions.get(updateIndex).setIsattempted(true);
                    if (!updatedQuestion.isSkipped()) {
                        questions.get(updateIndex).setAnswered(true);
                        if (updatedQuestion.getSelectedAnswer().equalsIgnoreCase(updatedQuestion.getCorrectAnswer())) {
                            questions.get(updateIndex).setCorrect(true);
                        } else {
                            questions.get(updateIndex).setCorrect(false);
                        }
                    }
                    url = ApiUrlProvider.getBaseUrl() + links.get(updateIndex + 1);
                    eachAttempt = links.get(updateIndex).split("/");
                    nodeId = eachAttempt[4];
                    versionId = eachAttempt[5];
                }
                // These ids are read only when the link has enough segments; otherwise the values
                // from an earlier link stay in use.
                if (eachAttempt.length >= 8) {
                    responseId = eachAttempt[6];
                    classId = eachAttempt[8];
                    elementId = eachAttempt[7];
                }
            }
            try {
                Log.d("nod value>>>", nodeId);
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
            // 0 fetches the quiz (GET), 1 submits and fetches the next question (POST)
            ApiRequest<String> stringRequest = new PostStringRequest(index < 0 ? 0 : 1, url, new ResponseCallbacks.ResponseListener<String>() {
                // A body containing "invalid_grant" triggers a token refresh and then the same
                // request again with the same arguments; if the refresh fails, the user is logged
                // out. Any other body is handled according to the update flag and the index.
                @Override
                public void onResponse(String response) {
                    try {
                        if (response.contains("invalid_grant")) {
                            if (SMUDEUtils.updateToken()) {
                                requestQuestion(slug, communityName, assessmentId, index, skipDownload);
                            } else {
                                SMUDEUtils.logout(QuizPlayer.this);
                            }
                        } else {
                            // The reply to an update is not parsed. The buttons are restored, and
                            // the view jumps back to the frontier by loading cached record
                            // maxAnsweredIndex + 1. For example, if maxAnsweredIndex is 5 and
                            // question 2 was updated, currentIndex becomes 5 and record 6 (index
                            // 5) is shown.
                            if (isUpdatingAnswer) {
                                isUpdatingAnswer = false;
                                checkAnswerBtn.setClickable(true);
                                checkAnswerBtn.setEnabled(true);
                                skipButton.setEnabled(true);
                                skipButton.setClickable(true);
                                checkAnswerBtn.setText("NEXT");
                                if (quizDetails.getEntity().getAllow_skipping() == 1 && quizDetails.getEntity().getIsgraded() == 1) {
                                    skipButton.setVisibility(View.VISIBLE);
                                } else {
                                    skipButton.setVisibility(View.GONE);
                                }
                                currentIndex = maxAnsweredIndex;
                                isLoadingQuestion = false;
                                quizNumberAdapter.notifyDataSetChanged();
                                scrollToQuestion(false);
                                loadQuestion(maxAnsweredIndex + 1);
                            } else {
                                if (index < 0) {
                                    try {
                                        handleQuizResponse(response);
                                    } catch (Exception e) {
                                        Toast.makeText(QuizPlayer.this, "Oops Something went wrong. Please try the quiz again!!", Toast.LENGTH_LONG).show();
                                        SMUDEUtils.printStack(e);
                                    }
                                } else {
                                    try {
                                        handleQuestionXml(response);
                                    } catch (Exception e) {
                                        Toast.makeText(QuizPlayer.this, "Oops Something went wrong. Please try the quiz again!!", Toast.LENGTH_LONG).show();
                                        SMUDEUtils.printStack(e);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        SMUDEUtils.showSnackbar(getRootView(), "Error!!", getResources().getString(R.string.error_server_down_toast));
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", getResources().getString(R.string.error_server_down_toast));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> params = new HashMap<>();
                    params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    params.put("Application-Type", "application/ema");
                    if (FeatureFlags.sendAuthTokens) {
                        params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    try {
                        endTime = SMUDEUtils.getMysqlTimeStamp();
                        int seconds = 0;
                        if ((startTime != null && endTime != null))
                            seconds = SMUDEUtils.getTimeDiffinSeconds(startTime, endTime);
                        params.put("timeSpent", "" + seconds);
                    } catch (Exception ex) {
                        params.put("timeSpent", "" + (1));
                        SMUDEUtils.printStack(ex);
                    }
                    params.put("responseToken", ApiConstants.Quiz_KEY);
                    params.put("device", "mobile");
                    if (index >= 0) {
                        params.put("pId", userId);
                        params.put("rId", responseId);
                        params.put("eId", elementId);
                        params.put("cId", classId);
                    }
                    // The answer block applies only when the current question type is known. A
                    // skip always sends btnFlag 3 with the node and version ids, even when the
                    // type is unknown.
                    if (index >= 1 && !resumed) {
                        if (currentQuestion.getQuestionType() != null && !currentQuestion.getQuestionType().isEmpty()) {
                            params.put("nId", nodeId);
                            params.put("vId", versionId);
                            // During an update the answer comes from the revisited question, not
                            // from the question on screen.
                            QuizQuestion cq = (isUpdatingAnswer) ? updatedQuestion : currentQuestion;
                            params.put("interactionType", cq.getQuestionType().equalsIgnoreCase("quiz_type_match_pair") ? "matchInteraction" : "choiceInteraction");
                            String ansVal = "";
                            if (!skipDownload) {
                                // Multi-valued answers are sent as indexed keys: a selection "A,C"
                                // becomes ans[0]=A and ans[1]=C. With no selection, a single empty
                                // "ans" is sent.
                                if (cq.getQuestionType().equalsIgnoreCase("quiz_type_match_pair") || cq.getQuestionType().equalsIgnoreCase("quiz_type_mmcq")) {
                                    if (cq.getSelectedAnswer() != null) {
                                        String[] splitAnswer = cq.getSelectedAnswer().split(",");
                                        for (int i = 0; i < splitAnswer.length; i++)
                                            params.put("ans[" + i + "]", splitAnswer[i]);
                                    } else {
                                        params.put("ans", ansVal);
                                    }
                                } else {
                                    if (cq.getSelectedAnswer() != null)
                                        ansVal = cq.getSelectedAnswer();
                                    params.put("ans", ansVal);
                                }
                            } else
                                params.put("ans", ansVal);
                            // 3 marks a skip and 1 a real answer. A skip also forces an empty
                            // answer above.
                            params.put("btnFlag", skipDownload ? "3" : "1");
                        } else {
                            if (skipDownload) {
                                params.put("btnFlag", skipDownload ? "3" : "1");
                                params.put("nId", nodeId);
                                params.put("vId", versionId);
                            }

                        }
                    } else {
                        if (skipDownload) {
                            params.put("btnFlag", skipDownload ? "3" : "1");
                            params.put("nId", nodeId);
                            params.put("vId", versionId);
                        }
                    }

                    // resumed suppresses the answer fields only once: it is cleared after the
                    // first body built following a resume.
                    if (resumed == true) {
                        resumed = false;
                    }
                    return params;
                }
            };
            // finishQuiz uses the same retry policy values (20000, 1, 1.0f).
            stringRequest.setRetryPolicy(new RequestRetryPolicy(20 * 1000, 1, 1.0f));
            // Requests are tagged with this class's simple name, the same tag finishQuiz uses.
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(stringRequest, QuizPlayer.class.getSimpleName());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            Toast.makeText(QuizPlayer.this, "Oops Something went wrong. Please try the quiz again!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses one item's XML into currentQuestion. The first prompt becomes the question HTML. The
     * type stays video if it was preset, becomes multi- or single-choice when a choiceInteraction
     * exists (decided by the responseDeclaration cardinality), and otherwise becomes match-pair.
     * The correct answer is built from correctResponse values. The item is then copied into
     * questions, cached as record currentIndex + 1 and rendered.
     */
    public void handleQuestionXml(String questionResult) {
        // A trimmed body of exactly four characters is treated as an error code. Every other body,
        // the empty one included, is parsed as XML.
        if (questionResult.isEmpty() || questionResult.trim().toString().length() != 4) {
            Parser parser = Parser.xmlParser();
            Element rootNode = Jsoup.parse(questionResult, "", parser);
            ArrayList<Element> prompts = rootNode.getElementsByTag("prompt");
            // An item without a prompt element throws here, and the caller catches the exception
            // and shows the "try the quiz again" toast.
            currentQuestion.setQuestion(prompts.get(0).html());
            Elements responseDeclarations = rootNode.getElementsByTag("responseDeclaration");
            if (currentQuestion.getQuestionType() != null && currentQuestion.getQuestionType().equals("quiz_type_video")) {
                currentQuestion.setCorrectAnswer("");
                currentQuestion.setSelectedAnswer("");
                currentQuestion.setAnswer(null);
            } else if (rootNode.getElementsByTag("choiceInteraction").size() > 0) {
                String cardinality = responseDeclarations.attr("cardinality");
                currentQuestion.setQuestionType(cardinality.equalsIgnoreCase("multiple") ? "quiz_type_mmcq" : "quiz_type_mcq");

                Elements assessment = rootNode.getElementsByTag("assessmentItem");
                // The identifier, with its fixed prefix removed, is read as "node,version"; an
                // identifier ending in "12,34" gives node 12 and version 34. With fewer than two
                // parts, the ids taken from the link stay in place.
                String stripIdFromContent = assessment.attr("identifier").replace("questiondrupal_node:", "");
                String[] drupalNodeId = stripIdFromContent.split(",");
                if (drupalNodeId.length >= 2) {
                    nodeId = drupalNodeId[0];
                    versionId = drupalNodeId[1];
                }
                ArrayList<Element> answerlist = rootNode.getElementsByTag("simpleChoice");
                Map<String, String> answers = new HashMap<>();
                for (Element elem : answerlist) {
                    String value = "";
                    // A choice that contains an image keeps its HTML so the image can be drawn;
                    // any other choice keeps only its text.
                    if (elem.html().contains("<img")) {
                        value = elem.html();
                    } else
                        value = elem.text();
                    answers.put(elem.attr("identifier"), value);
                }
                currentQuestion.setAnswer(answers);
            } else {
                currentQuestion.setQuestionType("quiz_type_match_pair");
                String[] drupalNodeId = links.get(currentIndex).split("/");
                if (drupalNodeId.length >= 2) {
                    nodeId = drupalNodeId[4];
                    versionId = drupalNodeId[5];
                }
                ArrayList<Element> answerlist = rootNode.getElementsByTag("simpleAssociableChoice");
                leftAnswers = new ArrayList<>();
                rightAnswers = new ArrayList<>();
                int counter = 1;
                for (Element elem : answerlist) {
                    QuizAnswer answerObj = new QuizAnswer();
                    String value = "";
                    if (elem.html().contains("<img")) {
                        value = elem.html();
                    } else
                        value = elem.text();
                    answerObj.setAnswer(value);
                    answerObj.setAnswerID(elem.attr("identifier"));
                    // The first half of the choices goes left and the rest right. With 6 choices,
                    // counters 1 to 3 (at most 6 / 2 = 3) go left and 4 to 6 go right. With 5
                    // choices, integer division gives 2, so 2 go left and 3 go right.
                    if (counter++ <= answerlist.size() / 2)
                        leftAnswers.add(answerObj);
                    else
                        rightAnswers.add(answerObj);
                }
                currentQuestion.setLeftanswers(leftAnswers);
                currentQuestion.setRightanswers(rightAnswers);
            }

            // The value texts are joined with a leading comma, which is then removed: values A and
            // C give ",A,C", then "A,C". If correctResponse exists but holds no values, the answer
            // becomes "dummy_value". If there is no correctResponse, the correct answer already on
            // currentQuestion is kept.
            Elements correctAnswerList = rootNode.getElementsByTag("correctResponse");
            String ans = "";
            if (correctAnswerList.size() > 0) {
                for (Element elem : correctAnswerList.select("value")) {
                    ans += "," + elem.text();
                }
                if (ans != null && !ans.isEmpty() && !ans.equalsIgnoreCase(",")) {
                    ans = ans.substring(1, ans.length());
                    try {
                        // An answer made only of digits is used as it is. Anything else is passed
                        // through ApiKeyDecryptor, read as a JSON array and joined again with
                        // commas. If any of that throws, the raw joined string is kept.
                        if (!ans.matches("[0-9]+")) {
                            ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor("1");
                            String decryptedStr = apiKeyDecryptor.decrypt(ans);
                            JSONArray jsonArray = new JSONArray(decryptedStr);
                            List correcAnswerList = new ArrayList();
                            for (int index = 0; index < jsonArray.length(); index++) {
                                correcAnswerList.add(jsonArray.getString(index));
                            }
                            String correctAnswer = "";
                            for (int k = 0; k < correcAnswerList.size(); k++) {
                                correctAnswer += "," + correcAnswerList.get(k).toString();
                            }
                            if (correctAnswer != null)
                                ans = correctAnswer.substring(1, correctAnswer.length());
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                } else {
                    ans = "dummy_value";
                }
                currentQuestion.setCorrectAnswer(ans);
            }
            // The list copy is made before caching and rendering so that navigation and
            // markAnswers see the parsed content. The cache record is one-based, so index 0 is
            // record 1.
            saveCurrentQuestion();
            AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(currentIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), currentQuestion.getQuestion(), "", "", currentQuestion.getCorrectAnswer(), false, false);
            renderQuestion();
        } else {
            // Error-code path: the spinner is closed and the code is looked up in the JSON of quiz
            // error messages kept in preferences. Code 2005's message is stripped of HTML. A known
            // code shows a dialog that cannot be cancelled, and its Okay button finishes the
            // screen. An unknown code, or any failure while building the message, shows a toast
            // instead.
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                String code = questionResult.trim().toString();
                String errorString = SharedPreferencesUtil.readPreferences(this, AppConstants.QUIZ_ERROR_MESSAGES, null);
                JSONObject errorObject = new JSONObject(errorString);
                if (errorObject.has(code)) {
                    String errorMessage = (code.equalsIgnoreCase("2005")) ? Jsoup.parse(errorObject.getString(code).toString()).text() : errorObject.getString(code);
                    // The dialog theme is applied before the builder is created so the dialog
                    // picks it up.
                    this.setTheme(R.style.CustomAlertDialog);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setCancelable(false);
                    dialog.setTitle("Oops").setMessage(errorMessage).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position) {
                            finish();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();

                } else {
                    Toast.makeText(this, "Error Occurred", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
                Toast.makeText(this, "Error Occurred", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Handles the whole-assessment reply, a JSON object whose "quizXML" field holds the item list.
     * It keeps the response token in ApiConstants.Quiz_KEY, clears the cached records, stores each
     * item link as records 1 to n, and builds one QuizQuestion per item. It then picks the
     * starting question, builds the number strip, applies the XML time limit and requests the
     * starting item.
     */
    public void handleQuizResponse(String response) {
        try {
            if (response.isEmpty() || response.trim().toString().length() != 4) {
                // This fixed empty div is removed from the body so that the remaining text can be
                // parsed as JSON.
                response = response.replace("<div class=\"notifyproblem\" style=\"text-align:center\"></div>", "");
                JSONObject fullResponse = new JSONObject(response);
                String rawQuiz = fullResponse.getString("quizXML");
                cerbroData = fullResponse.getString("cerbroData");
                Element rootNode = Jsoup.parse(rawQuiz, "", Parser.xmlParser());
                Elements vals = rootNode.getElementsByTag("assessmentItemRef");
                ApiConstants.Quiz_KEY = rootNode.getElementsByTag("itemSessionControl").attr("responseToken");
                AttachmentRepository.getInstance(QuizPlayer.this).clearMessageCache();
                int counter = 1;
                for (Element attr : vals) {
                    links.add(attr.attr("href"));
                    AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecord(counter, attr.attr("href"), "", "", "", "", "", false, false);
                    QuizQuestion tempQuestion = parseQuestion(attr);
                    questions.add(tempQuestion);
                    counter++;
                }
                int loop = 0;
                // Graded quizzes that allow resuming start at the first item whose attempt
                // attribute is "false". That item's identifier presets the question type, and
                // resumed makes the first answer request send no answer. If every item has been
                // attempted, currentIndex keeps its static value and resuming is not flagged.
                if (quizDetails.getEntity().getIsgraded() == 1 && quizDetails.getEntity().getAllow_resume() == 1) {
                    for (Element elem : vals) {
                        if (elem.attr("attempt").trim().equalsIgnoreCase("false")) {
                            if (elem.attr("identifier").trim().equalsIgnoreCase("videoAnswerInteraction")) {
                                currentQuestion.setQuestionType("quiz_type_video");

                            } else if (elem.attr("identifier").trim().equalsIgnoreCase("choiceInteraction")) {
                                currentQuestion.setQuestionType("quiz_type_mcq");
                            } else {
                                currentQuestion.setQuestionType("quiz_type_match_pair");
                            }
                            currentIndex = loop;
                            resumed = true;
                            hasResume = true;
                            break;
                        }
                        loop++;
                    }
                } else {
                    // Without resuming, the type is set for every item in turn, so the last item's
                    // identifier decides it. currentIndex keeps its static value, which is 0 after
                    // a normal exit.
                    for (Element elem : vals) {
                        if (elem.attr("identifier").trim().equalsIgnoreCase("videoAnswerInteraction")) {
                            currentQuestion.setQuestionType("quiz_type_video");
                        } else if (elem.attr("identifier").trim().equalsIgnoreCase("choiceInteraction")) {
                            currentQuestion.setQuestionType("quiz_type_mcq");
                        } else {
                            currentQuestion.setQuestionType("quiz_type_match_pair");
                        }
                    }
                    hasResume = false;
                }
                // The strip is built only once links, questions and the starting index are known,
                // because the adapter receives currentIndex when it is built.
                setupQuestionNumbers();
                // When maxtime is missing or blank it stays 0. A negative maxtime ends the quiz at
                // once. A value below the current limit replaces it: a limit of 600 with maxtime
                // 300 gives 300, and with maxtime 0 the limit becomes 0.
                Elements timeLimitList = rootNode.getElementsByTag("timeLimits");
                int maxtime = 0;
                if (timeLimitList.hasAttr("maxtime") && !timeLimitList.attr("maxtime").trim().isEmpty())
                    maxtime = Integer.parseInt(timeLimitList.attr("maxtime"));
                if (maxtime < 0) {
                    showTimeUpDialog();
                } else {
                    if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                        SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                    } else {
                        if (maxtime < timeLimit) {
                            timeLimit = maxtime;
                            remainingSeconds = maxtime;
                        }
                        requestQuestion(loginName, courseId, quizDetails.getEntityid(), currentIndex, false);
                    }
                }
            } else {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                String code = response.trim().toString();
                String errorString = SharedPreferencesUtil.readPreferences(this, AppConstants.QUIZ_ERROR_MESSAGES, null);
                JSONObject errorObject = new JSONObject(errorString);
                if (errorObject.has(code)) {
                    String errorMessage = (code.equalsIgnoreCase("2005")) ? Jsoup.parse(errorObject.getString(code).toString()).text() : errorObject.getString(code);
                    this.setTheme(R.style.CustomAlertDialog);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setCancelable(false);
                    dialog.setTitle("Oops").setMessage(errorMessage).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position) {
                            finish();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();
                } else {
                    Toast.makeText(this, "Error Occurred", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(this, "Error Occured", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Scrolls the number strip around the current question; callers run it before changing
     * currentIndex. Going back with index 3 shows position 2, and at index 0 it stays at 0. Going
     * forward with index 3 shows position 4, never past links.size().
     */
    public void scrollToQuestion(boolean isPrevious) {
        if (isPrevious) {
            if (currentIndex > 0) {
                quizNumberRv.scrollToPosition(currentIndex - 1);
            } else {
                quizNumberRv.scrollToPosition(0);
            }
        } else {
            if (currentIndex + 1 <= links.size())
                quizNumberRv.scrollToPosition(currentIndex + 1);
            else
                quizNumberRv.scrollToPosition(links.size());
        }
    }

    /**
     * Builds the status entry for one item. Only graded quizzes that allow resuming read the item
     * attributes: a question counts as attempted and as skipped unless the attribute equals
     * "false", so a missing attribute counts as true. All other quizzes start every question as
     * not attempted and not skipped.
     */
    private QuizQuestion parseQuestion(Element rootNode) {
        QuizQuestion question = new QuizQuestion();
        question.setQuestionLink(rootNode.attr("href"));
        boolean isIdle = false;
        if (quizDetails.getEntity().getIsgraded() == 1 && quizDetails.getEntity().getAllow_resume() == 1) {
            question.setIsattempted(!rootNode.attr("attempt").equalsIgnoreCase("false"));
            isIdle = !rootNode.attr("skipped").equalsIgnoreCase("false");
        } else question.setIsattempted(false);
        question.setSkipped(isIdle);
        return question;

    }

    /**
     * Shows a cached question from its one-based record qNumber. For choice types, the answer map
     * is rebuilt from the stored answers JSON before rendering, and revisited questions are then
     * marked. Any exception, such as a record with no stored type or answers, makes it fetch from
     * the network with the buttons disabled. In that case qNumber acts only as requestQuestion's
     * index, while the URL still comes from currentIndex.
     */
    private void loadQuestion(int qNumber) {
        try {
            checkAnswerBtn.setVisibility(View.VISIBLE);
            QuizQuestion questionObj = AttachmentRepository.getInstance(QuizPlayer.this).getQuizQuestion(qNumber);
            currentQuestion = questionObj;
            if (questionObj.getQuestionType().equalsIgnoreCase("quiz_type_mcq") || questionObj.getQuestionType().equalsIgnoreCase("quiz_type_t_or_f") || questionObj.getQuestionType().equalsIgnoreCase("quiz_type_mmcq")) {
                String answerData = questionObj.getAnswerJson();
                JSONObject jObject = new JSONObject(answerData);
                JSONArray answers = jObject.getJSONArray("answers");
                Map<String, String> output = new HashMap<>();
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject aObject = answers.getJSONObject(i);
                    output.put(aObject.getString("answerID"), aObject.getString("answer"));
                }
                currentQuestion.setAnswer(output);
            }
            renderQuestion();
            if (questionObj.getQuestionType().equalsIgnoreCase("quiz_type_mcq") || questionObj.getQuestionType().equalsIgnoreCase("quiz_type_t_or_f") || questionObj.getQuestionType().equalsIgnoreCase("quiz_type_mmcq")) {
                // Graded quizzes mark every question up to the frontier; ungraded ones mark only
                // questions strictly before it. Skipped questions are never marked.
                if ((quizDetails.getEntity().getIsgraded() == 1) ? (currentIndex <= maxAnsweredIndex && !questions.get(currentIndex).isSkipped()) : (currentIndex < maxAnsweredIndex && !questions.get(currentIndex).isSkipped())) {
                    markAnswers();
                }
            }
            // Opening a skipped question that is not the last one makes the next submit go through
            // requestQuestion's update path.
            if (questions.get(currentIndex).isSkipped() && currentIndex + 1 < questions.size()) {
                isUpdatingAnswer = true;
            }

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            checkAnswerBtn.setText("LOADING NEXT QUESTION");
            checkAnswerBtn.setTag(null);
            checkAnswerBtn.setClickable(false);
            checkAnswerBtn.setEnabled(false);
            skipButton.setEnabled(false);
            skipButton.setClickable(false);
            requestQuestion(loginName, courseId, quizDetails.getEntityid(), qNumber, false);
        }

    }

    /**
     * The strip scrolls horizontally and shares the questions list with its adapter, so
     * notifyDataSetChanged shows status changes made elsewhere in this class.
     */
    private void setupQuestionNumbers() {
        quizNumberRv = (RecyclerView) findViewById(R.id.quizNumberrv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (quizNumberRv != null) {
            quizNumberRv.setLayoutManager(layoutManager);
            quizNumberAdapter = new QuizNumberAdapter(this, questions, currentIndex);
            quizNumberRv.setAdapter(quizNumberAdapter);
        }
    }

    /**
     * Restores the countdown from the start time saved in epoch seconds. With a limit of 600, a
     * start at 1000 and a current time of 1250, 350 seconds remain and the countdown restarts. A
     * result of 0 or less ends the quiz. A saved value of 0 means no countdown is running, so the
     * full limit is loaded and the state stays STOPPED.
     */
    private void restoreTimer() {

        int startTime = SharedPreferencesUtil.readPreferencesInt(this, "countdown_timer", 0);
        if (startTime > 0) {
            remainingSeconds = (int) (timeLimit - (getCurrentTimeSeconds() - startTime));
            if (remainingSeconds <= 0) {
                remainingSeconds = timeLimit;
                timerState = TimerState.STOPPED;
                cancelTimerAndFinish();
            } else {
                timerState = TimerState.RUNNING;
                startCountdown();
            }
        } else {
            remainingSeconds = timeLimit;
            timerState = TimerState.STOPPED;
        }
    }

    private long getCurrentTimeSeconds() {
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    /**
     * The timer lasts remainingSeconds seconds and ticks every second. Each tick lowers the
     * counter by one instead of reading millisUntilFinished, so the display counts down in whole
     * steps.
     */
    private void startCountdown() {
        countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds--;
                updateTimerText();
            }

            @Override
            public void onFinish() {
                timerState = TimerState.STOPPED;
                cancelTimerAndFinish();
                updateTimerText();
            }

        }.start();

    }

    /**
     * Shows minutes and seconds, for example 125 seconds as "02 : 05". At zero it stops a running
     * countdown and alarm, clears the saved start and shows the time-up dialog.
     */
    public void updateTimerText() {
        if (remainingSeconds > 0) {
            int seconds = remainingSeconds % 60;
            int minutes = remainingSeconds / 60;
            timerTv.setText(formatTwoDigits(minutes) + " : " + formatTwoDigits(seconds));
        } else {
            if (timerState == TimerState.RUNNING) {
                countDownTimer.cancel();
                cancelAlarm();
            }
            SharedPreferencesUtil.savePreferencesInt(this, "countdown_timer", 0);
            showTimeUpDialog();
        }
    }

    private String formatTwoDigits(long seconds) {
        // Pads to two digits: 0 gives "00", 7 gives "07" and 42 gives "42". Values of 100 or more
        // keep all their digits, so 125 minutes shows "125".
        return (seconds == 0) ? "00" : ((seconds / 10 == 0) ? "0" + seconds : String.valueOf(seconds));
    }

    /**
     * timeExpired keeps onResume from starting a new countdown. The PendingIntent repeats
     * scheduleAlarm's intent and request code 0, so cancelling it removes that alarm. The saved
     * start is cleared before the dialog is shown.
     */
    private void cancelTimerAndFinish() {
        timeExpired = true;
        Intent intent = new Intent(QuizPlayer.this, CountdownAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
        SharedPreferencesUtil.savePreferencesInt(this, "countdown_timer", 0);
        showTimeUpDialog();
    }

    /**
     * Draws currentQuestion. It updates the progress label and bar, fills either the option list
     * (choice types) or the two match tables (match-pair), caches the options as JSON so that
     * loadQuestion can rebuild them, resets the buttons and closes the spinner. isAnswered is
     * cleared so that a press before any selection does nothing.
     */
    private void renderQuestion() {
        isAnswered = false;
        progressTv.setText((currentIndex + 1 + "/" + links.size() + " complete"));
        progressBar.setProgress(currentIndex + 1);
        progressBar.setMax(links.size());
        String answersJson;
        if (!currentQuestion.getQuestionType().equals("quiz_type_match_pair") && !currentQuestion.getQuestionType().equals("quiz_type_video")) {
            answers = new ArrayList<>();
            if ("quiz_type_mmcq".equals(currentQuestion.getQuestionType())) {
                // Image paths starting with /FileRepository are made absolute. Text from the first
                // "style" onward is then dropped, along with the character before it, and the tag
                // is closed. For example, '<p><img src="x" style="w">' becomes '<p><img
                // src="x"/></p>'. This class is the image getter, so getDrawable loads the
                // picture.
                if (currentQuestion.getQuestion().contains("<img")) {
                    currentQuestion.setQuestion(currentQuestion.getQuestion().replace("/FileRepository", ApiUrlProvider.getBaseUrl() + "/FileRepository"));
                    String[] img = currentQuestion.getQuestion().split("style");
                    Spanned spanned = Html.fromHtml(img.length > 1 ? img[0].substring(0, img[0].length() - 1) + "/></p>" : currentQuestion.getQuestion(), this, null);
                    questionTv.setText(spanned);
                } else {
                    questionTv.setText(Html.fromHtml(currentQuestion.getQuestion()));
                }
                chooseTv.setVisibility(View.VISIBLE);
                chooseTv.setText("(Choose Multiple)");
            } else {
                if (currentQuestion.getQuestion().contains("<img")) {
                    currentQuestion.setQuestion(currentQuestion.getQuestion().replace("/FileRepository", ApiUrlProvider.getBaseUrl() + "/FileRepository"));
                    String[] img = currentQuestion.getQuestion().split("style");
                    Spanned spanned = Html.fromHtml(img.length > 1 ? img[0].substring(0, img[0].length() - 1) + "/></p>" : currentQuestion.getQuestion(), this, null);
                    questionTv.setText(spanned);
                } else {
                    questionTv.setText(Html.fromHtml(currentQuestion.getQuestion()));
                }
                chooseTv.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            optionsTable.setVisibility(View.GONE);
            answersTable.setVisibility(View.GONE);
            tableScroll.setVisibility(View.GONE);
            // Options take the map's iteration order. Each one starts neutral (result 0) and
            // flagged as first-shown.
            for (Map.Entry<String, String> answerItem : currentQuestion.getAnswer().entrySet()) {
                QuizAnswer answerObj = new QuizAnswer();
                answerObj.setAnswer(answerItem.getValue().toString());
                answerObj.setResult(0);
                answerObj.setAnswerID(answerItem.getKey().toString());
                answerObj.setFirst(true);
                answers.add(answerObj);
            }
            setupAnswerList(answers);
            answersJson = buildAnswersJson(true);
            if (answersJson != null) {
                AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(currentIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), currentQuestion.getQuestion(), answersJson, "", "", false, false);
            }

        } else if (currentQuestion.getQuestionType().equals("quiz_type_match_pair")) {
            // Rows from the previous item are removed. The clickable upper table is built first
            // and then the hidden lower table, both sized to leftAnswers, so rightAnswers needs at
            // least that many entries.
            questionTv.setText("Match the lighter left's with darker right's :");
            recyclerView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            optionsTable.setVisibility(View.VISIBLE);
            answersTable.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            if (optionRows != null && answerRows != null) {
                optionRows.clear();
                answerRows.clear();
            }
            if (optionsTable != null && answersTable != null) {
                optionsTable.removeAllViews();
                answersTable.removeAllViews();
            }
            buildMatchRows(leftAnswers.size(), false);
            buildMatchRows(leftAnswers.size(), true);
            answersJson = buildAnswersJson(false);
            if (answersJson != null) {
                AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(currentIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), currentQuestion.getQuestion(), answersJson, "", "", false, false);
            }

        }
        checkAnswerBtn.setClickable(true);
        checkAnswerBtn.setEnabled(true);
        checkAnswerBtn.setVisibility(View.VISIBLE);
        // The skip control appears only when the quiz is graded and allows skipping; the same
        // check is repeated after the label change below.
        if (quizDetails.getEntity().getAllow_skipping() == 1 && quizDetails.getEntity().getIsgraded() == 1) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        skipButton.setEnabled(true);
        skipButton.setClickable(true);
        checkAnswerBtn.setText("NEXT");
        if (quizDetails.getEntity().getAllow_skipping() == 1 && quizDetails.getEntity().getIsgraded() == 1) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Serialises the options as {"answers":[{"answer":…,"answerID":…}]}. For match-pair questions,
     * entry i joins left i and right i with " :: ", so "Cat" and "Mew" give "Cat :: Mew". Returns
     * null if building the JSON throws, and callers then skip caching.
     */
    private String buildAnswersJson(boolean isNotMatchPair) {
        try {
            if (isNotMatchPair) {
                JSONObject jObject = new JSONObject();
                JSONArray jArray = new JSONArray();
                for (Map.Entry<String, String> entry : currentQuestion.getAnswer().entrySet()) {
                    JSONObject jAnswerObject = new JSONObject();
                    jAnswerObject.put("answer", entry.getValue().toString());
                    jAnswerObject.put("answerID", entry.getKey().toString());
                    jArray.put(jAnswerObject);
                }
                jObject.put("answers", jArray);
                return jObject.toString();
            } else {
                JSONObject jObject = new JSONObject();
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < leftAnswers.size(); i++) {
                    JSONObject jAnswerObject = new JSONObject();
                    jAnswerObject.put("answer", leftAnswers.get(i).getAnswer() + " :: " + rightAnswers.get(i).getAnswer());
                    jAnswerObject.put("answerID", leftAnswers.get(i).getAnswerID() + " :: " + rightAnswers.get(i).getAnswerID());
                    jArray.put(jAnswerObject);
                }
                jObject.put("answers", jArray);
                return jObject.toString();
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        return null;
    }

    /**
     * A new adapter is installed each time. The touch interceptor is added only once, guarded by
     * the flag, so swipes over the list reach the gesture detector without stacking listeners.
     * startTime is stamped here, which makes timeSpent measure from when the options are shown.
     */
    public void setupAnswerList(List<QuizAnswer> answerList) {
        try {
            QuizOptionAdapter answerAdapter = new QuizOptionAdapter(this, answerList, currentQuestion.getQuestionType(), quizDetails);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuizPlayer.this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(answerAdapter);
            if (!answerTouchListenerAdded) {
                answerTouchListenerAdded = true;
                recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                        return gestureDetector.onTouchEvent(e);
                    }
                });
            }
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }

        try {
            startTime = SMUDEUtils.getMysqlTimeStamp();
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the button tag. A null tag grades the current answer and submits it or
            // prepares the next step, "continue" moves on after a wrong ungraded answer, and
            // "finish" ends the quiz. Video questions skip grading entirely.
            if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
            } else {
                checkAnswerBtn.setVisibility(View.VISIBLE);
                // On the last question, a press with nothing selected resets the two-press
                // sequence.
                if (!isAnswered && currentIndex == questions.size() - 1) {
                    isLastAnswered = false;
                }
                if (currentQuestion.getQuestionType().equals("quiz_type_video")) {
                    // A video counts as attempted as soon as the button is pressed; the next item
                    // is requested, or on the last item the quiz is finished with the
                    // auto-complete flag.
                    if (currentIndex < links.size() - 1) {
                        AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(currentIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), currentQuestion.getQuestion(), "", "", "", true, true);
                        requestQuestion(loginName, courseId, quizDetails.getEntityid(), currentIndex, false);
                        checkAnswerBtn.setText("LOADING NEXT QUESTION");
                        checkAnswerBtn.setTag(null);
                        checkAnswerBtn.setClickable(false);
                        checkAnswerBtn.setEnabled(false);
                        skipButton.setEnabled(false);
                        skipButton.setClickable(false);
                    } else {
                        progressDialog.show();
                        finishQuiz(true);
                    }
                    return;
                }
                if (answers != null && answers.size() > 0 || leftAnswers != null && leftAnswers.size() > 0) {
                    // Grading starts only after a selection (isAnswered) or on the second press of
                    // the last question.
                    if (isAnswered || isLastAnswered) {
                        if (checkAnswerBtn.getTag() == null) {
                            int isAnswerWrong = 0;
                            String[] correctAnswers = currentQuestion.getCorrectAnswer().split(",");
                            // Each correct pair is "leftID rightID" separated by a space and
                            // compared with each filled answer row. Ungraded quizzes colour rows
                            // green or red; graded ones keep neutral colours. With correct answer
                            // "a x,b y" and rows (b,y) and (a,z), the second row is wrong, and
                            // sorting by left ID then records "z,y".
                            if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair")) { //Matchpair
                                if (answerRows.size() > 0) {
                                    for (int y = 0; y < answerRows.size(); y++) {
                                        for (int z = 0; z < correctAnswers.length; z++) {
                                            String[] match = correctAnswers[z].split(" ");
                                            if (match[0].equalsIgnoreCase(answerRows.get(y).getLeftAnswerID())) {
                                                if (match[1].equalsIgnoreCase(answerRows.get(y).getRightAnswerID())) {
                                                    answerRows.get(y).getLeftView().setBackgroundResource(quizDetails.getEntity().getIsgraded() == 1 ? R.drawable.quiz_option_background_small_left : R.drawable.quiz_correctoption_background_small);
                                                    answerRows.get(y).getRightView().setBackgroundResource(quizDetails.getEntity().getIsgraded() == 1 ? R.drawable.quiz_option_background_small_right : R.drawable.quiz_correctoption_background_small);
                                                } else {
                                                    answerRows.get(y).getLeftView().setBackgroundResource(quizDetails.getEntity().getIsgraded() == 1 ? R.drawable.quiz_option_background_small_left : R.drawable.quiz_wrong_background_small);
                                                    answerRows.get(y).getRightView().setBackgroundResource(quizDetails.getEntity().getIsgraded() == 1 ? R.drawable.quiz_option_background_small_right : R.drawable.quiz_wrong_background_small);
                                                    isAnswerWrong = 1;
                                                }
                                            }
                                        }
                                    }
                                    // Sorting by left ID makes the order of the submitted right
                                    // IDs match the order of the left IDs.
                                    Collections.sort(answerRows, new Comparator<MatchPairRowView>() {
                                        public int compare(MatchPairRowView v1, MatchPairRowView v2) {
                                            return v1.getLeftAnswerID().compareToIgnoreCase(v2.getLeftAnswerID());
                                        }
                                    });
                                    String selectedID = "";
                                    for (int m = 0; m < answerRows.size(); m++) {
                                        selectedID += "," + answerRows.get(m).getRightAnswerID();
                                    }
                                    selectedID = selectedID.substring(1, selectedID.length());
                                    currentQuestion.setSelectedAnswer(selectedID);
                                }
                            } else {
                                boolean isAnswerCorrect = false;
                                // For single choice, the adapter's static selectedIds[0] is the
                                // chosen option's position. The chosen option gets 2 if wrong and
                                // 1 if right, the correct option gets 1, and all others get 0. On
                                // the second press of the last question, the saved pendingIndex is
                                // used and the button switches to FINISH.
                                for (QuizAnswer answer : answers) {
                                    answer.setFirst(false);
                                    if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_mcq") || currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_t_or_f")) {
                                        int index;
                                        if (isLastAnswered) {
                                            index = (pendingIndex == -1) ? Integer.parseInt(QuizOptionAdapter.selectedIds.get(0)) : pendingIndex;
                                            checkAnswerBtn.setText("FINISH");
                                            checkAnswerBtn.setTag("finish");
                                            skipButton.setVisibility(View.GONE);
                                            isAnswered = true;
                                        } else {
                                            index = Integer.parseInt(QuizOptionAdapter.selectedIds.get(0));
                                        }
                                        currentQuestion.setSelectedAnswer(answers.get(index).getAnswerID());
                                        if (answer.getAnswerID().equalsIgnoreCase(currentQuestion.getSelectedAnswer())) {
                                            isAnswerCorrect = false;
                                            if (!correctAnswers[0].equalsIgnoreCase(currentQuestion.getSelectedAnswer())) {
                                                answer.setResult(2);
                                                isAnswerWrong = 1;
                                            } else {
                                                answer.setResult(1);
                                                isAnswerCorrect = true;
                                            }
                                        } else if (answer.getAnswerID().equalsIgnoreCase(correctAnswers[0])) {
                                            answer.setResult(1);
                                        } else {
                                            answer.setResult(0);
                                        }
                                    } else if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_mmcq")) {
                                        String selectedID = "";
                                        for (int j = 0; j < QuizOptionAdapter.selectedIds.size(); j++) {
                                            int index = Integer.parseInt(QuizOptionAdapter.selectedIds.get(j));
                                            selectedID += "," + answers.get(index).getAnswerID();
                                            if (answer.getAnswerID().equalsIgnoreCase(answers.get(index).getAnswerID())) {
                                                boolean isInRight = false;
                                                for (int i = 0; i < correctAnswers.length; i++) {
                                                    if (answer.getAnswerID().equalsIgnoreCase(correctAnswers[i])) {
                                                        isInRight = true;
                                                        break;
                                                    }
                                                }
                                                if (isInRight) {
                                                    isAnswerCorrect = true;
                                                    answer.setResult(1);
                                                    break;
                                                } else {
                                                    answer.setResult(2);
                                                    isAnswerWrong = 1;
                                                    isAnswerCorrect = false;
                                                    break;
                                                }

                                            } else {
                                                for (int i = 0; i < correctAnswers.length; i++) {
                                                    if (answer.getAnswerID().equalsIgnoreCase(correctAnswers[i])) {
                                                        answer.setResult(1);
                                                        break;
                                                    } else {
                                                        answer.setResult(0);
                                                        isAnswerCorrect = false;
                                                    }
                                                }
                                            }
                                        }
                                        selectedID = selectedID.substring(1, selectedID.length());
                                        currentQuestion.setSelectedAnswer(selectedID);
                                    }
                                    // This runs for every option, so the value left from the final
                                    // option in the list is the one that stays.
                                    currentQuestion.setCorrect(isAnswerCorrect);
                                }
                                currentQuestion.setAnswered(true);
                                // The cached record is marked attempted with the selection, the
                                // correct answer and the correctness; the null question argument
                                // leaves the stored text alone.
                                AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(currentIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), null, "", currentQuestion.getSelectedAnswer(), currentQuestion.getCorrectAnswer(), true, isAnswerCorrect);
                                List<QuizAnswer> answerList = new ArrayList<>();
                                // Graded quizzes clear the result colours before the next question
                                // so that correctness is not shown. The last question keeps its
                                // colours.
                                if (quizDetails.getEntity().getIsgraded() == 1 && currentIndex + 1 < links.size()) {
                                    for (QuizAnswer answer : answers) {
                                        answer.setResult(0);
                                        answerList.add(answer);
                                    }
                                    answers = answerList;
                                }
                                if (finishPending) {
                                    finishPending = false;
                                }
                                // The first press on the last question only marks it attempted and
                                // saves the chosen position; the second press takes the
                                // isLastAnswered branch above and turns the button into FINISH.
                                if (currentIndex + 1 == links.size() && !isLastAnswered) {
                                    QuizQuestion quizQuestion = questions.get(currentIndex);
                                    quizQuestion.setSkipped(false);
                                    quizQuestion.setIsattempted(true);
                                    quizNumberAdapter.notifyDataSetChanged();
                                    scrollToQuestion(false);
                                    isLastAnswered = true;
                                    pendingIndex = Integer.parseInt(QuizOptionAdapter.selectedIds.get(0));
                                } else {
                                    isLastAnswered = false;
                                }
                                // The list is rebuilt with the graded results so the colours show.
                                QuizOptionAdapter answerAdapter = new QuizOptionAdapter(QuizPlayer.this, answers, currentQuestion.getQuestionType(), quizDetails);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuizPlayer.this);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(answerAdapter);
                            }
                            saveCurrentQuestion();
                            // Before the last question, a wrong ungraded answer stops at CONTINUE
                            // so the colours can be seen. Otherwise, after 500 ms, the question is
                            // marked attempted and the next one is requested. The jump goes to the
                            // frontier when it is ahead: at index 2 with maxAnsweredIndex 5, the
                            // next index is 5.
                            if (currentIndex < links.size() - 1) {
                                Handler handler = new Handler();
                                final int finalflag = isAnswerWrong;
                                if (finalflag != 0 && quizDetails.getEntity().getIsgraded() != 1) {
                                    checkAnswerBtn.setTag("continue");
                                    checkAnswerBtn.setText("CONTINUE");
                                    return;
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                                                SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                                            } else {
                                                QuizQuestion quizQuestion = questions.get(currentIndex);
                                                quizQuestion.setSkipped(false);
                                                quizQuestion.setIsattempted(true);
                                                quizNumberAdapter.notifyDataSetChanged();
                                                scrollToQuestion(false);
                                                int index = (maxAnsweredIndex > currentIndex + 1) ? maxAnsweredIndex : currentIndex + 1;
                                                currentIndex = index;
                                                requestQuestion(loginName, courseId, quizDetails.getEntityid(), currentIndex, false);
                                            }
                                        }
                                    }, 500);
                                    checkAnswerBtn.setText("LOADING NEXT QUESTION");
                                    checkAnswerBtn.setTag(null);
                                    checkAnswerBtn.setClickable(false);
                                    checkAnswerBtn.setEnabled(false);
                                    skipButton.setEnabled(false);
                                    skipButton.setClickable(false);
                                    if (quizDetails.getEntity().getAllow_skipping() == 1 && quizDetails.getEntity().getIsgraded() == 1) {
                                        skipButton.setVisibility(View.VISIBLE);
                                    } else {
                                        skipButton.setVisibility(View.GONE);
                                    }
                                    // Match rows are cleared now because the next render builds
                                    // new tables.
                                    isNavigating = false;
                                    if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair")) {
                                        optionRows.clear();
                                        answerRows.clear();
                                        optionsTable.removeAllViews();
                                        answersTable.removeAllViews();
                                        matchPairIndex = 0;
                                    }
                                    // submittedCount counts answers with no wrong mark; finishQuiz
                                    // stores it as the number of correct answers.
                                    if (finalflag == 0) {
                                        submittedCount++;
                                    }
                                }
                            } else {
                                // On the last question the button waits for a FINISH press instead
                                // of advancing.
                                checkAnswerBtn.setText("FINISH");
                                checkAnswerBtn.setTag("finish");
                                if (isAnswerWrong == 0) {
                                    submittedCount++;
                                }
                                skipButton.setVisibility(View.GONE);
                            }
                        } else {
                            // CONTINUE does what the delayed step above does, without the delay,
                            // once the user has seen the result.
                            if (checkAnswerBtn.getTag().equals("continue")) {
                                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                                    SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                                } else {
                                    QuizQuestion quizQuestion = questions.get(currentIndex);
                                    quizQuestion.setSkipped(false);
                                    quizQuestion.setIsattempted(true);
                                    quizNumberAdapter.notifyDataSetChanged();
                                    scrollToQuestion(false);
                                    int index = (maxAnsweredIndex > currentIndex + 1) ? maxAnsweredIndex : currentIndex + 1;
                                    currentIndex = index;
                                    requestQuestion(loginName, courseId, quizDetails.getEntityid(), currentIndex, false);
                                    checkAnswerBtn.setText("LOADING NEXT QUESTION");
                                    checkAnswerBtn.setTag(null);
                                    checkAnswerBtn.setClickable(false);
                                    checkAnswerBtn.setEnabled(false);
                                    skipButton.setEnabled(false);
                                    skipButton.setClickable(false);
                                    if (quizDetails.getEntity().getAllow_skipping() == 1 && quizDetails.getEntity().getIsgraded() == 1) {
                                        skipButton.setVisibility(View.VISIBLE);
                                    } else {
                                        skipButton.setVisibility(View.GONE);
                                    }
                                    isNavigating = false;
                                    if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair")) {
                                        optionRows.clear();
                                        answerRows.clear();
                                        optionsTable.removeAllViews();
                                        answersTable.removeAllViews();
                                        matchPairIndex = 0;
                                    }
                                }

                            } else if (checkAnswerBtn.getTag().equals("finish")) {
                                // The static index is reset before finishing so that the next
                                // launch starts at 0; finishQuiz takes its ids from the last link,
                                // not from currentIndex.
                                currentIndex = 0;
                                progressDialog.show();
                                if (isUpdatingAnswer) {
                                    isUpdatingAnswer = false;
                                }
                                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                                    SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                                } else
                                    finishQuiz(false);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Reapplies the stored result to a revisited question. The button shows only at the frontier
     * or in graded quizzes. Match-pair rows are always coloured and their selection is rebuilt as
     * in grading. For single choice, graded quizzes colour only the chosen option, and ungraded
     * ones also colour the correct option. For multiple choice, every option in the stored
     * selection is set to 1.
     */
    private void markAnswers() {
        if (currentIndex == maxAnsweredIndex || quizDetails.getEntity().getIsgraded() == 1) {
            checkAnswerBtn.setVisibility(View.VISIBLE);
        } else {
            checkAnswerBtn.setVisibility(View.GONE);
        }
        String[] correctAnswers = currentQuestion.getCorrectAnswer().split(",");
        if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair")) {
            if (answerRows.size() > 0) {
                for (int y = 0; y < answerRows.size(); y++) {
                    for (int z = 0; z < correctAnswers.length; z++) {
                        String[] match = correctAnswers[z].split(" ");
                        if (match[0].equalsIgnoreCase(answerRows.get(y).getLeftAnswerID())) {
                            if (match[1].equalsIgnoreCase(answerRows.get(y).getRightAnswerID())) {
                                answerRows.get(y).getLeftView().setBackgroundResource(R.drawable.quiz_correctoption_background_small);
                                answerRows.get(y).getRightView().setBackgroundResource(R.drawable.quiz_correctoption_background_small);
                            } else {
                                answerRows.get(y).getLeftView().setBackgroundResource(R.drawable.quiz_wrong_background_small);
                                answerRows.get(y).getRightView().setBackgroundResource(R.drawable.quiz_wrong_background_small);
                            }
                        }
                    }
                }
                Collections.sort(answerRows, new Comparator<MatchPairRowView>() {
                    public int compare(MatchPairRowView v1, MatchPairRowView v2) {
                        return v1.getLeftAnswerID().compareToIgnoreCase(v2.getLeftAnswerID());
                    }
                });
                String selectedID = "";
                for (int n = 0; n < answerRows.size(); n++) {
                    selectedID += "," + answerRows.get(n).getRightAnswerID();
                }
                selectedID = selectedID.substring(1, selectedID.length());
                currentQuestion.setSelectedAnswer(selectedID);
            }
        } else {
            boolean isCorrect = false;
            for (Iterator<QuizAnswer> iterator = answers.iterator(); iterator.hasNext(); ) {
                QuizAnswer answerObj = iterator.next();
                answerObj.setFirst(false);
                if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_mcq") || currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_t_or_f")) {
                    if (answerObj.getAnswerID().equalsIgnoreCase(currentQuestion.getSelectedAnswer())) {
                        if (!correctAnswers[0].equalsIgnoreCase(currentQuestion.getSelectedAnswer())) {
                            answerObj.setResult(2);
                            isCorrect = false;
                            continue;
                        } else {
                            answerObj.setResult(1);
                            isCorrect = true;
                        }
                    } else {
                        if (quizDetails.getEntity().getIsgraded() == 1) {
                            continue;
                        }
                        if (answerObj.getAnswerID().equalsIgnoreCase(correctAnswers[0])) {
                            answerObj.setResult(1);
                        } else {
                            answerObj.setResult(0);
                            continue;
                        }
                    }
                } else if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_mmcq")) {
                    // The selection is read from the questions list, where saveCurrentQuestion
                    // kept it, because the rebuilt currentQuestion comes from the cache.
                    String[] selected = questions.get(currentIndex).getSelectedAnswer().split(",");
                    boolean isFound = false;
                    if (selected.length > 0) {
                        for (int m = 0; m < selected.length; m++) {
                            if (answerObj.getAnswerID().equalsIgnoreCase(selected[m])) {
                                isFound = true;
                                break;
                            }
                        }
                    }
                    if (isFound) {
                        answerObj.setResult(1);
                        isCorrect = true;
                    }
                }
            }
            // isCorrect ends true if the last chosen option matched, or, for multiple choice, if
            // any option was in the selection.
            currentQuestion.setCorrect(isCorrect);
            QuizOptionAdapter answerAdapter = new QuizOptionAdapter(QuizPlayer.this, answers, currentQuestion.getQuestionType(), quizDetails);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuizPlayer.this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(answerAdapter);
            recyclerView.invalidate();
        }
    }

    /**
     * Copies the parsed or answered content into questions[currentIndex]. The attempted and
     * skipped flags are not copied, so those set by the listeners and parseQuestion stay as they
     * are.
     */
    private void saveCurrentQuestion() {
        QuizQuestion question = questions.get(currentIndex);
        question.setQuestion(currentQuestion.getQuestion());
        question.setQuestionType(currentQuestion.getQuestionType());
        question.setAnswer(currentQuestion.getAnswer());
        question.setAnswerJson(currentQuestion.getAnswerJson());
        question.setAnswered(currentQuestion.isAnswered());
        question.setCorrect(currentQuestion.isCorrect());
        question.setCorrectAnswer(currentQuestion.getCorrectAnswer());
        question.setSelectedAnswer(currentQuestion.getSelectedAnswer());
        question.setLeftanswers(currentQuestion.getLeftanswers());
        question.setRightanswers(currentQuestion.getRightanswers());
    }

    /**
     * Jumps to a question from the number strip, with guards. During an update, a dialog blocks
     * the jump unless the revisited question is still skipped and unanswered. In ungraded quizzes,
     * a pending CONTINUE or FINISH tag blocks it with a toast.
     */
    public void moveToQuestion(int index) {
        if (isUpdatingAnswer) {
            if (questions.get(updateIndex) != null && (!questions.get(updateIndex).isSkipped() || isAnswered)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuizPlayer.this);
                builder.setTitle("Quiz Updated..!");
                builder.setCancelable(false);
                builder.setMessage("Answer is updated, kindly click on below button's to go ahead!");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
        } else if (quizDetails.getEntity().getIsgraded() == 0 && checkAnswerBtn.getTag() != null) {
            Toast.makeText(this, "Answer is updated, kindly click on below button's to go ahead!", Toast.LENGTH_LONG).show();
            return;
        }
        showQuestion(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getMaxAnsweredIndex() {
        return maxAnsweredIndex;
    }

    /**
     * The stored user JSON must hold an integer "ID". If reading or parsing fails, userId and
     * loginName stay null and are sent as they are.
     */
    public void loadUserData() {
        try {
            String userData = SharedPreferencesUtil.readPreferences(QuizPlayer.this, AppConstants.USER_DATA, "");
            JSONObject userObject = new JSONObject(userData);
            userId = String.valueOf(userObject.getInt("ID"));
            loginName = SMUDEUtils.getLoginName(this);

        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Opens question index for review or re-answering. updateIndex is set so that a later submit
     * or skip targets it, and isLoadingQuestion tells skipListener that this came from navigation.
     * The stored left and right lists are restored before loadQuestion so match rows can be
     * rebuilt. Questions before the frontier get the label UPDATE.
     */
    private void showQuestion(int index) {
        currentIndex = index;
        updateIndex = index;
        isLoadingQuestion = true;
        quizNumberAdapter.notifyDataSetChanged();
        scrollToQuestion(false);
        if (optionRows != null && answerRows != null) {
            optionRows.clear();
            answerRows.clear();
        }
        if (optionsTable != null && answersTable != null) {
            optionsTable.removeAllViews();
            answersTable.removeAllViews();
        }
        matchPairIndex = 0;
        leftAnswers = questions.get(currentIndex).getLeftanswers();
        rightAnswers = questions.get(currentIndex).getRightanswers();
        loadQuestion(currentIndex + 1);
        checkAnswerBtn.setText((currentIndex < maxAnsweredIndex) ? "UPDATE" : "NEXT");
        checkAnswerBtn.setTag(null);
        // An answered last question goes straight to the second-press state, so the next press
        // offers FINISH.
        if (questions.get(currentIndex) != null && questions.get(currentIndex).isAnswered() && (currentIndex + 1) == links.size()) {
            isLastAnswered = true;
        }
    }

    /**
     * Posts the finish request, carrying the current question's answer unless this is a final
     * submit. btnFlag is 4 normally and 5 when the last question was skipped or the quiz completed
     * itself. On success it stores submittedCount, opens the challenge, tournament or plain score
     * screen with the raw result, and finishes. A four-character reply is handled as an error
     * code, as in handleQuestionXml.
     */
    public void finishQuiz(boolean isAutoCompleted) {
        try {
            if (FeatureFlags.trackLearnEvents) {
                SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_QUIZ, courseId, "finishQuizClickAction");
            }
            String url = ApiUrlProvider.getBaseUrl() + "/?q=mulnqti/MulnQtiService/finishAssessment";
            // Once anything has been answered, the node and version come from the last link,
            // because the finish request carries the last item's answer.
            if (maxAnsweredIndex > 0) {
                String[] eachAttempt = links.get(links.size() - 1).split("/");
                nodeId = eachAttempt[4];
                versionId = eachAttempt[5];
            }
            // A pending skip-finish takes priority over the caller's flag. The flag is cleared
            // now, and the computed value is captured so a retry after a token refresh sends the
            // same kind of submit.
            final boolean finalSubmit = (finishPending) ? finishPending : isAutoCompleted;
            finishPending = false;
            ApiRequest<String> stringRequest = new PostStringRequest(1, url,
                    new ResponseCallbacks.ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                if (response.contains("invalid_grant")) {
                                    if (SMUDEUtils.updateToken()) {
                                        finishQuiz(finalSubmit);
                                    } else {
                                        SMUDEUtils.logout(QuizPlayer.this);
                                    }
                                } else {
                                    if (response.isEmpty() || response.trim().toString().length() != 4) {
                                        resultData = response;
                                        quizDetails.setCorrectAnswers(submittedCount);
                                        progressDialog.dismiss();
                                        if (QuizTitlePage.isChallengeMode) {
                                            Intent intent = new Intent(QuizPlayer.this, ScoreSheetChallenge.class);
                                            intent.putExtra("Result", resultData);
                                            intent.putExtra("QuizDetail", quizDetails);
                                            intent.putExtra("Person", opponent);
                                            startActivity(intent);
                                        } else if (isTournament) {
                                            Intent intent = new Intent(QuizPlayer.this, TournamentScoreQuizActivity.class);
                                            intent.putExtra("Result", resultData);
                                            intent.putExtra("QuizDetail", quizDetails);
                                            intent.putExtra("isTournament", true);
                                            intent.putExtra("responseTour", tourResponse);
                                            intent.putExtra("courseName", tourQuizName);
                                            intent.putExtra("sectionName", tourSectionName);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(QuizPlayer.this, ScoreSheetActivity.class);
                                            intent.putExtra("Result", resultData);
                                            intent.putExtra("QuizDetail", quizDetails);
                                            startActivity(intent);
                                        }
                                        finish();
                                    } else {
                                        try {
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            String code = response.trim().toString();
                                            String errorString = SharedPreferencesUtil.readPreferences(QuizPlayer.this, AppConstants.QUIZ_ERROR_MESSAGES, null);
                                            JSONObject errorObject = new JSONObject(errorString);
                                            if (errorObject.has(code)) {
                                                String errorMessage = (code.equalsIgnoreCase("2005")) ? Jsoup.parse(errorObject.getString(code).toString()).text() : errorObject.getString(code);
                                                QuizPlayer.this.setTheme(R.style.CustomAlertDialog);
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(QuizPlayer.this);
                                                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                                dialog.setCancelable(false);
                                                dialog.setTitle("Oops").setMessage(errorMessage).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int position) {
                                                        finish();
                                                    }
                                                });
                                                AlertDialog alert = dialog.create();
                                                alert.show();

                                            } else {
                                                Toast.makeText(QuizPlayer.this, "Error Occurred", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            SMUDEUtils.printStack(e);
                                            Toast.makeText(QuizPlayer.this, "Error Occurred", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                SMUDEUtils.showSnackbar(getRootView(), "Error!!", getResources().getString(R.string.error_server_down_toast));
                            }
                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    progressDialog.dismiss();

                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", getResources().getString(R.string.error_server_down_toast));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> params = new HashMap<>();
                    params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    params.put("Application-Type", "application/ema");
                    if (FeatureFlags.sendAuthTokens) {
                        params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    try {
                        endTime = SMUDEUtils.getMysqlTimeStamp();
                        int seconds = SMUDEUtils.getTimeDiffinSeconds(startTime, endTime);
                        params.put("timeSpent", "" + seconds);
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                        params.put("timeSpent", "" + (1));
                    }
                    params.put("responseToken", ApiConstants.Quiz_KEY);
                    params.put("device", "mobile");
                    params.put("pId", userId);
                    params.put("rId", responseId);
                    params.put("eId", elementId);
                    params.put("cId", classId);
                    params.put("nId", nodeId);
                    params.put("vId", versionId);
                    // The type decides the interaction kind: match-pair questions send
                    // matchInteraction and all others choiceInteraction.
                    params.put("interactionType", currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair") ? "matchInteraction" : "choiceInteraction");
                    String ansVal = "";
                    if (!finalSubmit) {
                        if (currentQuestion.getSelectedAnswer() != null) {
                            if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair") || currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_mmcq")) {
                                if (currentQuestion.getSelectedAnswer() != null) {
                                    String[] splitAnswer = currentQuestion.getSelectedAnswer().split(",");
                                    for (int i = 0; i < splitAnswer.length; i++)
                                        params.put("ans[" + i + "]", splitAnswer[i]);
                                } else {
                                    params.put("ans", ansVal);
                                }

                            } else {
                                if (currentQuestion.getSelectedAnswer() != null)
                                    ansVal = currentQuestion.getSelectedAnswer();
                                params.put("ans", ansVal);
                            }

                        } else {
                            params.put("ans", ansVal);
                        }

                    } else {
                        params.put("ans", ansVal);
                    }
                    params.put("btnFlag", (!finalSubmit) ? "4" : "5");
                    params.put("cerbroData", QuizPlayer.getCerbroData());
                    // The challenge fields are sent only in challenge mode, and returnType asks
                    // for a JSON result that is passed as is to the score screen.
                    params.put("entityid", quizDetails.getEntityid());
                    if (QuizTitlePage.isChallengeMode) {
                        params.put("challengeMode", "1");
                        params.put("opponentDetails", opponent);
                    }
                    params.put("returnType", "JSON");
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RequestRetryPolicy(20 * 1000, 1, 1.0f));
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(stringRequest, QuizPlayer.class.getSimpleName());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
            Toast.makeText(QuizPlayer.this, "Oops Something went wrong. Please try the quiz again!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ends a timed quiz. If the screen is already finishing, nothing happens. Otherwise any
     * running countdown and alarm are stopped, the saved start is cleared, and a dialog that
     * cannot be cancelled is shown. Its button takes the response, element and class ids from the
     * current link and the node and version from the quiz entity, then finishes the quiz. It does
     * nothing when the link has too few segments.
     */
    private void showTimeUpDialog() {
        if (!this.isFinishing()) {
            if (timerState == TimerState.RUNNING) {
                countDownTimer.cancel();
                cancelAlarm();
            }
            SharedPreferencesUtil.savePreferencesInt(this, "countdown_timer", 0);
            AlertDialog.Builder quiz_completed = new AlertDialog.Builder(this);
            quiz_completed.setTitle("Quiz Completed ...");
            timerTv.setVisibility(View.INVISIBLE);
            quiz_completed.setCancelable(false);
            quiz_completed.setMessage("Maximum time for this quiz is over or quiz cut-off time is passed!!");
            quiz_completed.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String[] eachQuestion = links.get(currentIndex).split("/");
                    if (eachQuestion.length >= 8) {
                        responseId = eachQuestion[6];
                        classId = eachQuestion[8];
                        elementId = eachQuestion[7];
                        nodeId = quizDetails.getEntity().getQuizNid() + "";
                        versionId = quizDetails.getEntity().getQuizVid() + "";
                        finishQuiz(false);
                    }
                }

            });

            quiz_completed.show();
        }
    }

    /**
     * Rebuilds the same PendingIntent as scheduleAlarm so that AlarmManager can match and cancel
     * it.
     */
    public void cancelAlarm() {
        Intent intent = new Intent(QuizPlayer.this, CountdownAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    private void onPermissionsReady() {

    }

    public boolean isCurrentCorrect() {
        return currentQuestion.isCorrect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Skips the current question. Before the last one, the question is marked skipped and
     * attempted with an empty selection, and a skip request is sent: through the update path when
     * the skip targets an earlier question opened from the strip, or to the next index otherwise.
     * On the last question nothing is sent; finishPending is set and the button becomes FINISH.
     */
    private View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title), SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
            } else {
                if (currentIndex < links.size() - 1) {
                    QuizQuestion quizQuestion = questions.get(currentIndex);
                    quizQuestion.setSkipped(true);
                    quizQuestion.setIsattempted(true);
                    quizQuestion.setSelectedAnswer("");
                    quizQuestion.setAnswered(false);

                    // A question opened from the strip and below the frontier is skipped through
                    // the update path, whose reply returns the view to the frontier.
                    if (updateIndex < maxAnsweredIndex && isLoadingQuestion) {
                        AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(updateIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), null, "", "", currentQuestion.getCorrectAnswer(), false, false);
                        currentIndex = currentIndex + 1;
                        isUpdatingAnswer = true;
                        requestQuestion(loginName, courseId, quizDetails.getEntityid(), updateIndex, true);
                    } else {
                        quizNumberAdapter.notifyDataSetChanged();
                        scrollToQuestion(false);
                        AttachmentRepository.getInstance(QuizPlayer.this).saveAnnouncementRecordAlt(currentIndex + 1, currentQuestion.getQuestionLink(), currentQuestion.getQuestionType(), null, "", "", currentQuestion.getCorrectAnswer(), false, false);
                        // As with answering, the next index is the frontier when that is ahead.
                        // Reaching past the frontier ends any update mode.
                        int index = (maxAnsweredIndex > currentIndex + 1) ? maxAnsweredIndex : currentIndex + 1;
                        currentIndex = index;
                        if (index > maxAnsweredIndex) {
                            isUpdatingAnswer = false;
                        }
                        requestQuestion(loginName, courseId, quizDetails.getEntityid(), currentIndex, true);
                    }
                    if (currentQuestion.getQuestionType().equalsIgnoreCase("quiz_type_match_pair")) {
                        optionRows.clear();
                        answerRows.clear();
                        optionsTable.removeAllViews();
                        answersTable.removeAllViews();
                        matchPairIndex = 0;
                    }
                } else {
                    finishPending = true;
                    QuizQuestion quizQuestion = questions.get(currentIndex);
                    quizQuestion.setSkipped(true);
                    quizQuestion.setIsattempted(true);
                    quizQuestion.setSelectedAnswer("");
                    quizQuestion.setAnswered(false);
                    quizNumberAdapter.notifyDataSetChanged();
                    scrollToQuestion(false);
                    skipButton.setVisibility(View.GONE);
                    checkAnswerBtn.setText("FINISH");
                    checkAnswerBtn.setTag("finish");
                    isAnswered = true;
                }
            }
        }
    };

    /**
     * Loads an inline question image for getDrawable. args[0] is the URL and args[1] is the
     * placeholder LevelListDrawable. The download runs in the background. When it succeeds, the
     * bitmap becomes level 1 and the question text is set again so the TextView measures the new
     * size. If the download fails, the empty placeholder stays.
     */
    public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Log.d(logTag, "doInBackground " + source);
            try {
                InputStream is = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    // The stream is closed in finally, so it is closed even when decoding throws.
                    is.close();
                }
            } catch (FileNotFoundException e) {
                SMUDEUtils.printStack(e);
                return null;
            } catch (MalformedURLException e) {
                SMUDEUtils.printStack(e);
                return null;
            } catch (IOException e) {
                SMUDEUtils.printStack(e);
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            Log.d(logTag, "onPostExecute drawable " + mDrawable);
            Log.d(logTag, "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                CharSequence t = questionTv.getText();
                questionTv.setText(t);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (quizDetails.getEntity().getIsgraded() == 1 && timeLimit > 0) {
            timerTv.setVisibility(View.VISIBLE);
            restoreTimer();
            updateTimerText();
            cancelAlarm();
            if (timerState == TimerState.STOPPED && !timeExpired) {
                SharedPreferencesUtil.savePreferencesInt(this, "countdown_timer", (int) getCurrentTimeSeconds());
                startCountdown();
                timerState = TimerState.RUNNING;
            }
        } else {
            timerTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quizDetails.getEntity().getIsgraded() == 1) {
            if (timerState == TimerState.RUNNING) {
                countDownTimer.cancel();
                cancelAlarm();
            }
            SharedPreferencesUtil.savePreferencesInt(this, "countdown_timer", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (quizDetails.getEntity().getIsgraded() == 1 && timerState == TimerState.RUNNING) {
            countDownTimer.cancel();
            scheduleAlarm();
        }

    }

    public void scheduleAlarm() {
        // fires when the saved start time (seconds) plus the time limit is reached
        int savedTime = SharedPreferencesUtil.readPreferencesInt(this, "countdown_timer", 0) + timeLimit;
        // The alarm time is wall-clock milliseconds: a start of 1000 s plus a 600 s limit gives
        // 1600000. setAlarmClock is used from Lollipop on, and RTC_WAKEUP before that.
        // FLAG_CANCEL_CURRENT replaces any earlier alarm made with the same intent.
        long firstTime = (long) savedTime * 1000;
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(QuizPlayer.this, CountdownAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(QuizPlayer.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarm.setAlarmClock(new AlarmManager.AlarmClockInfo(firstTime, pendingIntent), pendingIntent);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currentIndex = 0;
    }

    @Override
    public void onLoad() {
        List<QuizAnswer> list = new ArrayList<>(4);
        for (int i = 4; i < 8; i++) {
            QuizAnswer answerObj = new QuizAnswer();
            answerObj.setAnswer("" + i);
            answerObj.setFirst(true);
            answerObj.setResult(0);
            list.add(answerObj);
        }
    }

    @Override
    public void onLoadMessage(String s) {

    }

    @Override
    public Drawable getDrawable(String url) {
        LevelListDrawable lld = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.clear_24);
        lld.addLevel(0, 0, empty);
        lld.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        new LoadImageTask().execute(url, lld);
        return lld;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getY() - e2.getY() > 50.0F) {
            return true;
        }
        if (e2.getY() - e1.getY() > 50.0F) {
            return true;
        }
        if (e1.getX() - e2.getX() > 50.0F) {
            if (currentIndex < maxAnsweredIndex && currentIndex < links.size() - 1) {
                quizNumberAdapter.notifyDataSetChanged();
                scrollToQuestion(false);
                currentIndex = getCurrentIndex() + 1;
                loadQuestion(currentIndex + 1);
            }
        } else if (e2.getX() - e1.getX() > 50.0F) {
            if (currentIndex > 0) {
                quizNumberAdapter.notifyDataSetChanged();
                scrollToQuestion(true);
                currentIndex = getCurrentIndex() - 1;
                loadQuestion(currentIndex + 1);
            }

        }
        return true;
    }

    /**
     * The tag of the clicked cell is its row index. That cell is hidden in the upper table and its
     * text and ID go into answer row matchPairIndex. Clicks alternate: the first fills the row's
     * left cell and the second fills its right cell and moves to the next row. Either side of the
     * choices may fill either cell.
     */
    public void onMatchItemClicked(boolean isLeft, View v) {
        int i = Integer.parseInt(v.getTag().toString());
        MatchPairRowView hideRow = optionRows.get(i);
        if (isLeft) {
            hideRow.getLeftLayout().setVisibility(View.INVISIBLE);
        } else {
            hideRow.getRightLayout().setVisibility(View.INVISIBLE);
        }
        if (!leftPairSelected) {
            answerRows.get(matchPairIndex).getLeftLayout().setVisibility(View.VISIBLE);
            answerRows.get(matchPairIndex).getLeftView().setBackgroundResource(R.drawable.quiz_selectoption_background_small);
            if (isLeft) {
                answerRows.get(matchPairIndex).getLeftView().setText(optionRows.get(i).getLeftView().getText());
                answerRows.get(matchPairIndex).setLeftAnswer(optionRows.get(i).getLeftAnswer());
                answerRows.get(matchPairIndex).setLeftAnswerID(optionRows.get(i).getLeftAnswerID());
            } else {
                answerRows.get(matchPairIndex).getLeftView().setText(optionRows.get(i).getRightView().getText());
                answerRows.get(matchPairIndex).setLeftAnswer(optionRows.get(i).getRightAnswer());
                answerRows.get(matchPairIndex).setLeftAnswerID(optionRows.get(i).getRightAnswerID());
            }
            leftPairSelected = true;
        } else {
            answerRows.get(matchPairIndex).getRightLayout().setVisibility(View.VISIBLE);
            answerRows.get(matchPairIndex).getRightView().setBackgroundResource(R.drawable.quiz_selectoption_background_small);
            if (isLeft) {
                answerRows.get(matchPairIndex).getRightView().setText(optionRows.get(i).getLeftView().getText());
                answerRows.get(matchPairIndex).setRightAnswer(optionRows.get(i).getLeftAnswer());
                answerRows.get(matchPairIndex).setRightAnswerID(optionRows.get(i).getLeftAnswerID());
            } else {
                answerRows.get(matchPairIndex).getRightView().setText(optionRows.get(i).getRightView().getText());
                answerRows.get(matchPairIndex).setRightAnswer(optionRows.get(i).getRightAnswer());
                answerRows.get(matchPairIndex).setRightAnswerID(optionRows.get(i).getRightAnswerID());
            }
            matchPairIndex++;
            leftPairSelected = false;
        }
    }


    /**
     * Builds count rows for one table, replacing that side's row list. Row j holds leftAnswers[j]
     * and rightAnswers[j] and is tagged j so a click can find it. The lower answer rows start with
     * both cells hidden. The upper option rows are clickable, and each click sets isAnswered
     * before filling a cell.
     */
    public void buildMatchRows(int count, boolean isRightSide) {
        if (isRightSide) {
            answerRows = new ArrayList<>();
        } else {
            optionRows = new ArrayList<>();
        }
        for (int j = 0; j < count; j++) {
            MatchPairRowView rowObj = new MatchPairRowView();
            TableRow tableRow = new TableRow(this);
            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRowParams.setMargins(5, 5, 5, 5);
            tableRow.setLayoutParams(tableRowParams);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_match_pair_item, null);
            LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.linearLayout_leftPair);
            LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.linearLayout_rightPair);
            TextView leftPair = (TextView) view.findViewById(R.id.textView_leftPair);
            TextView rightPair = (TextView) view.findViewById(R.id.textView_rightPair);
            leftPair.setText(leftAnswers.get(j).getAnswer());
            rightPair.setText(rightAnswers.get(j).getAnswer());
            leftLayout.setTag(j);
            rightLayout.setTag(j);
            leftPair.setTag(j);
            rightPair.setTag(j);
            rowObj.setLeftLayout(leftLayout);
            rowObj.setRightLayout(rightLayout);
            rowObj.setLeftView(leftPair);
            rowObj.setRightView(rightPair);
            rowObj.setLeftAnswer(leftAnswers.get(j).getAnswer());
            rowObj.setLeftAnswerID(leftAnswers.get(j).getAnswerID());
            rowObj.setRightAnswer(rightAnswers.get(j).getAnswer());
            rowObj.setRightAnswerID(rightAnswers.get(j).getAnswerID());
            tableRow.addView(view);
            if (isRightSide) {
                answerRows.add(rowObj);
                answersTable.addView(tableRow);
                leftLayout.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
            } else {
                optionRows.add(rowObj);
                leftPair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAnswered = true;
                        onMatchItemClicked(true, v);
                    }
                });
                rightPair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAnswered = true;
                        onMatchItemClicked(false, v);
                    }
                });
                optionsTable.addView(tableRow);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) { //constant value for set permission request
            boolean isGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                new Runnable() {
                    public void run() {
                        onPermissionsReady();
                    }
                }.run();
            } else {
                new Runnable() {
                    public void run() {
                        Toast.makeText(QuizPlayer.this, R.string.permissions_denied_exit, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }.run();
            }
        }
    }

    public class MyCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder holder;
        private Camera camera;

        protected MyCameraSurfaceView() {
            super(null);
        }

        /**
         * Stops the preview, attaches the holder and restarts it. Each failure is logged
         * separately, so a failed stop does not prevent the restart.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Check surface is created, do nothing if there is no preview.
            if (this.holder.getSurface() == null) return;
            // Stops the camera, configures the preview display and starts the camera.
            try {
                camera.stopPreview();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                SMUDEUtils.printStack(e);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {

        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * RUNNING means a countdown is active in this screen. STOPPED covers both before the start and
     * after the end; timeExpired tells these two apart.
     */
    public enum TimerState {STOPPED, RUNNING}

    /**
     * Returns the value stored by the last assessment reply; finishQuiz sends it as the
     * "cerbroData" parameter.
     */
    public static String getCerbroData() {
        return cerbroData;
    }

}
