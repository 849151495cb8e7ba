/*
 * Binds a list of course topics to RecyclerView rows, showing each topic's title, its ordinal, its
 * counts of cards, videos and quizzes, a summary image and a circular score ring. Every count,
 * flag, image path and score is queried afresh from the AttachmentRepository singleton on each
 * bind, keyed by topic ID. The adapter itself keeps only the list and the shared image loader. The
 * constructor sets up that loader once. Each bind then either shows an image already saved under
 * the app's external Images folder or loads it by URL. Tapping the cards, video or quiz sections,
 * or the inner card, opens SummaryCardsActivity with the topic and a section code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.TopicViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list appear at the next bind; its
     * size is the item count.
     */
    public List<CourseBookResponse.Modules.CourseTopics> topics;
    public Activity activity;
    public DisplayOptions imageOptions;
    public ImageLoaderConfig imageLoaderConfig;
    /**
     * Obtained from qe1.c() and used by every bind to load images by URL.
     */
    public qe1 imageLoader;

    public TopicsAdapter(List<CourseBookResponse.Modules.CourseTopics> list, Activity activity, String screenTitle) {
        // The same unit_detail drawable serves as both the loading placeholder and the failure
        // image, so a failed load looks the same as one still in progress.
        DisplayOptions.Builder optionsBuilder = (new DisplayOptions.Builder()).cacheInMemory(true).cacheOnDisk(true);
        this.imageOptions = optionsBuilder.showImageOnLoading(R.drawable.unit_detail).showImageOnFail(R.drawable.unit_detail).build();
        ImageLoaderConfig.Builder configBuilder = new ImageLoaderConfig.Builder(SMUDEApp.getInstance().getApplicationContext());
        this.imageLoaderConfig = configBuilder.defaultDisplayOptions(this.imageOptions).build();
        this.activity = activity;
        this.topics = list;
        this.imageLoader = qe1.c();

        // initImageLoader runs only when b() returns false, so a loader for which b() is already
        // true keeps its earlier setup.
        if (!this.imageLoader.b()) {
            this.initImageLoader();
        }
    }

    /**
     * Static accessors that the view holder uses to reach the adapter's activity and image loader.
     */
    public static Activity getActivity(TopicsAdapter adapter) {
        return adapter.activity;
    }

    public static qe1 getImageLoader(TopicsAdapter adapter) {
        return adapter.imageLoader;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_element_page_item, parent, false);
        return new TopicViewHolder(view);
    }


    @Override
    public void onBindViewHolder(TopicsAdapter.TopicViewHolder topicViewHolder, int i) {
        // All binding work lives in the holder, which reads the topic for position i from the
        // adapter's list.
        topicViewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView topicCountText, cardsCountText, quizCountText, videoCountText, titleText;
        public RelativeLayout cardViewParent;
        public CircleProgressBar progressBar;
        public ImageView imageView;
        public LinearLayout cardsContainer, cardsLayout, videoLayout, quizLayout;
        public CardView innerCard;

        public TopicViewHolder(View view) {
            super(view);
            // cardsContainer and cardsLayout are found by the same ID, ll_cards, so they are one
            // view: its visibility is toggled through one field and its click listener is set
            // through the other.
            cardsContainer = (LinearLayout) view.findViewById(R.id.ll_cards);
            topicCountText = (TextView) view.findViewById(R.id.tv_topic_count);
            cardsCountText = (TextView) view.findViewById(R.id.tv_cards);
            quizCountText = (TextView) view.findViewById(R.id.tv_quiz);
            videoCountText = (TextView) view.findViewById(R.id.tv_video);
            titleText = (TextView) view.findViewById(R.id.tv_element_title);
            cardViewParent = (RelativeLayout) view.findViewById(R.id.element_cardview_parent);
            progressBar = (CircleProgressBar) view.findViewById(R.id.cpb_topic_progresss);
            imageView = (ImageView) view.findViewById(R.id.iv_unit_detail);
            innerCard = (CardView) view.findViewById(R.id.inner_card);
            cardsLayout = (LinearLayout) view.findViewById(R.id.ll_cards);
            videoLayout = (LinearLayout) view.findViewById(R.id.ll_video);
            quizLayout = (LinearLayout) view.findViewById(R.id.ll_quiz);
        }

        /**
         * Fills every widget for position i. The result reflects the repository's state at bind
         * time, and each visible row costs several repository queries.
         */
        public void bind(int i) {
            CourseBookResponse.Modules.CourseTopics topic;
            try {
                // Any exception from get(i) falls back to the first topic; on an empty list that
                // second get throws as well.
                topic = TopicsAdapter.this.topics.get(i);
            } catch (Exception e) {
                topic = TopicsAdapter.this.topics.get(0);
            }

            String suffix;
            if (topic != null) {
                titleText.setText(topic.getCourseTopicName());
                // The ordinal is one-based, so position 0 shows "Topic 1".
                topicCountText.setText("Topic " + (i + 1));
                int cardCount = AttachmentRepository.getInstance(getActivity(TopicsAdapter.this)).getStackCountForTopic(topic.getID());
                cardsCountText.setText(cardCount + " CARDS");
                int videoCount = AttachmentRepository.getInstance(getActivity(TopicsAdapter.this)).countVideoElements(topic.getID());
                // Only exactly one takes the singular form: 0 gives "0 VIDEOS", 1 gives "1 VIDEO"
                // and 2 gives "2 VIDEOS".
                suffix = videoCount == 1 ? " VIDEO" : " VIDEOS";
                videoCountText.setText(videoCount + suffix);
                int quizCount = AttachmentRepository.getInstance(getActivity(TopicsAdapter.this)).countElementsForTopic(topic.getID());
                suffix = quizCount == 1 ? " QUIZ" : " QUIZES";
                quizCountText.setText(quizCount + suffix);
                // This one flag decides both whether the cards section is visible and whether a
                // summary image is loaded; it is queried through the application instance rather
                // than the activity.
                boolean hasStudyMaterial = AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasNewStudyMaterial(topic.getID());
                if (!hasStudyMaterial) {
                    cardsContainer.setVisibility(View.GONE);
                } else {
                    cardsContainer.setVisibility(View.VISIBLE);
                }

                AttachmentRepository.getInstance(getActivity(TopicsAdapter.this)).getFirstQuizElement(topic.getID());
                String imagePath = AttachmentRepository.getInstance(getActivity(TopicsAdapter.this)).getFileNameForSummaryCard(topic.getID());
                if (hasStudyMaterial) {
                    imageView.setImageResource(R.drawable.unit_detail);
                    // Show the locally saved image if present, otherwise download it and load it from the URL
                    try {
                        if (!imagePath.equalsIgnoreCase("")) {
                            String[] pathParts = imagePath.split("/");
                            // The local file name is the text after the last slash; for example, a
                            // path ending in "/img/unit 1.png" gives "unit 1.png". Spaces are
                            // encoded as %20 only in the URL used for network loading.
                            String fileName = pathParts[pathParts.length - 1];
                            File imageFile = new File(getActivity(TopicsAdapter.this).getExternalFilesDir(String.valueOf(Environment.getDownloadCacheDirectory())) + "/Images/" + fileName);
                            if (!imageFile.exists()) {
                                // When no saved file exists, the image is passed to
                                // DownloadAndSaveImage and the same encoded URL is also loaded
                                // through the image loader, so this bind still gets an image.
                                SMUDEUtils.DownloadAndSaveImage(imagePath.replace(" ", "%20"));
                                getImageLoader(TopicsAdapter.this).a(imagePath.replace(" ", "%20"), imageView);
                            } else {
                                try {
                                    // The saved file is shown directly; if that throws, the image
                                    // is loaded by URL instead.
                                    imageView.setImageURI(Uri.fromFile(imageFile));
                                } catch (Exception e) {
                                    getImageLoader(TopicsAdapter.this).a(imagePath.replace(" ", "%20"), imageView);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                } else {
                    // Without new study material the default drawable is set, replacing any image
                    // a recycled row still holds.
                    imageView.setImageResource(R.drawable.unit_detail);
                }
            }

            // Both averages cover the topic's video elements. The ring's colour depends on both
            // values, while its fill uses only score.
            float score = topic != null ? averageScore(topic.getID()) : 0.0F;
            float progress = topic != null ? averageProgress(topic.getID()) : 0.0F;
            progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(progress, score));
            progressBar.setProgress(score);
            // A local copy of topic that the listeners capture, so each row opens the topic from
            // its own latest bind.
            CourseBookResponse.Modules.CourseTopics selectedTopic = topic;
            // Section codes passed as item_clicked: 1 for the cards section and the inner card, 2
            // for video, 3 for quiz.
            cardsLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TopicsAdapter.this.openTopic(1, selectedTopic);
                }
            });
            videoLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TopicsAdapter.this.openTopic(2, selectedTopic);
                }
            });
            quizLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TopicsAdapter.this.openTopic(3, selectedTopic);
                }
            });
            innerCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TopicsAdapter.this.openTopic(1, selectedTopic);
                }
            });
        }
    }

    /**
     * Mean of getLearningElementProgress over the topic's video elements, or 0 when there are
     * none, which also avoids dividing by zero. For example, values 40, 60 and 80 give 60.
     */
    public float averageScore(String topicId) {
        float elementValue = 0.0F;
        float total = 0.0F;
        List elements = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getVideoElements(topicId);
        int count = elements.size();
        if (count > 0) {
            Iterator iterator = elements.iterator();

            while (iterator.hasNext()) {
                CourseBookResponse.Modules.Elements element = (CourseBookResponse.Modules.Elements) iterator.next();
                elementValue = (float) AttachmentRepository.getInstance(SMUDEApp.getInstance()).getLearningElementProgress(element.getID());
                total += elementValue;
            }

            total /= (float) count;
        }

        return total;
    }

    /**
     * Same averaging as averageScore but over getPerformance values; for example, 50 and 100 give
     * 75, and no elements give 0.
     */
    public float averageProgress(String topicId) {
        float elementValue = 0.0F;
        float total = 0.0F;
        List elements = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getVideoElements(topicId);
        int count = elements.size();
        if (count > 0) {
            Iterator iterator = elements.iterator();

            while (iterator.hasNext()) {
                CourseBookResponse.Modules.Elements element = (CourseBookResponse.Modules.Elements) iterator.next();
                elementValue = (float) AttachmentRepository.getInstance(SMUDEApp.getInstance()).getPerformance(element.getID());
                total += elementValue;
            }

            total /= (float) count;
        }

        return total;
    }

    public void openTopic(int itemClicked, CourseBookResponse.Modules.CourseTopics topic) {
        // A null topic does nothing, and a topic without an ID shows a toast instead of opening
        // the screen.
        if (topic != null) {
            if (topic.getID() == null) {
                Toast.makeText(activity, "Content topic id is null", Toast.LENGTH_SHORT).show();
            } else {
                // The activity receives content_topic_id, module_id and item_clicked as extras.
                Bundle bundle = new Bundle();
                bundle.putString("content_topic_id", topic.getID());
                bundle.putString("module_id", topic.getModuleID());
                bundle.putInt("item_clicked", itemClicked);
                Intent intent = new Intent(activity, SummaryCardsActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Hands the prepared config, carrying the display options as defaults, to the shared loader.
     */
    public final void initImageLoader() {
        imageLoader.a(imageLoaderConfig);
    }

}
