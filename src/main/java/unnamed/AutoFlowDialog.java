/*
 * Counts down about five seconds on a circular bar, then opens the course element after contentId:
 * a video player for a video, a quiz player after an encrypted network request for a quiz, or the
 * summary-card screen for a summary stack. getViewReferences resolves currentElement and
 * nextElement when the view is built, so setContentId must be called before that. The end of the
 * countdown, or a tap on the progress card, calls startFlow; the skip button sends nextElement
 * through the quiz request instead. When the topic has new study material, startFlow first starts
 * the module downloads and waits, through downloadReceiver and statusMap, until every element
 * reports completion.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.activities.QuizPlayer;
import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.activities.YouTubeVideoPlayerActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.QuizDetails;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.google.gson.Gson;
import com.natasa.progressviews.CircleProgressBar;

import java.util.HashMap;
import java.util.Map;

import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

/**
 * Dialog that counts down and then opens the next element of the course.
 */
public class AutoFlowDialog extends aa implements View.OnClickListener {

    /**
     * getInstance creates this on its first call and returns the same object afterwards, so fields
     * such as dismissed and statusMap carry over between showings unless something resets them.
     */
    public static AutoFlowDialog instance;

    public CircleProgressBar progressBar;
    public TextView progressText;
    public TextView headerText;
    public TextView nextItemText;
    public ProgressDialog progressDialog;
    public Button skipButton;
    public Button dismissButton;
    public String loginName;
    /**
     * Stored by onAttach(Activity); launches use it, and several paths check it for null before
     * touching progressDialog.
     */
    public Activity activity;
    public Context context;

    /**
     * Id of the element the user came from; getViewReferences derives both elementId and
     * nextElement from it.
     */
    public String contentId;
    public String elementId;

    public QuizDetails quizDetails;

    /**
     * Maps element id to 0 while its download is pending and 1 once downloadReceiver sees it
     * complete; only ids present here count toward areAllElementsDone.
     */
    public HashMap<String,Integer> statusMap = new HashMap<>();

    public CourseBookResponse.Modules.Elements currentElement = null;
    public CourseBookResponse.Modules.Elements nextElement = null;

    /**
     * Set true by onDismiss and onDestroy and reset by getViewReferences; it ends the countdown
     * loop early and stops startFlow or dispatch from firing.
     */
    public boolean dismissed = false;

    public FrameLayout progressLayout = null;

    public String communityName;
    public String communityId;
    public String communityCode;

    public static AutoFlowDialog getInstance() {
        if (instance==null) {
            instance = new AutoFlowDialog();
        }
        return instance;
    }

    public AutoFlowDialog() {
        // Required empty public constructor
    }

    /**
     * True while the countdown runs. Skip and card taps clear it so that onPostExecute does not
     * call startFlow a second time, and onPause calls b() only while it is set.
     */
    public boolean progressRunning = false;

    /**
     * Allows one re-request after a token refresh; it is cleared again on the next usable or
     * failed response.
     */
    private boolean quizRetried = false;

    /**
     * Posts an encrypted element request for the quiz, decrypts the reply, and either retries once
     * after a token refresh, shows a toast, or hands the JSON to parseQuizDetails, which launches
     * the player. A null element does nothing at all.
     */
    public void fetchQuizElement(final CourseBookResponse.Modules.Elements element) {
        {

            loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());

            // Read on every call so that parseQuizDetails can copy communityCode and communityName
            // into the quiz it builds.
            communityId = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), "CommunityID", "");
            communityName = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), "CommunityName", "");
            communityCode = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), "CommunityCode", "");

            if (element != null) {
                // ProgressDialog to sHow progress
                if (activity != null
                        && progressDialog != null
                        && !progressDialog.isShowing())
                    progressDialog.show();

                try {
                    // One decryptor is captured by both getBody and onResponse, so the request and
                    // its reply use the same key taken from getApikey at call time.
                    final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

                    JSONObject details = new JSONObject();

                    details.put("loginname", loginName);
                    details.put("communityid", communityId);
                    details.put("learningelementid", element.getID());
                    details.put("activities", "quiz");
                    details.put("channel", "EMACBV2");
                    details.put("contents", "channel");
                    details.put("sourcetype", "ANDROID");
                    // The plain JSON is built once; getBody encrypts it each time the request asks
                    // for its body.
                    final String body = details.toString();

                    String url = ApiUrlProvider.elementUrl() + "/v4/Student/Community/CommunityPlan/Element.json";
                    // 1 is the POST method
                    pg<String> courseRequest = new jh
                            (1, url,
                                    new rg.b<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            String contents = null;
                                            try {
                                                contents = decryptor.decrypt(response);
                                                Log.d("Response", "onSuccess: " + contents);
                                                // Example: a first reply of "[]" with updateToken
                                                // returning true sets quizRetried and calls this
                                                // method again; if the second reply is also "[]",
                                                // the flag is cleared and progress is hidden without
                                                // a third request. If updateToken returns false, the
                                                // user is logged out instead.
                                                if (contents.contains("invalid_grant") || contents.equalsIgnoreCase("[]")) {
                                                    if (quizRetried) {
                                                        quizRetried = false;
                                                        if (progressDialog != null)
                                                            progressDialog.dismiss();
                                                    } else if (SMUDEUtils.updateToken()) {
                                                        quizRetried = true;
                                                        fetchQuizElement(element);
                                                    } else
                                                        SMUDEUtils.logout(activity);
                                                    return;
                                                }
                                                // Cleared after any usable reply so that a later
                                                // fetch gets its own retry.
                                                quizRetried = false;
                                                // The check is case-sensitive: a reply containing
                                                // "error" but also "ID" is still parsed as a quiz.
                                                if (contents.contains("error")&& (!contents.contains("ID"))) {
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                    Toast.makeText(activity, "Oops this Quiz is not available on Mobile, Select Other Chapters",
                                                            Toast.LENGTH_LONG).show();
                                                } else {

                                                    parseQuizDetails(contents);

                                                }
                                            }catch (Exception e){

                                                // Catches decrypt and parse failures, including a
                                                // null contents, which makes the contains call
                                                // throw; progress is hidden and no toast is shown.
                                                SMUDEUtils.printStack(e);

                                                Log.e("SigninActivity", "Error :: " + e);
                                                if (progressDialog != null)
                                                    progressDialog.dismiss();

                                            }

                                        }
                                    }, new rg.a() {
                                @Override
                                public void onErrorResponse(wg error) {

                                    // A network error only hides progress; quizRetried is left as
                                    // it was and the dialog stays open.
                                    if (activity != null
                                            && progressDialog != null
                                            && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                }
                            }) {


                        @Override
                        public byte[] getBody() throws eg {
                            // If encryption throws or returns null, bytes stays null and that is
                            // what the request receives as its body.
                            byte[] bytes = null;
                            try {
                                String encryptedOutput = decryptor.encrypt(body);
                                if (encryptedOutput != null)
                                    bytes = encryptedOutput.getBytes("utf-8");
                            }catch (Exception e){

                            }

                            return bytes;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws eg {
                            Map<String, String> params = new HashMap<>();
                            params.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                            params.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                            params.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                            // The token headers are added only when FeatureFlags.tokenAuthEnabled
                            // is set.
                            if (FeatureFlags.tokenAuthEnabled) {
                                params.put("access_token", ApiConstants.ACCESSTOKENVAL);
                                params.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                            }
                            return params;
                        }
                    };
                    courseRequest.setRetryPolicy(new hg(20000, 1, 1f));
                    // Queue the request with this screen's tag
                    SMUDEApp.getSharedInstance().addToRequestQueueWithTag(courseRequest, QuizTitlePage.class.getSimpleName());
                }
                catch(Exception ignored){}
            }
        }
    }

    /**
     * Does nothing when getVideoID yields an empty id, so the dialog stays open; otherwise it
     * stamps the element's sync time, starts the player with the element and topic ids, and
     * finishes the host activity.
     */
    public final void playVideoElement(String videoURL, CourseBookResponse.Modules.Elements element){

        String youtubeID = SMUDEUtils.getVideoID(videoURL);

        if (!youtubeID.equals("")) {
            AttachmentRepository.getInstance(activity).updateElementSyncStatus(element.getID(), SMUDEUtils.getDateTime());
            Intent intent = new Intent(activity, YouTubeVideoPlayerActivity.class);
            intent.putExtra("IsStudyMaterial", "1");
            intent.putExtra("Element_ID", element.getID());
            intent.putExtra("VIDEOURL", youtubeID);
            intent.putExtra("current_coursetopic_id", element.getcourseTopicID());
            intent.putExtra("current_element_id", element.getID());
            intent.putExtra("moduleID", element.getModuleid());
            intent.putExtra("communityID", element.getCommunityid());
            activity.startActivity(intent);
            activity.finish();
            b();
        }

    }

    /**
     * Acts only when the repository has cards for the element's topic; otherwise nothing happens
     * and any showing progress stays up. A null topic result throws, and the catch calls b().
     */
    public final void openSummaryStack(CourseBookResponse.Modules.Elements element){

        try {

            CourseBookResponse.Modules.CourseTopics result = AttachmentRepository.getInstance(activity).getCourseTopic(element.getcourseTopicID());

            if (AttachmentRepository.getInstance(activity).hasCardForTopic(result.getID())) {

                AttachmentRepository.getInstance(activity).updateElementSyncStatus(element.getID(), SMUDEUtils.getDateTime());

                // When the host already shows summary cards, it is reconfigured in place and
                // DownloadTracker saves the topic and module, instead of starting a new activity.
                if (activity instanceof SummaryCardsActivity) {
                    ((SummaryCardsActivity) activity).setTopicId(element.getcourseTopicID());
                    ((SummaryCardsActivity) activity).setModuleId(element.getModuleid());
                    ((SummaryCardsActivity) activity).setItemClicked(1);
                    ((SummaryCardsActivity) activity).setupViews();
                    ((SummaryCardsActivity) activity).showProgressViews();
                    ((SummaryCardsActivity) activity).resumeVideoFragment();
                    DownloadTracker tracker = DownloadTracker.getInstance();
                    tracker.setCourseTopicId(element.getcourseTopicID());
                    tracker.setModuleId(element.getModuleid());
                    tracker.save();

                    Handler handler = new Handler();
                    // The Handler is bound to the calling thread's looper; after 1000 ms the
                    // runnable casts activity again, so activity must still be that
                    // SummaryCardsActivity when it runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog!=null)
                            progressDialog.dismiss();
                            ((SummaryCardsActivity) activity).dismissLoading();
                            SummaryCardFragment.getInstance().reloadCards();
                        }
                    }, 1000);

                } else {
                    // Otherwise a new SummaryCardsActivity is started with the topic, module and
                    // item_clicked 1, and the host is finished.
                    Bundle bundle = new Bundle();
                    bundle.putString("content_topic_id", result.getID());
                    bundle.putString("module_id", result.getModuleID());
                    bundle.putInt("item_clicked", 1);

                    Intent intent = new Intent(activity, SummaryCardsActivity.class);
                    intent.putExtras(bundle);
                    activity.finish();
                    activity.startActivity(intent);
                }

                // Runs on both paths right away, so b() is called before the delayed card reload
                // fires.
                if (activity != null ){
                    if (progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                    b();
                }

            }

        }catch (Exception e){
            Logger.d("SMUDE","Autoflow Exception:"+e);
            b();
        }

    }

    /**
     * Seeds statusMap with every element that getElementProgress returns for the module, starts
     * their downloads and shows progress; downloadReceiver later marks each one done. If the
     * module yields no elements, the map stays empty and no broadcast can be tracked.
     */
    public void loadElementStatuses(String moduleId){

        MazeLoader mazeLoader = new MazeLoader(activity);

        HashMap<CourseBookResponse.Modules.Elements,Integer> elementProgressMap = mazeLoader.getElementProgress(moduleId);

        // Every element of the module starts as not yet downloaded
        statusMap = new HashMap<>();
        for(CourseBookResponse.Modules.Elements element:elementProgressMap.keySet()){
            if(statusMap!=null)
                statusMap.put(element.getID(),0);
        }

        mazeLoader.downloadElements(moduleId);

        if(activity!=null && progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }

    }

    /**
     * Stamps the sync time, pulls the video URL out of the content body and passes it to
     * playVideoElement, which stamps it again when the id is usable. Any exception calls b().
     */
    public final void playYoutubeElement(CourseBookResponse.Modules.Elements element){
        try {
            AttachmentRepository.getInstance(activity).updateElementSyncStatus(element.getID(), SMUDEUtils.getDateTime());
            String youtubeUrl = SMUDEUtils.getYoutubeUrlFromContentBody(element.getContentBody());
            playVideoElement(youtubeUrl,element);
        }catch (Exception e){
            Logger.d("SMUDE","Autoflow Exception :"+e);
            b();
        }
    }

    /**
     * Gson fills QuizDetails from the decrypted reply; the module name becomes the display module
     * id and the quiz name the display module name. Exceptions here propagate to the catch in
     * onResponse, which hides progress.
     */
    public void parseQuizDetails(String response) {

        Gson gson = new Gson();
        quizDetails = gson.fromJson(response,
                QuizDetails.class);
        quizDetails.setSasCourseID(communityCode);
        quizDetails.setDisplayCourseName(SMUDEUtils.returnTrimmedCourseName(communityName));
        quizDetails.setDisplayModuleID(quizDetails.getLearningModuleName());
        quizDetails.setDisplayModuleName(quizDetails.getName());
        launchQuizPlayer();
    }

    /**
     * Sets the id to 1 and adds it if absent, but downloadReceiver calls this only for ids that
     * are already tracked.
     */
    public void markElementDone(CourseBookResponse.Modules.Elements element){
        if(statusMap!=null){
            statusMap.put(element.getID(),1);
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Sends nextElement through the quiz request whatever its element type; a null nextElement
     * does nothing.
     */
    public void fetchNextElement(){
            if(nextElement!=null) {
                fetchQuizElement(nextElement);
            }
    }

    /**
     * Requires contentId and elementId; if either is null, nothing happens. A null currentElement
     * throws on getcourseTopicID, and the catch calls b().
     */
    public void startFlow(){

         try {
             if (contentId != null && elementId != null) {

                 CourseBookResponse.Modules.Elements element = currentElement;

                 // New study material of the module is downloaded before the element opens
                 if (AttachmentRepository.getInstance(activity).hasNewStudyMaterial(element.getcourseTopicID())
                         && AttachmentRepository.getInstance(activity).getLastModuleIndex(element.getModuleid()) != 1) {
                     // Downloads need a network connection; without one a toast is shown and b()
                     // is called, with no dispatch.
                     if (SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance()))
                        loadElementStatuses(element.getModuleid());
                     else{
                         SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                         b();
                     }

                 } else {
                     dispatchCurrentElement();
                 }
             }
         }catch (Exception e){
            SMUDEUtils.printStack(e);
            b();
         }

    }



    /**
     * The background loop takes 100 steps of 50 ms each, about five seconds. The label moves every
     * tenth step as 10 - step/10: step 30 shows 7 and step 100 shows 0.
     */
    public void startProgressCountdown(){

        AsyncTask<Void,Integer,Void> asyncTask = new AsyncTask<Void, Integer, Void>() {

            @Override
            public Void doInBackground(Void... params) {

                int progress = 0;

                // dismissed is checked on every step, so closing the dialog ends the loop before
                // 100 and onPostExecute then skips startFlow.
                while (progress<100 && !dismissed){

                    progress = progress + 1;

                    publishProgress(progress);

                    try {
                        // An interruption is only printed; the loop keeps counting.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        SMUDEUtils.printStack(e);
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                progressText.setText(String.valueOf(0));
                // Both checks are needed: a skip or card tap clears progressRunning, so the flow
                // is not started twice.
                if(!dismissed && progressRunning){
                    startFlow();
                }
                progressRunning = false;
            }

            @Override
            public void onPreExecute() {
                progressRunning = true;
                progressText.setText(String.valueOf(10));
            }

            @Override
            public void onProgressUpdate(Integer... values) {
            // After a skip or tap the loop keeps running to 100, but the bar and label stop
            // updating.
            if(progressRunning) {
                progressBar.setProgress(values[0]);
                if (values[0]%10==0)
                progressText.setText(String.valueOf(10 - (values[0] / 10)));
                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Builds a non-cancelable spinner on activity, so the fragment must already be attached. It
     * binds the views, restarts the countdown, then resolves the elements from contentId. The
     * countdown starts even when elementId turns out to be null.
     */
    public final void getViewReferences(View view) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        headerText = (TextView) view.findViewById(R.id.tv_header_txt);
        progressText = (TextView) view.findViewById(R.id.tv_progress_text);
        nextItemText = (TextView) view.findViewById(R.id.tv_next_item);
        progressLayout = (FrameLayout) view.findViewById(R.id.card_progress_layout);

        skipButton = (Button) view.findViewById(R.id.bt_skip);
        dismissButton = (Button) view.findViewById(R.id.bt_dismiss);

        progressBar = (CircleProgressBar) view.findViewById(R.id.pb_time_progress);
        progressBar.setStartPositionInDegrees(270);


        skipButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        // Reset here because the single shared instance may be shown again after a dismissal.
        dismissed = false;
        progressBar.setProgress(0);
        startProgressCountdown();

        if (contentId!=null){
            elementId = AttachmentRepository.getInstance(activity).getNextElementId(contentId);

            // With no element after contentId, b() is called and currentElement keeps whatever
            // value it held before.
            if (elementId==null){
                b();
                return;
            }
            currentElement = AttachmentRepository.getInstance(activity).getElementById(elementId);

            if (currentElement!=null)
                nextItemText.setText(currentElement.getElementtype()+" \n "+currentElement.getdisplayname());

            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(activity).getElementById(contentId);

            // nextElement is looked up from the contentId element, not from currentElement.
            nextElement = AttachmentRepository.getInstance(activity).findNextAvailableElement(element);

            // Without a next element, the skip button is greyed out and stops taking clicks.
            if (nextElement==null){
                skipButton.setBackground(getResources().getDrawable(R.drawable.quiz_round_button_grey));
                skipButton.setClickable(false);
            }else{
                skipButton.setBackground(getResources().getDrawable(R.drawable.quiz_round_button));
                skipButton.setClickable(true);
            }

        }
    }

    /**
     * Logs every entry, then returns false at the first 0. An empty map returns true. Example:
     * {A:1, B:0} is false and {A:1, B:1} is true.
     */
    public boolean areAllElementsDone(){
        for(String id:statusMap.keySet()){
            Logger.d("SMUDE","Current Status :"+id+"-->"+statusMap.get(id));
        }

        boolean done = true;

        for(String id:statusMap.keySet()){
            if (statusMap.get(id)== 0) {
                done = false;
                break;
            }
        }

        return done;
    }

    public boolean isDismissed(){
        return dismissed;
    }

    /**
     * Chooses by the exact type string "Video", "Quiz" or "Summary Stack"; any other type does
     * nothing. A null type throws on the string switch, and the outer catch ends the call
     * silently.
     */
    public void dispatchCurrentElement(){

        try {
            if(currentElement!=null){
                CourseBookResponse.Modules.Elements element = currentElement;

                if (element!=null) {
                    switch (element.getElementtype()) {
                        case "Video":
                            playYoutubeElement(element);
                            break;
                        case "Quiz":
                            try {
                                if (SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance()))
                                    fetchQuizElement(element);
                                else{
                                    SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                                    b();
                                }

                            } catch (Exception e) {
                                Logger.d("SMUDE","Autoflow Exception :"+e);
                                if (progressDialog!=null && progressDialog.isShowing())
                                progressDialog.dismiss();
                                b();
                            }
                            break;
                        case "Summary Stack":
                            openSummaryStack(element);
                            break;
                    }
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Does nothing without an attached activity or parsed quizDetails. CourseID is read from
     * currentElement, so currentElement must be non-null here.
     */
    public void launchQuizPlayer() {

        if (activity == null) return;

        if (quizDetails != null) {
            Intent intent = new Intent(activity, QuizPlayer.class);
            intent.putExtra("CourseID", currentElement.getCommunityid());
            intent.putExtra("QuizDetail", quizDetails);
            // The static flag is cleared before the player starts, so the player opens outside
            // challenge mode.
            QuizTitlePage.isChallengeMode = false;
            activity.startActivity(intent);
            b();
            activity.finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clearing progressRunning first keeps the countdown's end from also calling
            // startFlow.
            case R.id.bt_skip:
                progressRunning = false;
                if (SMUDEUtils.isNetworkAvailable(activity))
                fetchNextElement();
                else {
                    SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
                    b();
                }
                break;
            case R.id.bt_dismiss:
                b();
                break;
            // A tap on the card starts the flow at once instead of waiting for the countdown.
            case R.id.card_progress_layout:
                progressRunning = false;
                if (!dismissed) {
                    startFlow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_flow_dialog, container, false);

        getViewReferences(view);

        return view;
    }

    /**
     * Everything below runs only if onAttach(Context) stored a context. It stops the countdown
     * through dismissed, drops progressDialog and unregisters downloadReceiver; an exception, such
     * as a receiver that was never registered, is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            dismissed = true;
            if(context!=null){
                if(progressBar!=null) {
                    progressBar.setProgress(0);
                }

                if(progressDialog!=null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                context.unregisterReceiver(downloadReceiver);
            }
        }catch (Exception e){
            Logger.d("SMUDE","Exception :"+e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        if (progressBar!=null)
        progressBar.setProgress(0);
    }

    /**
     * Calls b() when the host pauses while the countdown is still running.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (progressRunning) {
               b();
            }
        }catch (Exception ignored){

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listens for "element_download_complete" broadcasts on the attached context for as long
        // as the dialog is resumed.
        try {
            IntentFilter intentFilter = new IntentFilter("element_download_complete");
            context.registerReceiver(downloadReceiver,intentFilter);
        }catch (Exception e){
            Logger.d("SMUDE","Exception :"+e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Stretches the window returned by c() to fill the screen, dims behind it at 0.8 and
            // sets a translucent background; any failure calls b().
            Window window = c().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.8f;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.color.transparent_80);
        }catch (Exception e){
            b();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    if(activity != null) {
        try {
            // progressDialog is nulled in finally even if b() throws, so later callbacks that
            // check it for null skip it.
            if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
            b();
        } catch (Exception ignored) {
        }finally {
            progressDialog = null;
        }

    }
    }

    /**
     * Resolves the finished element from the broadcast extras and marks it done if statusMap
     * tracks it. Example: with {A:0, B:0}, a broadcast for A leaves {A:1, B:0}; a broadcast for B
     * then completes the set, which sets the module rank, clears the map and dispatches
     * currentElement.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                CourseBookResponse.Modules.Elements element = null;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey("element_content_id")) {
                        String content_id = extras.getString("element_content_id", null);
                        element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementByContentId(content_id);
                    }
                    // When both extras are present, element_id wins because it is read second.
                    if (extras.containsKey("element_id")) {
                        String element_id = extras.getString("element_id", null);
                        element = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getElementById(element_id);
                    }
                }
                boolean tracked = element!=null && statusMap!=null && statusMap.containsKey(element.getID());
                if(tracked) {
                    Logger.d("SMUDE","Download completed for :"+element.getElementtype());
                    markElementDone(element);
                }
            if(tracked && areAllElementsDone()){
                AttachmentRepository.getInstance(SMUDEApp.getInstance()).updateElementRank(1,element.getModuleid());
                // Clearing the map makes repeated or late broadcasts untracked, so the element is
                // dispatched only once.
                statusMap.clear();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(activity != null && progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    }
                },1000);
                // Progress is hidden one second later, but dispatch happens right away unless the
                // dialog was dismissed.
                if (!dismissed)
                dispatchCurrentElement();
            }
        }
    };
}
