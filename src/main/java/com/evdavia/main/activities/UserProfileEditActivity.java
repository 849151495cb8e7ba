/*
 * Shows and edits the signed-in user's profile. It fills the name, roll number, address and
 * hobbies from rows decrypted out of the local database, draws a progress ring from stored
 * preferences, and loads the photo through a shared image loader. Saving trims the address and
 * hobbies fields, sends them in a profile update, and opens the profile screen without waiting;
 * when a response arrives the profile is fetched again into the database. A photo button whose own
 * label holds its state toggles the photo between shown and hidden. A LinkedIn sign-in fills a
 * read-only profile-URL field that is also kept in preferences.
 */
package com.evdavia.main.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.UserProfileResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.main.views.GradientCircleProgress;
import com.evdavia.pcp.R;
import com.google.gson.JsonElement;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiError;
import unnamed.ApiKeyDecryptor;
import unnamed.ApiResponse;
import unnamed.ApiResponseListener;
import unnamed.CourseBookHost;
import unnamed.DisplayOptions;
import unnamed.EncryptedStrings;
import unnamed.FeatureFlags;
import unnamed.ImageLoader;
import unnamed.ImageLoaderConfig;
import unnamed.ImageLoadingFailReason;
import unnamed.ImageLoadingListener;
import unnamed.LinkedInClient;
import unnamed.LinkedInLoginError;
import unnamed.LinkedInLoginManager;
import unnamed.LinkedInScope;
import unnamed.LoginListener;
import unnamed.SmudeDatabase;
import unnamed.StringUtils;

/**
 * The activity is its own click listener, and also its own CourseBookHost once initViews stores it
 * in callback.
 */
public class UserProfileEditActivity extends BaseActivity implements CourseBookHost, View.OnClickListener {
    public TextView  nameText;
    public TextView  courseDetailText;
    public EditText  addressEdit;
    public TextView  linkedinButton;
    public TextView  editProfileText;
    public EditText  hobbiesEdit;
    /**
     * Both gender and genderLabel are filled from the same decrypted gender column. gender picks
     * the placeholder drawable, and genderLabel is what updateProfile sends.
     */
    public String    gender;
    /**
     * Null until a database row is read; the reset-photo click treats null as "no picture" unless
     * the database reports its key flag.
     */
    public String    photoUrl;
    public ImageView profileImage;
    public Button    resetPhotoButton;
    public String    address;
    public String    branch;
    public String    city;
    public String    country;
    public String    firstName;
    public String    genderLabel;
    public EditText  linkedinEdit;
    public String    hobbies;
    public String    lastName;
    public ImageView backImage;
    public String state;
    public GradientCircleProgress progress;
    /**
     * Whole-number progress taken from the stored progress preference, such as 74 for "73.6".
     */
    public long                   progressValue;
    /**
     * Set to this activity in initViews. Upload callbacks check it for null because an upload
     * could complete before initViews has run.
     */
    public CourseBookHost callback;
    public Toolbar        toolbar;
    public ImageLoaderConfig loaderConfig;
    public DisplayOptions    displayOptions;
    public ImageLoader       imageLoader;

    /**
     * The activity's own context is not attached yet while its constructor runs, so the loader
     * configuration takes the application context from the SMUDEApp singleton. Both images are
     * cached in memory and on disk, and unit_detail is shown when a load fails. The configuration
     * is only applied if the shared loader has not been initialised yet.
     */
    public UserProfileEditActivity() {
        DisplayOptions.DisplayImageOptionsBuilder builder = new DisplayOptions.DisplayImageOptionsBuilder ();
        builder.cacheInMemory (true);
        builder.cacheOnDisk (true);
        builder.showImageOnFail (R.drawable.unit_detail);
        displayOptions = builder.build ();
        ImageLoaderConfig.ImageLoaderConfigurationBuilder configurationBuilder = new ImageLoaderConfig.ImageLoaderConfigurationBuilder (
                SMUDEApp.getInstance ().getApplicationContext ());
        configurationBuilder.defaultDisplayImageOptions (displayOptions);
        loaderConfig = configurationBuilder.build ();
    }

    /**
     * Static entry used from the update callback to start a fresh profile fetch on this activity.
     */
    public static void refreshProfile(UserProfileEditActivity activity) {
        activity.fetchUserProfile ();
    }

    /**
     * Returns whatever callback holds, which is null before initViews has run.
     */
    public static CourseBookHost getCallback(UserProfileEditActivity activity) {
        return activity.callback;
    }

    /**
     * Requests basic-profile and email-address access for the LinkedIn sign-in.
     */
    public static LinkedInScope getLinkedInScope() {
        return LinkedInScope.build (LinkedInScope.BASIC_PROFILE, LinkedInScope.EMAIL_ADDRESS);
    }

    /**
     * Each of these error-view helpers returns the same root view, so every failure snackbar is
     * anchored to the whole screen whichever call failed.
     */
    public static View getProfileErrorView(UserProfileEditActivity activity) {
        return activity.getRootView ();
    }

    public static View getSubmitErrorView(UserProfileEditActivity activity) {
        return activity.getRootView ();
    }

    public static View getUpdateErrorView(UserProfileEditActivity activity) {
        return activity.getRootView ();
    }

    public static View getPhotoErrorView(UserProfileEditActivity activity) {
        return activity.getRootView ();
    }

    public static View getFetchErrorView(UserProfileEditActivity activity) {
        return activity.getRootView ();
    }

    public static View getImageErrorView(UserProfileEditActivity activity) {
        return activity.getRootView ();
    }

    @Override
    public void extractArguments(Bundle arguments) {
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void getViewReferences() {
        // Every view that initViews and the click handler use is looked up here, so this must run
        // before them.
        toolbar = (Toolbar) findViewById (R.id.toolbar);

        nameText = getTextView (R.id.tv_editProfileName);
        courseDetailText = getTextView (R.id.tv_editCourseDetail);
        editProfileText = getTextView (R.id.tv_editprofile);
        linkedinButton = getTextView (R.id.tv_linkedin_button);
        linkedinEdit = getEditText (R.id.et_profile_linkedin);
        hobbiesEdit = getEditText (R.id.et_profile_hobbies);
        addressEdit = getEditText (R.id.et_profile_address);
        profileImage = getImageView (R.id.profile_img);
        resetPhotoButton = getButton (R.id.bt_resetProfilePhoto);
        backImage = getImageView (R.id.back);
        progress = (GradientCircleProgress) findViewById (R.id.cp_progress);

        SharedPreferencesUtil.readPreferences (this, AppConstants.PREF_SELECTED_PERFORMANCE_VALUE, "");
        // Reads the stored progress, defaulting to "0" when absent, and rounds it. For example,
        // "73.6" gives 74.0, then 74L, then the int 74 drawn on the ring. A stored value that is
        // not numeric makes Double.parseDouble throw NumberFormatException.
        double actualProgressVal = Math
                .round (Double.parseDouble (SharedPreferencesUtil.readPreferences (this, AppConstants.PREF_SELECTED_PROGRESS_VALUE, "0")));
        progressValue = (long) actualProgressVal;
        int progress = (int) progressValue;
        updateProgress (progress);
    }

    /**
     * Draws the ring on a 0-100 scale. Its finished colour comes from the stored
     * program-performance value combined with this progress.
     */
    public void updateProgress(int progres) {
        progress.setMax (100);
        progress.setProgress (progres);
        int color = SMUDEUtils.getColorValueForPerformanceV2 ((float) Double
                .parseDouble (SharedPreferencesUtil.readPreferences (SMUDEApp.getInstance (), AppConstants.PREF_PROGRAM_PERFORMANCE, "0")),
                progres);

        progress.setFinishedStrokeColor (color);
        progress.setRingDivider (2.6f);
    }

    @Override
    public void initViews() {
        // An empty stored profile URL means LinkedIn is not linked yet. The URL field is then
        // hidden and the button stays, so a tap starts sign-in. Otherwise the stored URL is shown
        // read-only and the button is hidden.
        String prof = SharedPreferencesUtil.readPreferences (this, AppConstants.PROFILEURL, "");
        if (prof.equals ("") || prof.length () == 0) {
            linkedinEdit.setVisibility (View.GONE);
            linkedinButton.setOnClickListener (this);
        }
        else {
            linkedinEdit.setEnabled (false);
            linkedinEdit.setText (prof);
            linkedinButton.setVisibility (View.GONE);
        }

        setSupportActionBar (toolbar);

        editProfileText.setOnClickListener (this);
        resetPhotoButton.setOnClickListener (this);
        backImage.setOnClickListener (this);
        linkedinButton.setOnClickListener (this);
        progress.setMax (100);
        progress.setFinishedStrokeWidth (SMUDEUtils.dp2px (getResources (), 6.0f));
        progress.setInnerBackgroundColor (getResources ().getColor (R.color.white));
        // Must be set before any photo upload, so that a successful upload can reach
        // onImageUpdated.
        callback = this;
        // Loads gender and photoUrl, which the getProfileImage call below needs, so the order of
        // these calls matters.
        loadProfileFromDatabase ();
        this.resetPhotoButton.setText ("RESET TO PHOTO");

        // The loader is a shared singleton, so it is initialised only once, with the configuration
        // built in the constructor.
        imageLoader = ImageLoader.getInstance ();
        if (!imageLoader.isInited ()) {
            initImageLoader ();
        }
        SMUDEUtils.getProfileImage (this, profileImage, null, gender, photoUrl);

        // The button's starting label comes from the database key check. onClick later reads this
        // label to decide whether a tap shows or hides the photo.
        if (!SmudeDatabase.getInstance (SMUDEApp.getInstance ()).hasValidApiKey ()) {
            this.resetPhotoButton.setText ("RESET TO PHOTO");
        }
        else
            this.resetPhotoButton.setText ("Hide My Photo");
    }


    public final void initImageLoader() {
        imageLoader.init (loaderConfig);
    }

    /**
     * Decrypts each row of the key query with a decryptor built from the app's API key. Every row
     * overwrites the fields, so the last row read wins.
     */
    public final void loadProfileFromDatabase() {
        Cursor cursor = SmudeDatabase.getInstance (SMUDEApp.getInstance ().getApplicationContext ()).queryApiKeyRows ();
        try {

            ApiKeyDecryptor decryptor = new ApiKeyDecryptor (SMUDEUtils.getApikey ());
            try {
                if (CursorUtils.isCursorUsable (cursor)) {

                    cursor.moveToFirst ();
                    while (!cursor.isAfterLast ()) {

                        String s4 = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_FIRST_NAME));
                        String t4 = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_LAST_NAME));
                        // The name is shown only when both the decrypted first and last names are
                        // non-null and non-empty.
                        if (s4 != null && !StringUtils.isEmpty (s4)
                                && t4 != null && !StringUtils.isEmpty (t4)) {
                            nameText.setText (" " + decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_FIRST_NAME))
                                    + (" " + decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_LAST_NAME))));
                        }
                        courseDetailText.setText ("Roll No: " + decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_ROLL_NO)));

                        gender = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_GENDER));
                        photoUrl = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_PHOTO_URL));
                        genderLabel = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_GENDER));
                        branch = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_BRANCH));
                        country = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_COUNTRY));
                        firstName = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_FIRST_NAME));
                        lastName = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_LAST_NAME));
                        state = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_STATE));
                        city = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_CITY));
                        address = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_ADDRESS));
                        hobbies = decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_HOBBIES));
                        // Hobbies and address are filled in only when the decrypted value is
                        // present and is not the literal text "null" in any case. The fields get a
                        // leading space, which the done click trims off before sending.
                        if (hobbies != null && !StringUtils.isEmpty (hobbies) && !hobbies.equalsIgnoreCase ("null")) {
                            hobbiesEdit.setText (" " + decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_HOBBIES)));
                        }
                        if (address != null && !StringUtils.isEmpty (address) && !address.equalsIgnoreCase ("null")) {
                            addressEdit.setText (" " + decryptor.decrypt (CursorUtils.getString (cursor, EncryptedStrings.COLUMN_ADDRESS)));
                        }

                        cursor.moveToNext ();
                    }
                }
            }
            catch (Exception ignored) {
                // a row that cannot be read leaves the remaining fields as they are
            } finally {
                CursorUtils.closeCursor (cursor);
            }
        }
        catch (Exception ignored) {
            // without a decryptor the stored profile is not shown
            CursorUtils.closeCursor (cursor);
        }
    }

    @Override
    public void onImageUpdated() {
    }

    /**
     * Fetches the profile for the stored login name. A non-null body clears the card cache and
     * then saves the returned user into the database. A failure or a database error shows the
     * server-down snackbar.
     */
    public final void fetchUserProfile() {
        Call<UserProfileResponse> call = SMUDEApi.getInstance ().getUserProfile (SMUDEUtils.getLoginName (this));
        if (call != null) {
            call.enqueue (new Callback<UserProfileResponse> () {
                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                    UserProfileResponse responseBody = response.body ();
                    if (responseBody != null) {
                        try {
                            SmudeDatabase.getInstance (SMUDEApp.getInstance ().getApplicationContext ()).clearCardCache ();
                            SmudeDatabase.getInstance (SMUDEApp.getInstance ().getApplicationContext ()).saveUserProfile (responseBody.getUser ());
                        }
                        catch (Exception ex) {
                            SMUDEUtils.showSnackbar (getPhotoErrorView (UserProfileEditActivity.this), "Error!!",
                                    getString (R.string.error_server_down_toast));
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                    SMUDEUtils.showSnackbar (getFetchErrorView (UserProfileEditActivity.this), "Error!!",
                            getString (R.string.error_server_down_toast));
                }
            });
        }
    }

    /**
     * Sends the photo visibility flag ("1" to show, "0" to hide, as passed by onClick). When the
     * body is not null, the same flag is stored in the database under the login name and the host
     * is told the image changed.
     */
    public final void uploadProfileImage(final String metadata) {

        Call<JsonElement> imageCall =
                SMUDEApi.getInstance ().getUserProfileImage (SMUDEUtils.getLoginName (this), metadata);
        if (imageCall != null) {
            imageCall.enqueue (new Callback<JsonElement> () {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    JsonElement responseBody = response.body ();
                    if (responseBody != null) {
                        try {

                            SmudeDatabase.getInstance (SMUDEApp.getInstance ()).saveElementMetadata (SMUDEUtils.getLoginName (UserProfileEditActivity.this), metadata);

                            if (getCallback (UserProfileEditActivity.this) != null) {
                                getCallback (UserProfileEditActivity.this).onImageUpdated ();
                            }
                        }
                        catch (Exception ex) {
                            SMUDEUtils.showSnackbar (getImageErrorView (UserProfileEditActivity.this), "Error!!",
                                    getString (R.string.error_server_down_toast));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    SMUDEUtils.showSnackbar (getProfileErrorView (UserProfileEditActivity.this), "Error!!",
                            getString (R.string.error_server_down_toast));
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        saveAndOpenProfile ();
    }

    /**
     * Keeps the raw field text, including any leading space, in preferences. It then opens the
     * profile screen and finishes this one, so going back does not return here.
     */
    public final void saveAndOpenProfile() {
        SharedPreferencesUtil.savePreferences (this, AppConstants.PREF_SELECTED_INTEREST_AND_SKILLSET, hobbiesEdit.getText ().toString ());
        SharedPreferencesUtil.savePreferences (this, AppConstants.PREF_SELECTED_PROFILE_ROLE, addressEdit.getText ().toString ());

        Intent intent = new Intent (this, UserProfileActivity.class);
        startActivity (intent);
        finish ();
    }

    /**
     * Sends the address and hobbies from the fields, which onClick sets just before this, along
     * with the stored names, gender and city. Three arguments are null. A non-null response body
     * triggers a fresh fetch of the profile into the database.
     */
    public final void updateProfile() {
        Call<UserProfileResponse> call = SMUDEApi.getInstance ().updateUserProfile (SMUDEUtils.getLoginName (this), address, hobbies, firstName,
                lastName, null, null, null, genderLabel, city);
        if (call != null) {
            call.enqueue (new Callback<UserProfileResponse> () {
                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                    UserProfileResponse responseBody = response.body ();
                    if (responseBody != null) {
                        try {
                            refreshProfile (UserProfileEditActivity.this);
                        }
                        catch (Exception ex) {
                            SMUDEUtils.showSnackbar (getUpdateErrorView (UserProfileEditActivity.this), "Error!!",
                                    getString (R.string.error_server_down_toast));
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                    SMUDEUtils.showSnackbar (getSubmitErrorView (UserProfileEditActivity.this), "Error!!",
                            getString (R.string.error_server_down_toast));
                }
            });
        }
    }

    /**
     * Starts the LinkedIn login flow with the basic-profile and email scope. Its result comes back
     * through onActivityResult.
     */
    public void startLinkedInSignIn() {
        LinkedInLoginManager.getInstance (getApplicationContext ()).init (this, getLinkedInScope (), new LoginListener () {
            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onAuthError(LinkedInLoginError linkedInLoginError) {
            }
        }, true);

    }

    /**
     * Requests the email, name, phone numbers, public profile URL and pictures from LinkedIn's
     * people API. On success the JSON is handed to applyLinkedInProfile, and a parsing exception
     * is printed.
     */
    public void fetchLinkedInProfile() {
        LinkedInClient.getInstance (getApplicationContext ())
                .getRequest (this,
                        "https://api.linkedin.com/v1/people/~:(email-address,formatted-name,phone-numbers,public-profile-url,picture-url,picture-urls::(original))",
                        new ApiResponseListener () {
                            @Override
                            public void onApiError(ApiError apiError) {
                            }

                            @Override
                            public void onApiSuccess(ApiResponse apiResponse) {
                                try {
                                    JSONObject linkdin = apiResponse.getResponseDataAsJson ();

                                    applyLinkedInProfile (linkdin);
                                }
                                catch (Exception ex) {
                                    SMUDEUtils.printStack (ex);
                                }

                            }
                        });

    }

    /**
     * If the JSON lacks the PROFILEURL key, JSONObject.get throws and the views stay as they were.
     * On success the URL is stored in preferences, so the next initViews shows it read-only.
     */
    public void applyLinkedInProfile(JSONObject linkedin) {
        try {
            linkedinEdit.setText (linkedin.get (AppConstants.PROFILEURL).toString ());

            SharedPreferencesUtil
                    .savePreferences (UserProfileEditActivity.this, AppConstants.PROFILEURL, linkedin.get (AppConstants.PROFILEURL).toString ());
            linkedinEdit.setVisibility (View.VISIBLE);
            linkedinEdit.setEnabled (false);
            linkedinButton.setVisibility (View.GONE);
        }
        catch (Exception ex) {
            SMUDEUtils.printStack (ex);
        }
    }

    /**
     * Activity result for the LinkedIn login; the profile is fetched afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the login manager first, so the session is in place before
        // the profile request that follows.
        LinkedInLoginManager.getInstance (getApplicationContext ()).onActivityResult (this, requestCode, resultCode, data);
        fetchLinkedInProfile ();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId ()) {
            case R.id.tv_editprofile:
            {
                if (FeatureFlags.analyticsEnabled) {
                    SMUDEUtils
                            .myEventForFooterAndBurgerMenuItems (UserProfileEditActivity.this, ApiConstants.EVENT_NAME_USER_PROFILE, "doneClickAction");
                }
                // Trimming here removes the leading space that loadProfileFromDatabase put in
                // front of the stored text.
                address = addressEdit.getText ().toString ().trim ();
                hobbies = this.hobbiesEdit.getText ().toString ().trim ();
                updateProfile ();
            }
            // falls through: the profile screen opens after the update is sent

            case R.id.back:
                saveAndOpenProfile ();
                break;

            case R.id.bt_resetProfilePhoto:
                if (FeatureFlags.analyticsEnabled) {
                    SMUDEUtils.myEventForFooterAndBurgerMenuItems (UserProfileEditActivity.this, ApiConstants.EVENT_NAME_USER_PROFILE,
                            "resetToPhotoClickAction");
                }
                // The network check comes first, so offline taps change neither the label nor the
                // image.
                if (!SMUDEUtils.isNetworkAvailable (getApplicationContext ())) {
                    SMUDEUtils.showSnackbar (getRootView (), SMUDEApp.getInstance ().getString (R.string.no_network_dialog_title),
                            SMUDEApp.getInstance ().getString (R.string.no_network_dialog_desc));
                }
                else if (photoUrl == null && !SmudeDatabase.getInstance (SMUDEApp.getInstance ()).hasApiKeyFlag ()) {
                    Toast.makeText (UserProfileEditActivity.this, "Profile Pic Not Available", Toast.LENGTH_SHORT).show ();
                }
                else if (resetPhotoButton.getText ().equals ("RESET TO PHOTO")) {

                    if (FeatureFlags.analyticsEnabled) {
                        SMUDEUtils.myEventForFooterAndBurgerMenuItems (UserProfileEditActivity.this, ApiConstants.EVENT_NAME_USER_PROFILE,
                                "hideMyPhotoClickAction");
                    }
                    resetPhotoButton.setText ("Hide My Photo");
                    uploadProfileImage ("1");

                    // The gender code picks the drawable shown if photoUrl fails to load: "M"
                    // gives boy, "F" gives girl, and anything else, null included, gives
                    // user_profile_pic.
                    if ("M".equals (gender)) {
                        imageLoader.displayImage (photoUrl, profileImage, new ImageLoadingListener () {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, ImageLoadingFailReason failReason) {
                                profileImage.setImageResource (R.drawable.boy);
                            }
                        });
                    }
                    else if ("F".equals (gender)) {
                        imageLoader.displayImage (photoUrl, profileImage, new ImageLoadingListener () {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, ImageLoadingFailReason failReason) {
                                profileImage.setImageResource (R.drawable.girl);
                            }
                        });
                    }
                    else {
                        imageLoader.displayImage (photoUrl, profileImage, new ImageLoadingListener () {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, ImageLoadingFailReason failReason) {
                                profileImage.setImageResource (R.drawable.user_profile_pic);
                            }
                        });
                    }
                    // When the database reports its key flag, the stored token is decoded from
                    // Base64 into a bitmap and set directly on the image view.
                    if (SmudeDatabase.getInstance (SMUDEApp.getInstance ()).hasApiKeyFlag ()) {

                        byte[] decodedString = Base64.decode (SmudeDatabase.getInstance (SMUDEApp.getInstance ()).getStoredToken (), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray (decodedString, 0, decodedString.length);
                        profileImage.setImageBitmap (decodedByte);
                    }
                    // The hidden-photo preference is written after each toggle, false here and
                    // true in the hide branch below.
                    SharedPreferencesUtil.savePreferencesBoolean (this, "PREF_IS_PROFILE_PHOTO_HIDDEN", false);

                }
                else if (resetPhotoButton.getText ().equals ("Hide My Photo")) {
                    resetPhotoButton.setText ("RESET TO PHOTO");
                    uploadProfileImage ("0");
                    // The placeholders here differ from the load-failure ones: "F" uses
                    // user_profile1 rather than girl.
                    if ("M".equals (gender)) {
                        profileImage.setImageResource (R.drawable.boy);
                    }
                    else if ("F".equals (gender)) {
                        profileImage.setImageResource (R.drawable.user_profile1);
                    }
                    else {
                        profileImage.setImageResource (R.drawable.user_profile_pic);
                    }

                    SharedPreferencesUtil.savePreferencesBoolean (this, "PREF_IS_PROFILE_PHOTO_HIDDEN", true);

                }

                break;

            case R.id.tv_linkedin_button:
                startLinkedInSignIn ();
                break;

            default:
                break;
        }
    }
}
