/*
 * Shows a SwipeDeck of summary cards for one card group and advances them on a timer. A Handler
 * repeatedly posts autoPlayRunnable, and a seek bar progress saved in preferences sets the delay
 * between runs. The host activity must be AutoPlayContent: swipe callbacks update its completed
 * count, and an empty deck asks it to load more. getViewReferences must run before initViews.
 * initViews creates the handler and the runnable before loadCards can start them. Detach, destroy
 * and one deck event remove every pending callback, which stops the timer chain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.daprlabs.cardstack.SwipeDeck;
import com.evdavia.main.activities.AutoPlayContent;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.SummaryCard;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;

public class SummaryCardsFragment extends BaseFragment {

    /**
     * Static, so getInstance returns the same fragment each time, with its cardGroup, cards and
     * handler kept between uses.
     */
    public static SummaryCardsFragment instance;
    public SwipeDeck deck;
    public SeekBar seekBar = null;
    public RelativeLayout seekBarText = null;
    public LinearLayout likeDislikeLayout;
    public List<SummaryCard> cards;
    public Runnable autoPlayRunnable;
    public Activity activity;
    public View rootView;
    public String cardGroup = null;
    public Handler handler;

    public static SummaryCardsFragment getInstance() {

        if (instance == null) {
            instance = new SummaryCardsFragment();
        }

        return instance;
    }

    @Override
    public void extractArguments(Bundle arguments) {

    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.fragment_summary_cards, container, false);
    }

    @Override
    public void getViewReferences(View rootView) {

        // These view fields are used later by initViews and loadCards, so this method must run
        // first.
        deck = (SwipeDeck) rootView.findViewById(R.id.sd_summary_cards);
        seekBar = (SeekBar) rootView.findViewById(R.id.sd_seek_bar);
        seekBarText = (RelativeLayout) rootView.findViewById(R.id.sd_seek_bar_text);
        try {
            likeDislikeLayout = (LinearLayout) rootView.findViewById(R.id.likeandDisLikeLayout);
            likeDislikeLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
        this.rootView = rootView;
    }

    @Override
    public void initViews() {
        handler = new Handler();
        // The progress is stored as a string, with "0" as the default when nothing is saved yet.
        int progress = Integer.parseInt(SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_AUTOPLAY_PROGRESS, "0"));
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-read on every run, so a new seek bar position takes effect at the next
                // reschedule. With progress 50 the delay is (100 - 50) * 200 = 10000 ms, and with
                // 0 it is 20000 ms.
                int progress = Integer.parseInt(SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_AUTOPLAY_PROGRESS, "0"));
                deck.d(1000);
                // A higher auto-play progress shortens the delay before the next card
                if (progress >= 80)
                    handler.postDelayed(autoPlayRunnable, 4000L);
                else
                    handler.postDelayed(autoPlayRunnable, (100 - progress) * 200);
            }
        };
        // Both calls need autoPlayRunnable and handler, which are set just above; loadCards may
        // run the runnable at once.
        bindSwipeListener();
        loadCards();
        seekBar.setVisibility(View.VISIBLE);
        seekBarText.setVisibility(View.VISIBLE);
        // The listener is attached after this call, so restoring the saved position neither saves
        // it again nor reschedules.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This field shadows the local progress in initViews and only keeps the latest value.
            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;
                SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(), AppConstants.PREF_AUTOPLAY_PROGRESS, String.valueOf(progress));
                // At 0 the value is saved but the pending run keeps its old delay.
                if (progress != 0) {
                    // Clearing first keeps a single timer chain alive. Here progress 90 posts
                    // after 2000 ms, while the runnable's own reschedule never goes below 4000 ms.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(autoPlayRunnable, (100 - progress) * 200);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void loadCards() {

        // The repository is asked for the cards of cardGroup, which is null unless setCardGroup
        // ran first.
        cards = (AttachmentRepository.getInstance(getActivity())).getSummaryCards(cardGroup);
        // Only two or more cards start the deck, so a list with one card takes the reload branch.
        if (cards.size() > 1) {
            ((AutoPlayContent) activity).totalItems = (cards.size());
            if (activity != null) {
                deck.setAdapter(new SummaryCardAdapter(activity, cards));
                ((AutoPlayContent) activity).updateCardProgress();
                // Calling run directly advances the deck at once and schedules the next run.
                autoPlayRunnable.run();
            }
        } else {
            // With no network a snackbar is shown; otherwise the activity is asked to load the
            // summary.
            if (!SMUDEUtils.isNetworkAvailable(SMUDEApp.getInstance()))
                SMUDEUtils.showSnackbar(rootView, getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
            else
                ((AutoPlayContent) activity).loadSummary();
        }
    }

    public void setCardGroup(String cardGroup) {

        this.cardGroup = cardGroup;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Stored so the casts to AutoPlayContent in the callbacks can reach the host.
        activity = getActivity();
    }

    public final void bindSwipeListener() {

        // The three position callbacks each count one completed item and refresh the activity's
        // progress.
        deck.setEventCallback(new SwipeDeck.d() {
            @Override
            public void a(int position) {
                ((AutoPlayContent) activity).completedItems++;
                ((AutoPlayContent) activity).updateCardProgress();
            }

            @Override
            public void b(int position) {
                ((AutoPlayContent) activity).completedItems++;
                ((AutoPlayContent) activity).updateCardProgress();
            }

            @Override
            public void c(int position) {
                ((AutoPlayContent) activity).completedItems++;
                ((AutoPlayContent) activity).updateCardProgress();
            }

            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {
                // Removing all callbacks ends the auto-play chain before the activity shows its
                // video progress state.
                handler.removeCallbacksAndMessages(null);
                ((AutoPlayContent) activity).showVideoProgressState();
            }
        });
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Stops pending auto-play runs so they do not touch the deck after detach.
        handler.removeCallbacksAndMessages(null);
        // The static instance outlives the host, so drop the host and view references here; a swipe
        // still running calls no callback.
        deck.setEventCallback(null);
        activity = null;
        rootView = null;
        deck = null;
        seekBar = null;
        seekBarText = null;
        likeDislikeLayout = null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
