/*
 * Shows the student's courses and popular quizzes as two horizontal lists, and opens a course's
 * quiz title page when a course is picked. When the database has content, initViews shows the
 * stored courses at once. With a network, it also calls fetchCourseProfile, whose callback reloads
 * courseList from the database and rebuilds the list. It also sends an encrypted POST for popular
 * quizzes, and the decrypted reply is parsed into popularQuizzes. openCourse stores courseId and
 * selectedCoursePosition before launching QuizTitlePage; when the course has no local elements it
 * downloads the course book, and messageHandler finishes the launch from those same fields. All
 * these paths share one progress dialog.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.CourseProfileResponse;
import com.evdavia.main.models.PopularQuiz;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.UIUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiKeyDecryptor;
import unnamed.ApiRequest;
import unnamed.ApiUrlProvider;
import unnamed.CourseListAdapter;
import unnamed.FeatureFlags;
import unnamed.FooterFragment;
import unnamed.IntentKeys;
import unnamed.PerformanceCallback;
import unnamed.PopularQuizAdapter;
import unnamed.PostStringRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestRetryPolicy;
import unnamed.ResponseCallbacks;
import unnamed.SmudeDatabase;

public class QuizSectionActivity extends BaseActivity {

	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public LinearLayout quizWrapper;
	public ProgressDialog progressDialog;
	public TextView emptyView;

	public String courseId;
	public String progId = "";
	public List<PopularQuiz> popularQuizzes;

	/**
	 * Static, so the position chosen in openCourse is still readable when messageHandler runs
	 * after the course book download; it always indexes courseList.
	 */
	public static int selectedCoursePosition;
	/**
	 * Static and replaced wholesale from the database on each load; the list adapter and
	 * openCourse both index into it, so a position is only meaningful for the list it was taken
	 * from.
	 */
	public static List<CourseProfileResponse.Course> courseList;

	public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

	public PerformanceCallback courseProfileCallback = new PerformanceCallback() {
		@Override
		public void onFailure(String err) {
			// Failure is posted to the UI thread before the dialog and snackbar are touched.
			runOnUiThread(new Runnable() {
				public void run() {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
				}
			});
			
		}

		@Override
		public void onComplete() {
			// Rather than using response data, every course is re-read from the database and a new
			// adapter replaces the one built from cached data.
			courseList = SmudeDatabase.getInstance(QuizSectionActivity.this).getAllCourses();
			//populate course list
			populateCourseList();

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Completes a deferred openCourse when fetchCourseBook signals with what 101; it reads
	 * courseId and selectedCoursePosition left by openCourse, so it is only meaningful after a
	 * course was opened.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// course book fetched
				case 101:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Intent titlePageIntent = new Intent(QuizSectionActivity.this, QuizTitlePage.class);
					titlePageIntent.putExtra("CourseID", courseId);
					titlePageIntent.putExtra("CourseCode", courseList.get(selectedCoursePosition).getSascourseid());
					titlePageIntent.putExtra("CourseName", courseList.get(selectedCoursePosition).getCoursename());
					titlePageIntent.putExtra("prog_id", progId);

					// Same choice as openCourse: an unattempted element first, else the first
					// stored rich-text element.
					Serializable element = SMUDEUtils.getUnattemptedElement(QuizSectionActivity.this, courseId);
					/* if no unattempted element is found then pick the first element. */
					if (element == null) {
						List<CourseBookResponse.Modules.Elements> elements = SmudeDatabase.getInstance(
								QuizSectionActivity.this).getRichTextElements(courseId);
						if (elements != null && elements.size() > 0) {
							element = elements.get(0);
						} else {
							// If the downloaded book still has no rich-text element, no screen is
							// opened; the dialog was already dismissed above, so the user stays on
							// this screen.
							return;
						}
					}
					titlePageIntent.putExtra("Element", element);
					startActivity(titlePageIntent);
					break;
			}
		}
	};

	@Override
	public int getDefaultLayout() {
		return R.layout.activity_quiz;
	}

	@Override
	public void extractArguments(Bundle argumentExtras) {
		if (argumentExtras != null) {
			// progId stays empty when no extras arrive; with extras but no prog_id key the fixed
			// default is used. It is passed to every fetch and forwarded to QuizTitlePage.
			progId = argumentExtras.getString("prog_id", "94");
		}
	}

	@Override
	public void getViewReferences() {
		// Created here because initViews configures and shows it, so this method has to run before
		// initViews.
		progressDialog = new ProgressDialog(this);
		ImageView back = (ImageView) findViewById(R.id.back);
		ImageView close = (ImageView) findViewById(R.id.close);
		footerLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
		headerLayout = (LinearLayout) findViewById(R.id.ll_quiz_header);
		quizWrapper = (LinearLayout) findViewById(R.id.llquizWrapper);
		emptyView = getTextView(R.id.empty_view);

		// Both listeners are attached only when the layout provides both icons; back just finishes
		// this screen, close returns to the home screen and clears activities above it.
		if (back != null && close != null) {
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	public void hideLoading() {
		// Posted through runOnUiThread so worker threads may call it; the isShowing check avoids
		// dismissing an already closed dialog.
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});
	}

	public final void animateEntrance() {
		// The header starts 400dp above and the footer 400dp below their places, and both slide in
		// over 800 ms after a 100 ms delay. The quiz area fades in over 1000 ms from 600 ms, when
		// the bars have run 500 of their 800 ms.
		int offset = UIUtils.dpToPx(400);
		headerLayout.setTranslationY(-offset);
		headerLayout.animate().translationY(0).setDuration(800)
				.setStartDelay(100).setInterpolator(decelerateInterpolator);

		footerLayout.setTranslationY(offset);
		footerLayout.animate().translationY(0).setDuration(800)
				.setStartDelay(100).setInterpolator(decelerateInterpolator);
		quizWrapper.setAlpha(0);
		quizWrapper.animate().alpha(1).setDuration(1000).setStartDelay(600)
				.setInterpolator(decelerateInterpolator).start();
	}

	@Override
	public void initViews() {

		progressDialog.setMessage(getString(R.string.loading_text));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		animateEntrance();

		// With an empty database and no network nothing is listed and only the snackbar explains
		// why; in every networked case courses and popular quizzes are fetched.
		SmudeDatabase database = SmudeDatabase.getInstance(this);
		if (database.hasNoContent()) {
			if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
				if (progressDialog != null)
					progressDialog.show();
				SMUDEUtils.fetchCourseProfile(this, progId, courseProfileCallback);
				fetchPopularQuizzes();
			} else {
				SMUDEUtils.showSnackbar(this.getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
			}
		} else {
			// Cached courses are shown before the network refresh, so the list is usable offline.
			courseList = SmudeDatabase.getInstance(this).getAllCourses();
			populateCourseList();
			if (SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
				SMUDEUtils.fetchCourseProfile(this, progId, courseProfileCallback);
				progressDialog.show();
				fetchPopularQuizzes();
			} else {
				SMUDEUtils.showSnackbar(this.getRootView(), getString(R.string.no_network_dialog_title), getString(R.string.no_network_dialog_desc));
			}
		}

		// The footer fragment is placed into footerLayout's container by its view ID.
		replaceFragment(new FooterFragment(), null, footerLayout.getId());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every return to this screen, not only on first creation.
		if (IntentKeys.errorPending) {
			SMUDEUtils.showErrorMessage(this);
		}
	}

	/**
	 * Populates recycler view with all the available course
	 */
	public final void populateCourseList() {
		// A new adapter is built on each call, so calling it again after courseList is replaced
		// shows the new data; nothing is shown if the layout lacks the list.
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_quiz_section_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		if (recyclerView != null) {
			recyclerView.setLayoutManager(linearLayoutManager);
			CourseListAdapter adapter = new CourseListAdapter(this, courseList);
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Takes an index into courseList; for example, position 2 sets courseId to the third course's
	 * community id and remembers 2 for messageHandler. With neither an unattempted element nor any
	 * stored rich-text element, the course book is fetched and the launch is left to
	 * messageHandler.
	 */
	public void openCourse(int position) {
		courseId = courseList.get(position).getFk_communityid();
		selectedCoursePosition = position;
		Intent titlePageIntent = new Intent(this, QuizTitlePage.class);
		titlePageIntent.putExtra("CourseID", courseId);
		titlePageIntent.putExtra("CourseCode", courseList.get(position).getSascourseid());
		titlePageIntent.putExtra("CourseName", courseList.get(position).getCoursename());
		titlePageIntent.putExtra("prog_id", progId);

		Serializable element = SMUDEUtils.getUnattemptedElement(this, courseId);
		/* if no unattempted element is found then pick the first element. */
		if (element == null) {
			List<CourseBookResponse.Modules.Elements> elements = SmudeDatabase.getInstance(this).getRichTextElements(courseId);
			if (elements != null && elements.size() > 0) {
				element = elements.get(0);
			} else {
				SMUDEUtils.fetchCourseBook(this, progId, courseId, messageHandler);
				progressDialog.show();
				return;
			}
		}
		titlePageIntent.putExtra("Element", element);
		startActivity(titlePageIntent);
	}

	/**
	 * Rebuilds popularQuizzes from JSON array text, mapping each object to PopularQuiz with Gson;
	 * an array of three objects gives a three-item list. A parse failure is only logged and
	 * populateQuizList is not reached.
	 */
	public final void parsePopularQuizzes(String response) {
		try {
			Gson gson = new Gson();
			popularQuizzes = new ArrayList<>();

			JSONArray listOfQuiz = new JSONArray(response);

			for (int i = 0; i < listOfQuiz.length(); i++) {
				JSONObject jsonObject = listOfQuiz.getJSONObject(i);
				PopularQuiz obj = gson.fromJson(jsonObject.toString(), PopularQuiz.class);
				popularQuizzes.add(obj);
			}
			populateQuizList();

		} catch (Exception e) {
			SMUDEUtils.printStack(e);
		}
	}

	public final void fetchPopularQuizzes() {
		try {
			// The login name and source type are sent as JSON. An ApiKeyDecryptor built from the
			// API key encrypts that body and decrypts the reply.
			final String loginName = SMUDEUtils.getLoginName(this);
			String getUrl = ApiUrlProvider.getBaseUrl()+"/v4/Student/PopularQuizzes";

			JSONObject getPostParams = new JSONObject();
			getPostParams.put("loginname", loginName);
			getPostParams.put("sourcetype", "ANDROID");

			final String finalString = getPostParams.toString();
			final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
			// method 1 is POST
			ApiRequest<String> request = new PostStringRequest(1, getUrl,
					new ResponseCallbacks.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								String decryptString = decryptor.decrypt(response);
								// An invalid_grant reply triggers a token refresh followed by a
								// complete new request, or a logout when the refresh fails.
								if (decryptString.contains("invalid_grant")) {
									if (SMUDEUtils.updateToken()) {
										fetchPopularQuizzes();
									} else {
										SMUDEUtils.logout(QuizSectionActivity.this);
									}
								}
								// Only replies without the text error are parsed; other replies
								// leave the quiz list as it is.
								if (!decryptString.contains("error")) {
									//success
									parsePopularQuizzes(decryptString);
								}
							} catch (Exception ex) {
								Log.e("SigninActivity", "Error :: " + ex);
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
							}
						}
					}, new ResponseCallbacks.ErrorListener() {
				@Override
				public void onErrorResponse(RequestError error) {
					Log.e("Error", "onErrorResponse: " + error);
					progressDialog.dismiss();
					SMUDEUtils.showSnackbar(getRootView(), "Error!!", getString(R.string.error_server_down_toast));
				}
			}) {
				@Override
				public byte[] getBody() throws RequestAuthException {
					try {
						// The body is the encrypted JSON as UTF-8 bytes; if encryption fails the
						// body is null.
						String encData = decryptor.encrypt(finalString);
						return encData == null ? null : encData.getBytes("utf-8");
					} catch (Exception uee) {

					}
					return null;
				}

				@Override
				public Map<String, String> getHeaders() throws RequestAuthException {
					// Client, instance and key headers go on every request; token headers are
					// added only when the access-token flag is on.
					Map<String, String> headers = new HashMap<>();
					headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
					headers.put(ApiConstants.INSTANCE_NAME,
							SMUDEUtils.getInstanceName());
					headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
					if (FeatureFlags.useAccessTokens) {
						headers.put("access_token", ApiConstants.ACCESSTOKENVAL);
						headers.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
					}
					return headers;
				}
			};

			request.setRetryPolicy(new RequestRetryPolicy(
					20000,
					1,
					1.0f));

			// Queued on the shared application queue under this class's simple name as its tag.
			SMUDEApp.getSharedInstance().addToRequestQueueWithTag(request, QuizSectionActivity.class.getSimpleName());

		} catch (Exception ex) {
			SMUDEUtils.printStack(ex);
		}
	}

	public final void populateQuizList() {

		RecyclerView listOfQuiz = (RecyclerView) findViewById(R.id.rv_attempt_quiz);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// The adapter is set only for a non-empty list, while the empty view and dialog are
		// updated either way; popularQuizzes has to be set first, which parsePopularQuizzes does
		// before calling this.
		if (listOfQuiz != null && popularQuizzes.size() > 0) {
			listOfQuiz.setLayoutManager(mLayoutManager);
			PopularQuizAdapter adt = new PopularQuizAdapter(this, popularQuizzes, progId);
			listOfQuiz.setAdapter(adt);
		}
		emptyView.setVisibility(popularQuizzes.size() > 0 ? View.GONE : View.VISIBLE);
		progressDialog.dismiss();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the entire shared request cache on every stop, not just entries from this screen.
		SMUDEApp.getSharedInstance().getRequestQueue().getCache().clear();
	}

	public void showAllQuizzesCompleted() {

		// Wrapped in runOnUiThread so callers off the main thread can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(QuizSectionActivity.this, "\"You have completed all the released Quizzes!!\"", Toast.LENGTH_LONG).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void showNoUnitsFound() {
		// Unlike showAllQuizzesCompleted, this touches the dialog and shows the toast directly, so
		// it has to be called on the main thread.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(QuizSectionActivity.this, "No Learning units found!!", Toast.LENGTH_LONG).show();
	}
}
