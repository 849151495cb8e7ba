/*
 * Shows the signed-in user's profile: a performance ring filled from stored preferences, name and
 * roll number decrypted from a local table, and a list of activities that switches between a batch
 * segment and the user's own segment. getViewReferences must run before initViews, because
 * initViews uses the toolbar and views it looks up. loadBatchActivity and loadMyActivity fetch
 * activities asynchronously through SMUDEApi. showActivities turns the JSON array into
 * MyActivityResponse objects, replaces the AttachmentRepository cache under a segment code (2
 * batch, 1 own), then reads it back into a fresh ActivityAdapter. onResume refreshes the name and
 * roll number and loads the profile image using the id and key that step stores in fields.
 */
package com.evdavia.main.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.MyActivityResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.main.views.GradientCircleProgress;
import com.evdavia.pcp.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityAdapter;
import unnamed.ApiKeyDecryptor;
import unnamed.AttachmentRepository;
import unnamed.CourseBookHost;
import unnamed.EncryptedStrings;
import unnamed.FeatureFlags;

@SuppressWarnings("deprecation")
public class UserProfileActivity extends BaseActivity implements CourseBookHost,View.OnClickListener{
    public Button batchActivityButton;
    public  Button myActivityButton;
    public Button announcementButton;
    public Button helpDeskButton;
    public Button universityContactButton;
    public ImageView backImage;
    public ImageView profileImage;
    public TextView userNameText;
    public TextView courseDetailsText;
    public TextView addDetailsText;
    public TextView hobbyText1;
    public TextView hobbyText2;
    public TextView hobbyText3;
    public TextView hobbyText4;
    public TextView hobbyText5;
    public TextView hobbyText7;
    public TextView hobbyText8;
    public ImageView editImage;
    public RecyclerView recyclerView;
    public LinearLayout detailsLayout;
    private List<MyActivityResponse> myActivityResponse = new ArrayList<>();
    public GradientCircleProgress progressRing;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Set to this activity in initViews.
     */
    public CourseBookHost activityCallback;
    public TextView  noActivitiesText;
    public ActivityAdapter adapter;
    public LinearLayout detailsLayoutSecondary;
    /**
     * Rounded performance percentage read from preferences, passed to setPerformanceProgress.
     */
    public long progressValue;
    /**
     * Filled by populateProfileFromCursor and read by onResume to load the profile picture, so
     * they hold the last decrypted row's values.
     */
    public String profileImageId, profileImageKey;
    /**
     * The most recently parsed response array from showActivities; replaced on each successful
     * parse.
     */
    public JSONArray activities;

    @Override
    public void getViewReferences() {
        // Looks up every view this class touches. The network load and adapter setup below depend
        // on these references already being assigned.
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_list_for_profile);
        userNameText = getTextView(R.id.tvuserProfileName);
        courseDetailsText = getTextView(R.id.tvcourseDetails);
        addDetailsText = getTextView(R.id.tvaddDetails);
        batchActivityButton = getButton(R.id.btbatchActivity);
        myActivityButton = getButton(R.id.btmy_activity);
        announcementButton = getButton(R.id.btnAnnouncement);
        helpDeskButton = getButton(R.id.btnHelpDesk);
        editImage = getImageView(R.id.iv_edit);
        universityContactButton = getButton(R.id.btnUniversityContactInformation);
        backImage = getImageView(R.id.back);
        profileImage = getImageView(R.id.img_profile);
        detailsLayout = findViewById(R.id.ll_details);
        detailsLayoutSecondary = findViewById(R.id.ll_details1);
        hobbyText1 = getTextView(R.id.hobbies_01);
        hobbyText2 = getTextView(R.id.hobbies_02);
        hobbyText3 = getTextView(R.id.hobbies_03);
        hobbyText4 = getTextView(R.id.hobbies_04);
        hobbyText5 = getTextView(R.id.hobbies_05);
        hobbyText7 = getTextView(R.id.hobbies_06);
        hobbyText8 = getTextView(R.id.hobbies_07);
        noActivitiesText = getTextView(R.id.tv_noactivities);
        progressRing = findViewById(R.id.cp_progress);

        String userLevel = SharedPreferencesUtil.readPreferences(UserProfileActivity.this, AppConstants.PREF_SELECTED_PERFORMANCE_VALUE,"");
        String pProgress = SharedPreferencesUtil.readPreferences(UserProfileActivity.this, AppConstants.PREF_SELECTED_PROGRESS_VALUE,"0");
        // A stored value such as "72.5" becomes 73 through Math.round, then is cast to int for the
        // ring. A value that is not numeric makes parseDouble throw NumberFormatException.
        progressValue = Math.round(Double.parseDouble(pProgress));
        setPerformanceProgress((int)progressValue);

        // Offline, only a snackbar is shown and no fetch starts; the list below still shows
        // whatever batch entries are already cached.
        if (!SMUDEUtils.isNetworkAvailable(UserProfileActivity.this)) {
            SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
        }
        else {
            loadBatchActivity();
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        // The layout manager has to be attached before an adapter is swapped in, otherwise the
        // RecyclerView lays out no rows.
        recyclerView.setLayoutManager(mLayoutManager);

        // Segment code 2 holds the batch activities
        List<MyActivityResponse> myActivities = AttachmentRepository.getInstance(UserProfileActivity.this).getMyActivities(2);
        new ActivityAdapter(myActivities,UserProfileActivity.this);
        // Shows the "no activities" text when the cached batch list is empty, before any network
        // result arrives.
        toggleEmptyView(myActivities);
        adapter = new ActivityAdapter(myActivities,UserProfileActivity.this);
        // swapAdapter with true removes and recycles the views of any previous adapter.
        recyclerView.swapAdapter(adapter,true);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
    }

    @Override
    public void initViews() {
        // Relies on toolbar having been assigned in getViewReferences; a null toolbar here leaves
        // the activity without an action bar.
        setSupportActionBar(toolbar);

        // One listener handles every clickable view, so onClick dispatches on the view id.
        editImage.setOnClickListener(UserProfileActivity.this);
        backImage.setOnClickListener(UserProfileActivity.this);
        batchActivityButton.setOnClickListener(UserProfileActivity.this);
        myActivityButton.setOnClickListener(UserProfileActivity.this);
        announcementButton.setOnClickListener(UserProfileActivity.this);
        helpDeskButton.setOnClickListener(UserProfileActivity.this);
        universityContactButton.setOnClickListener(UserProfileActivity.this);

        // A maximum of 100 makes the progress value a percentage.
        progressRing.setMax(100);
        progressRing.setFinishedStrokeWidth(SMUDEUtils.dp2px(getResources(),6.0f));

        // The shader lives in a static field on HomeScreenActivity and is applied only when that
        // field has been set; otherwise the ring is drawn without it.
        if(HomeScreenActivity.shader != null){
            progressRing.setShader(HomeScreenActivity.shader);
        }

        progressRing.setInnerBackgroundColor(getResources().getColor(R.color.white));
        activityCallback = this;

        String addDetails = SharedPreferencesUtil.readPreferences(UserProfileActivity.this, AppConstants.PREF_SELECTED_PROFILE_ROLE,"");
        addDetailsText.setText(addDetails);

        String hobbyData = SharedPreferencesUtil.readPreferences(UserProfileActivity.this, AppConstants.PREF_SELECTED_INTEREST_AND_SKILLSET,"");
        // Splits on "=>", a comma or whitespace, each with surrounding spaces absorbed, so "Music,
        // Chess=>Art" gives Music, Chess and Art. A two-word interest such as "table tennis"
        // splits into two parts, and an empty preference yields a single empty element.
        String[] hobbies = hobbyData.split("\\s*(=>|,|\\s)\\s*");

        // All interest labels, the details layout, and the name and course texts start hidden.
        // Setting their text later in populateProfileFromCursor does not change this visibility.
        hobbyText1.setVisibility(View.GONE);
        hobbyText2.setVisibility(View.GONE);
        hobbyText3.setVisibility(View.GONE);
        hobbyText4.setVisibility(View.GONE);
        hobbyText5.setVisibility(View.GONE);
        hobbyText7.setVisibility(View.GONE);
        hobbyText8.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);

        userNameText.setVisibility(View.GONE);
        courseDetailsText.setVisibility(View.GONE);
    }

    @Override
    public void extractArguments(Bundle extras) {

    }


    /**
     * Fills the ring to target out of 100 and colours its finished stroke from
     * SMUDEUtils.getColorValueForPerformanceV2. That colour depends on both the stored program
     * performance and the target, so equal targets can get different colours for different
     * performance levels.
     */
    public void setPerformanceProgress(int target) {
        progressRing.setMax(100);
        progressRing.setProgress(target);

        // Defaults to "0" when the preference is missing; a non-numeric stored value makes
        // parseDouble throw.
        String pValue = SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(), AppConstants.PREF_PROGRAM_PERFORMANCE,"0");
        float usersPerformanceLevel = (float) Double.parseDouble(pValue);

        int col = SMUDEUtils.getColorValueForPerformanceV2(usersPerformanceLevel,target);
        progressRing.setFinishedStrokeColor(col);

        progressRing.setRingDivider(2.6f);
    }

    /**
     * Requests batch activities for the logged-in user and selected program, and displays the
     * result through showActivities under segment 2.
     */
    public final void loadBatchActivity() {

        String loginName = SMUDEUtils.getLoginName(UserProfileActivity.this);
        String selectedProgramId = SharedPreferencesUtil.readPreferences(UserProfileActivity.this, AppConstants.PREF_SELECTED_PROGRAM_ID,"");
        // The numeric arguments 0 and 50 are sent as strings through concatenation with "".
        Call<JsonElement> call = SMUDEApi.getInstance().getBatchActivity(loginName,
                "" + 0, "" + 50,selectedProgramId);

        // When the API returns no Call, nothing is requested and no message is shown.
        if (call != null) {
            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so views can be updated directly.
            call.enqueue(new Callback<JsonElement>() {
                @SuppressLint("CheckResult")
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    // Retrofit returns a null body for unsuccessful HTTP responses, so an error
                    // status skips the guarded display below.
                    JsonElement jsonElementResponse = response.body();
                    if (jsonElementResponse != null) {
                        try {
                            showActivities(jsonElementResponse);

                        } catch (Exception e) {

                            // Catches anything showActivities throws and reports it as a server
                            // problem.
                            SMUDEUtils.showSnackbar(rootViewForBatchError(UserProfileActivity.this), "Error!!", getString(R.string.error_server_down_toast));
                        }
                    }
                    showActivities(jsonElementResponse);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Reached on transport errors or a body that cannot be converted; the user
                    // sees the same server-down message as for a parse error.
                    SMUDEUtils.showSnackbar(rootViewForBatchFailure(UserProfileActivity.this), "Error!!", getString(R.string.error_server_down_toast));
                }
            });
        }
    }

    /**
     * Same flow as loadBatchActivity, but requests the user's own activities and stores them under
     * segment 1. A null body shows nothing.
     */
    public final void loadMyActivity() {

        String loginName = SMUDEUtils.getLoginName(UserProfileActivity.this);
        String selectedProgramId = SharedPreferencesUtil.readPreferences(UserProfileActivity.this, AppConstants.PREF_SELECTED_PROGRAM_ID,"");
        Call<JsonElement> call = SMUDEApi.getInstance().getMyActivity(loginName,
                "" + 0, "" + 50,selectedProgramId);


        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @SuppressLint("CheckResult")
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    JsonElement jsonElementResponse = response.body();
                    if (jsonElementResponse != null) {
                        try {
                            showActivities(jsonElementResponse, 1);
                        } catch (Exception e) {

                            SMUDEUtils.showSnackbar(rootViewForMyActivityError(UserProfileActivity.this), "Error!!", getString(R.string.error_server_down_toast));
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    SMUDEUtils.showSnackbar(rootViewForMyActivityFailure(UserProfileActivity.this), "Error!!", getString(R.string.error_server_down_toast));

                }
            });
        }
    }

    /**
     * Shows activities in recycler view and update database with list of activities.
     *
     * @param jsonElementResponse is activities list
     */
    public void showActivities(JsonElement jsonElementResponse) {
        showActivities(jsonElementResponse, 2);
    }

    /**
     * Parses the body, replaces the cached activities for the given segment and shows them. Any
     * failure in parsing or storage is caught at the end and shown as a snackbar, so it never
     * escapes to the caller.
     */
    private void showActivities(JsonElement jsonElementResponse, int segment) {

        try {
            // A body that is not a JSON array throws JSONException here and goes straight to the
            // outer catch.
            activities = new JSONArray(jsonElementResponse.toString());
            List<MyActivityResponse> myBatchActivityResponseList = new ArrayList<>();
            Gson gson = new Gson();

            // Each element is converted on its own, so a malformed entry is dropped while the rest
            // of the list is kept.
            for (int i = 0; i < activities.length(); i++) {
                try
                {
                    JSONObject jsonObject = activities.getJSONObject(i);
                    String myCoursesModel = jsonObject.toString();
                    MyActivityResponse myBatchActivityResponse = gson.fromJson(myCoursesModel, MyActivityResponse.class);
                    myBatchActivityResponseList.add(myBatchActivityResponse);
                }
                catch (Exception e)
                {

                }
            }

            // The cache is cleared before saving, so stale entries from an earlier fetch are not
            // mixed with the new list.
            AttachmentRepository.getInstance(UserProfileActivity.this).clearActivityCache();
            AttachmentRepository.getInstance(UserProfileActivity.this).saveMyActivities(myBatchActivityResponseList, segment);
            // When nothing parsed, the adapter and empty-text state are left as they were, so the
            // screen keeps the previously shown list.
            if (myBatchActivityResponseList.size() > 0) {

                // Reads the list back from the repository, so what is displayed is exactly what
                // was stored under the segment.
                List<MyActivityResponse> myBatchActivities = AttachmentRepository.getInstance(UserProfileActivity.this).getMyActivities(segment);
                new ActivityAdapter(myBatchActivities,UserProfileActivity.this);
                adapter = new ActivityAdapter(myBatchActivities,UserProfileActivity.this);
                recyclerView.swapAdapter(adapter, true);
                toggleEmptyView(myBatchActivities);
            }


        } catch (Exception e) {
            SMUDEUtils.printStack(e);
            SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
        }
    }

    /**
     * Left empty, so course-book change notifications have no effect on this screen.
     */
    @Override
    public void onCourseBookChanged() {
    }
    /**
     * This helper and the three like it return the activity's root view for snackbars raised from
     * the network callbacks.
     */
    public static View rootViewForBatchError(final UserProfileActivity myhome){
        return myhome.getRootView();
    }

    public static View rootViewForBatchFailure(final UserProfileActivity myhome){
        return myhome.getRootView();
    }
    public static View rootViewForMyActivityError(final UserProfileActivity myhome){
        return myhome.getRootView();
    }

    public static View rootViewForMyActivityFailure(final UserProfileActivity myhome){
        return myhome.getRootView();
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_user_profile;
    }

    /**
     * Expects a non-null list; a size of zero shows the empty text and any other size hides it.
     */
    public void toggleEmptyView(List<MyActivityResponse> myActivities) {
        noActivitiesText.setVisibility(myActivities.size()==0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the stored profile rows, decrypts each needed column with a helper keyed by the API
     * key, and writes the name, roll number and image fields. With several rows, each pass
     * overwrites the previous values, so the last row wins.
     */
    public final void populateProfileFromCursor() {


        // The cursor is obtained before both try blocks so that every exit path can close it.
        Cursor c = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();

        try {
            // If getting the key or building the decryptor throws, the outer catch still closes
            // the cursor.
            String userGeneratedApiToken = SMUDEUtils.getApikey();
            ApiKeyDecryptor obfuscateHelper = new ApiKeyDecryptor(userGeneratedApiToken);

            try {

                // Rows are read only when CursorUtils reports the cursor as usable; otherwise the
                // views and image fields keep their earlier values.
                if (CursorUtils.isCursorUsable(c)) {

                    c.moveToFirst();
                    while (!c.isAfterLast()) {

                        String firstName =   obfuscateHelper.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_FIRST_NAME));
                        String middleName =   obfuscateHelper.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_MIDDLE_NAME));
                        // With first name "First" and middle name "Mid", the label becomes " First
                        // Mid", including the leading space.
                        userNameText.setText(" "+firstName +" "+middleName );
                        String rollNumber = obfuscateHelper.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_ROLL_NUMBER));
                        courseDetailsText.setText("Roll No : "+rollNumber);
                        profileImageId = obfuscateHelper.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_PROFILE_IMAGE_ID));
                        profileImageKey = obfuscateHelper.decrypt(CursorUtils.getString(c, EncryptedStrings.COLUMN_PROFILE_IMAGE_KEY));

                        c.moveToNext();
                    }
                }

            } catch (Exception e) {
                // A failed decrypt stops the loop at that row, but values already set on earlier
                // rows remain.
                SMUDEUtils.printStack(e);
            } finally {

                // Need to close after using Cursor to avoid it from holding resources unnecessarily.
                CursorUtils.closeCursor(c);
            }

        } catch (Exception e) {
            CursorUtils.closeCursor(c);
        }

    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back: {
                // Brings the home screen forward and clears the activities above it instead of
                // just closing this one.
                intent = new Intent(UserProfileActivity.this, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            case R.id.btbatchActivity: {
                if (FeatureFlags.analyticsEnabled) {
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(UserProfileActivity.this, ApiConstants.EVENT_NAME_USER_PROFILE,
                            "batchActivitySegmentClickAction");
                }
                // Offline, the segment is not switched at all: the list and button styles stay
                // unchanged.
                if (!SMUDEUtils.isNetworkAvailable(UserProfileActivity.this)) {
                    SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                    return;
                }
                // The fetch runs in the background, while the cached batch list is shown
                // immediately. When the fetch completes, showActivities swaps in a refreshed
                // adapter.
                loadBatchActivity();
                List<MyActivityResponse> batchActivities = AttachmentRepository.getInstance(UserProfileActivity.this).getMyActivities(2);
                ActivityAdapter batchAdapter = new ActivityAdapter(batchActivities,UserProfileActivity.this);
                adapter = new ActivityAdapter(batchActivities,UserProfileActivity.this);
                recyclerView.setAdapter(batchAdapter);
                toggleEmptyView(batchActivities);
                // The active segment gets the filled drawable with white text, and the other gets
                // the outline drawable in the theme colour.
                batchActivityButton.setBackgroundResource(R.drawable.profile_button_active_left);
                batchActivityButton.setTextColor(getResources().getColor(R.color.white));
                myActivityButton.setBackgroundResource(R.drawable.profile_button_right);
                myActivityButton.setTextColor(getResources().getColor(R.color.theme_color));
                return;
            }
            case R.id.btmy_activity: {
                if (FeatureFlags.analyticsEnabled) {
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(UserProfileActivity.this, ApiConstants.EVENT_NAME_USER_PROFILE,
                            "myActivitySegmentClickAction");
                }
                if (!SMUDEUtils.isNetworkAvailable(UserProfileActivity.this)) {
                    SMUDEUtils.showSnackbar(getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
                    return;
                }
                // Mirrors the batch case for segment 1, showing cached own activities until
                // loadMyActivity replaces them.
                loadMyActivity();
                // Segment code 1 holds the user's own activities
                List<MyActivityResponse> ownActivities = AttachmentRepository.getInstance(UserProfileActivity.this).getMyActivities(1);
                ActivityAdapter ownAdapter = new ActivityAdapter(ownActivities,UserProfileActivity.this);
                adapter = new ActivityAdapter(ownActivities,UserProfileActivity.this);
                recyclerView.setAdapter(ownAdapter);
                toggleEmptyView(ownActivities);
                myActivityButton.setBackgroundResource(R.drawable.profile_button_active_right);
                myActivityButton.setTextColor(getResources().getColor(R.color.white));
                batchActivityButton.setBackgroundResource(R.drawable.profile_button_left);
                batchActivityButton.setTextColor(getResources().getColor(R.color.theme_color));
                return;
            }
            case R.id.iv_edit:
                if (FeatureFlags.analyticsEnabled) {
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems(UserProfileActivity.this, ApiConstants.EVENT_NAME_USER_PROFILE,
                            "editUserProfileClickAction");
                }
                // Opens the edit screen and finishes this one, so returning requires starting the
                // profile screen again.
                intent = new Intent(UserProfileActivity.this, UserProfileEditActivity.class);
                break;
            default:
                return;
        }
        // Only the back and edit cases reach here, each with a non-null intent.
        startActivity(intent);
        finish();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        // The profile is repopulated on every resume, so edits saved elsewhere appear when the
        // user returns.
        super.onResume();

        try {

            // Must run before getProfileImage, which reads profileImageId and profileImageKey set
            // during this call. In the reverse order, the image would load from the previous or
            // null values.
            populateProfileFromCursor();
            SMUDEUtils.getProfileImage(UserProfileActivity.this, profileImage,null,profileImageId,profileImageKey);



        } catch (Exception e) {
            // Any failure is only logged, leaving the screen as it was.
            SMUDEUtils.printStack(e);
        }

    }

    @Override
    public void onBackPressed() {
        // Simply closes this activity, unlike the back image, which explicitly brings the home
        // screen forward.
        finish();
    }

}
