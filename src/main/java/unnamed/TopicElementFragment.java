/*
 * Shows one course topic as a card with a title, a "Topic N" label, up to three count rows, a
 * summary image and a circular progress bar. The host sets the topic, position and module id
 * through the setters. onResume then calls refreshView, which reads counts, scores and the image
 * path from AttachmentRepository. FeatureFlags.showElementsByType decides whether the rows show
 * fixed card/video/quiz counts or the first types returned by getElementCountsByType. In the
 * second case each row's type code is stored for its click listener. The click paths through
 * openTopic and openTopicSummary record the study time and start SummaryCardsActivity with the
 * topic ids and an item index.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse.Modules.CourseTopics;
import com.evdavia.main.models.CourseBookResponse.Modules.Elements;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseClassHelper;
import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

public class TopicElementFragment extends BaseFragment implements View.OnClickListener {

    public TextView topicCountText;
    public TextView cardsText;
    public TextView videoText;
    public TextView quizText;
    public ImageView topOneIcon;
    public ImageView topTwoIcon;
    public ImageView othersIcon;
    public CardView innerCard;
    /**
     * Sent as module_id by openTopicSummary; it stays null unless setModuleId is called.
     */
    public String moduleId = null;
    public TextView titleText;
    public ImageView unitDetailImage;
    public RelativeLayout parentLayout;
    public CourseTopics courseTopic;
    public CircleProgressBar progressBar;
    /**
     * The one-based number shown as "Topic N" by refreshView; it defaults to 1.
     */
    public int position = 1;
    public LinearLayout cardsLayout;
    public LinearLayout videoLayout;
    public LinearLayout quizLayout;
    /**
     * Cached in onAttach and used as the context for repository lookups, toasts and starting the
     * summary screen, so it is null before attach.
     */
    public Activity activity;
    /**
     * Assigned by initImageLoader from initViews; refreshView needs it whenever a summary image
     * path exists.
     */
    public RemoteImageLoader imageLoader;
    /**
     * Memory-caching-only options, used only for the remote summary image load; the loader's
     * defaults from initImageLoader add disk caching and placeholder images.
     */
    public DisplayOptions displayOptions;
    /**
     * Item indexes for the three rows in type mode. showElementCounts fills them through
     * getTypeCode and the row listeners in initViews read them; a row it does not fill keeps its
     * earlier value, 0 at first.
     */
    public int firstTypeCode;
    public int secondTypeCode;
    public int thirdTypeCode;
    /**
     * Type names shown in the three rows; thirdType becomes OTHERS when the topic has more than
     * three types.
     */
    public String firstType;
    public String secondType;
    public String thirdType;

    public TopicElementFragment() {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.setMemoryCaching(true);
        displayOptions = builder.build();
    }

    /**
     * Opens the summary screen for this fragment's own topic at the given item index. The module
     * id comes from the moduleId field, not from the topic. Without a topic it only logs, and a
     * topic without an id shows a toast; neither case navigates.
     */
    public void openTopicSummary(int itemIndex) {
        if (courseTopic == null) {
            Logger.d("LearnApp", "mCourseTopic == null");
            return;
        }
        String courseTopicId = courseTopic.getID();
        String communityId = courseTopic.getCommunityID();
        if (courseTopicId == null) {
            Toast.makeText(activity, "Content topic id is null", Toast.LENGTH_SHORT).show();
            return;
        }
        // The current date-time is saved as the topic's study time before the activity is started.
        AttachmentRepository.getInstance(activity).saveStudyTopic(courseTopicId, SMUDEUtils.getDateTime());
        Bundle bundle = new Bundle();
        bundle.putString("content_topic_id", courseTopicId);
        bundle.putString("module_id", moduleId);
        bundle.putInt("item_clicked", itemIndex);
        bundle.putString("community_id", communityId);
        Logger.d("LearnApp", "Sent Course Topic ID:" + courseTopicId);
        Intent intent = new Intent(activity, SummaryCardsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Follows the same path as openTopicSummary, but for an explicitly passed topic, and takes the
     * module id and community id from that topic; the row listeners from initViews call it.
     */
    public void openTopic(int i, CourseTopics courseTopic2) {
        if (courseTopic2 == null) {
            Logger.d("LearnApp", "mCourseTopic == null");
            return;
        }
        String courseTopicId = courseTopic2.getID();
        if (courseTopicId == null) {
            Toast.makeText(activity, "Content topic id is null", Toast.LENGTH_SHORT).show();
            return;
        }
        AttachmentRepository.getInstance(activity).saveStudyTopic(courseTopicId, SMUDEUtils.getDateTime());
        Bundle bundle = new Bundle();
        Logger.d("LearnApp", "Clicked topic>>>>>" + courseTopic2.getID());
        bundle.putString("content_topic_id", courseTopic2.getID());
        bundle.putString("module_id", courseTopic2.getModuleID());
        bundle.putInt("item_clicked", i);
        bundle.putString("community_id", courseTopic2.getCommunityID());
        Logger.d("LearnApp", "Sent Course Topic ID:" + courseTopicId);
        Intent intent = new Intent(activity, SummaryCardsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void setCourseTopic(CourseTopics courseTopics) {
        courseTopic = courseTopics;
    }

    /**
     * Averages the per-element performance over the topic's video elements, e.g. 60 and 80 give
     * 70. It returns 0 for an empty list, which also avoids dividing by zero. Requires courseTopic
     * and activity to be set.
     */
    public final float getAverageScore() {
        List<Elements> videoElements = AttachmentRepository.getInstance(activity)
                .getVideoElements(courseTopic.getID());
        float i = 0;
        int videoElementsCount = videoElements.size();
        Iterator<Elements> it = videoElements.iterator();
        while (it.hasNext()) {
            Elements elements = it.next();
            i = i + ((float) AttachmentRepository.getInstance(activity)
                    .getPerformance(elements.getID()));
        }
        return videoElementsCount == 0 ? 0 : i / videoElementsCount;
    }

    /**
     * Matches the exact, case-sensitive type name. Slm Unit and DOC share one icon, and any
     * unknown type falls back to the PDF icon.
     */
    @DrawableRes
    public final int getTypeIconRes(@NonNull String type) {
        switch (type) {
            case "PDF":
                return R.drawable.pdf_icon;
            case "CARD":
                return R.drawable.cards;
            case "PPT":
                return R.drawable.ppt_icon;
            case "SCORM Package":
                return R.drawable.scrom_img;
            case "HTML Package":
                return R.drawable.html_package_img;
            case "Video":
                return R.drawable.video;
            case "Slm Unit":
            case "DOC":
                return R.drawable.ic_description_grey_24dp;
            case "OTHERS":
                return R.drawable.ic_other;
            case "Quiz":
                return R.drawable.quiz;
        }
        return R.drawable.pdf_icon;
    }

    public void setPosition(int i) {
        position = i;
    }

    /**
     * Averages learning progress over the same video elements as getAverageScore and returns 0
     * when there are none. The float size keeps fractions, e.g. progress 50 and 25 gives 37.5.
     */
    public final float getAverageProgress() {

        List<Elements> videoElements = AttachmentRepository.getInstance(activity)
                .getVideoElements(courseTopic.getID());
        float i = 0;
        float size = videoElements.size();
        for (Elements elements : videoElements) {
            i = i + (float) AttachmentRepository.getInstance(activity)
                    .getLearningElementProgress(elements.getID());
        }
        return size == 0 ? 0 : i / size;
    }

    // Maps an element type to the item index opened in the summary screen: CARD 1, Video 2, anything else 3.
    public final int getTypeCode(String type) {
        // 65535 marks "no match"; it is neither 0 nor 1, so it ends as 3.
        char c = 65535;
        int hashCode = type.hashCode();
        // The hash comparison only narrows the candidate and equals confirms it, so another string
        // with the same hash still maps to 3; a null type throws.
        if (hashCode != 2061072) {
            if (hashCode != 2528885) {
                if (hashCode == 82650203 && type.equals("Video")) {
                    c = 1;
                }
            } else if (type.equals("Quiz")) {
                c = 2;
            }
        } else if (type.equals("CARD")) {
            c = 0;
        }
        // Quiz (c = 2) ends at the same index 3 as unmatched types.
        return c != 0 ? c != 1 ? 3 : 2 : 1;
    }

    /**
     * Fills the card from courseTopic and does nothing when it is null. It runs on every resume,
     * so counts, labels and progress are read again each time. Rows are only ever hidden, never
     * made visible again, so a row hidden once stays hidden for this view.
     */
    @SuppressLint("SetTextI18n")
    public void refreshView() {
        if (courseTopic != null) {
            titleText.setText(courseTopic.getCourseTopicName());
            topicCountText.setText("Topic " + position);
            if (FeatureFlags.showElementsByType) {
                showElementCounts();
            } else {
                int stackCountForTopic = AttachmentRepository.getInstance(activity).getStackCountForTopic(courseTopic.getID());
                // The singular form is used only for exactly 1, so zero reads "0 CARDS".
                String cardsText1 = stackCountForTopic == 1 ? " CARD" : " CARDS";
                cardsText.setText(stackCountForTopic + cardsText1);
                // Each row is hidden at zero only when its own FeatureFlags switch is on.
                if (FeatureFlags.hideEmptyCards && stackCountForTopic == 0)
                    cardsLayout.setVisibility(View.GONE);
                int videos = AttachmentRepository.getInstance(activity).countVideoElements(courseTopic.getID());
                String videoText1 = videos == 1 ? " VIDEO" : " VIDEOS";
                videoText.setText(videos + videoText1);
                topTwoIcon.setImageResource(R.drawable.play_icon);
                if (FeatureFlags.hideEmptyVideos && videos == 0)
                    videoLayout.setVisibility(View.GONE);
                // The third row shows countElementsForTopic under the quiz label.
                int elementsCount = AttachmentRepository.getInstance(activity).countElementsForTopic(courseTopic.getID());
                String quizesText1 = elementsCount == 1 ? " QUIZ" : " QUIZES";
                quizText.setText(elementsCount + quizesText1);
                othersIcon.setImageResource(R.drawable.quiz);
                if (FeatureFlags.hideEmptyQuizzes && elementsCount == 0)
                    quizLayout.setVisibility(View.GONE);
            }

            // The first quiz element only decides, further down, whether the progress bar is
            // updated; its contents are not used.
            Elements quizElement = AttachmentRepository.getInstance(activity).getFirstQuizElement(courseTopic.getID());
            // The summary image is loaded only when the repository reports new study material;
            // otherwise the unit_detail drawable is shown.
            if (AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasNewStudyMaterial(courseTopic.getID())) {
                String summaryCardUrl = AttachmentRepository.getInstance(activity).getFileNameForSummaryCard(courseTopic.getID());
                if (summaryCardUrl != null) {
                    // The local file name is the last path segment of the URL, e.g. ".../img/a
                    // b.png" gives "a b.png", looked up under Images in the app's external files
                    // directory.
                    String[] fileNameArray = summaryCardUrl.split("/");
                    String fileName = fileNameArray[fileNameArray.length - 1];
                    File imageFile = new File(activity.getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/" + fileName);
                    if (imageFile.exists()) {
                        imageLoader.loadImage("file://" + imageFile.getAbsolutePath(), unitDetailImage);
                    } else {
                        Logger.d("LearnApp", "Image File doesn't exists");
                        // Spaces are encoded as %20 for both the remote load and the URL given to
                        // DownloadAndSaveImage.
                        imageLoader.loadImage(summaryCardUrl.replace(" ", "%20"), unitDetailImage, displayOptions);
                        SMUDEUtils.DownloadAndSaveImage(summaryCardUrl.replace(" ", "%20"));
                    }
                } else {
                    unitDetailImage.setImageResource(R.drawable.unit_detail);
                }
            } else {
                unitDetailImage.setImageResource(R.drawable.unit_detail);
            }
            // The bar colour comes from the average score and the average progress together, and
            // the fill comes from the average progress.
            if (quizElement != null) {
                float averageScore = getAverageScore();
                float averageProgress = getAverageProgress();
                int colorValueForPerformanceV2 = SMUDEUtils.getColorValueForPerformanceV2(averageScore, averageProgress);
                progressBar.setProgressColor(colorValueForPerformanceV2);
                progressBar.setProgress(getAverageProgress());
            }
        }
    }

    public void setModuleId(String id) {
        moduleId = id;
    }

    /**
     * Nothing is read from arguments; the topic, position and module id arrive through the setters
     * instead.
     */
    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated without attaching it to parent, which leaves attaching to the
        // caller.
        return inflater.inflate(R.layout.layout_element_page_item, parent, false);
    }

    @Override
    public void getViewReferences(View view) {
        topicCountText = getTextView(view, R.id.tv_topic_count);
        cardsText = getTextView(view, R.id.tv_cards);
        videoText = getTextView(view, R.id.tv_video);
        quizText = getTextView(view, R.id.tv_quiz);
        topOneIcon = getImageView(view, R.id.iv_top_1);
        topTwoIcon = getImageView(view, R.id.iv_top_2);
        othersIcon = getImageView(view, R.id.iv_others);
        titleText = getTextView(view, R.id.tv_element_title);
        parentLayout = getRelativeLayout(view, R.id.element_cardview_parent);
        progressBar = view.findViewById(R.id.cpb_topic_progresss);
        unitDetailImage = getImageView(view, R.id.iv_unit_detail);
        innerCard = view.findViewById(R.id.inner_card);
        // Clicks on these views go to onClick, which turns them into fixed item indexes; the three
        // row layouts get their own listeners in initViews.
        BaseClassHelper.setOnClickListener(this, parentLayout, cardsText, videoText, quizText, innerCard, unitDetailImage);
        cardsLayout = getLinearLayout(view, R.id.ll_cards);
        videoLayout = getLinearLayout(view, R.id.ll_video);
        quizLayout = getLinearLayout(view, R.id.ll_quiz);

    }

    /**
     * Uses the row layouts found by getViewReferences, so they must be set first. It clears
     * SummaryCardsActivity.isCardsUpdated and sets up the shared image loader that refreshView
     * needs.
     */
    @Override
    public void initViews() {
        SummaryCardsActivity.isCardsUpdated = false;
        initImageLoader();
        // In type mode each row opens the index of the type it shows; otherwise the fixed indexes
        // are 1 for cards, 2 for video and 3 for quiz.
        cardsLayout.setOnClickListener(v -> {
            if (FeatureFlags.showElementsByType)
                openTopic(firstTypeCode, courseTopic);
            else {
                int cardIndex = 1;
                openTopic(cardIndex, courseTopic);
            }
        });
        videoLayout.setOnClickListener(v -> {
            if (FeatureFlags.showElementsByType)
                openTopic(secondTypeCode, courseTopic);
            else {
                int videoIndex = 2;
                openTopic(videoIndex, courseTopic);
            }
        });
        quizLayout.setOnClickListener(v -> {
            if (FeatureFlags.showElementsByType)
                openTopic(thirdTypeCode, courseTopic);
            else {
                int quizIndex = 3;
                openTopic(quizIndex, courseTopic);
            }
        });
    }

    /**
     * The inner card, the image and the cards text open index 1, the video text 2 and the quiz
     * text 3. parentLayout is registered too, but it reaches the default branch and does nothing.
     * These indexes stay fixed even when the rows show other types.
     */
    @Override
    public void onClick(View v) {
        int i;
        switch (v.getId()) {
            case R.id.inner_card:
            case R.id.iv_unit_detail:
            case R.id.tv_cards:
                i = 1;
                break;
            case R.id.tv_quiz:
                i = 3;
                break;
            case R.id.tv_video:
                i = 2;
                break;
            default:
                return;
        }
        openTopicSummary(i);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    /**
     * Sets up the shared RemoteImageLoader with memory and disk caching and unit_detail as both
     * the loading and the error image. init runs only when the loader is not yet initialized, so a
     * later call leaves the first config in place.
     */
    public void initImageLoader() {
        imageLoader = RemoteImageLoader.getInstance();
        DisplayOptions.Builder optionsBuilder = new DisplayOptions.Builder();
        optionsBuilder.setMemoryCaching(true);
        optionsBuilder.setDiskCaching(true);
        optionsBuilder.setLoadingImage(R.drawable.unit_detail);
        optionsBuilder.setErrorImage(R.drawable.unit_detail);
        DisplayOptions defaultOptions = optionsBuilder.build();

        ImageLoaderConfig.Builder configBuilder = new ImageLoaderConfig.Builder(SMUDEApp.getInstance().getApplicationContext());
        configBuilder.setDefaultDisplayOptions(defaultOptions);
        ImageLoaderConfig config = configBuilder.build();

        if (!imageLoader.isInitialized())
            imageLoader.init(config);
    }

    /**
     * Fills the rows from the repository's type-to-count map in its key iteration order: the first
     * type goes in the cards row, the second in the video row, and the third or OTHERS in the quiz
     * row. Each shown row stores its type name, icon and type code for the click listeners.
     */
    public void showElementCounts() {
        HashMap<String, Integer> typeAndCountArray = AttachmentRepository.getInstance(activity).getElementCountsByType(courseTopic.getID());

        // The smaller text size 10 is applied only in type mode.
        cardsText.setTextSize(10);
        videoText.setTextSize(10);
        quizText.setTextSize(10);
        String thirdText;
        // Rows without a type are hidden: 0 types hides all three rows, 1 hides video and quiz,
        // and 2 hides quiz. Cases 3 and default return before the final hide.
        switch (typeAndCountArray.size()) {
            case 0:
                cardsLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;
            case 1:
                // Which type lands in which row follows the HashMap's iteration order, which is
                // not sorted by name or count.
                firstType = (String) typeAndCountArray.keySet().toArray()[0];
                cardsText.setText(String.valueOf(typeAndCountArray.get(firstType)) + " " + SMUDEUtils.getPluralString(firstType, typeAndCountArray.get(firstType)));
                topOneIcon.setImageResource(getTypeIconRes(firstType));
                firstTypeCode = getTypeCode(firstType);
                videoLayout.setVisibility(View.GONE);
                break;
            case 2:
                firstType = (String) typeAndCountArray.keySet().toArray()[0];
                cardsText.setText(String.valueOf(typeAndCountArray.get(firstType)) + " " + SMUDEUtils.getPluralString(firstType, typeAndCountArray.get(firstType)));
                topOneIcon.setImageResource(getTypeIconRes(firstType));
                firstTypeCode = getTypeCode(firstType);

                secondType = (String) typeAndCountArray.keySet().toArray()[1];
                videoText.setText(String.valueOf(typeAndCountArray.get(secondType)) + " " + SMUDEUtils.getPluralString(secondType, typeAndCountArray.get(secondType)));
                topTwoIcon.setImageResource(getTypeIconRes(secondType));
                secondTypeCode = getTypeCode(secondType);
                break;
            case 3:
                firstType = (String) typeAndCountArray.keySet().toArray()[0];
                cardsText.setText(String.valueOf(typeAndCountArray.get(firstType)) + " " + SMUDEUtils.getPluralString(firstType, typeAndCountArray.get(firstType)));
                topOneIcon.setImageResource(getTypeIconRes(firstType));
                firstTypeCode = getTypeCode(firstType);

                secondType = (String) typeAndCountArray.keySet().toArray()[1];
                videoText.setText(String.valueOf(typeAndCountArray.get(secondType)) + " " + SMUDEUtils.getPluralString(secondType, typeAndCountArray.get(secondType)));
                topTwoIcon.setImageResource(getTypeIconRes(secondType));
                secondTypeCode = getTypeCode(secondType);

                thirdType = (String) typeAndCountArray.keySet().toArray()[2];
                thirdText = String.valueOf(typeAndCountArray.get(thirdType)) + " " + SMUDEUtils.getPluralString(thirdType, typeAndCountArray.get(thirdType));
                quizText.setText(thirdText);
                othersIcon.setImageResource(getTypeIconRes(thirdType));
                thirdTypeCode = getTypeCode(thirdType);
                return;
            default:
                firstType = (String) typeAndCountArray.keySet().toArray()[0];
                cardsText.setText(String.valueOf(typeAndCountArray.get(firstType)) + " " + SMUDEUtils.getPluralString(firstType, typeAndCountArray.get(firstType)));
                topOneIcon.setImageResource(getTypeIconRes(firstType));
                firstTypeCode = getTypeCode(firstType);

                secondType = (String) typeAndCountArray.keySet().toArray()[1];
                videoText.setText(String.valueOf(typeAndCountArray.get(secondType)) + " " + SMUDEUtils.getPluralString(secondType, typeAndCountArray.get(secondType)));
                topTwoIcon.setImageResource(getTypeIconRes(secondType));
                secondTypeCode = getTypeCode(secondType);

                // More than three types: everything after the first two is summed up as OTHERS.
                thirdType = "OTHERS";
                // The OTHERS count is the sum from the third key on. For example, counts 5, 3, 2
                // and 1 show 5 and 3 in the first two rows and "3 OTHERS"; the OTHERS label is not
                // passed through getPluralString.
                thirdText = String.valueOf(sumRemainingCounts(typeAndCountArray)) + " " + thirdType;
                quizText.setText(thirdText);
                othersIcon.setImageResource(getTypeIconRes(thirdType));
                // getTypeCode gives OTHERS index 3.
                thirdTypeCode = getTypeCode(thirdType);
                return;

        }
        quizLayout.setVisibility(View.GONE);
    }

    /**
     * Sums the counts of every key after the first two, taken in the same keySet order that
     * showElementCounts used for the first two rows; it returns 0 for two keys or fewer.
     */
    public final int sumRemainingCounts(HashMap<String, Integer> counts) {
        List<String> keys = new ArrayList<>(counts.keySet());
        int sum = 0;
        for (int i = 2; i < keys.size(); i++) {
            sum += counts.get(keys.get(i));
        }
        return sum;
    }

}
