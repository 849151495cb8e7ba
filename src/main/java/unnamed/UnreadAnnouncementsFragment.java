/*
 * Shows the signed-in user's unread announcements in a list and opens one in full view when it is
 * tapped. onCreateView binds the views and calls loadUnreadAnnouncements when a network is up.
 * onResume then clears the list and calls it again, so the first display sends the request twice.
 * The Retrofit callback hands a non-null body to parseAnnouncements, which turns the
 * "announcements" array into models, writes them to SmudeDatabase and installs the adapter. The
 * raw JSON array is kept in a field so the click listener can pass the tapped item on as a string
 * extra.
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

public class UnreadAnnouncementsFragment extends Fragment {

    public TextView errorText;
    public ListView listView;
    /**
     * Raw array from the last parsed response. Each reload replaces it, and the item click
     * listener reads it by list position.
     */
    public JSONArray announcements;
    public View rootView;
    public TextView noUnreadText;

    /**
     * Any JSON error, including a missing "announcements" key, is caught by the outer catch,
     * logged and, while attached, reported in an error snackbar, leaving the list as it was.
     */
    public void parseAnnouncements(JsonElement responseString) {
        try {
            JSONObject response1 = new JSONObject(responseString.toString());
            announcements = response1.getJSONArray("announcements");
            if (announcements != null) {
                if (announcements.length() > 0) {
                    errorText.setVisibility(View.GONE);
                    List<AnnouncementResponse> announcementResponses = new ArrayList<>();
                    Gson gson = new Gson();
                    AnnouncementResponse announcementModel;
                    // An item that fails to parse or save is logged and skipped, so the adapter
                    // list can be shorter than the raw array.
                    for (int count = 0; count < announcements.length(); count++) {
                        try {
                            announcementModel = gson.fromJson(announcements.getJSONObject(count).toString(), AnnouncementResponse.class);
                            announcementResponses.add(announcementModel);
                            // Only items with a "community" key are also saved with their
                            // community. The course records are cleared before each such save, so
                            // the clear runs once per matching item.
                            if (announcements.getJSONObject(count).has("community")) {
                                SmudeDatabase.getInstance(getActivity()).clearCourseRecords();
                                AnnouncementResponse.Community courseResponse = new Gson().fromJson(announcements.getJSONObject(count).toString(), AnnouncementResponse.Community.class);

                                SmudeDatabase.getInstance(getActivity()).saveAnnouncement(announcementModel, courseResponse);

                            }

                        } catch (Exception exception) {
                            Logger.d("StudyPortal", "Error ex:" + exception);
                        }

                    }
                    // Saves the whole parsed list in one call, whether or not the items carried a
                    // community.
                    SmudeDatabase.getInstance(getActivity()).saveAnnouncements(announcementResponses, 1);
                    AnnouncementAdapter announcementAdapter = new AnnouncementAdapter(announcementResponses, this);
                    listView.setAdapter(announcementAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent viewAnnouncementIntent = new Intent(getActivity().getApplicationContext(),
                                    AnnouncementFullViewActivity.class);
                            try {
                                // Passes the raw JSON of the item at the tapped position in the
                                // announcements field. On a JSONException the activity is still
                                // started, just without the extra.
                                viewAnnouncementIntent.putExtra("announcementData", announcements.get(position).toString());
                            } catch (JSONException e) {
                                SMUDEUtils.printStack(e);
                            }
                            startActivity(viewAnnouncementIntent);
                        }
                    });

                } else {
                    //No Unread Announcements :)
                    errorText.setText("No Unread Announcements to display.");
                    // An empty array shows this message in errorText; noUnreadText stays invisible
                    // as set in onCreateView.
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception exception) {
            Logger.d("StudyPortal", "Error :" + exception);
            if (isAdded())
                SMUDEUtils.showSnackbar(rootView, "Error!!", getString(R.string.error_server_down_toast));
        }

    }


    /**
     * @return true if connected to network
     */
    public boolean isNetworkAvailable() {

        // getActivity() must be non-null here, so this may only run while the fragment is
        // attached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        NetworkInfo nwInfo = cm.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Function which holds the api call
     */
    public final void loadUnreadAnnouncements() {
        // The request is keyed by the stored login name. If getAnnnouncementUnread returns a null
        // Call, nothing is sent and the list is left unchanged.
        String loginId = SMUDEUtils.getLoginName(getActivity());
        Call<JsonElement> unreadCall = SMUDEApi.getInstance().getAnnnouncementUnread(loginId);
        if (unreadCall != null) {
            unreadCall.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(final Call<JsonElement> call, final Response<JsonElement> response) {
                    try {
                        JsonElement responseString = response.body();
                        if (responseString != null) {
                            // A null body, which Retrofit gives for non-success responses, ends
                            // here without any message to the user.
                            parseAnnouncements(responseString);
                        }
                    } catch (Exception ex) {
                        // getString needs an attached fragment, so the snackbar is shown only
                        // while isAdded() is true; a callback arriving after detachment is
                        // ignored.
                        if (isAdded()) {
                            SMUDEUtils.showSnackbar(rootView, "Error!!", getString(R.string.error_server_down_toast));
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    if (isAdded()) {
                        SMUDEUtils.showSnackbar(rootView, "Error!!", getString(R.string.error_server_down_toast));
                    }

                }
            });
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (FeatureFlags.eventLoggingEnabled) {
            // Log Event
            SMUDEUtils.myEventForFooterAndBurgerMenuItems(getActivity(), ApiConstants.EVENT_NAME_MESSAGES,
                    "unreadClickAction");
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_unread_annoucements, container, false);
        errorText = (TextView)rootView.findViewById(R.id.unread_announcements_error);
        noUnreadText = (TextView)rootView.findViewById(R.id.nounreadannouncement);
        // Hidden from the start and never shown again in this class; the empty case uses errorText
        // instead.
        noUnreadText.setVisibility(View.INVISIBLE);
        listView = (ListView) rootView.findViewById(R.id.unread_announcements_listView);
        /*Check for network*/
        if (isNetworkAvailable()) {
            //Make an API Call
            loadUnreadAnnouncements();
        } else {
            // When offline, no request is made and the list keeps whatever adapter it already had.
            SMUDEUtils.showSnackbar(rootView.getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),
                    SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            //Make An API Call
            listView.setAdapter(null);
            loadUnreadAnnouncements();
        } else {
            SMUDEUtils.showSnackbar(rootView.getRootView(), SMUDEApp.getInstance().getString(R.string.no_network_dialog_title),
                    SMUDEApp.getInstance().getString(R.string.no_network_dialog_desc));
        }

    }



}
