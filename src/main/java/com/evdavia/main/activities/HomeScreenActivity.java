/*
 * Runs the home screen: it binds the views, attaches the footer fragment, starts a background sync
 * of pending transactions, reads the user's name and email from the local database, and requests
 * the program profile and home cards from the server. Program profile JSON is stored in fields and
 * shared preferences, and then drives the circular progress bar, the motivation status text and
 * the program list. The handler is passed to HomeCardsParser and calls loadHomeCards on message
 * 24, which moves stored cards into the swipe deck. When offline, or when no cards are stored, a
 * single default card is shown and progress is read back from preferences. Notification extras on
 * the intent are shown in a dialog.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daprlabs.cardstack.SwipeDeck;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.HomeScreenCardResponseV2;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.UIUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;
import com.natasa.progressviews.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AttachmentRepository;
import unnamed.CourseBookHost;
import unnamed.EncryptedStrings;
import unnamed.ApiKeyDecryptor;
import unnamed.FeatureFlags;
import unnamed.FooterFragment;
import unnamed.HomeCardAdapter;
import unnamed.HomeCardsParser;
import unnamed.NotificationDialog;
import unnamed.OnFetchCompleteListener;
import unnamed.ProgramListAdapter;
import unnamed.RemoteConfig;
import unnamed.StringUtils;
import unnamed.SwipeListener;
import unnamed.TaskResult;

public class HomeScreenActivity extends BaseActivity
        implements CourseBookHost, View.OnClickListener {

    public static Shader shader = null;
    /**
     * One shared decelerating interpolator used by every slide and fade in animateEntrance.
     */
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Set to this activity in initViews.
     */
    public CourseBookHost callback;

    public LinearLayout programListLayout;
    public LinearLayout dashboardLayout, menuLayout, profileWrapper;
    public RelativeLayout progressCircleWrapper, signInLayout;
    public SwipeDeck swipeDeck;
    public TextView statusText;
    public Toolbar toolbar;
    public ImageView progressBarImage, backgroundImage, profileFrame, footerMoreIcon,
            footerHomeIcon, footerLearnIcon, footerQuizIcon, profileImage;
    public TextView programNameText, progressText;
    public RecyclerView programRecyclerView;
    public CircleProgressBar progressBar;
    public RelativeLayout burgerMenu;
    public LinearLayout actionFooter;
    /**
     * programId starts as an empty string, so openQuizSection does nothing until
     * saveProgramFromJson, selectProgram or openSectionPage assigns it.
     */
    public String programId = "", programName, userName, userEmail;
    /**
     * Each map holds one program's fields. selectProgram indexes this list by adapter position,
     * and buildProgramNames reads the AppConstants.PROGRAM_NAME entry of each map.
     */
    public List<Map<String, String>> programList = new ArrayList<>();
    /**
     * Whole-number progress, rounded from the server's "progress" string. updateProgress stores
     * this field in preferences rather than its argument.
     */
    public long progressValue;
    /**
     * Performance score used only to pick the progress bar colour. It stays 0 until a profile
     * response supplies "performance".
     */
    public float performance = 0;
    public ImageView burgerProfileImage;
    public RemoteConfig remoteConfig;

    public HomeScreenActivity() {
        // Click handlers for the top card (section page and quiz); created but not attached
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSectionPage();
            }
        };
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuizSection();
            }
        };
    }

    /**
     * Chooses the layout once: devices with a hardware menu key get activity_home_screen, all
     * others get activity_home_screenv2.
     */
    @Override
    public int getDefaultLayout() {
        if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            return R.layout.activity_home_screen;
        } else {
            return R.layout.activity_home_screenv2;
        }
    }

    @Override
    public void getViewReferences() {
        SMUDEUtils.FreeMemory();
        signInLayout = findViewById(R.id.rl_sign_in);
        swipeDeck = findViewById(R.id.home_screen_swipe_deck);
        toolbar = findViewById(R.id.toolbar);
        toolbar = findViewById(R.id.toolbar);
        progressBarImage = findViewById(R.id.iv_prog_bar);
        programNameText = findViewById(R.id.program);
        statusText = findViewById(R.id.txtStatus);
        progressText = findViewById(R.id.tv_progress_text);
        progressBar = findViewById(R.id.cp_progress);
        programListLayout = findViewById(R.id.prog_list);
        // The recycler lives inside the program list container, and that container starts hidden.
        // toggleProgramList and onBackPressed are what show and hide it.
        programRecyclerView = programListLayout.findViewById(R.id.rv_dropdown_program);
        programListLayout.setVisibility(View.GONE);
        profileImage = findViewById(R.id.profile_image);
        footerMoreIcon = findViewById(R.id.iv_footer_more);
        footerHomeIcon = findViewById(R.id.iv_footer_home);
        footerLearnIcon = findViewById(R.id.iv_footer_learn);
        footerQuizIcon = findViewById(R.id.iv_footer_quiz);
        actionFooter = findViewById(R.id.layout_action_footer);

        actionFooter = findViewById(R.id.layout_action_footer);

        backgroundImage = findViewById(R.id.iv_background_home);

        dashboardLayout = findViewById(R.id.ll_DashBoardLayout);
        menuLayout = findViewById(R.id.ll_MenuLayout);

        profileWrapper = findViewById(R.id.profile_wrapper);
        progressCircleWrapper = findViewById(R.id.progress_circle_wrapper);

        profileImage.setOnClickListener(this);

        // Must run after progressBar, progressText and statusText are bound above, because
        // updateProgress writes to all three. With 0 the bar is empty and the text reads "0".
        updateProgress(0);
        burgerMenu = findViewById(R.id.burger_menu);
        // The burger menu's profile image is looked up inside burgerMenu, not at the activity
        // root.
        burgerProfileImage = burgerMenu.findViewById(R.id.profile_img_bug);
        
        // Tapping the progress bar image opens the burger menu.
        progressBarImage.setOnClickListener(v -> openBurgerMenu());

        // A view keeps only one click listener, so this lambda replaces the one set above. Profile
        // taps open UserProfileActivity.
        profileImage.setOnClickListener(v -> openUserProfile());
    }

    @Override
    public void initViews() {
        // Tells the footer fragment that the home tab (view 1) is current.
        Bundle intent = new Bundle();
        intent.putInt("current_view", 1);
        replaceFragment(new FooterFragment(), intent, actionFooter.getId());

        // Syncs pending transactions off the main thread. If the sync throws, the payment-updating
        // flag is reset to false so it is not left set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AttachmentRepository.getInstance(HomeScreenActivity.this).syncPendingTransactions();
                } catch (Exception e) {
                    SharedPreferencesUtil.savePreferencesBoolean(SMUDEApp.getInstance(),
                            AppConstants.PREF_IS_PAYMENT_UPDATING, false);
                }
            }
        }).start();

        statusText.setVisibility(View.VISIBLE);
        progressCircleWrapper.setVisibility(View.VISIBLE);
        // After these three lines the progress circle is visible and the status text is hidden
        // until animateEntrance fades it in.
        statusText.setVisibility(View.GONE);

        loadUserDetailsFromDb();
        swipeDeck.bringToFront();

        callback = this;

        // Fixed text that stays until updateProgress or showOfflineProgress replaces it with a
        // repository message. That replacement happens only once a program start date is stored.
        statusText.setText(Html.fromHtml("You are progressing <i><b>great</b></i>, Keep going"));
        setSupportActionBar(toolbar);
        setupSwipeCallbacks();
        // Asynchronous; progress and the program list update later, from the network callback.
        loadProgramProfile();

        getRootView().setOnTouchListener(new SwipeListener(this) {
            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeUp() {
            }
        });

        replaceFragment(new FooterFragment(), null, actionFooter.getId());

        // Profile image loading may throw. The error is swallowed so the rest of startup still
        // runs.
        try {
            loadProfileImage();
        } catch (Exception e) {
        }

        // Puts a default card in the deck at once, so the deck is not empty while server cards are
        // loading.
        showDefaultCard();

        // remoteConfig must be assigned before fetchRemoteConfig, which dereferences it straight
        // away.
        remoteConfig = SMUDEApp.getRemoteConfig();
        fetchRemoteConfig();

    }

    public final void fetchRemoteConfig() {
        // Default cache expiration of 3600. Developer mode lowers it to 0 so every fetch goes to
        // the server.
        long cacheExpiration = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The listener is bound to this activity. Only a successful fetch activates the new values
        // and refreshes the background; a failed fetch changes nothing.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnFetchCompleteListener<Void>() {
            @Override
            public void onComplete(TaskResult<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    loadBackgroundImage();
                }
            }
        });
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the repository's cached course data when the home screen is destroyed.
        AttachmentRepository.getInstance(this).clearCourseCache();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Shows any notification carried by an intent delivered to this already-running activity.
        handleIntentNotification(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        animateEntrance();
        // Runs before showOfflineProgress and updateProgress, which read motivation settings from
        // the same repository.
        AttachmentRepository.getInstance(this).seedMotivationMessages();
        loadProgramProfile();

        try {
            loadUserDetailsFromDb();
            loadProfileImage();
        } catch (Exception e) {
        }

        // Online, cards come from the server through loadHomeCardsFromServer. Offline, the default
        // card is shown and progress is rebuilt from stored preferences.
        if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
            loadHomeCardsFromServer();

        } else {
            showDefaultCard();
            showOfflineProgress();
        }

        // Handle notification information
        Intent intent = getIntent();
        if (intent != null) {
            handleIntentNotification(intent);
            // Removing the extras after showing them stops the same notification dialog from
            // reappearing on the next resume of this intent.
            intent.removeExtra("notify_title");
            intent.removeExtra("notify_message");
        }
    }

    public final void openBurgerMenu() {
        if (FeatureFlags.analyticsEnabled) {
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_USER_PROFILE, "userProfileClickAction");
        }
        // Reads PREF_CURRENT_PROGRAM_ID, which is a different key from the
        // PREF_SELECTED_PROGRAM_ID that saveProgramFromJson writes. The menu opens only when this
        // key holds a non-empty id.
        String progid = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
        if (!StringUtils.isEmpty(progid)) {
            Bundle bundle = new Bundle();
            bundle.putString("prog_id", progid);
            Intent intent = new Intent(this, BurgerMenu.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Created with the activity on the thread that constructs it. Only message 24 is handled; it
     * reloads the swipe deck from the repository.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 24) {
                loadHomeCards();
            }
        }
    };

    public final void loadProgramProfile() {
        String login = SMUDEUtils.getLoginName(this);
        // The second argument, "0", is passed to the API as given.
        Call<JsonElement> Rccall = SMUDEApi.getInstance().getProgramProfile(login, "0");
        if (Rccall != null) {
            Rccall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        // Retrofit gives a null body for unsuccessful responses. The resulting
                        // exception is caught below, so the program list is not rebuilt in that
                        // case. Failures in onFailure are ignored.
                        saveProgramFromJson(response.body().toString());
                        setupProgramList();
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh layout manager and adapter from the current programList on each call. It then
     * refreshes the progress display, the user details and the profile image.
     */
    public final void setupProgramList() {
        programRecyclerView.setHasFixedSize(true);
        programRecyclerView.setOnClickListener(v -> toggleProgramList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        programRecyclerView.setLayoutManager(linearLayoutManager);
        ProgramListAdapter adapter = new ProgramListAdapter(this, buildProgramNames());
        programRecyclerView.setAdapter(adapter);
        updateProgress((int) progressValue);
        loadUserDetailsFromDb();
        SMUDEUtils.getProfileImage(this, profileImage, profileFrame, userName, userEmail);
    }

    /**
     * Maps each program to its name, in list order. For example [{name:A},{name:B}] gives
     * ["A","B"]; a map with no name entry adds null.
     */
    public final List<String> buildProgramNames() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < programList.size(); i++) {
            list.add(programList.get(i).get(AppConstants.PROGRAM_NAME));
        }
        return list;
    }

    public final void loadHomeCardsFromServer() {
        String login = SMUDEUtils.getLoginName(this);
        // The e-mail lookup's return value is not used here.
        SMUDEUtils.getEmailId(this);

        Call<JsonElement> Rccall = SMUDEApi.getInstance().getHomeScreenCardsV2(login);
        if (Rccall != null) {
            Rccall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    try {
                        // Parsing is handed to HomeCardsParser along with the handler, which loads
                        // the stored cards into the deck when message 24 arrives.
                        HomeCardsParser cardsParser = new HomeCardsParser(
                                HomeScreenActivity.this, handler);
                        cardsParser.parse(response.body());
                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                    }
                }
            });
        }
    }

    public void handleIntentNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String title = null, body = null;
            if (extras.containsKey("notify_title"))
                title = extras.getString("notify_title", null);
            if (extras.containsKey("notify_message"))
                body = extras.getString("notify_message", null);
            // The dialog is shown only when both the title and the message extras are present and
            // non-null.
            if (title != null && body != null) {
                showNotificationAlert(title, body);
            }
        }
    }

    public void showOfflineProgress() {
        // Stored values default to "0". The progress string must be a whole number for
        // Long.parseLong; it is written elsewhere as a long plus "". Performance is parsed as a
        // double, so "72.5" is accepted.
        long prog = Long.parseLong(SharedPreferencesUtil.
                readPreferences(this, AppConstants.PREF_SELECTED_PROGRESS_VALUE, "0"));
        float perf = (float) Double.parseDouble(SharedPreferencesUtil.
                readPreferences(this, AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, "0"));
        progressBar.setProgress((float) prog);
        progressBar.setRoundEdgeProgress(false);
        progressBar.setStartPositionInDegrees(270);
        progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(perf, prog));
        progressText.setText(Html.fromHtml(prog + ""));

        final String startDate = SharedPreferencesUtil.
                readPreferences(this, AppConstants.PREF_PROG_START_DATE, "null");

        // "null" is the default that marks a start date never saved. In that case the bar is drawn
        // but the status text is left as it is.
        if (startDate.equalsIgnoreCase("null")) {
            return;
        }
        // The start date and the raw progress give an adjusted progress, which maps to a range.
        // That range, together with the colour, is the key for the motivation text looked up in
        // the repository. Unlike updateProgress, nothing is written back to preferences.
        final int newProgressValue = (int) SMUDEUtils.getNewProgressValueForProgress(startDate, (int) prog);

        final int setForRange = SMUDEUtils.getRangeForProgress(newProgressValue);

        final int color = SMUDEUtils.getColorValueForPerformanceV2(perf, prog);
        String MotivationText = AttachmentRepository.getInstance(this).getSettingValue(setForRange, color);
        statusText.setText(Html.fromHtml(MotivationText));
    }

    public void loadHomeCards() {
        // Reached through the handler once parsed cards are stored. An empty list falls back to
        // the default card, so the deck always has content.
        List<HomeScreenCardResponseV2> cardsList = AttachmentRepository.getInstance(this).getHomeScreenCards();
        if (cardsList.size() > 0) {
            final HomeCardAdapter homeCardAdapter = new HomeCardAdapter(cardsList, this);
            swipeDeck.setAdapter(homeCardAdapter);

        } else {
            showDefaultCard();
        }

    }

    public void showDefaultCard() {
        // Builds a single card with no attachment and the category "finish_card", and makes it the
        // whole deck.
        HomeScreenCardResponseV2 card = new HomeScreenCardResponseV2();
        List<HomeScreenCardResponseV2> cardsList = new ArrayList<>();
        card.sethasAttachment(false);
        card.setCategory("finish_card");
        cardsList.add(card);

        if (cardsList.size() > 0) {
            final HomeCardAdapter homeCardAdapter = new HomeCardAdapter(cardsList, this);
            swipeDeck.setAdapter(homeCardAdapter);

        }
    }

    public void updateProgress(long progress) {
        progressBar.setProgress((float) progress);
        progressBar.setRoundEdgeProgress(false);
        progressBar.setStartPositionInDegrees(270);
        // The colour depends on the performance field as it stands at call time, not only on the
        // argument.
        progressBar.setProgressColor(SMUDEUtils.getColorValueForPerformanceV2(performance, progress));
        progressText.setText(Html.fromHtml(progress + ""));

        // Returns early when no start date has been saved. The bar and number are already updated,
        // but the status text and the stored progress are not.
        final String startDate = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_PROG_START_DATE, "null");
        if (startDate.equalsIgnoreCase("null")) {
            return;
        }

        final int newProgressValue = (int) SMUDEUtils.getNewProgressValueForProgress(startDate, (int) progress);
        final int setForRange = SMUDEUtils.getRangeForProgress(newProgressValue);
        final int color = SMUDEUtils.getColorValueForPerformanceV2(performance, progress);
        String statusString = AttachmentRepository.getInstance(this).getSettingValue(setForRange, color);
        statusText.setText(Html.fromHtml(statusString));
        // Saves the progressValue field, not the progress argument. For example, the early call
        // updateProgress(0) stores "0" because the field is still 0 then.
        SharedPreferencesUtil.savePreferences(this, AppConstants.PREF_SELECTED_PROGRESS_VALUE, progressValue + "");
    }

    public final void showNotificationAlert(String title, String text) {
        View view = getLayoutInflater().inflate(R.layout.layout_alert_notification, null);
        NotificationDialog.Builder builder = new NotificationDialog.Builder(this);
        builder.setView(view);
        TextView titleText = (TextView) view.findViewById(R.id.alert_title);
        TextView messageText = (TextView) view.findViewById(R.id.alert_message);
        titleText.setText(title);
        messageText.setText(text);
        Button okButton = (Button) view.findViewById(R.id.alert_ok_btton);
        // The dialog is created and shown before the OK listener is attached; the button only
        // dismisses it.
        final NotificationDialog dialog = builder.create();
        dialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Expects a JSON array and reads only its first object. An empty array changes nothing. Each
     * key is optional and is stored both in a field and in preferences.
     */
    public final void saveProgramFromJson(String jsonString) {
        try {
            JSONArray jsonArr = new JSONArray(jsonString);
            if (jsonArr.length() > 0) {
                JSONObject jsonObject = jsonArr.getJSONObject(0);

                if (jsonObject.has("programid")) {
                    programId = jsonObject.getString("programid");
                    SharedPreferencesUtil.savePreferences(this,
                            AppConstants.PREF_SELECTED_PROGRAM_ID, programId);
                }

                if (jsonObject.has("programName")) {
                    programName = jsonObject.getString("programName");
                    SharedPreferencesUtil.savePreferences(this,
                            AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                }

                if (jsonObject.has("programEnrolledDate")) {
                    String date = jsonObject.getString("programEnrolledDate");
                    SharedPreferencesUtil.savePreferences(this,
                            AppConstants.PREF_PROG_START_DATE, date);

                }

                if (jsonObject.has("progress")) {
                    // The server sends progress as a decimal string, which is rounded to a long:
                    // "72.6" gives 73 and "72.4" gives 72.
                    progressValue = Math.round(Double.parseDouble(jsonObject.getString("progress")));
                    jsonObject.getString("progress");
                    // Runs before "performance" is parsed below, so the bar colour here uses the
                    // performance from before this response.
                    updateProgress(progressValue);
                    SharedPreferencesUtil.savePreferences(this,
                            AppConstants.PREF_SELECTED_PROGRESS_VALUE, progressValue + "");
                }
                if (jsonObject.has("performance")) {
                    // Stored under two keys: PREF_PROGRAM_PERFORMANCE through the application
                    // context, and PREF_SELECTED_PERFORMANCE_VALUE, which showOfflineProgress
                    // reads.
                    performance = (float) Double.parseDouble(jsonObject.getString("performance"));
                    SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
                            AppConstants.PREF_PROGRAM_PERFORMANCE, performance + "");


                    SharedPreferencesUtil.savePreferences(this,
                            AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, performance + "");
                }

            }
        } catch (Exception e) {
            // An exception, such as malformed JSON or a non-numeric value, skips the remaining
            // keys. Keys already saved keep their new values.
            SMUDEUtils.printStack(e);
            Log.e("EXXCEEPTION:", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open program list; only a later press finishes the
        // activity.
        if (programListLayout.getVisibility() == View.VISIBLE) {
            programListLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public void selectProgram(int position) {
        // position indexes programList and must be within its range, or get throws.
        Map<String, String> programDetail = programList.get(position);
        // The map's iteration order decides which name is saved with the id. If "programid" comes
        // before the name entry, the previous programName is stored first and then overwritten
        // when the name entry is reached.
        for (Map.Entry<String, String> entry : programDetail.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("programid")) {
                programId = entry.getValue();
                SharedPreferencesUtil.savePreferences(this,
                        AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                SharedPreferencesUtil.savePreferences(this,
                        AppConstants.PREF_SELECTED_PROGRAM_ID, programId);
            } else if (entry.getKey().equalsIgnoreCase(AppConstants.PROGRAM_NAME)) {
                programName = entry.getValue();
                SharedPreferencesUtil.savePreferences(this,
                        AppConstants.PREF_SELECTED_PROGRAM_NAME, programName);
                programNameText.setText(programName);
            }
            // A separate if, not part of the chain above. The "progress" value is itself a JSON
            // object string: {"progress":"41.5"} gives 42. Parse errors are ignored and the
            // displayed progress stays as it was.
            if (entry.getKey().equalsIgnoreCase("progress")) {
                String json = entry.getValue();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    progressValue = Math.round(Double.parseDouble(jsonObject.getString("progress")));
                    updateProgress((int) progressValue);
                    SharedPreferencesUtil.savePreferences(this,
                            AppConstants.PREF_SELECTED_PROGRESS_VALUE, progressValue + "");
                    updateProgress((int) progressValue);

                } catch (Exception e) {
                }
            }
        }
    }

    public void toggleProgramList() {
        int visibility = View.GONE;
        // Only GONE switches to VISIBLE; VISIBLE or INVISIBLE both switch to GONE.
        if (programListLayout.getVisibility() == View.GONE) {
            visibility = View.VISIBLE;
        }
        programListLayout.setVisibility(visibility);
    }

    public void markAnnouncementRead(String id) {
        swipeDeck.f(800);
        final String login = SMUDEUtils.getLoginName(this);
        // Reports the announcement as read for this login. Both the response and any failure are
        // ignored.
        Call<JsonElement> Rcall = SMUDEApi.getInstance().getAnnnouncementRead(login, id);
        if (Rcall != null) {
            Rcall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                }
            });
        }
    }

    public void markAnnouncementReadWithClick(String id) {
        // Same report as markAnnouncementRead, with an analytics event logged first when analytics
        // are on.
        if (FeatureFlags.analyticsEnabled) {
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_MESSAGES, "cardReadClickAction");
        }
        swipeDeck.d(800);
        final String login = SMUDEUtils.getLoginName(this);
        Call<JsonElement> Rcall = SMUDEApi.getInstance().getAnnnouncementRead(login, id);
        if (Rcall != null) {
            Rcall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                }
            });
        }
    }

    public SwipeDeck getSwipeDeck() {
        return this.swipeDeck;
    }

    public String getProgramName() {
        return programName;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Only OutOfMemoryError is caught here. Other exceptions reach the caller, which is why
     * initViews and onResume wrap this call in try blocks.
     */
    public void loadProfileImage() {
        try {
            SMUDEUtils.getProfileImage(this, profileImage, profileFrame, userName, userEmail);
        } catch (OutOfMemoryError E) {
        }
    }

    public final void setupSwipeCallbacks() {
        // Two of the position callbacks reset the top card's background to white. The no-argument
        // c() refills the deck with the default card.
        swipeDeck.setEventCallback(new SwipeDeck.d() {
            @Override
            public void a(int position) {
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void b(int position) {
                resetTopCardBackground();
            }

            @Override
            public void c(int position) {
                resetTopCardBackground();
            }

            @Override
            public void c() {
                showDefaultCard();
            }
        });
    }

    public void resetTopCardBackground() {
        // Returns null when the deck is empty. Otherwise the view is cast to CardView, so every
        // adapter card view must be a CardView.
        View topCard = swipeDeck.getTopCard();
        if (topCard != null) {
            CardView card = ((CardView) topCard);
            card.setCardBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Called after remote config is activated. The image is cleared and then set to the bundled
     * dashboard drawable.
     */
    public void loadBackgroundImage() {
        String router = "home_screen_image_url";

        remoteConfig.getString(router);
        backgroundImage.setImageDrawable(null);

        remoteConfig.getBoolean("is_home_screen_image");
        backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.dashboard_screen_compressed));
    }

    public final void loadUserDetailsFromDb() {
        // Uses the application context rather than the activity to reach the repository.
        Cursor data = AttachmentRepository.getInstance(SMUDEApp.getInstance()
                .getApplicationContext()).queryApiKeyRows();
        try {
            // Stored columns are encrypted and are decrypted with the app's API key.
            ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());

            try {
                if (CursorUtils.isCursorUsable(data)) {
                    data.moveToFirst();
                    // Every row is visited in turn, so when several rows exist the last one
                    // supplies userName and userEmail. An unusable cursor leaves both fields
                    // unchanged.
                    while (!data.isAfterLast()) {
                        userName = decryptor.decrypt(CursorUtils.getString(data,
                                EncryptedStrings.loginNameColumn));
                        userEmail = decryptor.decrypt(CursorUtils.getString(data,
                                EncryptedStrings.emailColumn));

                        data.moveToNext();
                    }
                }
            } catch (Exception e) {
                SMUDEUtils.printStack(e);
            } finally {
                // Closes the cursor even when decrypting a row throws.
                CursorUtils.closeCursor(data);
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    /**
     * Opens the section page for the current program
     */
    public void openSectionPage() {
        try {
            // Failures while pushing crash-reporting details are logged so navigation still
            // happens.
            SMUDEUtils.pushUserDetailsToCrashanalytics();
        }catch (Exception e){
            SMUDEUtils.printStack(e);
        }
        if (FeatureFlags.analyticsEnabled) {
            SMUDEUtils.myEventForLearn(this, ApiConstants.EVENT_NAME_LEARN,
                    AppConstants.PREF_CURRENT_PROGRAM_ID, "courseProfileClickAction");
        }
        String progId = SharedPreferencesUtil.readPreferences(this, AppConstants.PREF_CURRENT_PROGRAM_ID, "");
        // The field is overwritten even with an empty id, which also stops openQuizSection from
        // opening until an id is set again.
        programId = progId;
        if (!StringUtils.isEmpty(progId)) {
            Bundle bundle = new Bundle();
            bundle.putString("prog_id", progId);
            Intent intent = new Intent(this, SectionPageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void openUserProfile() {
        if (FeatureFlags.analyticsEnabled) {
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(this, ApiConstants.EVENT_NAME_USER_PROFILE, "userProfileClickAction");
        }
        // Opens the profile screen unconditionally; no program id is needed.
        Intent intent = new Intent(this, UserProfileActivity.class);
        startActivity(intent);
    }

    public final void openQuizSection() {
        // Uses the programId field rather than preferences, so it opens only after a profile
        // response, a program selection or openSectionPage has set a non-empty id.
        if (!StringUtils.isEmpty(programId)) {
            Bundle bundle = new Bundle();
            bundle.putString("prog_id", programId);
            Intent intent = new Intent(this, QuizSectionActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    public final void animateEntrance() {
        // Offset of 400dp in pixels. The dashboard slides down from above it, while the deck and
        // footer slide up from below. Because this runs on every resume, the views are reset to
        // those offsets each time.
        int translation = UIUtils.dpToPx(400);

        dashboardLayout.setTranslationY(-translation);
        dashboardLayout.animate()
                .translationY(0)
                .setDuration(1000)
                .setStartDelay(400)
                .setInterpolator(decelerateInterpolator);

        // No explicit start call is needed: a ViewPropertyAnimator starts on its own. The deck and
        // dashboard begin after 400 ms and the footer after 200 ms, so the footer arrives first.
        swipeDeck.setTranslationY((float) translation);
        swipeDeck.animate()
                .translationY(0)
                .setDuration(1000)
                .setStartDelay(400)
                .setInterpolator(decelerateInterpolator);

        actionFooter.setTranslationY((float) translation);
        actionFooter.animate()
                .translationY(0)
                .setDuration(1000)
                .setStartDelay(200)
                .setInterpolator(decelerateInterpolator);


        // Each element is faded from transparent in turn: profile and progress circle at 900 ms,
        // menu at 1000 ms, status text at 1200 ms, each fade lasting 1000 ms.
        menuLayout.setAlpha(0.0f);
        profileWrapper.setAlpha(0.0f);
        progressCircleWrapper.setAlpha(0.0f);
        statusText.setAlpha(0.0f);
        menuLayout.animate()
                .alpha(1.0f)
                .setDuration(1000)
                .setStartDelay(1000)
                .setInterpolator(decelerateInterpolator)
                .start();

        profileWrapper.animate()
                .alpha(1.0f)
                .setDuration(1000)
                .setStartDelay(900)
                .setInterpolator(decelerateInterpolator)
                .start();

        progressCircleWrapper.animate()
                .alpha(1.0f)
                .setDuration(1000)
                .setStartDelay(900)
                .setInterpolator(decelerateInterpolator)
                .start();

        statusText.animate()
                .alpha(1.0f)
                .setDuration(1000)
                .setStartDelay(1200)
                .setInterpolator(decelerateInterpolator)
                .start();


    }
}
