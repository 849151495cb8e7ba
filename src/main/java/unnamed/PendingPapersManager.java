/*
 * Shows a student's pending resit courses in a horizontal grid, lets them pick courses and totals
 * the prices, then hands the chosen list to a confirmation screen. On setup it clears the cached
 * papers and posts a request for the course list. ResitPapersHandler parses the reply and signals
 * back through handler, which reloads the list from AttachmentRepository and rebuilds the totals.
 * The repository holds the courses and each course's selected flag, while selectedCount and
 * totalAmount mirror them for the summary. The host must be a SectionPageActivity, which supplies
 * semester choices through accept and owns the footer and proceed controls.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evdavia.main.activities.ResitPapersConfirmationActivity;
import com.evdavia.main.activities.SectionPageActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.ResitPapersResponseModelV2;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.contants.AppConstants;
import com.evdavia.pcp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.evdavia.com.activityhandler.BaseFragment;
import libs.evdavia.com.logger.Logger;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PendingPapersManager extends BaseFragment implements View.OnClickListener,
        SemesterListener {

    /**
     * Shared instance used by getInstance; the field is assigned nowhere else.
     */
    public static PendingPapersManager instance;
    public Activity activity;
    public TextView statusText;
    public RecyclerView pendingPapersList;
    public LinearLayout subjectsHeader;
    public TextView noSubjectsText;
    public TextView amountText;
    /**
     * True from the moment the request is queued until a response or an error arrives; the
     * five-second check reads it to decide whether to show the still-loading message.
     */
    public boolean loading = false;
    public int selectedCount = 0;
    /**
     * Running sum of the prices of selected courses; each price is parsed as a double and narrowed
     * back to float by the compound assignment.
     */
    public float totalAmount = 0.0f;
    private RequestQueue requestQueue;


    public PendingPapersManager() {
        // Required empty public constructor
    }

    /**
     * The first call creates the fragment and every later call returns that same object, so its
     * fields carry over between uses.
     */
    public static PendingPapersManager getInstance() {
        if (instance == null)
            instance = new PendingPapersManager();
        return instance;
    }

    @Override
    public void extractArguments(Bundle args) {

    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pendingpapers, container, false);
    }

    @Override
    public void getViewReferences(View rootView) {
        statusText = getTextView(rootView, R.id.tv_status_pending);
        pendingPapersList = rootView.findViewById(R.id.rv_pending_papers);
        subjectsHeader = rootView.findViewById(R.id.ll_subjects_header);
        noSubjectsText = rootView.findViewById(R.id.tv_no_subjects);
        amountText = rootView.findViewById(R.id.tv_amount);
    }

    @Override
    public void initViews() {
        pendingPapersList.setHasFixedSize(true);
        // Two spans laid out horizontally fill a grid two rows high that scrolls sideways.
        pendingPapersList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The spacing uses a row count worked out from the host's maxHeight and availableHeight,
        // so activity must already have been set by onAttach.
        pendingPapersList.addItemDecoration(new GridSpacingItemDecoration(
                SMUDEUtils.finalGridRowsCount(((SectionPageActivity) activity).maxHeight, ((SectionPageActivity) activity).availableHeight)
                , AppConstants.ksmiSECTION_PAGE_SPACING, true));

        // Starts in the no-selection state: header and footer hidden, proceed shown.
        setSubjectsVisible(true);

        // With no network only a toast is shown, and the grid is not filled here.
        if (SMUDEUtils.isNetworkAvailable(activity))
            fetchPendingPapers();
        else
            SMUDEUtils.showToastMessage(activity.getResources().getString(R.string.no_network_dialog_desc));
    }

    /**
     * Called when a course is ticked or unticked; the course's price string must parse as a number
     * or a NumberFormatException is thrown. Selecting prices "250" and "100" gives a count of 2
     * and a total of 350.0, and unselecting both returns both values to 0.
     */
    public void updateSelection(ResitPapersResponseModelV2.Data.Course course, boolean isSelected) {
        if (isSelected) {
            selectedCount++;
            totalAmount += Double.parseDouble(course.getPrice());
        } else {
            selectedCount--;
            totalAmount -= Double.parseDouble(course.getPrice());
            // If more deselections arrive than selections, the count is clamped back to 0 and the
            // total cleared, so a negative count is never shown.
            if (selectedCount < 0) {
                selectedCount = 0;
                totalAmount = 0.0f;
            }
        }

        // Any positive count shows the selection header and footer; reaching 0 also zeroes the
        // total, which clears any float rounding left over from the subtractions.
        if (selectedCount > 0) {
            setSubjectsVisible(false);
        } else {
            selectedCount = 0;
            totalAmount = 0.0f;
            setSubjectsVisible(true);
        }

        updateSummary();
    }

    /**
     * Receives the semester label chosen in the host activity and reloads the grid for that label.
     */
    @Override
    public void accept(String semesterText) {
        Logger.d("SMUDE", "PendingPapersFragment>>>Semester :" + semesterText);
        loadCoursesForSemester(semesterText);
    }

    /**
     * The flag is named for the no-selection state: true hides subjectsHeader and the footer and
     * shows proceed and the full semester bar, and false does the reverse.
     */
    public void setSubjectsVisible(boolean isVisible) {
        if (isVisible) {
            subjectsHeader.setVisibility(View.GONE);
            ((SectionPageActivity) activity).setProceedVisible(true);
            ((SectionPageActivity) activity).setFooterVisible(false);
            ((SectionPageActivity) activity).setSemBarCompact(false);
        } else {
            subjectsHeader.setVisibility(View.VISIBLE);
            ((SectionPageActivity) activity).setProceedVisible(false);
            ((SectionPageActivity) activity).setFooterVisible(true);
            ((SectionPageActivity) activity).setSemBarCompact(true);
        }
    }

    /**
     * The selection is read again from the repository, so only courses whose selected flag is set
     * are sent; with none selected, only a toast appears.
     */
    public void proceedToConfirmation() {
        if (getSelectedCourses().size() > 0) {
            if (activity != null) {
                Intent resitSubmitIntent = new Intent(activity, ResitPapersConfirmationActivity.class);
                // getSelectedCourses returns an ArrayList, so the cast to Serializable holds.
                resitSubmitIntent.putExtra("resit_paper_selected_list", (Serializable) getSelectedCourses());
                activity.startActivity(resitSubmitIntent);
            }
        } else {
            SMUDEUtils.showToastMessage("No courses selected.");
        }
    }

    /**
     * The label must be "ALL COURSES", in any letter case, or a word followed by a space and an
     * integer. "Semester 3" becomes 3 and queries "Semester 3", while "ALL COURSES" becomes 0 and
     * loads every course in repository order.
     */
    public final void loadCoursesForSemester(String spinnerSelectedSem) {
        List<ResitPapersResponseModelV2.Data.Course> coursesList;
        int semesterValue;
        if (!spinnerSelectedSem.equalsIgnoreCase("ALL COURSES")) {
            // A label with no space throws ArrayIndexOutOfBoundsException, and a second word that
            // is not a number throws NumberFormatException.
            String spinnerSelectedSemesterVal = String.valueOf(spinnerSelectedSem.split(" ")[1]);
            semesterValue = Integer.parseInt(spinnerSelectedSemesterVal);
        } else
            semesterValue = 0;

        if (semesterValue == 0)
            coursesList = AttachmentRepository.getInstance(getActivity()).getOrderedResitCourses(SMUDEUtils.getLoginName(activity));
        else {
            String selectedSem = "Semester " + semesterValue;
            coursesList = AttachmentRepository.getInstance(getActivity()).getResitCourses(SMUDEUtils.getLoginName(activity), selectedSem);
        }

        // A null or empty result hides the grid, shows a status text and restores the no-selection
        // controls, but leaves selectedCount and totalAmount unchanged.
        if (null != coursesList && coursesList.size() > 0) {
            pendingPapersList.setVisibility(View.VISIBLE);
            ListItemsAdapter adapter = new ListItemsAdapter(activity, coursesList);
            pendingPapersList.swapAdapter(adapter, false);
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setText("No Courses to display");
            statusText.setVisibility(View.VISIBLE);
            pendingPapersList.setVisibility(View.GONE);
            setSubjectsVisible(true);
        }
    }

    /**
     * Rewrites both summary labels from selectedCount and totalAmount, so call it after either one
     * changes.
     */
    public void updateSummary() {
        noSubjectsText.setText(selectedCount + " Subjects Selected");
        // Two decimals: a total of 350.0 shows as the rupee_symbol string, a space and "350.00".
        amountText.setText(getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalAmount));
    }

    /**
     * Empties the repository's paper cache first and then posts the request; the results arrive
     * through the listeners below, not as a return value.
     */
    public final void fetchPendingPapers() {
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).clearPaperCache();
        statusText.setText("Loading Pending Papers....");

        // Five seconds later, if the fragment is still attached and no reply has cleared loading,
        // the status text changes to the still-loading message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    if (!isDetached() && loading) {
                        statusText.setText(activity.getResources().getString(R.string.still_loading_message));
                    }
                }
            }
        }, 5000);

        // Set after the check is scheduled but before the request is queued; both listeners clear
        // it.
        loading = true;
        try {
            String loginName = SMUDEUtils.getTrimmedLoginName(activity);
            Logger.d("SMUDE", "Login Name:" + loginName);
            if (requestQueue == null)
                requestQueue = RequestQueueFactory.newRequestQueue(activity);
            final RequestQueue queue = requestQueue;
            String url = "https://store.example/resit_courses/fetchResitCourses/fetch".replace(" ", "%20");
            // The body is a JSON object whose rollNumber member is built from the trimmed login
            // name.
            final String requestBody = "{\n" +
                    "  \"rollNumber\":" + JSONObject.quote(loginName) + "\n" +
                    "}";
            // Request with method code 1 and the JSON body; the response listener passes the reply
            // to ResitPapersHandler, which reports back through handler.
            ApiRequest<JSONObject> jsonOblect = new JsonObjectRequest(1, url, new JSONObject(requestBody), new ResponseCallbacks.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        loading = false;
                        // A reply that arrives after the fragment is detached is ignored, although
                        // loading is still cleared.
                        if (!isDetached()) {
                            Logger.d("SMUDE", "onResponse Success:" + response.toString());
                            ResitPapersHandler resitPapersHandler = new ResitPapersHandler(activity, handler);
                            resitPapersHandler.processResitPapers(response);
                        }

                    } catch (Exception e) {
                        SMUDEUtils.printStack(e);
                        // Any exception while handling the reply leaves a fixed no-courses
                        // message.
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("No courses to display");
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    loading = false;
                    if (!isDetached()) {
                        Logger.d("SMUDE", "onResponse onError:" + error.toString());
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText("No courses to display");
                    }
                }
            }) {
                // Fresh headers are built on each call: Basic authorization plus JSON content type
                // and accept.
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    Map<String, String> params = new HashMap<String, String>();
                    String credentials = "API_USER:API_PASSWORD";
                    String authheader =
                            "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    params.put("Authorization", authheader);
                    params.put("Content-Type", "application/json");
                    params.put("Accept", "application/json");
                    return params;
                }
            };
            jsonOblect.setRetryPolicy(new RequestRetryPolicy(13000, 0, 1.0f));
            jsonOblect.setTag("RESIT_REQUEST_TAG");
            queue.add(jsonOblect);
        } catch (Exception Ex) {
            // Any exception while building or queuing the request, such as a body that JSONObject
            // cannot parse, shows the fixed timeline message instead.
            Logger.d("SMUDE", "Volley Request error:" + Ex);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Module Registration timeline is missing, Please contact\n                    Administrator");
        }
    }

    public List<ResitPapersResponseModelV2.Data.Course> getSelectedPapers() {
        return getSelectedCourses();
    }

    public void proceed() {
        proceedToConfirmation();
    }

    /**
     * Reads the full ordered list from the repository on every call and keeps the courses whose
     * selected flag is set; the result is a new list, empty when nothing is selected.
     */
    public List<ResitPapersResponseModelV2.Data.Course> getSelectedCourses() {
        List<ResitPapersResponseModelV2.Data.Course> coursesList = new ArrayList<>();
        List<ResitPapersResponseModelV2.Data.Course> orderedResitCourses = AttachmentRepository.getInstance(SMUDEApp.getInstance()).getOrderedResitCourses(SMUDEUtils.getLoginName(activity));
        for (ResitPapersResponseModelV2.Data.Course course : orderedResitCourses) {
            if (course.getSelected()) {
                coursesList.add(course);
            }
        }

        return coursesList;
    }

    /**
     * Receives the parse outcome from ResitPapersHandler, which is given this handler: 101 after
     * success, 102 after failure. The no-argument Handler is tied to the looper of the thread that
     * creates the fragment.
     */
    public android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Result parsing completed
                case 101:
                    try {
                        if (activity == null)
                            return;

                        // The counts are zeroed first so the totals below are rebuilt only from
                        // the selections saved in the repository.
                        selectedCount = 0;
                        totalAmount = 0.0f;
                        Logger.d("SMUDE", "kmiHANDLER_RESULT_PARSING_COMPLETE");
                        List<ResitPapersResponseModelV2.Data.Course> coursesList = AttachmentRepository.getInstance(getActivity()).getOrderedResitCourses(SMUDEUtils.getLoginName(activity));
                        if (coursesList != null && coursesList.size() > 0) {
                            Logger.d("SMUDE", "resultsList.size() > 0");
                            statusText.setVisibility(View.GONE);
                            ListItemsAdapter adapter = new ListItemsAdapter(activity, coursesList);
                            pendingPapersList.swapAdapter(adapter, false);
                            // Courses already flagged as selected bring back the selection footer
                            // and have their prices summed again; two selected at 250 and 100 give
                            // a count of 2 and a total of 350.0.
                            if (getSelectedCourses().size() > 0) {
                                subjectsHeader.setVisibility(View.VISIBLE);
                                ((SectionPageActivity) activity).setProceedVisible(false);
                                ((SectionPageActivity) activity).setFooterVisible(true);
                                totalAmount = 0.0f;
                                selectedCount = 0;
                                for (ResitPapersResponseModelV2.Data.Course course : getSelectedCourses()) {
                                    totalAmount += Double.parseDouble(course.getPrice());
                                    selectedCount++;
                                }

                                updateSummary();
                            }

                            // Runs only when courses exist, while the activity's dropdown is
                            // refreshed in both cases.
                            AttachmentRepository.getInstance(SMUDEApp.getInstance()).loadPendingSemesters();
                        } else {
                            statusText.setText("No Courses to display!");
                            statusText.setVisibility(View.VISIBLE);
                        }
                        ((SectionPageActivity) activity).refreshDropdown();
                    } catch (Exception e) {
                        Logger.d("SMUDE", "Peding papers Exception : " + e);
                    }
                    break;
                // Result parsing failed
                case 102:
                    // A String in msg.obj is shown as the error text; with no object, a default
                    // message appears.
                    if (msg.obj != null) {
                        String errorMsg = (String) msg.obj;
                        if (null != errorMsg)
                            statusText.setText(errorMsg);
                    } else {
                        statusText.setText("No Courses to display!");
                    }

                    statusText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the proceed button is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.button_proceed:
                proceedToConfirmation();
                break;
        }
    }

    /**
     * Subscriber method picked up when SemesterSelection registers this fragment; it runs on the
     * main thread and ignores the string.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

    }

    /**
     * Stores the activity used by all later view and repository calls, registers this fragment as
     * the pending-semester listener and calls updateSemesterLabel with 0. The casts fail unless
     * the host is a SectionPageActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        ((SectionPageActivity) activity).setPendingSemesterListener(this);
        ((SectionPageActivity) activity).updateSemesterLabel(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the fragment is subscribed only between
        // resume and pause.
        SemesterSelection.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SemesterSelection.getDefault().register(this);
    }
}
