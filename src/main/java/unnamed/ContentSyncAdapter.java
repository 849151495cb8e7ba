/*
 * Runs a background sync that gathers the current user's unsynced learning element activity rows
 * from the content provider and builds one JSON payload from them. It then deletes those rows and
 * posts the payload as a form parameter. The static flags syncInProgress and dataSynced are shared
 * between onPerformSync and the asynchronous response callbacks: the first blocks overlapping runs
 * until a reply clears it, and the second gates a second delete at the end of a run. For each
 * element in the reply, fetchProgressPerformance may request encrypted progress data, and
 * saveProgress stores the decoded community, module and element figures through
 * AttachmentRepository.
 */
package unnamed;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.evdavia.main.activities.ScoreSheetActivity;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse;
import com.evdavia.main.models.ProgressAndPerformance;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.syncadapters.LearningElementContentProvider;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The framework calls onPerformSync on a worker thread that AbstractThreadedSyncAdapter creates,
 * so it may block on provider queries, but it hands the network post to the app's request queue
 * instead of waiting for the reply.
 */
public class ContentSyncAdapter extends AbstractThreadedSyncAdapter {


    public static final EncryptionHelper lock = new EncryptionHelper();

    /** boolean to prevent duplicate calls on sync from time to time **/
    public static boolean syncInProgress = false;
    /** boolean to prevent delete if sync is not happened **/
    public static boolean dataSynced = false;

    public ContentSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        ContentResolver mContentResolver = context.getContentResolver();
    }

    /**
     * Collects the unsynced learning element activity rows of the logged-in user,
     * removes them from the provider and posts them to the sync endpoint.
     */

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {


        try {

            // Turns on automatic sync for this account and authority on every run; a failure here
            // is only logged and the sync goes on.
            ContentResolver.setSyncAutomatically(account, authority, true);
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        // Returns at once while an earlier post is still waiting for a reply; the flag is a plain
        // static boolean that is set just before the post is queued and cleared by the response or
        // error callbacks.
        if (syncInProgress) {
            return;
        }
        // The login name both filters the provider rows and is sent as the loginname parameter, so
        // this run never reads or deletes rows stored under another login name.
        String userName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
        JsonObject masterObj = new JsonObject();
        masterObj.addProperty("loginName", userName);
        masterObj.addProperty("channel", "mobile");
        // Stays an empty object unless the row loop finishes, in which case it gets a single
        // LearningElement member.
        JsonObject activities = new JsonObject();

        boolean sync = false;
        String selectiont = null;
        try {
            // Selects rows whose sync status column equals the string 0 and whose login name
            // matches; both deletes reuse this selection and these arguments.
            selectiont = LearningElementContentProvider.COLUMN_SYNC_STATUS + " =? AND " + LearningElementContentProvider.COLUMN_LOGIN_NAME + " =?";
            Cursor cursor = null;
            try {
                cursor = provider.query(Uri.parse("content://com.evdavia.pcp.provider//lec"), null, selectiont, new String[]{"0",
                        userName}, null, null);

                // An empty result skips building the payload and leaves sync false, so nothing is
                // posted in this run.
                if (cursor.moveToFirst()) {
                    // set before reading the rows, so a failed read still posts the request
                    sync = true;
                    int i = 0;
                    // Rows are stored as members keyed by their zero-based position in cursor
                    // order, so three rows become keys 0, 1 and 2.
                    JsonObject elementObj = new JsonObject();
                    do {
                        JsonObject elementnewObj = new JsonObject();
                        // The end time is taken at sync time for each row, not read from a stored
                        // column, so all rows in one run carry the same or nearly the same stamp.
                        elementnewObj.addProperty("endTime", SMUDEUtils.getMysqlTimeStamp());
                        // Columns are read by fixed position, so these indexes must match the
                        // provider's column order; columns 0, 1, 12 and 26 are not sent, and
                        // entityType is always the constant Content.
                        elementnewObj.addProperty("contentId", cursor.getString(2));
                        elementnewObj.addProperty("domainId", cursor.getString(3));
                        elementnewObj.addProperty("communityId", cursor.getString(4));
                        elementnewObj.addProperty("startdatetime", cursor.getString(5));
                        elementnewObj.addProperty("totalSecondsSpent", cursor.getString(6));
                        elementnewObj.addProperty("useragent", cursor.getString(7));
                        elementnewObj.addProperty("host", cursor.getString(8));
                        elementnewObj.addProperty("learningModuleId", cursor.getString(9));
                        elementnewObj.addProperty("learningElementId", cursor.getString(10));
                        elementnewObj.addProperty("learningElementType", cursor.getString(11));
                        elementnewObj.addProperty("entityType", "Content");
                        elementnewObj.addProperty("termName", cursor.getString(13));
                        try {
                            // When the progress calculation preference equals ON_ACCESS, ignoring
                            // case, an accessed element reports progress 100; otherwise, or if
                            // reading the preference throws, the stored progress from column 14 is
                            // sent.
                            if(SharedPreferencesUtil.readPreferences(SMUDEApp.getInstance(),
                                    ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE, "").equalsIgnoreCase("ON_ACCESS"))
                            {
                                elementnewObj.addProperty("progress", "100");
                            }
                            else
                            {
                                elementnewObj.addProperty("progress", cursor.getString(14));
                            }
                        } catch (Exception ex) {
                            SMUDEUtils.printStack(ex);
                            elementnewObj.addProperty("progress", cursor.getString(14));
                        }
                        elementnewObj.addProperty("accessedOn", cursor.getString(15));
                        elementnewObj.addProperty("courseInstanceCreatedOn", cursor.getString(16));
                        elementnewObj.addProperty("courseInstanceStartDate", cursor.getString(17));
                        elementnewObj.addProperty("courseInstanceEndDate", cursor.getString(18));
                        elementnewObj.addProperty("learningModuleName", cursor.getString(19));
                        elementnewObj.addProperty("learningElementName", cursor.getString(20));
                        elementnewObj.addProperty("displayPriority", cursor.getString(21));
                        elementnewObj.addProperty("learningCategoryName", cursor.getString(22));
                        elementnewObj.addProperty("courseId", cursor.getString(23));
                        elementnewObj.addProperty("programId", cursor.getString(24));
                        elementnewObj.addProperty("batchId", cursor.getString(25));
                        // SCORM rows expand the JSON in column 27 into top-level fields instead of
                        // sending it as lastAccessPoint; attempt and metadata are written first as
                        // defaults, and a key with the same name in that JSON replaces them.
                        if ("SCORM Package".equalsIgnoreCase(cursor.getString(11))) {
                            Log.d("last acess point of scorm", String.valueOf(cursor.getString(27)));
                            elementnewObj.addProperty("attempt", 0);
                            elementnewObj.addProperty("metadata", "");
                            try {
                                JSONObject json = new JSONObject(cursor.getString(27));
                                Iterator iterator = json.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    // Ordinary keys are copied as strings, with suspended_data
                                    // renamed to suspendeddata, while score, minscore and maxscore
                                    // go through the float branch below; for example
                                    // {"score":"85.5","suspended_data":"x"} yields score 85.5 and
                                    // suspendeddata x.
                                    if ((json.has(key) && !key.equalsIgnoreCase("score")) && !key.equalsIgnoreCase("minscore") && !key.equalsIgnoreCase("maxscore")) {
                                        // The cast requires every value to be a JSON string; any
                                        // other type throws, and the outer catch then drops the
                                        // remaining keys while keeping the ones already added.
                                        String value = (String) json.get(key);
                                        if (key.equalsIgnoreCase("suspended_data")) {
                                            key = "suspendeddata";
                                        }
                                        elementnewObj.addProperty(key, value);
                                    } else if (json.has(key) && (key.equalsIgnoreCase("score") || key.equalsIgnoreCase("minscore") || key.equalsIgnoreCase("maxscore"))) {
                                        String value = (String) json.get(key);
                                        float scoreval = 0.0f;
                                        try {
                                            // A score that does not parse is sent as 0.0 instead
                                            // of failing the row, so "n/a" becomes 0.0.
                                            scoreval = Float.parseFloat(value);
                                        } catch (Exception ex) {

                                        }
                                        elementnewObj.addProperty(key, scoreval);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            elementnewObj.addProperty("lastAccessPoint", cursor.getString(27));
                        }
                        Log.d("leob value", String.valueOf(elementnewObj));

                        int id = cursor.getInt(cursor.getColumnIndex(LearningElementContentProvider.COLUMN_SYNC_STATUS));
                        // The post-increment uses the current index as the key and then advances i
                        // for the next row.
                        elementObj.add("" + (i++), elementnewObj);
                    } while (cursor.moveToNext());
                    Log.d("while loop>>", "called");

                    // Rows are removed from the provider as soon as the payload holds them, before
                    // any network reply arrives.
                    provider.delete(Uri.parse("content://com.evdavia.pcp.provider//lec"), selectiont, new String[]{"0", userName});

                    activities.add("LearningElement", elementObj);

                }
                cursor.close();
            } catch (Exception e) {
                SMUDEUtils.printStack(e);

            }

        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        // Activities is attached even when it is empty, so the posted payload always has
        // loginName, channel and Activities.
        masterObj.add("Activities", activities);
        if (sync) {
            // Set before the post is queued, so a sync requested while the post is pending returns
            // early at the guard above.
            syncInProgress = true;
            final String url = ApiUrlProvider.getApiUrl() + "/v4/SyncManager/SyncResponse/syncbulkresponse";
            ApiRequest<String> postRequest = new PostStringRequest(1, url, new ResponseCallbacks.ResponseListener<String>() {
                // Runs when the queued post gets a reply; the reply must be a JSON array of
                // per-element status objects for anything to be recorded.
                @Override
                public void onResponse(String response) {

                    try {
                        Logger.d("SMUDE", "Sync Adapter inside onResponse:" + response);
                        // A reply that fails the JSON check is ignored, which leaves dataSynced
                        // unchanged.
                        boolean isValidResponse = SMUDEUtils.isJSONValid(response);
                        Logger.d("SMUDE", "Volley Response Sync Adapter:" + response);
                        if (isValidResponse) {
                            // If the reply arrives after onPerformSync has returned, this value is
                            // only seen by the dataSynced check of a later run.
                            dataSynced = true;
                            Logger.d("SMUDE", "Sync Adapter inside dataStatus:" + isValidResponse);
                            JSONArray array = new JSONArray(response);
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject elementObj = array.getJSONObject(index);

                                if (elementObj != null) {

                                    // getString throws when a key is missing, so every element
                                    // must carry all four keys; otherwise the outer catch ends the
                                    // loop and clears syncInProgress.
                                    String Learning_element_id = elementObj.getString("learning_element_id");
                                    String Learning_module_id = elementObj.getString("learning_module_id");
                                    String community_id = elementObj.getString("community_id");
                                    String sync_status = elementObj.getString("sync_status");

                                    if (elementObj.has("sync_status")) {
                                        Logger.d("SMUDE", "Sync Adapter inside elementObj.has(\"sync_status\"):" + elementObj.has("sync_status"));
                                        // Only a status of 1 marks the element as synced locally;
                                        // elements with any other status still reach the
                                        // progress fetch below.
                                        if (elementObj.getInt("sync_status") == 1) {
                                            AttachmentRepository.getInstance(SMUDEApp.getInstance()).updateElementStatus
                                                    ("1", elementObj.getString("learning_element_id"));
                                            Log.d("SMUDE", " sync completed ");
                                            syncInProgress = false;
                                        }
                                    }
                                    // The ids are read here as ints, so a value that is not
                                    // numeric throws and ends the loop through the outer catch.
                                    if (FeatureFlags.progressPerformanceEnabled) {
                                        fetchProgressPerformance(elementObj.getInt("community_id"), elementObj.getInt("learning_module_id"), elementObj.getInt("learning_element_id"));
                                    }

                                }
                            }
                        }
                    } catch (Exception ex) {
                        SMUDEUtils.printStack(ex);
                        // Clearing the flag on any failure while handling the reply lets the next
                        // sync run go ahead.
                        syncInProgress = false;
                    }
                    // Any reply, whatever it holds, ends this post, so the next run may go ahead.
                    syncInProgress = false;


                }

            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    // Clears both flags, so the next run is not blocked and does not perform the
                    // final delete.
                    dataSynced = false;
                    syncInProgress = false;
                    Logger.d("SMUDE", "Volley Error:" + error.toString());
                }
            }) {
                // Client id, API key and instance name go on every post; the token pair is added
                // only when FeatureFlags.accessTokenEnabled is set.
                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    headers.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());

                    if (FeatureFlags.accessTokenEnabled) {
                        headers.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        headers.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }

                    return headers;
                }

                // Sends the payload as form fields; userName and masterObj are captured from the
                // enclosing run, so the body always reflects the rows read in that run.
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("loginname", userName);
                    params.put("responseJSON", masterObj.toString());

                    return params;
                }
            };

            postRequest.setRetryPolicy(new RequestRetryPolicy(ApiConstants.MAX_NETWORK_TIMEOUT, 1, 1f));

            SMUDEApp.getSharedInstance().addToRequestQueue(postRequest);
        }


        // Deletes the same selection again when the flag says a post succeeded; any exception from
        // this delete is ignored.
        if (dataSynced) {
            try {
                Log.d("sync>>>", "deleted");
                int i = provider.delete(Uri.parse("content://com.evdavia.pcp.provider//lec"), selectiont, new String[]{"0", userName});
            } catch (Exception ex) {
            }
        }


    }

    /**
     * Requests progress and performance for one element and stores the decrypted reply through
     * saveProgress; a zero id is left out of the request, so the ids 0, 5 and 9 send only
     * learningmoduleid 5 and learningelementid 9.
     */
    public static void fetchProgressPerformance(final int
                                                        communityID, final int moduleID, final int
                                                        learingElementID) {
        try {
            SMUDEUtils.clearVolleyCacheInstance();
            final String userName = SMUDEUtils.getLoginName(SMUDEApp.getInstance());
            // One decryptor, built from the stored API key, serves both getBody for encryption and
            // onResponse for decryption, so both directions use the same key.
            final ApiKeyDecryptor decryptor = new ApiKeyDecryptor(SMUDEUtils.getApikey());
            String inputData;
            JSONObject requestObj = new JSONObject();
            requestObj.put("loginname", userName);
            if (communityID != 0) {
                requestObj.put("communityid", "" + communityID);
            }
            if (moduleID != 0) {
                requestObj.put("learningmoduleid", "" + moduleID);
            }
            if (learingElementID != 0) {
                requestObj.put("learningelementid", "" + learingElementID);
            }
            requestObj.put("sourcetype", "ANDROID");

            inputData = requestObj.toString();
            final String final_inputData = inputData;
            final String URL = ApiUrlProvider.getApiUrl() + "/v4/Student/Community/ProgressAndPerformance";
            ApiRequest<String> stringRequest = new PostStringRequest(1, URL,
                    new ResponseCallbacks.ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The whole reply is decrypted before any check; an invalid_grant
                                // reply triggers a token refresh and, if that succeeds, a new call
                                // with the same ids, while parsing of this reply still continues
                                // below.
                                String dataToParse = decryptor.decrypt(response);
                                if (dataToParse.contains("invalid_grant")) {
                                    if (SMUDEUtils.updateToken()) {
                                        fetchProgressPerformance(communityID, moduleID, learingElementID);
                                    }
                                }
                                Gson gson = new Gson();
                                // Gson maps the decrypted JSON onto ProgressAndPerformance; a
                                // non-null result is saved, and any exception thrown by
                                // saveProgress is logged by the catch below.
                                ProgressAndPerformance progressAndPerformance = gson.fromJson(dataToParse, ProgressAndPerformance.class);
                                if (progressAndPerformance != null) {
                                    saveProgress(progressAndPerformance);
                                }
                            } catch (Exception ex) {
                                Logger.d("SMUDE", "fetchProgressPerformance------->Exception" + ex);
                            }


                        }
                    }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Log.d("Error", "onErrorResponse: " + error);
                }
            }) {

                @Override
                public byte[] getBody() throws RequestAuthException {
                    byte[] body = null;
                    try {
                        String inputData = final_inputData;
                        String dataToPost = decryptor.encrypt(inputData);
                        if (dataToPost != null)
                            body = dataToPost.getBytes("utf-8");
                    } catch (Exception ex) {
                    }
                    return body;
                }

                @Override
                public Map<String, String> getHeaders() throws RequestAuthException {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put(ApiConstants.CLIENTID, ApiConstants.CLIENTID_VAL);
                    headers.put(ApiConstants.APIKEY, ApiConstants.APIKEY_VAL);
                    headers.put(ApiConstants.INSTANCE_NAME, SMUDEUtils.getInstanceName());
                    if (FeatureFlags.accessTokenEnabled) {
                        headers.put("access_token", ApiConstants.ACCESSTOKENVAL);
                        headers.put("refresh_token", ApiConstants.REFRESHTOKENVAL);
                    }
                    return headers;
                }

            };
            int socketTimeout = 20000;
            stringRequest.setRetryPolicy(new RequestRetryPolicy(socketTimeout, 1, 1));
            // The request is queued under the simple name of ScoreSheetActivity as its tag, which
            // groups it with the other requests queued under that tag.
            SMUDEApp.getSharedInstance().addToRequestQueueWithTag(stringRequest, ScoreSheetActivity.class.getSimpleName());

        } catch (Exception ex) {

        }
    }

    /**
     * Writes figures at three levels: community progress and performance first, then module and
     * element progress built into CourseBookResponse progress objects; only the community write is
     * guarded, so a missing module or element section throws to the caller after the community
     * record is saved.
     */
    public static void saveProgress(ProgressAndPerformance progressAndPerformance) {
        try {
            AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveCourseProfileRecord(progressAndPerformance.getCommunity().getCommunityid(),
                    progressAndPerformance.getCommunity().getProgress(), progressAndPerformance.getCommunity().getPerformance());
        } catch (Exception ex) {
            SMUDEUtils.printStack(ex);
        }
        CourseBookResponse.ProgressData.LearningElementsProgress elementsProgress = new CourseBookResponse.ProgressData.LearningElementsProgress();
        CourseBookResponse.ProgressData.LearningModulesProgress modulesProgress = new CourseBookResponse.ProgressData.LearningModulesProgress();
        modulesProgress.setLearningmoduleid(progressAndPerformance.getLearningmodule().getLearningmoduleid());
        modulesProgress.setPerformance(Float.parseFloat(progressAndPerformance.getLearningmodule().getPerformance()));
        modulesProgress.setProgress(Float.parseFloat(progressAndPerformance.getLearningmodule().getProgress()));
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveModuleProgress(modulesProgress);
        elementsProgress.setLearningElementid(progressAndPerformance.getLearningelement().getLearningelementid());
        elementsProgress.setPerformance(Float.parseFloat(progressAndPerformance.getLearningelement().getPerformance()));
        elementsProgress.setProgress(Float.parseFloat(progressAndPerformance.getLearningelement().getProgress()));
        AttachmentRepository.getInstance(SMUDEApp.getInstance()).saveElementProgress(elementsProgress);
        Logger.d("SMUDE", "Progess ---->Updated");
    }
}
