/*
 * Shows a swipeable deck of summary cards for one piece of content, tracks how far the learner has
 * read, and sends like, dislike and view annotations to the server. The host activity sets
 * contentId, then the fragment lifecycle runs getViewReferences and initViews; initViews wires the
 * deck callbacks, loads the cards and progress from AttachmentRepository, and may replay swipes up
 * to the last card read. Each reported card position goes through onCardViewed, which raises the
 * shared progress value on three progress bars and saves the reading position. Annotation calls go
 * out through Retrofit and their responses repaint the like, dislike and view counters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daprlabs.cardstack.SwipeDeck;
import com.evdavia.main.activities.SummaryCardsActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.SummaryCard;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.pcp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by getInstance, so later callers get the same fragment until onDestroy clears it.
     */
    public static SummaryCardFragment instance;
    /**
     * Key for every AttachmentRepository lookup in this class; stays null until setContentId is
     * called, so it must be set before the view is built.
     */
    public String contentId = null;
    public String elementId;
    public SwipeDeck swipeDeck;
    public ImageView likeImage, dislikeImage;
    /**
     * Cards currently in the deck; resetSummaryDeck replaces it with a one-card list holding only
     * the end card.
     */
    public List<com.evdavia.main.models.SummaryCard> summaryCards;
    public LinearLayout likeDislikeLayout, innerLikeDislikeLayout;
    public TextView likeCountText, dislikeCountText,viewCountText;
    public CircleProgressBar cardProgressBar, shareProgressBar, plusProgressBar;
    /**
     * Toggle state for the like button: true means the next tap sends "L", false means it sends
     * "N". dislikeEnabled works the same way with "D".
     */
    public boolean likeEnabled = true;
    public boolean dislikeEnabled = true;
    /**
     * Latest computed read percentage, from 0 up to but not reaching 100, because the index is
     * always below the card count.
     */
    public int percentage;
    public Activity activity;
    /**
     * Highest progress seen so far; callers only ever raise it, so moving back in the deck never
     * lowers the bars.
     */
    public int progress;
    public FrameLayout plusLayout;
    public FloatingActionButton contentsFab;
    public FrameLayout mconnectFab, shareFab, shareImageLayout;
    public Animation fabOpenAnimation, fabCloseAnimation, rotateForwardAnimation, rotateBackwardAnimation;
    /**
     * Tracks whether the floating menu is open so toggleFabMenu knows which set of animations to
     * run.
     */
    public Boolean fabExpanded = false;
    public FrameLayout fabLayout;
    /**
     * Set to true while replayed swipes are running and back to false once they finish; written
     * through setAnimating from posted runnables.
     */
    public boolean animating;
    /**
     * Stored card position for the topic, kept as a string; loadCardsAndResume treats null or
     * blank as "0".
     */
    public String topicId;

    /**
     * Lazily creates the shared fragment, so repeated calls return the same object until onDestroy
     * clears it.
     */
    public static SummaryCardFragment getInstance() {
        if (instance == null) {
            instance = new SummaryCardFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points to this fragment, so a newer instance is left
        // in place.
        if (instance == this) {
            instance = null;
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void extractArguments(Bundle bundle) {
        // Only caches the host activity; the bundle is ignored, so contentId has to come from
        // setContentId.
        activity = getActivity();
    }

    public SwipeDeck getSwipeDeck() {
        return swipeDeck;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads store the host so that the static helpers and callbacks can
        // reach it through getHostActivity.
        this.activity = activity;
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        // Caches the activity before inflating, because the later view setup and adapters need it.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_summary_cards, container, false);
    }

    @Override
    public void getViewReferences(final View view) {

        // Looked up from the inflated layout; the whole class uses this deck for adapters and
        // swipe events.
        swipeDeck = (SwipeDeck) view.findViewById(R.id.sd_summary_cards);
        likeDislikeLayout = (LinearLayout) view.findViewById(R.id.likeandDisLikeLayout);
        // Searched inside likeDislikeLayout rather than the root view, so that parent has to
        // contain this id.
        innerLikeDislikeLayout = (LinearLayout) likeDislikeLayout.findViewById(R.id.ll_like_and_dislike);
        likeImage = view.findViewById(R.id.imglike);
        dislikeImage = view.findViewById(R.id.imgdislike);

        cardProgressBar = (CircleProgressBar) view.findViewById(R.id.card_progress);

        shareProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progressbar_share);
        // All three progress bars start drawing at 270 degrees and begin with whatever progress is
        // held now, which is 0 on a new fragment.
        shareProgressBar.setStartPositionInDegrees(270);
        shareProgressBar.setProgress(progress);
        contentsFab = (FloatingActionButton) view.findViewById(R.id.fabContents);

        plusProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progressbar_plus);
        plusProgressBar.setStartPositionInDegrees(270);
        plusProgressBar.setProgress(progress);

        mconnectFab = (FrameLayout) view.findViewById(R.id.fabMconnect);
        shareFab = (FrameLayout) view.findViewById(R.id.fabShare);
        // The four animations are loaded once here and reused by each toggleFabMenu call.
        fabOpenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
        rotateForwardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward);
        rotateBackwardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward);
        fabLayout = (FrameLayout) view.findViewById(R.id.fl_fab);

        likeCountText = (TextView) view.findViewById(R.id.txtlikeCount);
        dislikeCountText = (TextView) view.findViewById(R.id.txtdislikeCount);
        viewCountText = (TextView) view.findViewById(R.id.txttotalviewCount);

        shareImageLayout = (FrameLayout) view.findViewById(R.id.imageShare);
        plusLayout = (FrameLayout) view.findViewById(R.id.plus_layout);
        // The plus button opens and closes the floating menu through onClick, although both
        // branches below hide it.
        plusLayout.setOnClickListener(this);
        // With sharing on, only the share button is shown; the plus layout is hidden in both
        // branches.
        if (FeatureFlags.shareEnabled) {
            plusLayout.setVisibility(View.GONE);
            shareImageLayout.setVisibility(View.VISIBLE);
            shareImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the element for the current contentId at tap time, so the shared
                    // link always matches the content being shown.
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                    SMUDEUtils.shareDynamicUrl(getActivity(),  element.getCommunityid(),element.getContentid(),element.getModuleid(),element.getcourseTopicID(),element.getID());
                }
            });
        } else {
            // INVISIBLE keeps the share button's space in the layout, while GONE on the plus
            // layout removes it.
            shareImageLayout.setVisibility(View.INVISIBLE);
            plusLayout.setVisibility(View.GONE);
        }

        likeImage.setOnClickListener(this);
        dislikeImage.setOnClickListener(this);

        // Hides the like and dislike bar when offline; initViews later sets this visibility again
        // from the annotations flag, which wins.
        if (!SMUDEUtils.isNetworkAvailable(getActivity()))
            likeDislikeLayout.setVisibility(View.GONE);
        else
            likeDislikeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {

        // Callbacks are attached before cards load so that swipes replayed by loadCardsAndResume
        // are already counted.
        setupSwipeCallbacks();
        loadViewedCardIds();

        // Read before loading; when the flag is false, the cards are loaded a second time through
        // reloadCards.
        boolean cardViewed = FeatureFlags.skipCardReload;

        // Sets the adapter, progress bars and possible swipe replay for the stored position.
        loadCardsAndResume();

        // reloadCards resets the host's cardsViewed counter and sets a new adapter, without
        // restoring the progress values.
        if (!cardViewed) {
            reloadCards();
        }
        // Runs last, so it overrides the network-based visibility set in getViewReferences.
        likeDislikeLayout.setVisibility(FeatureFlags.annotationsEnabled ? View.VISIBLE : View.GONE);

    }

    public final void setupSwipeCallbacks() {
        // Saves when this summary session began in shared preferences under
        // IntentKeys.summaryStartTime, so it can be read later from there.
        String timeStamp = SMUDEUtils.getMysqlTimeStamp();
        SharedPreferencesUtil.savePreferences(getContext(), IntentKeys.summaryStartTime, timeStamp);

        // The no-argument a() and b() overrides do nothing; the position overrides count viewed
        // cards in the host activity, and c() handles the end of the deck.
        swipeDeck.setEventCallback(new SwipeDeck.d() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void a(int position) {
                try {
                    // Position 0 is not added to the host's count, but unlike the other two
                    // position callbacks this one still passes position 0 to onCardViewed.
                    if (position != 0) {
                        ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).cardsViewed++;
                        ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).updateProgressCounters();
                    }
                    // Any failure here, including a host that is not SummaryCardsActivity, is
                    // caught and printed so the deck keeps working.
                    SummaryCardFragment.this.onCardViewed(position);
                }catch (Exception e){
                    SMUDEUtils.printStack(e);
                }
            }

            @Override
            public void b(int position) {
                // Only non-zero positions are counted and recorded here; position 0 is ignored
                // completely.
                if (position != 0) {
                    try {
                        ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).cardsViewed++;
                        ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).updateProgressCounters();
                        SummaryCardFragment.this.onCardViewed(position);
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }

            }

            @Override
            public void c(int position) {
                // Same rule as above: position 0 is skipped, and any other position is counted and
                // then recorded.
                if (position != 0) {
                    try {
                        ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).cardsViewed++;
                        ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).updateProgressCounters();
                        SummaryCardFragment.this.onCardViewed(position);
                    }catch (Exception e){
                        SMUDEUtils.printStack(e);
                    }
                }
            }

            @Override
            public void c() {
               // The order matters: the last card is recorded before resetSummaryDeck swaps
               // summaryCards for the one-card end list, and only after that does the host show
               // the quiz for this content.
               try {
                       ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).hideTopicProgress();
                       // Uses the last index, so for 10 cards index 9 is recorded, giving
                       // (9*100)/10 = 90 percent in onCardViewed.
                       SummaryCardFragment.this.onCardViewed(getSummaryCards(SummaryCardFragment.this).size() - 1);
                       resetSummaryDeck();
                       ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).showQuizDialog(getContentId(SummaryCardFragment.this));
                       ((SummaryCardsActivity) getHostActivity(SummaryCardFragment.this)).updateProgressCounters();

                }catch (Exception e){
                    SMUDEUtils.printStack(e);
                }

            }
        });
    }


    public void loadCardsAndResume() {
        try {
            // The element gives the learning element id for later progress saves and the topic id
            // used to read the stored card position.
            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
            elementId = element.getID();

            // The stored position comes back as a string and is parsed as an int below, so it must
            // be numeric or the catch block ends the whole method.
            topicId = AttachmentRepository.getInstance(getContext()).getLatestCardPosition(element.getcourseTopicID());

            // Blank or missing positions are treated as position 0, which also means no replay
            // progress.
            if (topicId == null || topicId.trim().isEmpty()) {
                topicId = "0";
            }

            summaryCards = AttachmentRepository.getInstance(getActivity()).getSummaryCards(contentId);
            // The adapter is set at once, before any replay, so the deck shows cards from the
            // first one.
            swipeDeck.setAdapter(new SummaryCardAdapter(activity, summaryCards));

            // Progress already saved for the learning element; it is merged with the percentage
            // worked out from the stored card position.
            progress = AttachmentRepository.getInstance(getContext()).getLearningElementProgress("" + element.getID());

            // Avoids dividing by zero on an empty list and treats position 0 as 0 percent.
            if (summaryCards.size() == 0 || topicId.equalsIgnoreCase("0")) {
                percentage = 0;
            } else {
                // Integer division: position "3" with 12 cards gives 300/12 = 25.
                percentage = (Integer.parseInt(topicId) * 100) / summaryCards.size();
            }

            // Keeps the larger value; for example, a saved 40 beats a computed 25 and the bars
            // show 40.
            progress = percentage > progress ? percentage : progress;

            cardProgressBar.setProgress(progress);
            plusProgressBar.setProgress(progress);
            shareProgressBar.setProgress(progress);

            // Other hosts skip these calls; the swipe callbacks still cast to
            // SummaryCardsActivity, inside try blocks.
            if (activity instanceof SummaryCardsActivity) {
                ((SummaryCardsActivity) activity).showTopicName();
                ((SummaryCardsActivity) activity).updateProgressCounters();
            }


            // Replay only happens when the repository reports unsynced cards for this content.
            if (!AttachmentRepository.getInstance(activity).hasUnsyncedCards(contentId)) {
                return;
            }


            // For a SummaryCardsActivity host, the replay waits until that activity reports its
            // video as completed.
            if (activity instanceof SummaryCardsActivity) {
                if (!(((SummaryCardsActivity) activity).hasVideoCompleted())) {
                    return;
                }
            }

            // Replay swipes up to the last read card, then clear the animating flag
            String lastCardNodeId = AttachmentRepository.getInstance(activity).getLatestCardNodeId(topicId);
            // Starts at -1 so the first increment makes it index 0; if no node id matches, the
            // loop ends at size - 1.
            int lastReadPosition = -1;
            if (lastCardNodeId != null) {
                Logger.d("SMUDE", "Last Read Card :" + lastCardNodeId);
            } else {
                // With no stored node id, the position string itself is compared against the card
                // node ids.
                lastCardNodeId = topicId;
            }
            // Finds the index of the last read card by case-insensitive node id match; cards with
            // a null nodeid never match.
            for (SummaryCard card : summaryCards) {
                lastReadPosition++;
                if (card.nodeid != null && card.nodeid.equalsIgnoreCase(lastCardNodeId))
                    break;
            }

            // Returns when the match is the last card or nothing matched; an empty list also stops
            // here, since -1 equals 0 - 1.
            if (lastReadPosition == summaryCards.size() - 1) {
                return;
            }

            int counter = 0;
            int duration = 0;
            Logger.d("SMUDE", "Last Read Position :" + lastReadPosition);
            // Posts lastReadPosition + 1 delayed steps, so a last read index of 2 schedules 3
            // calls to the deck's d method.
            while (counter <= lastReadPosition) {
                counter++;
                // The delays grow step by step: for 3 steps swipeDelay is 100, 200 and 300,
                // starting at 1000, 1100 and 1300 ms.
                final int swipeDelay = counter * 100;
                final int swipeStart = 1000 + duration;
                duration += swipeDelay;
                // Each Handler is built on the calling thread's looper, so this method has to run
                // on a thread with a looper, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimating(SummaryCardFragment.this, true);
                        getSwipeDeck().d(swipeDelay);
                    }
                }, swipeStart);
            }

            // Fires after the last step has started; with the 3-step example, duration reaches
            // 600, so animating is cleared at 1600 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimating(SummaryCardFragment.this, false);
                }
            }, 1000 + duration);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public void reloadCards() {
        try {
            // Refreshes the id list kept by ElementMapper before the cards are loaded again.
            loadViewedCardIds();

            CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
            elementId = element.getID();
            // Unlike loadCardsAndResume, a blank result is not replaced with "0" here.
            topicId = AttachmentRepository.getInstance(getContext()).getLatestCardPosition(element.getcourseTopicID());
            ((SummaryCardsActivity) activity).cardsViewed = 0;
            ((SummaryCardsActivity) activity).recycleBitmaps();
            summaryCards = AttachmentRepository.getInstance(getActivity()).getSummaryCards(contentId);
            // Only a deck with more than one card is rebuilt here; otherwise the host activity is
            // asked to load the cards itself.
            if (summaryCards.size() > 1) {
                if (activity != null) {
                    swipeDeck.setAdapter(new SummaryCardAdapter(activity, summaryCards));
                }
                ((SummaryCardsActivity) activity).showTopicName();
                ((SummaryCardsActivity) activity).updateProgressCounters();
            } else {
                ((SummaryCardsActivity) activity).loadSummaryCards();
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    public void recordContentView() {
        // Posts a "V" annotation for the current element only when annotations are on, contentId
        // is set and the repository finds the element.
        if (FeatureFlags.annotationsEnabled) {
            if (contentId != null) {
                CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                if (element != null) {
                    // The response is handled by updateCountsFromResponse, which fills in all
                    // three counters.
                    postVoteAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "V", "like content", element.getElementtype());
                    Logger.d("SMUDE", "Community ID:" + element.getCommunityid());
                    Logger.d("SMUDE", "Learning Element ID:" + element.getID());
                    Logger.d("SMUDE", "Content ID:" + element.getContentid());
                }
            }
        } else {
            // With annotations off, the like and dislike bar is hidden instead.
            Logger.d("SMUDE", "Content id::" + contentId);
            likeDislikeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A single listener handles every clickable view; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.imglike:
                Logger.d("SMUDE", "like clicked:");
                // Each tap flips the state: "L" marks a like and "N" clears it, and the server
                // response decides what the buttons look like.
                if (likeEnabled) {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                    postLikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "L", "like content", element.getElementtype());
                    // The flag flips as soon as the request is sent, without waiting for the
                    // response, so a failed request still changes what the next tap sends.
                    likeEnabled = false;
                } else {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                    postLikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "N", "like content", element.getElementtype());
                    likeEnabled = true;
                }
                break;

            // Shares only when sharing is on, using the same element fields as the share image
            // listener in getViewReferences.
            case R.id.fabShare:
                if (FeatureFlags.shareEnabled) {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                    SMUDEUtils.shareDynamicUrl(getActivity(), element.getCommunityid(),element.getContentid(),element.getModuleid(),element.getcourseTopicID(),element.getID());
                }
                break;

            case R.id.fabMconnect:
                launchMconnect();
                break;

            // The plus layout and the contents button both toggle the menu.
            case R.id.plus_layout:
            case R.id.fabContents:
                toggleFabMenu();
                break;

            case R.id.imgdislike:
                // Same toggle as like, with "D" for dislike and "N" to clear it.
                if (dislikeEnabled) {
                    Logger.d("SMUDE", "dislike clicked:");
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                    postDislikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "D", "dislike content", element.getElementtype());
                    dislikeEnabled = false;
                } else {
                    CourseBookResponse.Modules.Elements element = AttachmentRepository.getInstance(getActivity()).getLastSummaryStackElement(contentId);
                    postDislikeAnnotation(element.getCommunityid(), element.getID(), element.getContentid(), "N", "dislike content", element.getElementtype());
                    dislikeEnabled = true;
                }
                break;
        }
    }

    public final void toggleFabMenu() {
        // Closing hides both sub-buttons and makes them unclickable, so taps can't reach them
        // while the close animation runs.
        if (fabExpanded) {
            plusLayout.startAnimation(rotateBackwardAnimation);
            mconnectFab.setVisibility(View.GONE);
            shareFab.setVisibility(View.GONE);
            mconnectFab.startAnimation(fabCloseAnimation);
            shareFab.startAnimation(fabCloseAnimation);
            mconnectFab.setClickable(false);
            shareFab.setClickable(false);
            fabExpanded = false;

        } else {
            // Opening shows both sub-buttons and raises them above other children so they receive
            // touches.
            plusLayout.startAnimation(rotateForwardAnimation);
            mconnectFab.setVisibility(View.VISIBLE);
            shareFab.setVisibility(View.VISIBLE);

            // mconnectFab is raised last, so it ends up above shareFab.
            shareFab.bringToFront();
            mconnectFab.bringToFront();

            mconnectFab.startAnimation(fabOpenAnimation);
            shareFab.startAnimation(fabOpenAnimation);
            mconnectFab.setClickable(true);
            shareFab.setClickable(true);
            fabExpanded = true;

        }
    }

    /**
     * Only the NameNotFoundException thrown by getPackageInfo decides the answer; any other
     * exception is not caught here.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns false when the package is missing, after printing the stack, and otherwise returns
     * the enabled flag from ApplicationInfo.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        ApplicationInfo packageInfo;
        boolean enabled = false;
        try {
            packageInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if(packageInfo!=null){
                enabled = packageInfo.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SMUDEUtils.printStack(e);
        }
        return enabled;
    }

    /**
     * Checks installed first, then enabled, and shows a short toast naming appName for whichever
     * check fails.
     */
    public static void launchPackage(Context context, String appName, String packageName) {
        if (isPackageInstalled(context, packageName)) {
            if (isPackageEnabled(context, packageName)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, appName + " app is not enabled.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the package named here through launchPackage, with the label that its toasts show.
     */
    public final void launchMconnect() {
        launchPackage(getContext(), "MConnect", "com.hdfclife.geofencing");
    }

    /**
     * Sends the annotation with the login name as the person id and the platform string "ANDROID";
     * only successful bodies update the like views.
     */
    public final void postLikeAnnotation(String communityID, String learningElementID, String contentId, String annotationID, final String annotationName, String annotationThemeID) {

        String personID = SMUDEUtils.getLoginName(SMUDEApp.getInstance());

        // The argument order differs from this method's parameters: the theme id is passed before
        // the annotation id and name.
        Call<JsonElement> LikeAnnotations = SMUDEApi.getInstance().postContentAnnotation(communityID,personID, "ANDROID", learningElementID,contentId, annotationThemeID, annotationID, annotationName);

        // The call is queued only when the API returns one, and onFailure does nothing, so network
        // errors leave the views as they were.
        if(LikeAnnotations!=null)
        LikeAnnotations.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                // Retrofit runs onResponse on the main thread, so updating views from here is
                // allowed.
                if (response.body() != null) {
                    JsonElement jsonObject = response.body();
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        // Any exception from the update is silently dropped here, unlike the
                        // dislike and vote handlers, which print it.
                        updateLikeFromResponse(jsonObject, response);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Same request as postLikeAnnotation, but the response updates the dislike views.
     */
    public final void postDislikeAnnotation(String communityID, String learningElementID, String contentId, String annotationID, String annotationName, String annotationThemeID) {
        String personID = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> dislikeAnnotions = SMUDEApi.getInstance().postContentAnnotation(communityID,personID, "ANDROID", learningElementID,contentId, annotationThemeID, annotationID, annotationName);
        if(dislikeAnnotions!=null)
        dislikeAnnotions.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.body() != null) {
                    JsonElement jsonObject = response.body();
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        updateDislikeFromResponse(jsonObject, response);
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Used for the "V" view annotation sent by recordContentView; the response refreshes every
     * counter.
     */
    public final void postVoteAnnotation(String communityID, String learningElementID, String contentId, String annotationID, final String annotationName, String annotationThemeID) {
        String personID = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        Call<JsonElement> voteAnnotions = SMUDEApi.getInstance().postContentAnnotation(communityID,personID, "ANDROID", learningElementID,contentId, annotationThemeID, annotationID, annotationName);
        if(voteAnnotions!=null)
        voteAnnotions.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.body() != null) {
                    JsonElement jsonObject = response.body();
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        updateCountsFromResponse(jsonObject, response);
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Reads every field as optional, so a missing key leaves that value null rather than throwing.
     */
    public void updateLikeFromResponse(JsonElement response, Response res) {
        if (response == null) {
            return;
        }
        try {
            // Re-parses the Gson element's JSON text with org.json so that has and isNull can be
            // used.
            JSONObject reader = new JSONObject(response.toString());
            String totallikeCount = null;
            if (reader.has("likescount") && !reader.isNull("likescount")) {
                totallikeCount = reader.getString("likescount");
            }

            String totaldislikeCount = null;
            if (reader.has("dislikescount") && !reader.isNull("dislikescount")) {
                totaldislikeCount = reader.getString("dislikescount");
            }

            String totalviewCount = null;
            if (reader.has("viewscount") && !reader.isNull("viewscount")) {
                totalviewCount = reader.getString("viewscount");
            }

            String annoTationType = null;
            if (reader.has("annotationType") && !reader.isNull("annotationType")) {
                annoTationType = reader.getString("annotationType");
            }

            // A missing viewscount is shown as "null views".
            viewCountText.setText(totalviewCount+" views");

            // A missing annotationType leaves this null, so the call throws and the catch block
            // logs it after the view count is already set.
            if (annoTationType.equalsIgnoreCase("L")) {
                dislikeEnabled = true;
                Logger.d("SMUDE", "inside like : ");
                likeImage.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                likeImage.setColorFilter(getResources().getColor(R.color.theme_color));
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.theme_color));
                dislikeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
                likeCountText.setText(totallikeCount);
                dislikeCountText.setText(totaldislikeCount);
            } else {

                // Reads likescount a second time; the value is the same one already read above.
                if (reader.has("likescount") && !reader.isNull("likescount")) {
                    totallikeCount = reader.getString("likescount");
                }
                likeImage.setImageResource(R.drawable.ic_thumb_up_gray_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
                likeCountText.setText(totallikeCount);
                Logger.d("SMUDE", "inside neutral like : ");
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            Logger.d("SMUDE", "Like Dislike count : " + e.toString());
        }
    }

    /**
     * Mirror of updateLikeFromResponse for the dislike side; with type "D" the like button is
     * reset to gray and liking is enabled again.
     */
    public void updateDislikeFromResponse(JsonElement response, Response res) {
        if (response == null) {
            return;
        }
        try {
            JSONObject reader = new JSONObject(response.toString());

            String totallikeCount = null;
            if (reader.has("likescount") && !reader.isNull("likescount")) {
                totallikeCount = reader.getString("likescount");
            }

            String totaldislikeCount = null;
            if (reader.has("dislikescount") && !reader.isNull("dislikescount")) {
                totaldislikeCount = reader.getString("dislikescount");
            }

            String totalviewCount = null;
            if (reader.has("viewscount") && !reader.isNull("viewscount")) {
                totalviewCount = reader.getString("viewscount");
            }

            String annoTationType = null;
            if (reader.has("annotationType") && !reader.isNull("annotationType")) {
                annoTationType = reader.getString("annotationType");
            }
            viewCountText.setText(totalviewCount+" views");
            // Only "D" shows the active dislike; any other type grays the dislike side, and the
            // like side is left as it was.
            if (annoTationType.equalsIgnoreCase("D")) {
                likeEnabled = true;
                Logger.d("SMUDE", "inside dislike : ");
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_black_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_gray_24px);
                likeImage.setColorFilter(null);
                likeCountText.setText(totallikeCount);
                dislikeCountText.setTextColor(getResources().getColor(R.color.black));
                likeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
                dislikeCountText.setText(totaldislikeCount);
            } else {
                if (reader.has("dislikescount") && !reader.isNull("dislikescount")) {
                    totaldislikeCount = reader.getString("dislikescount");
                }
                dislikeCountText.setText(totaldislikeCount);
                Logger.d("SMUDE", "inside neutral dislike : ");
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                dislikeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            Logger.d("SMUDE", "Like Dislike count : " + e.toString());

        }
    }

    /**
     * Every field is required: getString throws on any missing key, so a partial response changes
     * no view at all.
     */
    public void updateCountsFromResponse(JsonElement response, Response res) {
        Logger.d("SMUDE", "inside success Listner:" + res);
        if (response == null) {
            return;
        }
        try {
            JSONObject reader = new JSONObject(response.toString());
            String totallikeCount = reader.getString("likescount");
            String totaldislikeCount = reader.getString("dislikescount");
            String totalviewCount = reader.getString("viewscount");

            String annoTationType = reader.getString("annotationType");
            // The value is thrown away, but the call still makes a personId key required for the
            // update to go on.
            reader.getString("personId");

            likeCountText.setText(totallikeCount);
            dislikeCountText.setText(totaldislikeCount);
            viewCountText.setText(totalviewCount+" views");
            // "D" and "L" each highlight one button; any other type grays both buttons and both
            // counts.
            if (annoTationType.equalsIgnoreCase("D")) {
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_black_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_gray_24px);
                likeImage.setColorFilter(null);
                dislikeCountText.setTextColor(getResources().getColor(R.color.black));
            } else if (annoTationType.equalsIgnoreCase("L")) {
                likeImage.setImageResource(R.drawable.ic_thumb_up_orange_24px);
                likeImage.setColorFilter(getResources().getColor(R.color.theme_color));
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                dislikeImage.setImageResource(R.drawable.ic_thumb_down_gray_24px);
                likeImage.setImageResource(R.drawable.ic_thumb_up_gray_24px);
                likeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
                dislikeCountText.setTextColor(getResources().getColor(R.color.greyscale004));
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            Logger.d("SMUDE", "Like Dislike count : " + e.toString());
        }
    }

    /**
     * Static setter used by the posted replay runnables; it returns the value it stored.
     */
    public static boolean setAnimating(SummaryCardFragment summaryCardFragment, boolean animating){
        summaryCardFragment.animating = animating;
        return animating;
    }

    /**
     * Takes a deck position, raises progress, and saves where the learner is for the card at that
     * index.
     */
    public void onCardViewed(int index) {

        try {
            if(summaryCards.size()>0){
                // Integer percentage of the cards passed: index 5 of 8 gives 500/8 = 62.
                percentage = (index * 100) / summaryCards.size();
                // Never lowers progress, so going back to an earlier card keeps the bars where
                // they were.
                progress = percentage <= progress ? progress : percentage;
                cardProgressBar.setProgress(progress);
                plusProgressBar.setProgress(progress);
                shareProgressBar.setProgress(progress);

                // An index outside the list throws here; the catch below logs it after the
                // progress bars have already been updated.
                com.evdavia.main.models.SummaryCard card = summaryCards.get(index);
                int a1=7,a2=5;
                // Types 7 and 5 are not saved; 7 is the type resetSummaryDeck gives the end card.
                if(card.cardType==a1||card.cardType==a2){
                    return;
                }

                // A card without a node id updates the bars but saves nothing.
                if (card.nodeid != null) {
                    AttachmentRepository.getInstance(activity).updateTopicStatus(card.nodeid, SMUDEUtils.getDateTime());
                    AttachmentRepository.getInstance(activity).updateCardPosition(card.nodeid, String.valueOf(index));
                    // Saves the topic position read at load time, not the index just viewed; the
                    // index is saved against the card node in the line above.
                    AttachmentRepository.getInstance(activity).updateElementDetails(elementId, topicId);
                }

            }
        }catch (Exception e){
            Logger.d("SMUDE","Last access exception:"+e);
        }

    }

    /**
     * When analytics are on, it sets the topic name for the event and logs it first, before
     * swapping in the end card.
     */
    public void resetSummaryDeck() {
        if (FeatureFlags.analyticsEnabled){
            ApiConstants.FA_TITLE_NAME = AttachmentRepository.getInstance(activity).getCourseTopic(contentId).getCourseTopicName();
            SMUDEUtils.myEvent(activity, "content_Summary Card");
        }
        // A new list replaces the old one, so later calls to onCardViewed use this one-card list.
        summaryCards = new ArrayList<>();
        SummaryCard endCard = new SummaryCard();
        // Type 7 is the end-card type that onCardViewed skips when saving.
        endCard.cardType = 7;
        summaryCards.add(endCard);

        // The adapter is only set while a host activity is known.
        if (activity != null) {
            swipeDeck.setAdapter(new SummaryCardAdapter(activity, summaryCards));
        }

    }

    /**
     * Static accessors let the anonymous callbacks and runnables reach this fragment's fields.
     */
    public static SwipeDeck getSwipeDeck(SummaryCardFragment summaryCardFragment){
        return summaryCardFragment.swipeDeck;
    }

    public static Activity getHostActivity(SummaryCardFragment summaryCardFragment){
        return summaryCardFragment.activity;
    }

    public static String getContentId(SummaryCardFragment summaryCardFragment){
        return summaryCardFragment.contentId;
    }

    public static List getSummaryCards(SummaryCardFragment summaryCardFragment){
        return summaryCardFragment.summaryCards;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity rather than the given context, so this field is set only when the host
        // is an Activity.
        activity = getActivity();
    }

    /**
     * Loads id values from repository rows into ElementMapper through its static addId, one row at
     * a time.
     */
    public final void loadViewedCardIds() {
        // Uses the application context, so it works even when the fragment has no activity
        // attached.
        Cursor cursor = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();
        try {
            new ElementMapper();
            try {
                // Only usable cursors are walked; a cursor that fails this check is just closed.
                if (CursorUtils.isCursorUsable(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Each row's value must parse as an int; a bad row throws, stops the loop
                        // and is ignored, and any ids added before it stay added.
                        ElementMapper.addId(Integer.parseInt(CursorUtils.getString(cursor, EncryptedStrings.idColumn)));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // The cursor is closed whether the loop finishes or throws.
                CursorUtils.closeCursor(cursor);
            }
        } catch (Exception ignored) {
        }
    }

}
