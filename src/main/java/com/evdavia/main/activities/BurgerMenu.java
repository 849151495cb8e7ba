/*
 * Drives the app's side menu. Most menu rows open another screen, and each one first logs an
 * analytics event when that flag is on. Every resume refreshes the contact details and reloads the
 * user's name and avatar. Logout clears local data and restarts at sign-in. The payments row
 * starts a re-registration flow: fetchReRegPapers sends the roll number, and ReregStatusHandler
 * reports the outcome back through messageHandler. Code 22 leads to handleReRegStatus, which
 * branches on repository state into one of two fee requests and then opens the matching screen.
 * The callbacks share progressDialog, loading and pendingMessage.
 */
package com.evdavia.main.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ReRegPapersResponseModel;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;
import libs.evdavia.com.logger.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.RequestAuthException;
import unnamed.FeatureFlags;
import unnamed.JsonObjectRequest;
import unnamed.ReregStatusHandler;
import unnamed.RequestRetryPolicy;
import unnamed.ApiKeyDecryptor;
import unnamed.RequestQueueFactory;
import unnamed.EncryptedStrings;
import unnamed.KeyConstants;
import unnamed.ApiRequest;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.IntentKeys;
import unnamed.AttachmentRepository;
import unnamed.RequestError;

/**
 * One click listener serves most menu rows. The close button has its own anonymous listener, and
 * the exams and legal-terms rows are added only when their feature flags are on.
 */
public class BurgerMenu extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the server "message" from the last re-registration fetch, so fetchFeesAndProceed can
	 * show it after opening the next screen. It is reset at the start of each fetch and by
	 * messageHandler for any code other than 22.
	 */
	public  String pendingMessage = null;
	/**
	 * Stays null until the first fetch calls requestQueue(); after that the same queue is reused
	 * for this activity's lifetime.
	 */
	private RequestQueue requestQueue;

	// One queue serves every fetch of this screen instead of a new queue (and its threads) per call.
	private RequestQueue requestQueue() {
		if (requestQueue == null)
			requestQueue = RequestQueueFactory.createRequestQueue(BurgerMenu.this);
		return requestQueue;
	}

	public RelativeLayout resitLayout,registrationLayout,paymentsLayout,
	logoutLayout,homeLayout,profileLayout, helpdeskLayout,resitPaymentLayout,
	askSmudeLayout,myExamsLayout,legalTermsLayout,tournamentLayout;
	public View askSmudeDivider,myExamsDivider,helpdeskDivider,myTermsDivider;
	public ImageView closeButton,profileImage,backgroundImage;
	public TextView resitTextView;
	public ProgressDialog progressDialog;
	public String userFirstName;
	public String userLastName;
	/**
	 * True from when a re-registration fetch is queued until its response or error arrives. The
	 * 5-second delayed task reads it to decide whether to swap the dialog text.
	 */
	public boolean loading= false;

	// 22: re-registration allowed, 23: re-registration not allowed, 24: part payment already done
	public Handler messageHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only code 22 can go on to fetchFeesAndProceed, which shows pendingMessage. Codes 23
			// and 24 end the flow, so the stored message is dropped for them.
			if(msg.what != 22) {
				pendingMessage = null;
			}
			switch (msg.what) {
			case 22:
				handleReRegStatus();
				break;
			case 23:
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				// Uses the text that ReregStatusHandler attached as msg.obj when there is one;
				// otherwise it falls back to a fixed sentence.
				if(msg.obj!=null) {
					String message = (String)msg.obj;
					Toast.makeText(BurgerMenu.this, message, Toast.LENGTH_LONG).show();
				}
				else {
					String message ="Re-Registration window is not open";
					SMUDEUtils.showToastMessage(message);
				}
				break;
			case 24:
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				SMUDEUtils.showToastMessage("Part Payment has already been done.Kindly use the web portal for futher payments.");
				break;
				default:
					break;
			}
		}
	};

	@Override
	public int getDefaultLayout() {
		return R.layout.layout_home_burger_menu3;
	}

	@Override
	public void getViewReferences() {
		closeButton = (ImageView)findViewById(R.id.iv_close);
		logoutLayout = (RelativeLayout)findViewById(R.id.rl_logout);
		homeLayout = (RelativeLayout)findViewById(R.id.rl_home);
		resitLayout = (RelativeLayout)findViewById(R.id.rl_resit);
		profileLayout = (RelativeLayout)findViewById(R.id.rl_profile);
		helpdeskLayout = (RelativeLayout)findViewById(R.id.rl_helpdesk);
		registrationLayout = (RelativeLayout)findViewById(R.id.rl_registration);
		paymentsLayout = (RelativeLayout)findViewById(R.id.rl_payments);
		resitPaymentLayout = (RelativeLayout)findViewById(R.id.rl_resit_payment);
		askSmudeLayout = (RelativeLayout)findViewById(R.id.rl_ask_smude);
		legalTermsLayout = (RelativeLayout)findViewById(R.id.rl_legal_terms);
		myExamsLayout = (RelativeLayout)findViewById(R.id.rl_my_exams);
		myExamsDivider = findViewById(R.id.myExamsdivider);
		helpdeskDivider = findViewById(R.id.helpdesk_view);
		myTermsDivider = findViewById(R.id.myTermsdivider);
		profileImage = (ImageView) findViewById(R.id.profile_img_bug);
		backgroundImage = (ImageView) findViewById(R.id.iv_background);
		askSmudeDivider = findViewById(R.id.lineAskSmu);
		resitTextView = (TextView)findViewById(R.id.tv_resit);
		tournamentLayout = (RelativeLayout) findViewById(R.id.rl_tournament);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateHome();
			}
		});

		// The exams and legal-terms rows are left out here on purpose. They get this listener only
		// inside their flag checks below, so a hidden row never handles clicks.
		setOnClickListener(this,logoutLayout,
				homeLayout,resitLayout,profileLayout,profileImage,
				registrationLayout,helpdeskLayout,
				paymentsLayout,resitPaymentLayout,askSmudeLayout, tournamentLayout);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_text));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// This only ever switches the helpdesk row to visible. When the flag is off, the row keeps
		// whatever visibility the layout file gives it, and it still has the click listener set
		// above.
		if(FeatureFlags.helpDeskEnabled)
			helpdeskLayout.setVisibility(View.VISIBLE);

		// Each row and its divider are shown or hidden together, so no stray divider is left
		// behind when a row is gone.
		if(FeatureFlags.myExamsEnabled) {
			myExamsLayout.setVisibility(View.VISIBLE);
			myExamsDivider.setVisibility(View.VISIBLE);
			myExamsLayout.setOnClickListener(this);
		}
		else {
			myExamsLayout.setVisibility(View.GONE);
			myExamsDivider.setVisibility(View.GONE);
		}
		if(FeatureFlags.legalTermsEnabled){
			legalTermsLayout.setVisibility(View.VISIBLE);
			myTermsDivider.setVisibility(View.VISIBLE);
			legalTermsLayout.setOnClickListener(this);
		}
		else{
			legalTermsLayout.setVisibility(View.GONE);
			myTermsDivider.setVisibility(View.GONE);
		}
	}

	@Override
	public void extractArguments(Bundle getArgs) {

	}

	@Override
	public void initViews() {
		showVersionInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if(FeatureFlags.contactRefreshEnabled) {
				refreshContactInfo();
			}
			if(IntentKeys.hasPendingError) {
				SMUDEUtils.showErrorMessage(BurgerMenu.this);
			}
			loadProfileNames();
			SMUDEUtils.getProfileImage(this, profileImage,null,userFirstName,userLastName);
		} catch (Exception e) {
			SMUDEUtils.printStack(e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_resit:{
			// Every handler that logs analytics sets the shared static click flag before sending
			// its own literal event name.
			if(FeatureFlags.analyticsEnabled){
				ApiConstants.burger_menu_items_clicked = true;
				SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"announcementClickAction");
			}
			// The row's label is changed to "Announcements" before the announcements screen opens,
			// and it keeps that text for the rest of this activity's life.
			resitTextView.setText("Announcements");
			openAnnouncements();
		}
		break;

		// Both the profile row and the avatar image open the user profile.
		case R.id.rl_profile:
		case R.id.profile_img_bug:{
			openUserProfile();
		}
		break;

		case R.id.rl_my_exams:{
			openMyExams();
		}
		break;

		case R.id.rl_ask_smude:{
			openAskSmude();
		}
		break;

		case R.id.rl_helpdesk:{
			openHelpDesk();
		}
		break;

		case R.id.rl_registration:{
			openContactInfo();
		}
		break;

		case R.id.rl_home:{
			navigateHome();
		}
		break;

		case R.id.rl_logout:
			// The theme is set on the activity so that the dialog built from this context picks up
			// that style. Nothing is cleared unless the user presses Confirm.
			setTheme(R.style.CustomAlertDialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(BurgerMenu.this);
			builder.setTitle("Log Out").setMessage("Are you sure?");
			builder.setPositiveButton("Confirm",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
				}
			}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		case R.id.rl_payments:
			// Re-registration needs both a network connection and no payment update in progress.
			// The update flag is read from shared preferences and counts as false when it is
			// absent.
			if(SMUDEUtils.isNetworkAvailable(this)) {
				boolean isUpdating = SharedPreferencesUtil.readPreferencesBoolean(SMUDEApp.getInstance(), AppConstants.PREF_IS_PAYMENT_UPDATING,false);
				if(!isUpdating) {
					fetchReRegPapers();
				}
				else {
					SMUDEUtils.showToastMessage("Please try after some time...");
				}
			}
			else
				SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
			break;

		case R.id.rl_resit_payment:
			// The resit payment row checks the same in-progress flag as the payments row, but it
			// does not check the network.
			boolean  isBusy = SharedPreferencesUtil.readPreferencesBoolean(SMUDEApp.getInstance(), AppConstants.PREF_IS_PAYMENT_UPDATING,false);
			if(isBusy) {
				SMUDEUtils.showToastMessage("Please try after some time...");
			}
			else {
				openResitPayment();
			}
			break;

		case R.id.rl_legal_terms:{
			openLegalTerms();
		}
		break;

		case R.id.rl_tournament:{
			openTournament();
		}
		break;

		default:
			break;
		}
	}

	/**
	 * Unlike most other menu actions, this one finishes the menu after starting the new screen, so
	 * pressing back does not return to it.
	 */
	public final void openLegalTerms(){
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"termsOfLicensingClickAction");
		}
		Intent intentLegalTermsActivity = new Intent(BurgerMenu.this, LegalTermsActivity.class);
		startActivity(intentLegalTermsActivity);
		finish();
	}

	public void openAskSmude(){
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"askSmudeClickAction");
		}
		// The network check only guards the screen launch; the analytics event above is sent even
		// when offline.
		if(SMUDEUtils.isNetworkAvailable(this)){
			Intent intentAskSmudeActivity = new Intent(BurgerMenu.this, ChatWebview.class);
			startActivity(intentAskSmudeActivity);
		}else{
			SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
		}
	}

	public void openTournament(){
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"tournamentClickAction");
		}
		if(SMUDEUtils.isNetworkAvailable(this)){
			Intent tournamentIntent = new Intent(BurgerMenu.this, TournamentSectionActivity.class);
			startActivity(tournamentIntent);
		}else{
			SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
		}
	}

	public final void openContactInfo(){
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"contactClickAction");
		}
		Intent intentContactInfoActivity = new Intent(BurgerMenu.this, UniversityContactInformationActivity.class);
		startActivity(intentContactInfoActivity);
	}

	public void openMyExams(){
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"myExamClickAction");
		}
		if(SMUDEUtils.isNetworkAvailable(this)){
			Intent myExamsActivity = new Intent(BurgerMenu.this, MyExamActivity.class);
			startActivity(myExamsActivity);

		}else{
			SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
		}
	}

	public final void openHelpDesk() {
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"helpDeskClickAction");
		}
		Intent helpdeskActivity = new Intent(BurgerMenu.this, HelpDeskHomePageActivity.class);
		// REORDER_TO_FRONT brings an existing helpdesk screen in this task to the front instead of
		// stacking a second copy.
		helpdeskActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(helpdeskActivity);
	}

	public void openUserProfile() {
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"userProfileClickAction");
		}
		Intent profileActivity = new Intent(BurgerMenu.this, UserProfileActivity.class);
		startActivity(profileActivity);
	}

	public final void openAnnouncements() {
		// No analytics event is sent here; the announcements click handler logs it before calling
		// this.
		Intent announcementsActivity = new Intent(BurgerMenu.this, AnnouncementBaseActivity.class);
		startActivity(announcementsActivity);
	}

	/**
	 * The steps run in order: drop the Firebase instance id in the background, tell the server
	 * about the logout without waiting for a reply, cancel notifications, clear the repository
	 * caches and user preferences, then start sign-in as a fresh task. One outer catch covers the
	 * whole sequence, so an exception part-way through leaves the user on this screen.
	 */
	public void logout() {
		try {
			if(FeatureFlags.analyticsEnabled){
				ApiConstants.burger_menu_items_clicked = true;
				SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"logoutClickAction");
			}

			new AsyncTask<Void,Void,Void>(){

				@Override
				public Void doInBackground(Void... params) {

					try {
						// deleteInstanceId does blocking network I/O and throws IOException, so it
						// runs in doInBackground and not on the main thread.
						FirebaseInstanceId.getInstance().deleteInstanceId();
					} catch (IOException e1) {
						SMUDEUtils.printStack(e1);
					}
					return null;
				}

				@Override
				public void onPostExecute(Void result) {

				}
			}.execute();


			// The login name is read here, before the preference and cache clearing further down.
			final String loginName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
			Call<JsonElement> call = SMUDEApi.getInstance().LogoutApi(loginName);
			// The logout call is queued only when the API returns a Call object. The response is
			// ignored and failures are only logged, so logout goes ahead whatever the server
			// answers.
			if(call !=null) {
				call.enqueue(new Callback<JsonElement>() {
					@Override
					public void onFailure(Call<JsonElement> call, Throwable t) {
						SMUDEUtils.printStack(t);
					}

					@Override
					public void onResponse(final Call<JsonElement> call, final Response<JsonElement> response) {

					}
				});
			}

			try {
				// This has its own try block, so a failure to cancel notifications does not stop
				// the data clearing that follows.
				NotificationManager notificationManager = (NotificationManager) SMUDEApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
			}catch (Exception e){

				SMUDEUtils.printStack(e);
			}

			AttachmentRepository.getInstance(this).clearStudyCache();
			clearSessionData();
			resetAppCaches();
			SharedPreferencesUtil.clearUserPreferences(BurgerMenu.this);
			AttachmentRepository.getInstance(BurgerMenu.this).clearCardCache();
			AttachmentRepository.getInstance(BurgerMenu.this).clearCourseCache();
			AttachmentRepository.getInstance(BurgerMenu.this).clearOrderCache();

			AttachmentRepository.getInstance(BurgerMenu.this).clearOrderCache();
			Intent intent = new Intent(this, SigninActivityV2.class);
			// CLEAR_TASK together with NEW_TASK empties the current task, leaving sign-in as the
			// only screen, so back cannot reach any logged-in screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			SMUDEUtils.printStack(e);
		}
	}

	public void openResitPayment() {
		// Nothing happens, and no message is shown, when no current program id is stored.
		String program = SharedPreferencesUtil.readPreferences(BurgerMenu.this, AppConstants.PREF_CURRENT_PROGRAM_ID, null);
		if(program !=null) {
			Bundle getBundle = new Bundle();
			getBundle.putString("prog_id", program);
			// The section screen receives the program id and CURRENT_PAGE set to 1, then the menu
			// finishes.
			getBundle.putInt("CURRENT_PAGE", 1);
			Intent e1activity = new Intent( BurgerMenu.this, SectionPageActivity.class);
			e1activity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			e1activity.putExtras(getBundle);
			startActivity(e1activity);
			finish();
		}
	}
	/**
	 * loads first and last name from DB
	 */
	public final void loadProfileNames() {
		Cursor mCursor = AttachmentRepository.getInstance(SMUDEApp.getInstance()
				.getApplicationContext()).queryApiKeyRows();
		try {
			ApiKeyDecryptor apiKeyDecryptor = new ApiKeyDecryptor(
					KeyConstants.profileKey);
			if (CursorUtils.isCursorUsable(mCursor)) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					userFirstName = apiKeyDecryptor.decrypt(CursorUtils.getString(mCursor,
							EncryptedStrings.FIRST_NAME_COLUMN));
					userLastName = apiKeyDecryptor
							.decrypt(CursorUtils.getString(mCursor, EncryptedStrings.LAST_NAME_COLUMN));
					mCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			SMUDEUtils.printStack(e);
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	/**
	 * Fetches the contact details in the background and stores the raw response body under
	 * "Contact_Response". A failed or non-200 request leaves the body null, and onPostExecute then
	 * skips the save, so the previously stored response is kept.
	 */
	public final void fetchContactInfo() {

		try{
			new AsyncTask<Void,Void,Void>() {
				// This field of the task is written in doInBackground and read in onPostExecute.
				// AsyncTask makes the background result visible to the main thread before
				// onPostExecute runs.
				String responseBody =null;
				@Override
				public Void doInBackground(Void... voids) {

					try {
						HttpClient httpClient = new DefaultHttpClient();
						// https through the adapting Scheme constructor (the platform's SSLSocketFactory is no SchemeSocketFactory)
						httpClient.getConnectionManager().getSchemeRegistry().register(new org.apache.http.conn.scheme.Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
						HttpGet httpGet = null;
						try {
							httpGet = new HttpGet(unnamed.ApiUrlProvider.getApiBaseUrl() + "v4/Student/ContactResponse");
							HttpResponse response = httpClient.execute(httpGet);
							StatusLine statusLine = response.getStatusLine();
							int statusCode = statusLine.getStatusCode();
							// On status 200 the whole entity is copied into memory and turned into
							// a String using the platform's default charset.
							if (statusCode == 200) {
								HttpEntity entity = response.getEntity();
								ByteArrayOutputStream out = new ByteArrayOutputStream();
								entity.writeTo(out);
								responseBody = out.toString();
								out.close();
							} else {
								//Closes the connection.
								response.getEntity().getContent().close();
								throw new IOException(statusLine.getReasonPhrase());
							}
						} catch (ClientProtocolException e) {
							// request failures leave responseBody null
						} catch (IOException e) {
							// request failures leave responseBody null
						} finally {
							// Shutting down the connection manager in finally releases the
							// client's connections on success and on every exception.
							httpClient.getConnectionManager().shutdown();
						}
					} catch (Exception e) {
						SMUDEUtils.printStack(e);
					}
					return null;
				}

				@Override
				public void onPostExecute(Void aVoid) {
					try {
						if(responseBody!=null) {
							SharedPreferencesUtil
									.savePreferences(BurgerMenu.this, "Contact_Response", responseBody);
						}
					} catch (Exception e) {
						SMUDEUtils.printStack(e);
					}
				}
			}.execute();
		} catch (Exception e) {
			SMUDEUtils.printStack(e);
		}

	}

	/**
	 * Volley Request for Re-reg papers
	 *
	 */
	public void fetchReRegPapers() {

		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
		Handler handler = new Handler();
		// After 5000 ms the dialog text switches to the "still loading" string, but only if no
		// reply has cleared loading by then. The reply handlers reset the text to
		// "Loading...Please wait!!" for later use.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(loading){
					if(progressDialog!=null)
						progressDialog.setMessage(getResources().getString(R.string.still_loading_message));
				}
			}
		}, 5000);
		AttachmentRepository.getInstance(SMUDEApp.getInstance())
				.clearEpubCache();
		try {
			String loginName = SMUDEUtils.getTrimmedLoginName(this);
			Logger.d("SMUDE", "Login Name:"+loginName);
			RequestQueue queue = null;
			queue = requestQueue();
			// The queue's cache is cleared before each fetch; fetchFeeStatus and
			// fetchFeesAndProceed do the same.
			queue.getCache().clear();
			final String fetchPapersRequestUrl = "https://rereg-api.example/rereg_services/reRegServices/fetch".replace(" ","%20");
			String body = new JSONObject().put("rollNumber", loginName).toString();
			// Both values are reset just before the request is queued, so nothing stored from an
			// earlier run can be shown for this one.
			pendingMessage = null;
			loading = true;
			ApiRequest<JSONObject> re = new JsonObjectRequest(1, fetchPapersRequestUrl,new JSONObject(body), new ResponseCallbacks.ResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					// The reply takes one of four shapes, checked in this order. "Status" is shown
					// as a toast and closes the dialog. "orderStatus" stores "message" and, only
					// when both "metadata" and "message" are present, saves the metadata and
					// passes it to ReregStatusHandler. "d" saves the whole reply and passes it on
					// with null status and message. Lowercase "status" is shown as a toast.
					try {
						loading = false;
						if(response !=null) {
							if(response.has("Status")) {
								String message = response.getString("Status");
								SMUDEUtils.showToastMessage(message);
								progressDialog.dismiss();
							}
							else if(response.has("orderStatus")) {
								if(response.has("message")) {
									pendingMessage = response.getString("message");
								}
								if (response.has("metadata") && response.has("message")) {
									SharedPreferencesUtil.savePreferences(BurgerMenu.this, AppConstants.PREF_REREG_METADATA, response.getJSONObject("metadata").toString());
									ReregStatusHandler statusHandler = new ReregStatusHandler(BurgerMenu.this, messageHandler);
									statusHandler.handleResponse(response.getJSONObject("metadata"), response.getString("orderStatus"), response.getString("message"));
								}
							}
							else {
								Logger.d("SMUDE", "onResponse Success:"+response.toString());
								if(response.has("d")) {
									SharedPreferencesUtil.savePreferences(BurgerMenu.this, AppConstants.PREF_REREG_METADATA, response.toString());
									ReregStatusHandler statusHandler = new ReregStatusHandler(BurgerMenu.this, messageHandler);
									statusHandler.handleResponse(response, null, null);
								}
								else if(response.has("status")) {
									String message = response.getString("status");
									SMUDEUtils.showToastMessage(message);
									progressDialog.dismiss();
								}
							}
							// On the handler paths the dialog stays open; the messageHandler cases
							// dismiss it later. The text is reset here in any case.
							progressDialog.setMessage("Loading...Please wait!!");
						}
					} catch (Exception e) {
						SMUDEUtils.printStack(e);
					}
				}
			},new ResponseCallbacks.ErrorListener() {
				@Override
				public void onErrorResponse(RequestError error) {
					// Clearing loading stops the 5-second task from changing the text of a dialog
					// that this handler has already dismissed.
					loading = false;
					Logger.d("SMUDE", "onResponse onError:"+error.toString());
					SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
					progressDialog.dismiss();
					progressDialog.setMessage("Loading...Please wait!!");
				}
			}) {

				@Override

				public Map<String, String> getHeaders() throws RequestAuthException {
					Map<String, String> headers = new HashMap<String, String>();
					String credentials = "API_USER:API_PASSWORD";
					String auth = "Basic "
							+ Base64.encodeToString(credentials.getBytes(),
							Base64.NO_WRAP);
					headers.put("Authorization", auth);
					headers.put("Content-Type", "application/json");
					headers.put("Accept", "application/json");
					return headers;
				}

			};
			re.setRetryPolicy(new RequestRetryPolicy(13000, 0, 1.0f));
			queue.add(re);
		} catch (Exception e) {
			Logger.d("SMUDE", "Volley Request error:"+e);
			progressDialog.dismiss();
		}
	}


	/**
	 * Runs when the stored first paper has no registration pay info. It asks the fees endpoint
	 * whether a fee is required, saves the answer as the part-pay flag, and then moves on through
	 * proceedToNextStep.
	 */
	public void fetchFeeStatus() {
		if(progressDialog !=null && !progressDialog.isShowing()) {
			progressDialog.setMessage("Fetching fee amount....");
			progressDialog.show();
		}
		final ReRegPapersResponseModel.ReregPaperDataModel.D.Results paperResult = AttachmentRepository.getInstance(BurgerMenu.this).getFirstReregPaper();
		// Without a stored first paper there is nothing to build a request from, so the dialog is
		// closed and the flow stops quietly.
		if(paperResult ==null) {
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}
		try {
			String rollNumber = SMUDEUtils.getTrimmedLoginName(BurgerMenu.this);
			Logger.d("SMUDE", "Login Name:"+rollNumber);
			RequestQueue queue = null;
			queue = requestQueue();
			queue.getCache().clear();
			final String fetchPapersRequestUrl = "https://rereg-api.example/rereg_services/reRegServices/fetchFees".replace(" ","%20");
			JSONObject body = buildFeeRequestBody(paperResult);
			ApiRequest<JSONObject> re = new JsonObjectRequest(1, fetchPapersRequestUrl,body, new ResponseCallbacks.ResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if(progressDialog !=null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							progressDialog.setMessage("Loading...Please wait!!");
						}
						if(response !=null) {
							// getJSONObject throws when "d" is missing. The catch below only logs
							// it, so no screen opens, although the dialog has already been
							// dismissed.
							JSONObject responseObject = response.getJSONObject("d");
							if(responseObject.has("FeeRequired")) {
								boolean isFeeRequired =
										responseObject.getString("FeeRequired").equalsIgnoreCase("X")?true:false;
								if(isFeeRequired)
									SharedPreferencesUtil.savePreferencesBoolean(BurgerMenu.this, AppConstants.PREF_IS_PART_PAY_ENABLED, true);
								else
									SharedPreferencesUtil.savePreferencesBoolean(BurgerMenu.this, AppConstants.PREF_IS_PART_PAY_ENABLED, false);
								proceedToNextStep();
							}
						}
					} catch (Exception e) {
						SMUDEUtils.printStack(e);
					}
				}
			},new ResponseCallbacks.ErrorListener() {
				@Override
				public void onErrorResponse(RequestError error) {
					Logger.d("SMUDE", "onResponse onError:"+error.toString());
					// The dismiss call has its own try block, and the catch tries the same dismiss
					// again, so an exception there is not passed up to the request queue.
					SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
					try {
						if(progressDialog !=null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						if(progressDialog !=null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
			}) {

				@Override

				public Map<String, String> getHeaders() throws RequestAuthException {
					Map<String, String> headers = new HashMap<String, String>();
					String credentials = "API_USER:API_PASSWORD";
					String auth = "Basic "
							+ Base64.encodeToString(credentials.getBytes(),
							Base64.NO_WRAP);
					headers.put("Authorization", auth);
					headers.put("Content-Type", "application/json");
					headers.put("Accept", "application/json");
					return headers;
				}

			};
			re.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
			queue.add(re);
		} catch (Exception e) {
			Logger.d("SMUDE", "Volley Request error:"+e);
			progressDialog.dismiss();
		}
	}


	/**
	 * Runs when the stored first paper has registration pay info. It compares the fee from the
	 * server with the amount already paid. If the payment is complete, it shows a status toast;
	 * otherwise it turns off part pay and opens the next selection screen.
	 */
	public void fetchFeesAndProceed() {
		if(progressDialog !=null && !progressDialog.isShowing()) {
			progressDialog.setMessage("Fetching fee amount....");
			progressDialog.show();
		}
		final ReRegPapersResponseModel.ReregPaperDataModel.D.Results paperResult = AttachmentRepository.getInstance(BurgerMenu.this).getFirstReregPaper();
		if(paperResult ==null) {
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}
		try {
			String rollNumber = SMUDEUtils.getTrimmedLoginName(BurgerMenu.this);
			Logger.d("SMUDE", "Login Name:"+rollNumber);
			RequestQueue queue = null;
			queue = requestQueue();
			queue.getCache().clear();
			final String fetchPapersRequestUrl = "https://rereg-api.example/rereg_services/reRegServices/fetchFees".replace(" ","%20");
			JSONObject body = buildFeeRequestBody(paperResult);
			ApiRequest<JSONObject> re = new JsonObjectRequest(1, fetchPapersRequestUrl, body,new ResponseCallbacks.ResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if(progressDialog !=null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							progressDialog.setMessage("Loading...Please wait!!");
						}
						if(response !=null) {
							Logger.d("SMUDE", "onResponse Success:"+response.toString());
							if(response.has("d")) {
								JSONObject responseObject = response.getJSONObject("d");
								if(responseObject !=null && responseObject.has("Fees")) {
									// Both values are parsed as doubles after trimming. For
									// example, Fees "1500" and PayInfo "1500.00" give 1500 >=
									// 1500, so the payment counts as done; PayInfo "500" with
									// order status "pending" moves on to the selection screens.
									// Text that is not a number throws and is only logged.
									double fees = Double.parseDouble(responseObject.getString("Fees").trim());
									double payInfo = Double.parseDouble(paperResult.getPayInfo().trim());
									// The order status and status message are read from a fresh
									// repository lookup, while paperResult keeps the row captured
									// before the request was sent.
									ReRegPapersResponseModel.ReregPaperDataModel.D.Results refreshedResults = AttachmentRepository.getInstance(BurgerMenu.this).getFirstReregPaper();
									// A null order status is replaced with a single space so that
									// the equalsIgnoreCase checks below never run on null.
									String orderStatus = refreshedResults.getOrderStatus()!=null?refreshedResults.getOrderStatus():" ";
									if(payInfo >=fees || orderStatus.equalsIgnoreCase("completed") || orderStatus.equalsIgnoreCase("checkout_complete")) {
										String message = refreshedResults.getStatusMessage()!=null?refreshedResults.getStatusMessage() :"Payment recieved, waiting for University approval.";
										SMUDEUtils.showToastMessage(message);
									}
									else {
										SharedPreferencesUtil.savePreferencesBoolean(BurgerMenu.this, AppConstants.PREF_IS_PART_PAY_ENABLED, false);
										// Chooses the screen in this order: pending five orders
										// opens the specialization screen, order status 04 opens
										// the optional subjects screen, and anything else opens
										// the confirmation screen. The stored server message is
										// shown after the screen is started.
										if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasPendingFiveOrders()) {
											Intent intentSpecalizationActivity = new Intent(BurgerMenu.this, SpecalizationActivity.class);
											startActivity(intentSpecalizationActivity);
										}
										else if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasOrderStatus04()) {
											Intent intentOptionalSubjectsActivity = new Intent(BurgerMenu.this, OptionalSubjectsActivity.class);
											startActivity(intentOptionalSubjectsActivity);
										}
										else {
											Intent intentReRegSummaryActivity = new Intent(BurgerMenu.this, ReregPapersConfirmationActivity.class);
											startActivity(intentReRegSummaryActivity);
										}
										if(pendingMessage !=null) {
											SMUDEUtils.showToastMessage(pendingMessage);
										}
									}
								}
							}
							else if(response.has("status")){
								String message = response.getString("status");
								SMUDEUtils.showToastMessage(message);
							}
						}
					} catch (Exception e) {
						SMUDEUtils.printStack(e);
					}
				}
			},new ResponseCallbacks.ErrorListener() {
				@Override
				public void onErrorResponse(RequestError error) {
					Logger.d("SMUDE", "onResponse onError:"+error.toString());
					SMUDEUtils.showToastMessage(getString(R.string.error_server_down_toast));
					progressDialog.dismiss();
				}
			}) {

				@Override

				public Map<String, String> getHeaders() throws RequestAuthException {
					Map<String, String> headers = new HashMap<String, String>();
					String credentials = "API_USER:API_PASSWORD";
					String auth = "Basic "
							+ Base64.encodeToString(credentials.getBytes(),
							Base64.NO_WRAP);
					headers.put("Authorization", auth);
					headers.put("Content-Type", "application/json");
					headers.put("Accept", "application/json");
					return headers;
				}

			};
			re.setRetryPolicy(new RequestRetryPolicy(20000, 1, 1.0f));
			queue.add(re);
		} catch (Exception e) {
			Logger.d("SMUDE", "Volley Request error:"+e);
			progressDialog.dismiss();
		}
	}

	/**
	 * Wraps one object in a "requestData" array. Most fields come from the given row, but
	 * NewSpecid is read from the repository's first paper; both callers pass that same first
	 * paper. If an exception occurs it is swallowed, and the root is returned as built so far,
	 * which is an empty object when the array was never added.
	 */
	public JSONObject buildFeeRequestBody(ReRegPapersResponseModel.ReregPaperDataModel.D.Results result) {
		JSONObject rootObject = new JSONObject();
		try{
			JSONObject requestObject = new JSONObject();
			requestObject.put("StObjid", result.getStObjid());
			requestObject.put("OldSpecid","");
			ReRegPapersResponseModel.ReregPaperDataModel.D.Results firstRecieved = AttachmentRepository.getInstance(BurgerMenu.this).getFirstReregPaper();
			if(firstRecieved !=null) {
				requestObject.put("NewSpecid",firstRecieved.getSpecializationOld());
			}
			else {
				requestObject.put("NewSpecid","");
			}
			requestObject.put("Special", result.getSpecial());
			requestObject.put("Peryr", result.getPeryr());
			requestObject.put("Perid", result.getPerid());
			requestObject.put("Aclevel", result.getCuAclevel());
			requestObject.put("SpecFlxEn","");
			JSONArray requestDataArray = new JSONArray();
			requestDataArray.put(requestObject);
			rootObject.put("requestData",requestDataArray);
		} catch (Exception e) {

		}
		return rootObject;
	}


	/**
	 * Fetches contact details only when online. Otherwise a short offline toast appears, which
	 * happens on every resume while the flag is on.
	 */
	public final void refreshContactInfo() {
		try {
			if(SMUDEUtils.isNetworkAvailable(BurgerMenu.this)) {
				fetchContactInfo();
			}
			else {
				Toast.makeText(BurgerMenu.this, "Oops, looks like you are offline. Get connected for updates.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			SMUDEUtils.printStack(e);
		}
	}



	/**
	 * The list depends on repository state. With pending five orders, it holds the rows whose
	 * relation id equals the first paper's SpecializationOld, or none if that value is empty.
	 * Otherwise, with order status 04, it holds the paid rows. Status 03 rows are always added at
	 * the end.
	 */
	public List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> collectElectiveList() {
		List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> electiveList = new ArrayList<ReRegPapersResponseModel.ReregPaperDataModel.D.Results>();
		if(AttachmentRepository.getInstance(BurgerMenu.this).hasPendingFiveOrders()) {
			ReRegPapersResponseModel.ReregPaperDataModel.D.Results mandatorySubject = AttachmentRepository.getInstance(BurgerMenu.this).getFirstReregPaper();
			if(mandatorySubject !=null) {
				String electiveRelObjId = mandatorySubject.getSpecializationOld();
				if (!TextUtils.isEmpty(electiveRelObjId)) {
					List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> results = AttachmentRepository.getInstance(BurgerMenu.this).getReregsByRelObjid(electiveRelObjId);
					electiveList.addAll(results);
				}
			}
		}
		else if(AttachmentRepository.getInstance(BurgerMenu.this).hasOrderStatus04()) {
			List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> results = AttachmentRepository.getInstance(BurgerMenu.this).getPaidReregs();
			electiveList.addAll(results);
		}
		List<ReRegPapersResponseModel.ReregPaperDataModel.D.Results> paidResults = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getStatus03Reregs();
		electiveList.addAll(paidResults);
		return electiveList;
	}

	/**
	 * Shows the installed versionName with a "v" prefix; for example, "2.3" is shown as "v2.3".
	 */
	public final void showVersionInfo() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					this.getPackageName(), 0);
			String version = info.versionName;
			TextView versionText = (TextView) findViewById(R.id.versioninfo);
			versionText.setText(String.format("v%s", version));
		} catch (PackageManager.NameNotFoundException e) {
			SMUDEUtils.printStack(e);
		}
	}

	/**
	 * With pending five orders, the specialization screen opens. The extra that blocks
	 * specialization changes is added only when the first paper has a non-empty SpecializationOld
	 * and a row with that object id exists; every other case opens the screen without the extra.
	 * Otherwise, status 04 opens the optional subjects screen, any status 03 rows open the
	 * mandatory subjects screen, and the confirmation screen is the fallback.
	 */
	public void proceedToNextStep() {
		if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasPendingFiveOrders()) {
			ReRegPapersResponseModel.ReregPaperDataModel.D.Results paperResult = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper();
			Intent specalizationIntent = null;
			if (paperResult != null) {
				String relObjId = paperResult.getSpecializationOld();
				if(!TextUtils.isEmpty(relObjId)){
					ReRegPapersResponseModel.ReregPaperDataModel.D.Results resitPaid = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getReregResultByObjid(relObjId);
					if(resitPaid != null) {
						specalizationIntent = new Intent(BurgerMenu.this,SpecalizationActivity.class);
						specalizationIntent.putExtra("bundle_allow_specialization_change",false);
					}
					else {
						specalizationIntent = new Intent(BurgerMenu.this,SpecalizationActivity.class);
					}
				}
				else{
					specalizationIntent = new Intent(BurgerMenu.this,SpecalizationActivity.class);
				}
			}
			else {
				specalizationIntent = new Intent(BurgerMenu.this,SpecalizationActivity.class);
			}
			startActivity(specalizationIntent);
		}
		else {
			Intent nextIntent;
			if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasOrderStatus04()) {
				nextIntent = new Intent(BurgerMenu.this, OptionalSubjectsActivity.class);
			}
			else if(AttachmentRepository.getInstance(BurgerMenu.this).getStatus03Reregs().size() >0) {
				nextIntent = new Intent(BurgerMenu.this, MandatorySubjectsActivity.class);
			}
			else {
				nextIntent = new Intent(BurgerMenu.this, ReregPapersConfirmationActivity.class);
			}
			startActivity(nextIntent);
		}
	}


	/**
	 * Runs for message code 22. The dialog is dismissed first, because either a screen opens
	 * directly or one of the fee fetches shows the dialog again.
	 */
	public void handleReRegStatus() {
		try {
			if(progressDialog !=null) {
				progressDialog.dismiss();
			}
			if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasPendingOrders()) {
				ReRegPapersResponseModel.ReregPaperDataModel.D.Results firstResult = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getFirstReregPaper();
				// regClass "70" shows the rejection toast and stops the flow. A null regClass
				// throws here, and the catch below logs it and closes the dialog.
				if(firstResult !=null &&  firstResult.getRegClass().equalsIgnoreCase("70")){
					String message ="Your application has been rejected.Kindly contact the academic co-ordinator.";
					SMUDEUtils.showToastMessage(message);
					return;
				}
				Intent intentReReg = new Intent(BurgerMenu.this,ResitPaymentReceiptActivity.class);
				// The cast works because collectElectiveList always returns an ArrayList, which is
				// Serializable.
				intentReReg.putExtra("rereg_elective_List",(Serializable)collectElectiveList());
				startActivity(intentReReg);
			}
			else {
				// Of the two fee paths, only fetchFeesAndProceed has a network check here;
				// fetchFeeStatus is called whether or not the device is online.
				if(AttachmentRepository.getInstance(SMUDEApp.getInstance()).hasRegistrationPayInfo()) {
					if(SMUDEUtils.isNetworkAvailable(this))
				    fetchFeesAndProceed();
				    else
						SMUDEUtils.showToastMessage(getString(R.string.no_network_dialog_desc));
				}
				else {
					fetchFeeStatus();
				}
			}
		} catch (Exception e) {
			Logger.d("SMUDE", "Post re-reg parsing exception:"+e);
			if(progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}


	/**
	 * Clears the repository's content caches during logout; it runs after clearSessionData and
	 * before the user preferences are wiped.
	 */
	public final void resetAppCaches() {
		AttachmentRepository.getInstance(BurgerMenu.this).clearRegistrationCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearUserCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearVideoCache();
		AttachmentRepository.getInstance(BurgerMenu.this)
				.clearModuleCache();
		AttachmentRepository.getInstance(BurgerMenu.this)
				.clearProgressCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearSemesterCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearMaterialCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearWebCache();
	}

	/**
	 * Clears the user, community, quiz, topic, file, element and summary caches; logout calls this
	 * before resetAppCaches.
	 */
	public final void clearSessionData() {
		AttachmentRepository.getInstance(BurgerMenu.this).clearUserCacheAlt();
		AttachmentRepository.getInstance(BurgerMenu.this).clearCommunityCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearQuizCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearTopicCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearFileCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearElementCache();
		AttachmentRepository.getInstance(BurgerMenu.this).clearSummaryCache();
	}

	public final void navigateHome() {
		if(FeatureFlags.analyticsEnabled){
			ApiConstants.burger_menu_items_clicked = true;
			SMUDEUtils.myEventForFooterAndBurgerMenuItems(BurgerMenu.this, ApiConstants.EVENT_NAME_MENU,"menuCloseAction");
		}
		SharedPreferencesUtil.readPreferences(BurgerMenu.this, AppConstants.PREF_CURRENT_PROGRAM_ID, "");
		Intent homeIntent = new Intent(BurgerMenu.this,HomeScreenActivity.class);
		// CLEAR_TOP reuses an existing home screen in the task and removes the screens above it;
		// this menu then finishes itself.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		finish();
	}

}
