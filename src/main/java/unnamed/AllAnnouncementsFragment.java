/*
 * Shows a list of announcements fetched from the server for the logged-in user. onCreateView
 * inflates the layout and, when a network is connected, calls fetchAnnouncements. That method
 * enqueues an asynchronous request and hands the response body to loadAnnouncements.
 * loadAnnouncements parses the announcements array, converts each element with Gson, stores the
 * results through SmudeDatabase and binds them to the ListView. onResume clears the adapter and
 * fetches again. The raw JSONArray is kept in a field so that a tapped row can pass its JSON to
 * AnnouncementFullViewActivity, and with no network only a snackbar is shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavia.main.activities.AnnouncementFullViewActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.AnnouncementResponse;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.network.rest.SMUDEApi;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllAnnouncementsFragment extends Fragment {

    /**
     * Set in onCreateView, and also used as the anchor view for the error snackbars shown from the
     * request callbacks.
     */
    public View rootView;
    public ListView listView;
    /**
     * errorView shows the message for an empty list, while emptyView is hidden on creation and not
     * changed anywhere else here.
     */
    public TextView errorView,emptyView;
    /**
     * Replaced on every successful parse, and the row click handler reads the element at the
     * clicked position from this array.
     */
    public JSONArray announcements;

    public AllAnnouncementsFragment() {
        new ArrayList<>();
    }

    /**
     * Any failure at this level, including a response without an "announcements" key, is caught at
     * the bottom, logged and, while attached, reported in an error snackbar; the list keeps what it showed.
     */
    public void loadAnnouncements(JsonElement announcementRes){
        try {

            JSONObject announcementObject = new JSONObject(announcementRes.toString());
            JSONArray announcements = announcementObject.getJSONArray("announcements");

            // The field is assigned before the length check, so an empty response also replaces
            // the array the click handler reads.
            this.announcements = announcements;

            if (announcements != null) {

                if(announcements.length()>0){
                    errorView.setVisibility(View.GONE);
                    List<AnnouncementResponse> announcementsList = new ArrayList<AnnouncementResponse>();
                    Gson gson = new Gson();

                    // Each element is converted on its own, so one that fails is logged and left
                    // out while the others still load.
                    for (int i = 0; i < announcements.length(); i++) {
                        try {

                            AnnouncementResponse response = gson.fromJson(announcements.getJSONObject(i).toString(), AnnouncementResponse.class);
                            announcementsList.add(response);

                            // An element that has a "community" key is also parsed from the same
                            // JSON as a Community, and clearCourseRecords is called before that
                            // announcement and its community data are saved.
                            if(announcements.getJSONObject(i).has("community")){
                                AnnouncementResponse.Community communityData = new Gson().fromJson(announcements.getJSONObject(i).toString(), AnnouncementResponse.Community.class);
                                SmudeDatabase.getInstance(getActivity()).clearCourseRecords();
                                SmudeDatabase.getInstance(getActivity()).saveAnnouncement(response, communityData);                             }

                        } catch (Exception ex) {
                            Logger.d("SMUDE", "Error ex:" + ex);
                        }
                    }

                    // After the loop the whole converted list is saved in one call, in addition to
                    // the per-item saves above.
                    SmudeDatabase.getInstance(getActivity()).saveAnnouncements(announcementsList, 2);

                    AnnouncementListAdapter listAdapter = new AnnouncementListAdapter(announcementsList, AllAnnouncementsFragment.this);
                    listView.setAdapter(listAdapter);
                    // A tap passes the element at that position, as JSON text under the key
                    // "announcementData", to the full view; if reading it throws, the activity
                    // still starts without that extra.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), AnnouncementFullViewActivity.class);
                            try {
                                intent.putExtra("announcementData", AllAnnouncementsFragment.this.announcements.get(position).toString());
                            } catch (JSONException e) {
                                SMUDEUtils.printStack(e);
                            }
                            startActivity(intent);
                        }
                    });
                }
                else{
                    // Only an empty array reaches this branch; the adapter from an earlier load is
                    // left in place.
                    errorView.setText("No Announcements to display.");
                    errorView.setVisibility(View.VISIBLE);
                }


            }

        } catch (Exception exception) {
            Logger.d("SMUDE", "Error :" + exception);
            if (isAdded())
                SMUDEUtils.showSnackbar(rootView, "Error!!", getString(R.string.error_server_down_toast));
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected, because
     * getActiveNetworkInfo returns null when no network is active.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Requests announcements for the current login name. The request runs asynchronously through
     * Retrofit's enqueue, so loadAnnouncements runs later in onResponse, and a null call means no
     * request is made.
     */
    public final void fetchAnnouncements(){
        String userLogin = SMUDEUtils.getLoginName(getActivity());
        Call<JsonElement> announcementResponseCall = SMUDEApi.getInstance().getAnnnouncement(userLogin, "1", "100");

        if (announcementResponseCall != null) {
            announcementResponseCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                    // Retrofit gives a null body for unsuccessful HTTP responses, and in that case
                    // nothing is shown.
                    JsonElement announcementRes = response.body();
                    if (announcementRes != null) {
                        try {
                            loadAnnouncements(announcementRes);
                        } catch (Exception exception) {
                            SMUDEUtils.showSnackbar(rootView, "Error!!", getString(R.string.error_server_down_toast));
                        }
                    }
                }


                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {

                    // The snackbar call is guarded because getString throws when the fragment is
                    // no longer attached by the time the callback arrives.
                    try
                    {
                        SMUDEUtils.showSnackbar(rootView,
                                "Error!!",
                                getString(R.string.error_server_down_toast));
                    }
                    catch (Exception ex)
                    {
                        SMUDEUtils.printStack(ex);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The tracking event is sent only when FeatureFlags enables event tracking.
        if (FeatureFlags.eventTrackingEnabled)
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(getActivity(),
                    ApiConstants.EVENT_NAME_MESSAGES,
                    "allClickAction");

        rootView = inflater.inflate(R.layout.fragment_all_announcements, container, false);
        errorView = rootView.findViewById(R.id.new_announcements_error);
        emptyView=rootView.findViewById(R.id.nonewannouncement);
        emptyView.setVisibility(View.INVISIBLE);
        listView=rootView.findViewById(R.id.all_announcements_listView);
        // onResume runs after onCreateView, so on first display with a network both methods call
        // fetchAnnouncements.
        if (isNetworkAvailable()) {
            fetchAnnouncements();
        } else {
            SMUDEUtils.showSnackbar(rootView.getRootView(),
                    SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),
                    SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isNetworkAvailable()) {
            // Clearing the adapter removes the previous rows until the new response is bound.
            listView.setAdapter(null);
            fetchAnnouncements();
        } else {
            SMUDEUtils.showSnackbar(rootView.getRootView(),
                    SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),
                    SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));

        }


    }

}
