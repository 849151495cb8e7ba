/*
 * Plays one topic of a module: its summary cards and its video, then moves on through an
 * interstitial screen. The launch bundle carries a map from decimal index strings to topic keys,
 * plus the current index. initViews resolves the current key, paints the current and next topic
 * rings from AttachmentRepository, and mounts the shared SummaryFragment. loadSummary fetches the
 * topic's summary cards over Retrofit and passes them to CourseTopicLoader along with
 * messageHandler, whose message 100 refreshes the summary fragment and dismisses the loading
 * dialog. A topic missing its summary or video element skips straight to openNextTopic.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AttachmentRepository;
import unnamed.CourseTopicLoader;
import unnamed.SummaryFragment;
import unnamed.YoutubeFragment;
import unnamed.na;

public class AutoPlayContent extends BaseActivity implements View.OnClickListener {
    public TextView videoProgressText;
    public CircleProgressBar videoProgressBar;
    public ImageView closeButton;
    public CircleProgressBar cardProgressBar;
    public TextView cardProgressText;
    public LinearLayout summaryFragmentLayout;
    public LinearLayout youtubeFragmentLayout;
    /**
     * Counters for the card ring: updateCardProgress divides completedItems by totalItems, so
     * totalItems must be above zero before it runs.
     */
    public int completedItems = 0;
    public int totalItems = 0;
    /**
     * Both values are in milliseconds, as updateVideoProgressText converts them with
     * TimeUnit.MILLISECONDS.
     */
    public long videoDuration = 0;
    public long videoPosition = 0;

    public CircleProgressBar currentTopicProgress;
    public TextView currentTopicText;
    public CircleProgressBar nextTopicProgress;
    public TextView nextTopicText;

    public LinearLayout actionFooter;
    public FrameLayout cardProgressLayout;
    public FrameLayout cardCompleteLayout;
    public FrameLayout videoNotStartedLayout;
    public FrameLayout videoProgressLayout;
    public FrameLayout videoCompleteLayout;
    public FrameLayout quizNotStartedLayout;
    public FrameLayout quizProgressLayout;
    public FrameLayout quizCompleteLayout;
    public ImageView dottedLine;
    /**
     * Key of the topic on screen. loadSummary, loadVideoFragment and the handler all look content
     * up by it, so initViews must set it first.
     */
    public String currentTopicKey = "";
    public String contentId = "";
    /**
     * Keys are decimal index strings ("0", "1", ...) and values are topic keys. A missing key for
     * currentIndex + 1 means the current topic is the last one.
     */
    public HashMap<String, String> topicMap = new HashMap<>();
    public int currentIndex = 0;
    public ProgressDialog progressDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views and fragments.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 100:
                    // The key is pushed again before the fragment is shown, so the fragment
                    // renders the topic this activity currently holds.
                    SummaryFragment.getInstance().setTopicKey(currentTopicKey);
                    // Posting defers the fragment work to a later pass of the message queue
                    // instead of running it inside this dispatch.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A fragment that is not yet attached is placed into the summary
                                // container. An attached one goes through a transaction on the
                                // same instance instead of being replaced.
                                if (!SummaryFragment.getInstance().isAdded()) {
                                    replaceFragment(SummaryFragment.getInstance(), null, summaryFragmentLayout.getId());
                                } else {
                                    SummaryFragment fragment = SummaryFragment.getInstance();
                                    na ft = getSupportFragmentManager().a();
                                    ft.b(fragment);
                                    ft.a(fragment);
                                    ft.a();
                                }

                                // The dialog is dismissed on both the normal path and the
                                // exception path, so the spinner opened in loadSummary does not
                                // stay up.
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                SMUDEUtils.printStack(e);
                                progressDialog.dismiss();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void getViewReferences() {
        summaryFragmentLayout = (LinearLayout) findViewById(R.id.ll_summary_fragment);
        youtubeFragmentLayout = (LinearLayout) findViewById(R.id.ll_youtube_fragment);
        cardProgressBar = (CircleProgressBar) findViewById(R.id.card_progress);
        cardProgressText = (TextView) findViewById(R.id.card_progress_text);

        closeButton = (ImageView) findViewById(R.id.close);
        // The close icon is wired to closeClickListener, which only finishes, rather than to
        // onClick, which would go home with CLEAR_TOP.
        closeButton.setOnClickListener(closeClickListener);
        closeButton.setVisibility(View.VISIBLE);

        videoProgressBar = (CircleProgressBar) findViewById(R.id.video_progress);
        videoProgressText = (TextView) findViewById(R.id.video_progress_text);
        // 270 degrees puts each ring's start at the top of the circle.
        videoProgressBar.setStartPositionInDegrees(270);

        currentTopicProgress = (CircleProgressBar) findViewById(R.id.current_topic_progress);
        currentTopicText = (TextView) findViewById(R.id.current_topic_text);
        currentTopicProgress.setStartPositionInDegrees(270);

        nextTopicProgress = (CircleProgressBar) findViewById(R.id.next_topic_progress);
        nextTopicText = (TextView) findViewById(R.id.next_topic_text);
        nextTopicProgress.setStartPositionInDegrees(270);

        nextTopicProgress.setOnClickListener(nextClickListener);

        /**
         * Layouts
         */

        cardProgressLayout = (FrameLayout) findViewById(R.id.card_progress_layout);
        cardCompleteLayout = (FrameLayout) findViewById(R.id.card_complete_layout);

        videoNotStartedLayout = (FrameLayout) findViewById(R.id.video_not_started_layout);
        videoProgressLayout = (FrameLayout) findViewById(R.id.video_progress_layout);
        videoCompleteLayout = (FrameLayout) findViewById(R.id.video_complete_layout);

        quizNotStartedLayout = (FrameLayout) findViewById(R.id.quiz_not_started_layout);
        quizProgressLayout = (FrameLayout) findViewById(R.id.quiz_progress_layout);
        quizCompleteLayout = (FrameLayout) findViewById(R.id.quiz_complete_layout);
        dottedLine = (ImageView) findViewById(R.id.dotted_line);
        actionFooter = (LinearLayout) findViewById(R.id.layout_action_footer);
    }

    @Override
    public void initViews() {
        // The dialog is built here because loadSummary and messageHandler both show or dismiss it,
        // and they need it to exist first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Requires extractArguments to have filled topicMap and currentIndex, and the view
        // references to be set. Otherwise only the snackbar is shown.
        if (topicMap.size() > 0 && topicMap.containsKey(String.valueOf(currentIndex))) {
            currentTopicKey = topicMap.get(String.valueOf(currentIndex));
            // Labels are built from the raw index, so index 0 reads "T0" and index 1 reads "T1".
            currentTopicText.setText("T" + currentIndex);
            /**
             * set completion percentage for current topic
             */
            CourseBookResponse.Modules.Elements currentTopic = AttachmentRepository.getInstance(this).getTopicElement(currentTopicKey);

            if (currentTopic != null) {
                float progress = AttachmentRepository.getInstance(this).getTopicProgress(currentTopic.getID());
                float performance = AttachmentRepository.getInstance(this).getTopicPerformance(currentTopic.getID());
                // The ring colour depends on both the topic's performance and its completion
                // progress, and the ring fill uses progress alone.
                currentTopicProgress.setProgressColor(SMUDEUtils.getColorValueForPerformance(performance, progress));
                currentTopicProgress.setProgress(progress);
            }

            /**
             * Next topic setting
             */
            if (topicMap.containsKey(String.valueOf(currentIndex + 1))) {
                nextTopicText.setText("T" + String.valueOf(currentIndex + 1));
                String nextTopicKey = topicMap.get(String.valueOf(currentIndex + 1));
                CourseBookResponse.Modules.Elements nextTopic = AttachmentRepository.getInstance(this).getTopicElement(nextTopicKey);
                if (nextTopic != null) {
                    float progressNextTopic = AttachmentRepository.getInstance(this).getTopicProgress(nextTopic.getID());
                    float performanceNextTopic = AttachmentRepository.getInstance(this).getTopicPerformance(nextTopic.getID());
                    nextTopicProgress.setProgressColor(SMUDEUtils.getColorValueForPerformance(performanceNextTopic, progressNextTopic));
                    nextTopicProgress.setProgress(progressNextTopic);
                }
            } else {
                // With no next topic, the ring is drawn full using the colour for 0 performance at
                // 100 progress, and it reads "End".
                nextTopicProgress.setProgressColor(SMUDEUtils.getColorValueForPerformance(0, 100));
                nextTopicProgress.setProgress(100);
                nextTopicText.setText("End");
            }
            SummaryFragment.getInstance().setTopicKey(currentTopicKey);
            // SummaryFragment is a shared single instance, so it is only added when it is not
            // already attached.
            if (!SummaryFragment.getInstance().isAdded()) {
                replaceFragment(SummaryFragment.getInstance(), null, summaryFragmentLayout.getId());
            }
            summaryFragmentLayout.setVisibility(View.VISIBLE);
            youtubeFragmentLayout.setVisibility(View.GONE);

        } else {
            SMUDEUtils.showSnackbar(getRootView(), "Topics not available.", "");
        }
    }

    public void loadSummary() {
        // Only a null key stops here. The empty default still goes on to the repository lookup.
        if (currentTopicKey == null) {
            return;
        }

        CourseBookResponse.Modules.Elements currentTopic = AttachmentRepository.getInstance(this).getSummaryElement(currentTopicKey);
        if (currentTopic == null) {
            // A topic without a summary element is skipped entirely instead of showing an empty
            // summary.
            openNextTopic();
            return;
        }
        contentId = currentTopic.getContentid();
        // The dialog stays up until the handler or one of the early exits below dismisses it.
        progressDialog.show();
        String loginName = SMUDEUtils.getLoginName(this);
        Call<JsonElement> getSummaryCardsReqCall = SMUDEApi.getInstanceV2().getSummaryCards(loginName, contentId);
        if (getSummaryCardsReqCall != null) {
            getSummaryCardsReqCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // A network failure closes the activity after showing the snackbar.
                    SMUDEUtils.showSnackbar(getRootView(), "NETWORK ERROR", "CLOSE");
                    progressDialog.dismiss();
                    finish();
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement jsonElement = response.body();
                    // An empty body only dismisses the dialog, leaving the activity open with no
                    // cards loaded.
                    if (jsonElement == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(jsonElement.toString());
                        // A response object holding a "Success" field is treated as a message to
                        // show, not as card data, so no cards are loaded.
                        if (obj.has("Success")) {
                            SMUDEUtils.showSnackbar(getRootView(), obj.getString("Success"), "CLOSE");
                            progressDialog.dismiss();
                            return;
                        }
                    } catch (Exception e) {
                        // Any body that does not parse as a JSON object closes the activity.
                        Logger.d("SMUDE", "Error :" + e);
                        progressDialog.dismiss();
                        finish();
                        return;
                    }

                    // The loader gets this activity's messageHandler so it can report back when
                    // the cards are ready.
                    CourseTopicLoader courseTopicLoader = new CourseTopicLoader(AutoPlayContent.this,
                            AutoPlayContent.this.messageHandler);
                    courseTopicLoader.loadSummaryCards(jsonElement, currentTopicKey);
                }
            });
        }
    }

    public void loadVideoFragment() {
        // The video element is looked up by the same currentTopicKey that the summary used.
        CourseBookResponse.Modules.Elements currentTopic = AttachmentRepository.getInstance(this).getVideoElement(currentTopicKey);
        if (currentTopic != null) {
            String contentString = "";
            try {
                contentString = currentTopic.getContentBody();
                // The two containers are swapped so that only the video area is visible while it
                // plays.
                summaryFragmentLayout.setVisibility(View.GONE);
                youtubeFragmentLayout.setVisibility(View.VISIBLE);
                Bundle args = new Bundle();
                // The YouTube address is pulled out of the element's content body, and FOCUS is
                // passed as the string "0".
                args.putString("VIDEOURL", SMUDEUtils.getYoutubeUrlFromContentBody(contentString));
                args.putString("FOCUS", "0");
                Fragment youtubeFragment = new YoutubeFragment();
                youtubeFragment.setArguments(args);
                na ft = getSupportFragmentManager().a();
                ft.b(youtubeFragmentLayout.getId(), youtubeFragment);
                ft.a((String) null);
                ft.a();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            }
        } else {
            // A topic with no video element moves on to the next topic, the same way a missing
            // summary does.
            openNextTopic();
        }
    }

    @Override
    public void extractArguments(Bundle bundle) {
        if (bundle != null) {
            // Both values come from the extras under ModuleListActivity's keys. With a null
            // bundle, the empty map and index 0 stay in place.
            topicMap = (HashMap<String, String>) bundle.getSerializable(ModuleListActivity.TOPIC_LIST_KEY);
            currentIndex = bundle.getInt(ModuleListActivity.TOPIC_NO_KEY);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_auto_play_content;
    }

    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoPlayContent.this.finish();
        }
    };

    public final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openNextTopic();
        }
    };

    public void updateCardProgress() {
        // The division is integer division, done before the result becomes a float. For example, 1
        // of 3 gives 100 / 3 = 33, and 2 of 3 gives 66.
        float percentage = (completedItems * 100) / totalItems;
        cardProgressBar.setStartPositionInDegrees(270);
        cardProgressBar.setProgress(percentage);
        cardProgressText.setText(String.valueOf(completedItems) + "/" + String.valueOf(totalItems));
    }

    public void updateVideoProgressText() {
        // Remaining time with 1 ms added. For example, a duration of 90000 and a position of 30000
        // give 60001 ms, which prints "-01:00s" with a ring at 3000000 / 90000 = 33.
        long finish = videoDuration - videoPosition + 1;
        float percentage = 0;
        // Until playback has a positive position and duration, the ring stays at 0.
        if (videoDuration > 0 && videoPosition > 0) {
            percentage = (videoPosition * 100) / videoDuration;
        }

        // Minutes and seconds are each taken modulo the larger unit, so any whole hours are
        // dropped from the text.
        String time = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(finish) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(finish)),
                TimeUnit.MILLISECONDS.toSeconds(finish) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finish))
        );
        videoProgressText.setText("-" + time + "s");
        videoProgressBar.setProgress(percentage);
    }

    public void showVideoProgressState() {
        // The card step is marked complete and the video step as in progress before the video
        // fragment is loaded.
        cardProgressLayout.setVisibility(View.GONE);
        cardCompleteLayout.setVisibility(View.VISIBLE);

        videoNotStartedLayout.setVisibility(View.GONE);
        videoCompleteLayout.setVisibility(View.GONE);
        videoProgressLayout.setVisibility(View.VISIBLE);

        dottedLine.setMinimumWidth(100);

        loadVideoFragment();
    }

    public void openNextTopic() {
        // currentIndex is passed on unchanged because AutoPlayInter increments it before it opens
        // the next content screen.
        if (topicMap.containsKey(String.valueOf(currentIndex + 1))) {
            Bundle args = new Bundle();
            args.putSerializable(ModuleListActivity.TOPIC_LIST_KEY, topicMap);
            args.putInt(ModuleListActivity.TOPIC_NO_KEY, currentIndex);
            Intent intent = new Intent(AutoPlayContent.this, AutoPlayInter.class);
            intent.putExtras(args);
            // This activity finishes before the interstitial starts, so it does not stay on the
            // back stack.
            finish();
            AutoPlayContent.this.startActivity(intent);
        } else {
            // After the last topic, CLEAR_TOP returns to an existing HomeScreenActivity and
            // removes the activities above it.
            Intent intent = new Intent(AutoPlayContent.this, HomeScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the close and next-ring ids are handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.close:
                Intent intent = new Intent(AutoPlayContent.this, HomeScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.next_topic_progress:
                openNextTopic();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
