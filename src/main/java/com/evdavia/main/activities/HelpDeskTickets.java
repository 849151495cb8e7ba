/*
 * Lists the signed-in user's raised help-desk tickets in a horizontal RecyclerView. initViews
 * decrypts the user id from each local repository row and calls loadTickets for it. loadTickets
 * POSTs {"UserID": id} and unwraps the doubly encoded JSON reply. It maps each entry of its
 * "Output" array to HelpDeskDetails with Gson and binds the result through a new TicketsAdapter.
 * The static ticketsCache and filteredTickets hold the last loaded list for every instance. Footer
 * buttons open the raise-ticket screen (only when online) or an SMS composer.
 */
package com.evdavia.main.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.HelpDeskDetails;
import com.evdavia.main.utilities.CursorUtils;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AttachmentRepository;
import unnamed.ApiKeyDecryptor;
import unnamed.CacheHeaderParser;
import unnamed.EncryptedStrings;
import unnamed.FooterFragment;
import unnamed.NetworkResponse;
import unnamed.PostStringRequest;
import unnamed.RequestAuthException;
import unnamed.RequestError;
import unnamed.RequestLog;
import unnamed.RequestQueue;
import unnamed.RequestQueueFactory;
import unnamed.ResponseCallbacks;
import unnamed.TicketsAdapter;

public class HelpDeskTickets extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared across instances and replaced on each successful response;
     * filteredTickets starts as a separate list holding the same elements.
     */
    public static List<HelpDeskDetails> ticketsCache;
    public static List<HelpDeskDetails> filteredTickets;
    public ImageView closeButton;
    public LinearLayout browseHelpTopicsLayout;
    public TicketsAdapter ticketsAdapter;
    public RecyclerView ticketsList;
    /**
     * Holds the id decrypted from the last row read in initViews.
     */
    public String userId = "";

    public LinearLayout callMeLayout, textMeLayout, reachLayout, actionFooterLayout;

    public LinearLayout recyclerContainer;
    public ProgressDialog progressDialog;

    public TextView tapButton;


    @Override
    public int getDefaultLayout() {
        return R.layout.activity_help_desk_raised_tickets_list;
    }

    @Override
    public void getViewReferences() {
        ticketsList = (RecyclerView) findViewById(R.id.help_desk_tickets);
        browseHelpTopicsLayout = (LinearLayout) findViewById(R.id.ll_browse_help_topics);
        closeButton = (ImageView) findViewById(R.id.close);

        // Created here, before initViews, because loadTickets shows and dismisses this same
        // dialog.
        progressDialog = new ProgressDialog(this);

        recyclerContainer = (LinearLayout) findViewById(R.id.hp_recylerview);

        tapButton = getTextView(R.id.tv_tap_button);

        callMeLayout = getLinearLayout(R.id.ll_call_me);
        textMeLayout = getLinearLayout(R.id.ll_text_me);
        reachLayout = getLinearLayout(R.id.ll_reach);

        actionFooterLayout = (LinearLayout) findViewById(R.id.layout_action_footer);
    }

    @Override
    public void initViews() {

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        ticketsList.setLayoutManager(llm);

        browseHelpTopicsLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        tapButton.setOnClickListener(this);

        Cursor cursor = AttachmentRepository.getInstance(SMUDEApp.getInstance().getApplicationContext()).queryApiKeyRows();

        try {
            ApiKeyDecryptor sampleCrypto = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            if (CursorUtils.isCursorUsable(cursor)) {
                cursor.moveToFirst();
                // One request is sent per row, so with several rows several replies arrive and the
                // last to arrive sets the adapter.
                while (!cursor.isAfterLast()) {
                    userId = sampleCrypto.decrypt(CursorUtils.getString(cursor, EncryptedStrings.USER_ID_COLUMN));
                    loadTickets(userId);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        callMeLayout.setOnClickListener(this);
        textMeLayout.setOnClickListener(this);
        reachLayout.setOnClickListener(this);

        replaceFragment(new FooterFragment(), null, actionFooterLayout.getId());
    }

    public void loadTickets(String userId) {
        // Filled only inside the response callback; it is final so the anonymous listener can
        // capture it.
        final List<HelpDeskDetails> descrption = new ArrayList<>();
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject().put("UserID", userId);
        } catch (JSONException e) {
            SMUDEUtils.printStack(e);
        }

        try {
            RequestQueue queue = RequestQueueFactory.newRequestQueue(HelpDeskTickets.this);
            JSONObject params = new JSONObject();
            params.put("Title", "Android Volley Demo");
            params.put("Author", "Sample Author");
            // The body is captured as a final string so the anonymous getBody override can send
            // it.
            final String jsonObjectReq = jsonobject.toString();
            // Method 1 is a POST request
            PostStringRequest request = new PostStringRequest(1, "https://helpdesk.university.example/SummitMobWS/REST/IM_RESTWCF.svc/RestService/IM_GetMyTickets",
                    new ResponseCallbacks.ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply is a JSON string wrapping escaped JSON. For example
                                // "{\"Output\":\"[{...}]\"}" loses its backslashes to become
                                // "{"Output":"[{...}]"}". The substring strips the outer quotes,
                                // and the two replaces unquote the array, giving
                                // {"Output":[{...}]}. Every backslash is removed, including any
                                // inside field values.
                                response = response.replaceAll("\\\\", "").trim();
                                String strReq = response.trim().substring(1, response.length() - 1).replace("\"[", "[").replace("]\"", "]");
                                JSONObject e = new JSONObject(strReq);
                                JSONArray jsonarray = e.getJSONArray("Output");
                                // An empty list hides the list area and returns before the adapter
                                // is touched, so any list shown before stays bound.
                                if (jsonarray.length() == 0) {
                                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "No raised Tickets");
                                    recyclerContainer.setVisibility(View.GONE);
                                    progressDialog.dismiss();
                                    return;
                                }
                                for (int i = 0; i < jsonarray.length(); ++i) {
                                    JSONObject jsonobject = new JSONObject(jsonarray.getJSONObject(i).toString());
                                    // Gson maps each array element's fields onto HelpDeskDetails
                                    // by name.
                                    HelpDeskDetails ticket_details = new Gson().fromJson(jsonarray.get(i).toString(), HelpDeskDetails.class);
                                    descrption.add(ticket_details);
                                }
                            } catch (JSONException exception) {
                                // On a parse error the list area is hidden, but the code below
                                // still runs and binds whatever entries were parsed before the
                                // failure.
                                recyclerContainer.setVisibility(View.GONE);
                                SMUDEUtils.printStack(exception);
                            }

                            progressDialog.dismiss();

                            // The adapter is given filteredTickets, not ticketsCache, so changes
                            // to the shown list leave the cached list as it is.
                            ticketsCache = descrption;
                            filteredTickets = new ArrayList<HelpDeskDetails>();
                            filteredTickets.addAll(ticketsCache);
                            ticketsAdapter = new TicketsAdapter(filteredTickets);


                            ticketsList.setAdapter(ticketsAdapter);
                            ticketsAdapter.refresh();
                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    // A failed request only clears the spinner and reports; the current adapter
                    // and static lists are left unchanged.
                    progressDialog.dismiss();
                    SMUDEUtils.showSnackbar(getRootView(), "Error!!", "Unable to load tickets");
                }
            }) {

                @Override
                public byte[] getBody() throws RequestAuthException {
                    try {
                        // Sends the {"UserID": ...} JSON as UTF-8 bytes, matching the charset
                        // declared in getBodyContentType.
                        return jsonObjectReq == null ? null : jsonObjectReq.getBytes("utf-8");
                    } catch (UnsupportedEncodingException encodingException) {
                        RequestLog.error("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{jsonObjectReq, "utf-8"});
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public ResponseCallbacks<String> parseNetworkResponse(NetworkResponse response) {
                    // Uses the platform default charset, which is UTF-8 on Android.
                    String parsed = new String(response.data);

                    // Passes the cache metadata from the response headers along with the raw body
                    // string.
                    return ResponseCallbacks.success(parsed, CacheHeaderParser.parseCacheHeaders(response));
                }
            };
            queue.add(request);
        } catch (Exception e) {
            SMUDEUtils.printStack(e);
        }
    }

    @Override
    public void extractArguments(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.ll_browse_help_topics:
                onBackPressed();
                break;

            case R.id.tv_tap_button:
                // Without a network the user only sees a notice and stays on this screen.
                if (!SMUDEUtils.isNetworkAvailable(getApplicationContext())) {
                    SMUDEUtils.showSnackbar(getRootView(), "Info", "Please check your network");
                    return;
                } else {
                    startActivity(new Intent(HelpDeskTickets.this, HelpDeskRaiseTicketActivity.class));
                    // Finishing here means back from the raise-ticket screen does not return to
                    // this list.
                    finish();
                }
                break;

            case R.id.ll_call_me:
                // The call intent is built but not started
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The "tel:" URI carries no number.
                intent.setData(Uri.parse("tel:"));

                break;
            case R.id.ll_text_me:

                // The "smsto:" URI names no recipient, so the SMS app opens with only the body
                // prefilled; startActivity throws ActivityNotFoundException if no app handles it.
                Uri smsUri = Uri.parse("smsto:");
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                // This ensures only SMS apps respond
                smsIntent.putExtra("sms_body", "sending");
                startActivity(smsIntent);


                break;
            case R.id.ll_reach:
                break;
        }
    }
}
